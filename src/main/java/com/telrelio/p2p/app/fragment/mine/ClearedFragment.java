/*
 * Shows the user's cleared investments as a paged list of RecoveryBean rows, 15 per page, in a
 * pull-to-refresh layout with a loading, error and no-data overlay. The views are created in
 * onActivityCreated. Marking the fragment prepared then lets lazyLoad run the first refresh when
 * the fragment becomes visible. A refresh or retry fetches page 1 and replaces the adapter data.
 * Each pull-up fetches the page after the last successful one and appends it. Tapping a row opens
 * CommonWebActivity on that row's tender id.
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
import com.telrelio.p2p.app.adapter.ClearedAdapter;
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

/**
 * 我的投资--已清
 */
public class ClearedFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, LoadingView.OnRetryListener{
    private PullToRefreshLayout ptrl_viewpager_cleared;
    private LoadingView loadv_viewpager_cleared;
    private ClearedAdapter mClearedAdapter;

    /**
     * Highest page loaded successfully so far. It changes only in onSuccess, so a load-more that
     * fails is retried with the same page number.
     */
    private int page = 1;
    /**
     * Rows requested per page. A reply with fewer rows than this ends paging.
     */
    private final int epage = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_cleared, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        init();

        // Assigned after initViews and init have finished, so lazyLoad never reaches a null layout
        // field.
        isPrepared = true;
    }

    private void initViews(){
        ptrl_viewpager_cleared = (PullToRefreshLayout) getView().findViewById(R.id.ptrl_viewpager_cleared);
        ptrl_viewpager_cleared.openAutoLoad();
        ptrl_viewpager_cleared.setOnRefreshListener(this);

        ListView lv_viewpager_cleared = (ListView) getView().findViewById(R.id.lv_viewpager_cleared);
        mClearedAdapter = new ClearedAdapter();
        lv_viewpager_cleared.setAdapter(mClearedAdapter);
        lv_viewpager_cleared.setOnItemClickListener(this);

        loadv_viewpager_cleared = (LoadingView) getView().findViewById(R.id.loadv_viewpager_cleared);
        loadv_viewpager_cleared.setOnRetryListener(this);
    }

    private void init(){
        // The overlay shows loading until the first reply. onSuccess for page 1 clears it, and
        // onFail swaps it for no-data or error while the list is empty.
        loadv_viewpager_cleared.onLoading();
    }

    @Override
    protected void lazyLoad() {
        // Loads only once per fragment instance: prepared, visible and not yet loaded. Later loads
        // come only from the user pulling or tapping retry.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        onRefresh(ptrl_viewpager_cleared);
    }

    private void requestData(final int index){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + index);
        params.put("epage", epage + "");
        // final index lets the anonymous listener tell a page 1 refresh from an appended page.
        new HttpManagerImpl().getAppClearedList(params, new HttpNewListener(getActivity()) {

            @Override
            public void onComplete() {
                // Stops lazyLoad from starting further requests. Explicit refreshes are not
                // affected.
                mHasLoadedOnce = true;
            }

            @Override
            public void onSuccess(String t, String message) {
                List<RecoveryBean> beans = JSON.parseArray(t, RecoveryBean.class);//通过JSON获取List集合
                // A short page, for example 4 of 15, disables pull-up. Only onRefresh and onRetry
                // turn it back on.
                if(beans.size() < epage){
                    ptrl_viewpager_cleared.setCanPullUpEnabled(false);//禁止上拉加载
                }

                // Refresh path: replace the rows, finish the pull-down, cache the beans under
                // "debt_isfirst" and show the list. The load-more path appends rows and finishes
                // the footer.
                if(index == 1){
                    mClearedAdapter.resetDatas(beans);
                    ptrl_viewpager_cleared.refreshFinish(PullToRefreshLayout.SUCCEED);//刷新完成

                    //缓存第一页的列表
                    new CookieUtil(getActivity()).putObject("debt_isfirst", beans);

                    loadv_viewpager_cleared.onSuccess();
                }else{
                    mClearedAdapter.addDatas(beans);
                    ptrl_viewpager_cleared.loadmoreFinish(PullToRefreshLayout.SUCCEED);//加载更多完成
                }

                // Set after the rows are added. A successful page 2 makes the next load-more
                // request page 3.
                page = index;
            }

            @Override
            public void onFail(int resultCode, String message) {
                super.onFail(resultCode, message);

                // Result code 6 disables pull-up and shows the no-data view. Other codes show the
                // error view. Either view replaces the list only when the adapter holds no rows.
                switch (resultCode){
                    case 6:
                        ptrl_viewpager_cleared.setCanPullUpEnabled(false);//禁止上拉加载

                        if(mClearedAdapter != null && mClearedAdapter.isEmpty()){
                            loadv_viewpager_cleared.onNoData();
                        }
                        break;
                    default:
                        if(mClearedAdapter != null && mClearedAdapter.isEmpty()){
                            loadv_viewpager_cleared.onError();
                        }
                        break;
                }

                // Ends the spinner that matches the request: pull-down for page 1, the footer for
                // later pages.
                if(index == 1){
                    ptrl_viewpager_cleared.refreshFinish(PullToRefreshLayout.FAIL);//刷新失败
                }else{
                    ptrl_viewpager_cleared.loadmoreFinish(PullToRefreshLayout.FAIL);//加载更多失败
                }
            }
        },TAG);
    }

    @Override
    public void onRetry() {
        // Same as a pull-down refresh, so the error overlay's retry reloads from page 1 and turns
        // pull-up back on.
        requestData(1);
        ptrl_viewpager_cleared.setCanPullUpEnabled(true);//允许上拉加载
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData(1);
        ptrl_viewpager_cleared.setCanPullUpEnabled(true);//允许上拉加载
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Depends on page, which advances only when a reply succeeds.
        requestData(page + 1);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //1秒内防重复点击
        if (System.currentTimeMillis() - exitTime > 1000) {
            exitTime = System.currentTimeMillis();
            Intent mIntent = new Intent();

            /**
             * 传递值（map，url，title）
             * 项目列表 项目id
             */
            HashMap<String, String> map = new HashMap<String, String>();
            // Passes the tapped row's tender id to CommonWebActivity in a SerializableMap,
            // together with the url, the title and mTokenType 2.
            map.put("id", mClearedAdapter.getItem(position).getTender_id());
            SerializableMap myMap = new SerializableMap();
            myMap.setMap(map);
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", myMap);
            bundle.putString("url", "webaccount/tenderdetail/?");
            bundle.putString("title", getResources().getString(R.string.investment_profile_ac_title));/**已清*/
            bundle.putInt("mTokenType", 2);
            mIntent.putExtras(bundle);
            mIntent.setClass(getActivity(),CommonWebActivity.class);
            startActivityForResult(mIntent,Constant.REQUEST_CODE);
        }
    }
}
