/*
 * Shows the user's loan projects in three swipeable tabs: RaisedFragment, RepaymentFragment and
 * ClosedAcountFragment, in that order. onCreate discards saved fragment state. init then
 * initializes the shared-preference helper, takes the support FragmentManager and finds and
 * injects the views, and initData builds the pager and wires the back arrow. Leaving by the header
 * arrow or by hardware back sets Constant.REQUEST_CODE_MINE as the result code before finishing.
 */
package com.telrelio.p2p.app.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.fragment.mine.ClosedAcountFragment;
import com.telrelio.p2p.app.fragment.mine.RaisedFragment;
import com.telrelio.p2p.app.fragment.mine.RepaymentFragment;
import com.telrelio.p2p.app.ui.common.BaseActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.telrelio.p2p.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 
 * @ClassName:LoanProjectActivity
 * @Description:借款项目Activity
 */
public class LoanProjectActivity extends BaseActivity {
	private SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
	private ImageView mNaviBarBack;
	private TextView mNaviBarTitle;
	/**
	 * 选项卡
	 */
	@InjectView(R.id.loan_project_tabstrip)
	private PagerSlidingTabStrip mTabStrip;
	/**
	 * viewpager
	 */
	@InjectView(R.id.loan_project_viewpager)
	private ViewPager mViewPager;
	private RaisedFragment mRaisedFragment; // 筹款中
	private RepaymentFragment mRepaymentFragment; // 还款中
	private ClosedAcountFragment mClosedAcountFragment; // 已结清
	private ViewPagerAdapter mViewPagerAdapter; // viewpager适配器
	private ArrayList<Fragment> mListFragments; // 将Fragment加入到此ArrayList来
	private FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removing the saved fragment state before super.onCreate stops old fragment instances
		// from being restored on recreation, so only the ones made in initData populate the pager.
		if (savedInstanceState != null) {
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_project);
		mTintManager.setStatusBarTintEnabled(true);
		mTintManager.setStatusBarTintResource(R.color.common_head_bg);
		init();
	}

	/**
	 * @Title:init
	 * @Description:初始化
	 * @return:void
	 */
	private void init() {
		mSp.init(LoanProjectActivity.this);
		fm = getSupportFragmentManager();
		// initView must come first: it injects mTabStrip and mViewPager, which initData then uses.
		initView();
		initData();
	}

	/**
	 * @Title:initView
	 * @Description:实例化View
	 * @return:void
	 */
	private void initView() {
		mNaviBarBack = (ImageView) findViewById(R.id.navi_bar_back);
		mNaviBarBack.setVisibility(View.VISIBLE);
		mNaviBarTitle = (TextView) findViewById(R.id.navi_bar_title);
		mNaviBarTitle.setText(R.string.loan_project_ac_title);
		/**
		 * 注解实例化view
		 */
		new Injector(LoanProjectActivity.this).inject();
	}

	/**
	 * @Title:initData
	 * @Description:实例化fragment 初始化ArrayList集合
	 * @return:void
	 */
	private void initData() {
		mListFragments = new ArrayList<Fragment>();

		// Fragments are created only while their fields are null. The list is always rebuilt, and
		// its order must match Constant.LOAN_PROJECT_VIEWPAGE_TITLES, which is passed to the
		// adapter.
		if (this.mRaisedFragment == null) {
			this.mRaisedFragment = new RaisedFragment();
		}
		if (this.mRepaymentFragment == null) {
			this.mRepaymentFragment = new RepaymentFragment();
		}
		if (this.mClosedAcountFragment == null) {
			this.mClosedAcountFragment = new ClosedAcountFragment();
		}

		/**
		 * 将实例化好的fragment加入ArrayLis
		 */
		mListFragments.add(this.mRaisedFragment);
		mListFragments.add(this.mRepaymentFragment);
		mListFragments.add(this.mClosedAcountFragment);

		/**
		 * 初始化ViewPager的adapter
		 */
		this.mViewPagerAdapter = new ViewPagerAdapter(fm, mListFragments,
				Constant.LOAN_PROJECT_VIEWPAGE_TITLES);
		this.mViewPager.setAdapter(this.mViewPagerAdapter);
		/**
		 * 默认选中显示第一个viewpager界面
		 */
		this.mViewPager.setCurrentItem(0);
		// A limit of 2 with three pages keeps all of them alive; for example, from page 0 pages 1
		// and 2 stay loaded, so no tab's view is rebuilt while swiping.
		this.mViewPager.setOffscreenPageLimit(2);
		/**
		 * 选项卡自适应屏幕的布局
		 */
		this.mTabStrip.setShouldExpand(true);
		this.mTabStrip.setViewPager(mViewPager);
		this.mTabStrip.setOnPageChangeListener(mPageChangeListener);
		// mNaviBarBack is assigned in initView, so this line relies on initView running before
		// initData.
		mNaviBarBack.setOnClickListener(mClickListener);
	}

	/**
	 * viewPager滑动事件的监听
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pos) {

		}

		@Override
		public void onPageScrolled(int pos, float posOffset,
				int posOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int pos) {

		}

	};
	/**
	 * 设置点击事件监听器
	 */
	private View.OnClickListener mClickListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.navi_bar_back:
				// Constant.REQUEST_CODE_MINE is passed as the result code, the same value
				// onBackPressed sets, so the caller sees one code for both ways out.
				setResult(Constant.REQUEST_CODE_MINE);
				finish();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onBackPressed() {
		setResult(Constant.REQUEST_CODE_MINE);
		finish();
	}
}
