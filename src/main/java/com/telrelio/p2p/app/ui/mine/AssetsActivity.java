/*
 * Hosts the asset pages as four swipeable tabs, plus a header button that opens an asset
 * statistics web page. onCreate drops any saved fragment state. init then takes the support
 * FragmentManager, finds the header and pager views, attaches click handlers, and finally builds
 * the fragment list and adapter. The tab strip is bound to the pager and is given
 * mPageChangeListener, which on each page selection tells parent views not to intercept touches.
 */
package com.telrelio.p2p.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.fragment.mine.myassets.CollectOrStayFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.IncomeOrSpendingFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.InvestmentOrBorrowFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.OverViewFragment;
import com.telrelio.p2p.app.ui.common.BaseActivity;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.telrelio.p2p.app.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @ClassName:AssetsActivity
 * @Description:资产主页
 */
public class AssetsActivity extends BaseActivity {
    private TextView mNaviBarTitle, mNaviBarMoreTitle; // 导航栏title

    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mViewPager;

    private OverViewFragment mOverViewFragment;

    private IncomeOrSpendingFragment mIncomeOrSpendingFragment;

    private InvestmentOrBorrowFragment mInvestmentOrBorrowFragment;

    private CollectOrStayFragment mCollectOrStayFragment;

    private ViewPagerAdapter mViewPagerAdapter;
    private ArrayList<Fragment> mListFragments; // 将Fragment加入到此ArrayList来

    private FragmentManager fm;

    /**
     * Assigned in initView, which must run before setListener registers the back click on it.
     */
    private ImageView navi_bar_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clearing the support library's saved fragment state before super.onCreate stops the
        // FragmentManager from restoring old fragment instances when the activity is recreated, so
        // the fragments built fresh in initData are the ones the pager shows.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.common_head_bg);
        init();
    }

    private void init() {
        // Fetched before initData, which hands it to the pager adapter.
        fm = getSupportFragmentManager();

        initView();
        setListener();
        initData();
    }

    /**
     * 
     * @Title:initView
     * @Description:实例化view
     * @return:void
     */
    private void initView() {
        mNaviBarTitle = (TextView) findViewById(R.id.navi_bar_title);
        mNaviBarTitle.setText(R.string.assets_count);
        navi_bar_back = (ImageView) findViewById(R.id.navi_bar_back);
        navi_bar_back.setVisibility(View.VISIBLE);
        mNaviBarMoreTitle = (TextView) findViewById(R.id.navi_bar_more_title);
        mNaviBarMoreTitle.setVisibility(View.VISIBLE);
        // The text is cleared so the button shows only the selector drawable set below as its
        // background.
        mNaviBarMoreTitle.setText("");
        mNaviBarMoreTitle.setBackgroundDrawable(getApplicationContext()
                .getResources().getDrawable(
                        R.drawable.common_head_assetsright_selector));
        // setWidth takes pixels, so the button is 30 px wide regardless of screen density.
        mNaviBarMoreTitle.setWidth(30);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabstrip);
    }

    /**
     * 
     * @Title:setListener
     * @Description:添加监听
     * @return:void
     */
    private void setListener() {
        navi_bar_back.setOnClickListener(mClickListener);
        mNaviBarMoreTitle.setOnClickListener(mClickListener);
    }

    /**
     * 设置点击事件监听器
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.navi_bar_back:
                    finish();
                    break;
                case R.id.navi_bar_more_title:

                    Intent mIntent = new Intent(AssetsActivity.this,
                            CommonWebActivity.class);
                    // An empty map is still wrapped and sent under "map", so the key is present
                    // but carries no entries.
                    HashMap<String, String> map = new HashMap<String, String>();
                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(map);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map", myMap);
                    // These extras are what CommonWebActivity receives: a relative url ending in
                    // "?", the localized title, and mTokenType 2.
                    bundle.putString("url",
                            "webaccount/statistics/?"); // 资产统计
                    bundle.putString("title", getResources().getString(R.string.assets)); // 标题
                    bundle.putInt("mTokenType", 2); // 资产统计
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 实例化fragment 初始化ArrayList集合
     */
    private void initData() {
        // The add order below sets the page order and must line up with
        // Constant.ASSETS_MAIN_VIEWPAGE_TITLES, which the adapter receives alongside the list:
        // page 0 is OverViewFragment, 1 IncomeOrSpendingFragment, 2 CollectOrStayFragment and 3
        // InvestmentOrBorrowFragment.
        mListFragments = new ArrayList<Fragment>();

        // Each fragment is created only while its field is still null, so a repeated call reuses
        // existing instances while the list itself is always rebuilt.
        if (this.mOverViewFragment == null) {
            this.mOverViewFragment = new OverViewFragment();
        }
        if (this.mIncomeOrSpendingFragment == null) {
            this.mIncomeOrSpendingFragment = new IncomeOrSpendingFragment();
        }
        if (this.mCollectOrStayFragment == null) {
            this.mCollectOrStayFragment = new CollectOrStayFragment();
        }
        if (this.mInvestmentOrBorrowFragment == null) {
            this.mInvestmentOrBorrowFragment = new InvestmentOrBorrowFragment();
        }

        /**
         * 将实例化好的fragment加入ArrayLis
         */
        mListFragments.add(this.mOverViewFragment);
        mListFragments.add(this.mIncomeOrSpendingFragment);
        mListFragments.add(this.mCollectOrStayFragment);
        mListFragments.add(this.mInvestmentOrBorrowFragment);

        /**
         * 初始化ViewPager的adapter
         */
        this.mViewPagerAdapter = new ViewPagerAdapter(fm, mListFragments,
                Constant.ASSETS_MAIN_VIEWPAGE_TITLES);
        this.mViewPager.setAdapter(this.mViewPagerAdapter);
        /**
         * 默认选中显示第一个viewpager界面
         */
        this.mViewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every page alive from any position; for example,
        // from page 0 pages 1 to 3 stay loaded, so swiping never tears a page down.
        this.mViewPager.setOffscreenPageLimit(3);
        /**
         * 选项卡自适应屏幕的布局
         */
        this.mTabStrip.setShouldExpand(true);
        this.mTabStrip.setViewPager(mViewPager);
        this.mTabStrip.setOnPageChangeListener(mPageChangeListener);
    }

    /**
     * viewPager滑动事件的监听
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        // On each selected page the pager asks its parents not to intercept the current touch
        // stream, so an enclosing scrolling view cannot take over the horizontal swipe.
        @Override
        public void onPageSelected(int pos) {
            /**
             * 禁止父控件拦截触摸事件
             */
            mViewPager.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onPageScrolled(int pos, float posOffset,
                int posOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int pos) {

        }

    };

}
