/*
 * Shows the user's raised-borrowing records in a pull-to-refresh list, fetched from
 * getAppRaisedList 15 rows at a time and parsed with fastjson into RaisedBean rows.
 * onActivityCreated finds the views, puts the loading view into its loading state and marks the
 * fragment prepared. After that, lazyLoad (first visible show) and onResume (each resume while
 * visible) both go through notifyDatas to onRefresh, which asks for page 1; a pull-up asks for
 * page + 1. The request callbacks fill or extend the adapter, advance page, switch pull-up on or
 * off and set the loading view state. Tapping a row opens CommonWebActivity with that row's
 * borrow_nid.
 */
package com.telrelio.p2p.app.fragment.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.RaisedAdapter;
import com.telrelio.p2p.app.entity.RaisedBean;
import com.telrelio.p2p.app.fragment.common.LazyFragment;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.HttpNewListener;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class RaisedFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, LoadingView.OnRetryListener {
    // 刷新时
    private PullToRefreshLayout ptrl_viewpager_raised;
    private ListView lv_viewpager_raised;
    private LoadingView loadv_viewpager_raised;
    // 数据适配
    private RaisedAdapter mRaisedAdapter;
    // 请求
    private int page = 1;
    /**
     * Page size sent as epage with every request, and also the last-page test: a reply with fewer
     * rows than this turns loading more off.
     */
    private final int epage = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_raised, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and adapter must exist before isPrepared is set, because lazyLoad and the request
        // callbacks use them without further checks.
        initViews();
        init();
        // Set only after the views exist, so any lazyLoad from here on finds everything ready.
        isPrepared = true;
        setUserVisibleHint(true);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        ptrl_viewpager_raised = (PullToRefreshLayout) getView().findViewById(R.id.ptrl_viewpager_raised);
        ptrl_viewpager_raised.openAutoLoad();
        ptrl_viewpager_raised.setOnRefreshListener(this);

        lv_viewpager_raised = (ListView) getView().findViewById(R.id.lv_viewpager_raised);
        mRaisedAdapter = new RaisedAdapter(getActivity());
        lv_viewpager_raised.setAdapter(mRaisedAdapter);
        lv_viewpager_raised.setOnItemClickListener(this);

        loadv_viewpager_raised = (LoadingView) getView().findViewById(R.id.loadv_viewpager_raised);
        loadv_viewpager_raised.setOnRetryListener(this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        loadv_viewpager_raised.onLoading();
    }

    @Override
    protected void lazyLoad() {
        // Loads only on the first visible show after setup. Once a request has completed,
        // mHasLoadedOnce blocks further lazy loads, and onResume does the later refreshing.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            notifyDatas();
        }
    }

    private void notifyDatas() {
        // When rows are already shown, the list scrolls back to the first one so the refreshed
        // page 1 is seen from the top.
        if (mRaisedAdapter != null && !mRaisedAdapter.isEmpty()) {
            lv_viewpager_raised.setSelection(0);
        }
        onRefresh(ptrl_viewpager_raised);
    }

    /**
     * index is 1 for a refresh and page + 1 for loading more; both callbacks branch on it to
     * replace or append rows and to end the matching gesture.
     */
    private void requestData(final int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + index);
        params.put("epage", "" + epage);
        new HttpManagerImpl().getAppRaisedList(params, new HttpNewListener(getActivity()) {

            @Override
            public void onComplete() {
                // Records that a request has completed, which stops lazyLoad from starting
                // another.
                mHasLoadedOnce = true;
            }

            @Override
            public void onSuccess(String data, String message) {
                List<RaisedBean> list = JSON.parseArray(data, RaisedBean.class);
                // With epage 15, a reply of 9 rows disables pull-up. A reply of exactly 15 leaves
                // it on, so the next pull-up asks for another page.
                if (list.size() < epage) {
                    ptrl_viewpager_raised.setCanPullUpEnabled(false);
                }

                // Page 1 replaces all rows, ends the refresh and clears the loading view. Any
                // later page is appended and ends the load-more gesture instead.
                if (index == 1) {
                    mRaisedAdapter.resetDatas(list);
                    ptrl_viewpager_raised.refreshFinish(PullToRefreshLayout.SUCCEED);
                    // The page-1 list is stored under debt_isfirst. The other two fragments in
                    // this document write the same key, so whichever page 1 arrives last is the
                    // one kept.
                    new CookieUtil(getActivity()).putObject("debt_isfirst", list);
                    loadv_viewpager_raised.onSuccess();
                } else {
                    mRaisedAdapter.addDatas(list);
                    ptrl_viewpager_raised.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

                // page advances only on success. If page 2 is shown and the request for page 3
                // fails, page stays 2 and the next pull-up asks for page 3 again.
                page = index;
            }

            @Override
            public void onFail(int result, String responseMsg) {
                super.onFail(result, responseMsg);
                switch (result) {
                    // Result code 6 turns loading more off and shows the no-data state only for a
                    // page-1 request. Any other failure shows the error state only when no rows
                    // are on screen, so a failed load-more keeps the list already shown.
                    case 6:
                        ptrl_viewpager_raised.setCanPullUpEnabled(false);
                        if (index == 1) loadv_viewpager_raised.onNoData();
                        break;
                    default:
                        if (mRaisedAdapter != null && mRaisedAdapter.isEmpty()) {
                            loadv_viewpager_raised.onError();
                        }
                        break;
                }
                // Whatever the result code, the gesture that started the request ends with FAIL:
                // refresh for page 1, load-more otherwise.
                if (index == 1) {
                    ptrl_viewpager_raised.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    ptrl_viewpager_raised.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }, TAG);
    }

    @Override
    public void onRetry() {
        // Retrying from the loading view starts over at page 1 and re-enables pull-up, which a
        // short page or result code 6 may have switched off.
        requestData(1);
        ptrl_viewpager_raised.setCanPullUpEnabled(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down and every call from notifyDatas start over at page 1. Pull-up is switched back
        // on because the new data may again span more than one page.
        requestData(1);
        ptrl_viewpager_raised.setCanPullUpEnabled(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for the page after the last one that loaded successfully.
        requestData(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent();
        HashMap<String, String> map = new HashMap<>();
        // The tapped row's borrow_nid is wrapped in a SerializableMap so it can travel in the
        // Bundle.
        map.put("borrow_nid", mRaisedAdapter.getItem(position).getBorrow_nid());
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", myMap);
        // CommonWebActivity receives the map, a relative page path, a title string and mTokenType
        // 2 as extras, and is started with Constant.REQUEST_CODE.
        bundle.putString("url", "webaccount/worthdetail/?");
        bundle.putString("title", getResources().getString(R.string.borrowing_ac_title));
        bundle.putInt("mTokenType", 2);
        mIntent.putExtras(bundle);
        mIntent.setClass(getActivity(), CommonWebActivity.class);
        startActivityForResult(mIntent, Constant.REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume while the fragment is marked user-visible, for example on
        // coming back from the detail page, so the list is fetched again from the top.
        if (getUserVisibleHint()) notifyDatas();
    }
}
