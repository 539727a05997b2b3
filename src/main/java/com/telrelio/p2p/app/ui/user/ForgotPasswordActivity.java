/*
 * Shows the forgot-password choices as two swipeable pages under a tab strip: recovery by phone
 * first and by mailbox second. initView builds the fragment list and wraps it, with the titles
 * from Constant, in a ViewPagerAdapter. It then sets that adapter on the pager and binds the tab
 * strip to the pager.
 */
package com.telrelio.p2p.app.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.fragment.user.BackPwdByMailBoxFragment;
import com.telrelio.p2p.app.fragment.user.BackPwdByPhoneFragment;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 忘记密码主导航界面
 */
public class ForgotPasswordActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_viewpager);
		initView();
	}
	private void initView() {
		ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();
		// The order of this list sets the page order, so index 0, the phone page, is the one shown
		// first.
		mListFragments.add(new BackPwdByPhoneFragment());
		mListFragments.add(new BackPwdByMailBoxFragment());
		ViewPager mViewPager = (ViewPager) findViewById(R.id.vp_activity_commmon);		//内容
		ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), 
				mListFragments, Constant.FORGOT_PASSWORD_VIEWPAGE_TITLES);
		// The adapter is set before the tab strip is bound, so the pager already holds its pages
		// when setViewPager runs.
		mViewPager.setAdapter(mViewPagerAdapter);
		PagerSlidingTabStrip mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_activity_commmon);		//标题
		mTabStrip.setShouldExpand(true);
		mTabStrip.setViewPager(mViewPager);
	}
}
