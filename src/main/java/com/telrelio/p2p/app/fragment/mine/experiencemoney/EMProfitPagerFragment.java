/*
 * Hosts a two-page ViewPager with a circle indicator, each page an EMProfitFragment that shows one
 * entry of the bean's getTwo() list. onActivityCreated first reads the serialized bean from the
 * arguments, then injects the views and builds the pages, so both child fragments get the same
 * bean through their own argument bundles, one tagged "page21" and one "page22". The pages are
 * handed to a ViewPagerAdapter built on the child fragment manager, and the indicator is bound to
 * the pager after the adapter is set.
 */
package com.telrelio.p2p.app.fragment.mine.experiencemoney;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.entity.EMCenterProvideBean;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.widget.vpi.CirclePageIndicator;

import java.util.ArrayList;

public class EMProfitPagerFragment extends Fragment {

    private View mView;

    @InjectView(R.id.viewpager)
    private ViewPager mViewPager;
    @InjectView(R.id.indicator)
    private CirclePageIndicator mIndicator;

    private EMCenterProvideBean mEmCenterProvideBean = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_emprofit_pager, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must run before initViews, because getPageOne and getPageTwo copy
        // mEmCenterProvideBean into the child bundles; in the other order they would pass null.
        init();
        initViews();
    }

    private void init() {
        mEmCenterProvideBean = (EMCenterProvideBean) getArguments().getSerializable("bean");
    }

    private void initViews() {
        // 对该fragment 进行View注入
        new Injector(this, mView).injectFragment();
        // Order in this list is the page order: position 0 is "page21", position 1 is "page22".
        ArrayList<Fragment> mListFragments = new ArrayList<>();
        mListFragments.add(getPageOne());
        mListFragments.add(getPageTwo());

        // The child fragment manager ties the page fragments to this fragment; the string array
        // holds one empty entry per page.
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(this.getChildFragmentManager(), mListFragments, new String[]{"", ""});
        mViewPager.setAdapter(mViewPagerAdapter);
        // Bound once the pager already has its adapter and pages.
        mIndicator.setViewPager(mViewPager);
    }

    /*************************************************************************
     * 获取当前选中卡项
     *************************************************************************/
    public int getCurrentItem() {
        // Only usable after onActivityCreated, since mViewPager is injected in initViews; 0 means
        // the "page21" page, 1 the "page22" page.
        return mViewPager.getCurrentItem();
    }

    /**
     * * a fragment of pageOne EMProfitFragment
     *
     */
    private Fragment getPageOne() {
        EMProfitFragment mEmProfitFragment = new EMProfitFragment();
        Bundle mBundle = new Bundle();
        // "page21" makes EMProfitFragment show entry 0 of getTwo()'s borrow list.
        mBundle.putString("page", "page21");
        mBundle.putSerializable("bean", mEmCenterProvideBean);
        mEmProfitFragment.setArguments(mBundle);
        return mEmProfitFragment;
    }


    /**
     * * a fragment of pageTwo EMProfitFragment
     *
     */
    private Fragment getPageTwo() {
        EMProfitFragment mEmProfitFragment = new EMProfitFragment();
        Bundle mBundle = new Bundle();
        // "page22" shows entry 1 of the same list, so with fewer than two entries this page keeps
        // its inflated text.
        mBundle.putString("page", "page22");
        mBundle.putSerializable("bean", mEmCenterProvideBean);
        mEmProfitFragment.setArguments(mBundle);
        return mEmProfitFragment;
    }

}
