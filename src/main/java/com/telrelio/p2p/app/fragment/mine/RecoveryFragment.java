/*
 * Shows the user's recovery records in a pull-to-refresh list, fetched from getAppRecoveryList 15
 * rows at a time and parsed with fastjson into RecoveryBean rows. onActivityCreated builds the
 * views, shows the loading state, sets isPrepared and then marks the fragment visible. lazyLoad
 * calls onRefresh directly for the first load, because this class has no onResume refresh. Later
 * loads come only from pull-down, pull-up and the retry button. Row taps are throttled to one per
 * second and open CommonWebActivity with the row's tender_id.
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
import com.telrelio.p2p.app.adapter.RecoveryAdapter;
import com.telrelio.p2p.app.entity.RecoveryBean;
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

public class RecoveryFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, LoadingView.OnRetryListener {
    // 刷新时
    private PullToRefreshLayout ptrl_viewpager_recovery;
    // 数据加载视图
    private LoadingView loadv_viewpager_recovery;
    // 数据适配
    private RecoveryAdapter mRecoveryAdapter;
    // 请求
    private int page = 1;
    /**
     * Page size sent as epage, and also the last-page test: a reply shorter than this disables
     * pull-up.
     */
    private final int epage = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_recovery, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be built before isPrepared is set, because lazyLoad and the callbacks use the
        // adapter, refresh layout and loading view directly.
        initViews();
        init();
        // Set after the views exist, so a lazyLoad reached from the following visibility call is
        // allowed to run.
        isPrepared = true;
        setUserVisibleHint(true);
    }

    /**
     * 控件初始化
     */
    private void initViews() {
        ptrl_viewpager_recovery = (PullToRefreshLayout) getView().findViewById(R.id.ptrl_viewpager_recovery);
        ptrl_viewpager_recovery.openAutoLoad();
        ptrl_viewpager_recovery.setOnRefreshListener(this);

        // The list is kept only as a local. Nothing later scrolls it, and rows are read back
        // through the adapter.
        ListView lv_viewpager_recovery = (ListView) getView().findViewById(R.id.lv_viewpager_recovery);
        mRecoveryAdapter = new RecoveryAdapter();
        lv_viewpager_recovery.setAdapter(mRecoveryAdapter);
        lv_viewpager_recovery.setOnItemClickListener(this);

        loadv_viewpager_recovery = (LoadingView) getView().findViewById(R.id.loadv_viewpager_recovery);
        loadv_viewpager_recovery.setOnRetryListener(this);
    }

    /**
     * 初始化数据
     */
    private void init() {
        loadv_viewpager_recovery.onLoading();
    }

    @Override
    protected void lazyLoad() {
        // The first visible show after setup is the only automatic load here. After a request
        // completes, mHasLoadedOnce blocks further lazy loads.
        if (isPrepared && isVisible && !mHasLoadedOnce) {
            onRefresh(ptrl_viewpager_recovery);
        }
    }

    /**
     * index 1 means a refresh that replaces rows. A larger index is a load-more whose rows are
     * appended.
     */
    private void requestData(final int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + index);
        params.put("epage", "" + epage);
        new HttpManagerImpl().getAppRecoveryList(params, new HttpNewListener(getActivity()) {

            @Override
            public void onComplete() {
                // Records that a request has completed, so lazyLoad does not fire again.
                mHasLoadedOnce = true;
            }

            @Override
            public void onSuccess(String data, String message) {
                List<RecoveryBean> list = JSON.parseArray(data, RecoveryBean.class);
                // With epage 15, a reply of 9 rows ends paging. A full reply of 15 keeps pull-up
                // on, so one more page is requested.
                if (list.size() < epage) {
                    ptrl_viewpager_recovery.setCanPullUpEnabled(false);
                }

                // Page 1 replaces the rows, ends the refresh and hides the loading view. Later
                // pages are appended and end the load-more gesture.
                if (index == 1) {
                    mRecoveryAdapter.resetDatas(list);
                    ptrl_viewpager_recovery.refreshFinish(PullToRefreshLayout.SUCCEED);
                    // Written under the same debt_isfirst key as the other two fragments in this
                    // document, so the last page 1 to arrive is what stays stored.
                    new CookieUtil(getActivity()).putObject("debt_isfirst", list);
                    loadv_viewpager_recovery.onSuccess();
                } else {
                    mRecoveryAdapter.addDatas(list);
                    ptrl_viewpager_recovery.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

                // Updated only on success, so a failed request for page 3 leaves page at 2 and the
                // next pull-up asks for page 3 again.
                page = index;
            }

            @Override
            public void onFail(int result, String responseMsg) {
                super.onFail(result, responseMsg);
                switch (result) {
                    // For result code 6, no-data is shown only when the adapter has no rows. A
                    // page-1 refresh that follows an earlier list therefore keeps the old rows
                    // visible instead of switching to the empty state.
                    case 6:
                        ptrl_viewpager_recovery.setCanPullUpEnabled(false);
                        if (mRecoveryAdapter != null && mRecoveryAdapter.isEmpty()) loadv_viewpager_recovery.onNoData();
                        break;
                    default:
                        // Other failures show the error state only when nothing is listed, so a
                        // failed load-more leaves the shown rows in place.
                        if (mRecoveryAdapter != null && mRecoveryAdapter.isEmpty()) {
                            loadv_viewpager_recovery.onError();
                        }
                        break;
                }
                // The gesture that triggered the request is always ended with FAIL here: refresh
                // for page 1, load-more otherwise.
                if (index == 1) {
                    ptrl_viewpager_recovery.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    ptrl_viewpager_recovery.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }, TAG);
    }

    @Override
    public void onRetry() {
        // Retry starts again from page 1 and turns pull-up back on after a short page or result
        // code 6 disabled it.
        requestData(1);
        ptrl_viewpager_recovery.setCanPullUpEnabled(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Both pull-down and the first lazy load come here. Pull-up is re-enabled because the
        // fresh data may be longer than one page.
        requestData(1);
        ptrl_viewpager_recovery.setCanPullUpEnabled(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the page after the last successfully loaded one.
        requestData(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps within 1000 ms of the last accepted tap are ignored. If exitTime is 4500 and a tap
        // comes at 5200, the difference of 700 drops it; a tap at 5600 passes and resets exitTime.
        if ((System.currentTimeMillis() - exitTime) > 1000) {
            exitTime = System.currentTimeMillis();
            Intent mIntent = new Intent();
            HashMap<String, String> map = new HashMap<>();
            // The detail page is keyed by the row's tender_id, passed as id in a SerializableMap
            // so it can go into the Bundle.
            map.put("id", mRecoveryAdapter.getItem(position).getTender_id());
            SerializableMap myMap = new SerializableMap();
            myMap.setMap(map);
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", myMap);
            // The relative page path, the title string and mTokenType 2 go to CommonWebActivity as
            // extras, which is started with Constant.REQUEST_CODE.
            bundle.putString("url", "webaccount/tenderdetail/?");
            bundle.putString("title", getResources().getString(R.string.investment_profile_ac_title));
            bundle.putInt("mTokenType", 2);
            mIntent.putExtras(bundle);
            mIntent.setClass(getActivity(), CommonWebActivity.class);
            startActivityForResult(mIntent, Constant.REQUEST_CODE);
        }
    }
}
