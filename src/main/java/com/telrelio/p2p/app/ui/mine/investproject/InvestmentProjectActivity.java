/*
 * Shows the user's investment projects as three swipeable pages in a fixed order (recovery,
 * bidding, cleared) under a tab strip that follows the pager. onCreate first drops any saved
 * fragment state, then inflates the layout and builds the pages, so the pager always starts from
 * new fragment instances.
 */
package com.telrelio.p2p.app.ui.mine.investproject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.fragment.mine.investproject.BiddingFragment;
import com.telrelio.p2p.app.fragment.mine.investproject.ClearedFragment;
import com.telrelio.p2p.app.fragment.mine.investproject.RecoveryFragment;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class InvestmentProjectActivity extends ActionBarActivity {

	@InjectView(R.id.investment_project_tabstrip)
	private PagerSlidingTabStrip mTabStrip;// 标题栏

	@InjectView(R.id.investment_project_viewpager)
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removing the saved fragment state before super.onCreate keeps the fragment manager from
		// restoring old page fragments next to the three new ones that initData adds.
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_project);
		setTitle(R.string.investment_project_ac_title);
		init();
	}

	private void init() {

		initData();
	}

	private void initData() {
		// The list order sets the page order and must line up with the entries of
		// INVESTMENT_PROJECT_VIEWPAGE_TITLES.
		ArrayList<Fragment> mListFragments = new ArrayList<Fragment>();
		mListFragments.add(new RecoveryFragment());
		mListFragments.add(new BiddingFragment());
		mListFragments.add(new ClearedFragment());

		ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(
				getSupportFragmentManager(), mListFragments,
				Constant.INVESTMENT_PROJECT_VIEWPAGE_TITLES);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(0);
		// With page 0 current and a limit of 3, pages 1 and 2 both fall in range, so none of the
		// three fragments is destroyed while swiping.
		mViewPager.setOffscreenPageLimit(3); // 在内存中一次最多保持3个碎片实例
		mTabStrip.setShouldExpand(true);
		mTabStrip.setViewPager(mViewPager);
	}

}
