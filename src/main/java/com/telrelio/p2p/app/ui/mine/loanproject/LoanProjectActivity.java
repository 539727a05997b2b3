/*
 * Shows the user's loan projects as three swipeable pages (raised, repayment, closed) under an
 * expanding tab strip. Saved fragments are discarded, the layout is inflated, and then the pager
 * and strip are wired to three new fragments, in that order.
 */
package com.telrelio.p2p.app.ui.mine.loanproject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.fragment.mine.loanproject.ClosedAcountFragment;
import com.telrelio.p2p.app.fragment.mine.loanproject.RaisedFragment;
import com.telrelio.p2p.app.fragment.mine.loanproject.RepaymentFragment;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class LoanProjectActivity extends ActionBarActivity {

	@InjectView(R.id.loan_project_tabstrip)
	private PagerSlidingTabStrip mTabStrip;// 标题栏

	@InjectView(R.id.loan_project_viewpager)
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing saved fragment state before super.onCreate means a recreated screen does not
		// end up with restored fragments beside the new ones.
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_project);
		setTitle(R.string.loan_project_ac_title);
		initData();
	}

	private void initData() {
		// The order here is the page order and must match LOAN_PROJECT_VIEWPAGE_TITLES.
		ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();
		mListFragments.add(new RaisedFragment());
		mListFragments.add(new RepaymentFragment());
		mListFragments.add(new ClosedAcountFragment());

		ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager(), mListFragments,
				Constant.LOAN_PROJECT_VIEWPAGE_TITLES);
		// No setCurrentItem call follows, so the pager opens on its default first page; all three
		// pages stay within the offscreen limit below.
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOffscreenPageLimit(3); // 在内存中一次最多保持3个碎片实例
		mTabStrip.setShouldExpand(true);
		mTabStrip.setViewPager(mViewPager);
	}
}
