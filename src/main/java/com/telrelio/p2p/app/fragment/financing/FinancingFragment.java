/*
 * Hosts the financing screen: a ViewPager with three child list pages (recommend, mortgage, debt)
 * under a sliding tab strip, and two title-bar buttons that open the screening screen and the
 * message centre. notifyDatas is the shared refresh path. onResume and onHiddenChanged call it,
 * and it asks the current page to refresh through LazyFragment.LazyFragmentInterface. For a
 * logged-in user it also fetches the unread message count, which switches the message icon.
 * initView needs the inflated view, so setup runs in onActivityCreated after onCreateView.
 */
package com.telrelio.p2p.app.fragment.financing;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ViewPagerAdapter;
import com.telrelio.p2p.app.entity.MessageNoRead;
import com.telrelio.p2p.app.fragment.common.BaseFragment;
import com.telrelio.p2p.app.fragment.common.LazyFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.financing.MessageCenterActivity;
import com.telrelio.p2p.app.ui.financing.ScreeningActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 理财
 */
public class FinancingFragment extends BaseFragment {
    @InjectView(R.id.navi_bar_more_title)
    private ImageButton navi_bar_more_title;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * The last parsed unread-count response, written only by getMessageNoReadData.
     */
    private MessageNoRead mMessageNoRead;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.financing_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

        // Routes clicks on both title-bar ids to onClick below.
        addOnClick(R.id.navi_bar_back_title, R.id.navi_bar_more_title);
    }

    private void initView() {
        ArrayList<Fragment> mListFragments = new ArrayList<>();
        mListFragments.add(new RecommendFragment());
        mListFragments.add(new MortgageFragment());
        mListFragments.add(new DebtFragment());

        mViewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested in this fragment, and
        // each page's onResume calls getParentFragment(). The title array's order must match the
        // list order above.
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mListFragments, Constant.FINANCE_MAIN_VIEWPAGE_TITLES);
        mViewPager.setAdapter(mViewPagerAdapter);
        // With three pages, an offscreen limit of 2 keeps every page alive at once, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(2);

        PagerSlidingTabStrip mTabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.tabstrip);
        mTabStrip.setShouldExpand(true);
        mTabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_bar_back_title:
                // The left title button opens the screening screen and records an analytics event
                // first.
                MobclickAgent.onEvent(getActivity(), "invest_list_select");
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), ScreeningActivity.class);
                startActivity(mIntent);
                break;
            // 消息
            case R.id.navi_bar_more_title:
                MobclickAgent.onEvent(getActivity(), "invest_list_news");

                // The icon is reset to "no new message" as soon as the centre opens. The next
                // notifyDatas sets it again from the server count.
                navi_bar_more_title.setBackgroundResource(R.mipmap.finance_title_right_no_new_message);
                Intent mIntent2 = new Intent(getActivity(), MessageCenterActivity.class);
                startActivity(mIntent2);
                break;
        }
    }

    protected void notifyDatas() {
        Fragment mCurrentFragment = mViewPagerAdapter.getItem(mViewPager.getCurrentItem());
        // The refresh goes only to a page that is added, visible and resumed. The cast assumes
        // every page implements LazyFragmentInterface.
        if (mCurrentFragment != null && mCurrentFragment.isAdded() && mCurrentFragment.isVisible() && mCurrentFragment.isResumed()) {
            LazyFragment.LazyFragmentInterface mInterface = (LazyFragment.LazyFragmentInterface) mCurrentFragment;
            mInterface.notifyDatas();
        }
        // Guests skip the unread-count request, so the icon keeps whatever image it last had.
        if (P2PApplication.getInstance().isUserLogin()) {
            getMessageNoReadData();
        }
    }

    private void getMessageNoReadData() {
        // The unread-count request sends no parameters.
        HashMap<String, String> mParams = new HashMap<>();

        new HttpManagerImpl().getMessageNoRead(mParams, new HttpListener(getActivity()) {

            @Override
            public void onSuccess(String data, String message) {
                mMessageNoRead = JsonHelper.toObject(data, MessageNoRead.class);
                // A null parse leaves the icon alone. For example, noread 3 shows the new-message
                // image, and noread 0 shows the no-new-message image.
                if (mMessageNoRead != null) {
                    int noread = mMessageNoRead.getNoread();
                    if (noread > 0) {
                        navi_bar_more_title.setBackgroundResource(R.mipmap.finance_title_right_new_message);
                    } else {
                        navi_bar_more_title.setBackgroundResource(R.mipmap.finance_title_right_no_new_message);
                    }
                }
            }

            @Override
            public void onFail(int resultCode, String message) {
            }

        }, TAG);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again after being hidden, it refreshes. Hiding it triggers
        // nothing.
        if (!hidden) {
            if (isVisible()) {
                notifyDatas();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 理财页面
        MobclickAgent.onPageStart("理财页面");
        MobclickAgent.onResume(getActivity()); // 统计时长

        // isHidden() is true while another tab is shown, so resuming behind it does not trigger a
        // refresh. (isVisible() is still false at the first resume, before the window is attached.)
        if (!isHidden()) {
            notifyDatas();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 理财页面
        MobclickAgent.onPageEnd("理财页面");
        // Ends the page timing started in onResume, so the two calls stay paired.
        MobclickAgent.onPause(getActivity());
    }

}
