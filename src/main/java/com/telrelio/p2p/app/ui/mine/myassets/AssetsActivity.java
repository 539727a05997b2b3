/*
 * Shows the account overview as four swipeable fragment pages with a tab strip across the top.
 * onCreate discards saved fragment state, then init takes the fragment manager, binds the views
 * and builds the pages, in that order, because initData needs both the manager and the bound
 * views. The action bar's more action opens a web statistics page in CommonWebActivity, and the
 * home action closes the screen.
 */
package com.telrelio.p2p.app.ui.mine.myassets;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.fragment.mine.myassets.CollectOrStayFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.IncomeOrSpendingFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.InvestmentOrBorrowFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.OverViewFragment;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户总览
 */
public class AssetsActivity extends ActionBarActivity {
	/**
	 * Taken in init before initData runs, since initData hands it to the adapter.
	 */
	private FragmentManager fm;
	private ViewPagerAdapter mViewPagerAdapter; // 滚动控制
	private PagerSlidingTabStrip mTabStrip; // 滚动点
	private ArrayList<Fragment> mListFragments;
	private InvestmentOrBorrowFragment mInvestmentOrBorrowFragment; // 投资/借款
	private IncomeOrSpendingFragment mIncomeOrSpendingFragment; // 收益/消费
	private CollectOrStayFragment mCollectOrStayFragment; // 待收/待还
	private OverViewFragment mOverViewFragment; // 概览
	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Clearing saved fragment state before super.onCreate keeps restored fragments from
		// sitting beside the new pages built in initData.
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets);
		init();
	}

	private void init() {
		fm = getSupportFragmentManager();
		initView();
		initData();
	}

	private void initView() {
		setTitle(R.string.assets_count);
		setActionMoreDrawables(R.drawable.common_head_assetsright_selector);
		// These two fields are only non-null after initView, and initData dereferences both, so
		// initView must run first.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
	}

	/** viewPager 监听 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			// On each page selection the pager asks its parents not to intercept touch events, so
			// later drags stay with the pager rather than an enclosing scrolling view.
			mViewPager.requestDisallowInterceptTouchEvent(true);
		}

		@Override
		public void onPageScrollStateChanged(int pos) {
		}
	};

	private void initData() {
		mListFragments = new ArrayList<Fragment>();
		// The null checks only matter if initData runs again; on the call from onCreate all four
		// fields are still null, so new fragments are created.
		if (mOverViewFragment == null) { // 账户概览--默认
			mOverViewFragment = new OverViewFragment();
		}
		if (mIncomeOrSpendingFragment == null) { // 收益/消费
			mIncomeOrSpendingFragment = new IncomeOrSpendingFragment();
		}
		if (mCollectOrStayFragment == null) { // 待收/代还
			mCollectOrStayFragment = new CollectOrStayFragment();
		}
		if (mInvestmentOrBorrowFragment == null) { // 投资/借款
			mInvestmentOrBorrowFragment = new InvestmentOrBorrowFragment();
		}
		// Insertion order gives the page order, which must match ASSETS_MAIN_VIEWPAGE_TITLES; the
		// overview goes first, and setCurrentItem(0) below opens on it.
		mListFragments.add(mOverViewFragment);
		mListFragments.add(mIncomeOrSpendingFragment);
		mListFragments.add(mCollectOrStayFragment);
		mListFragments.add(mInvestmentOrBorrowFragment);

		mViewPagerAdapter = new ViewPagerAdapter(fm, mListFragments,
				Constant.ASSETS_MAIN_VIEWPAGE_TITLES);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setCurrentItem(0);
		// With four pages and a limit of 3, pages 1 to 3 stay in range from page 0, so every
		// fragment is kept alive while swiping.
		mViewPager.setOffscreenPageLimit(3); // 在内存中一次最多保持3个碎片实例
		mTabStrip.setShouldExpand(true);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setOnPageChangeListener(mPageChangeListener); // 事件

	}

	@Override
	protected void onMenuItemSelected(int featureId) {
		switch (featureId) {
		case ACTION_HOME:// 返回
			finish();
			break;
		case ACTION_MORE:// 更多
			// Builds the web page request: an empty map wrapped in SerializableMap under "map", a
			// relative "url", the page title and an mTokenType of 2. All of these go as extras for
			// CommonWebActivity to read.
			mIntent = new Intent(this, CommonWebActivity.class);

			HashMap<String, String> map = new HashMap<String, String>();
			SerializableMap myMap = new SerializableMap();
			// 将map数据添加到封装的myMap中
			myMap.setMap(map);
			Bundle bundle = new Bundle();
			// 将myMap存入bundle
			bundle.putSerializable("map", myMap);
			bundle.putString("url", "webaccount/statistics/?");
			bundle.putString("title", getResources().getString(R.string.assets));
			bundle.putInt("mTokenType", 2);
			mIntent.putExtras(bundle);
			startActivity(mIntent);

			break;
		default:
			break;
		}
	}

}
