/*
 * Shows the user's closed borrowing accounts as a paged list, 15 per page, in a pull-to-refresh
 * layout with a loading, error and no-data overlay. After onActivityCreated builds the views and
 * sets isPrepared, lazyLoad goes through notifyDatas for the first load. notifyDatas scrolls the
 * list back to the top if it has rows and then refreshes page 1. onResume also calls notifyDatas
 * whenever the fragment is visible to the user, so returning here reloads the list even after the
 * first load. Pull-up appends page + 1, and tapping a row opens CommonWebActivity with that row's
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
import com.telrelio.p2p.app.adapter.ClosedAccountAdapter;
import com.telrelio.p2p.app.entity.ClosedAcountBean;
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

public class ClosedAcountFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, LoadingView.OnRetryListener{
    private PullToRefreshLayout ptrl_viewpager_closed_account;
    /**
     * Kept as a field, unlike in the initViews-local lists, because notifyDatas must scroll it.
     */
    private ListView lv_viewpager_closed_account;
    private LoadingView loadv_viewpager_closed_account;
    private ClosedAccountAdapter mClosedAccountAdapter;

    /**
     * Last page loaded successfully. A failed load-more leaves it unchanged, so the next pull-up
     * repeats the same request.
     */
    private int page = 1;
    /**
     * Page size sent as "epage". A reply shorter than this disables pull-up.
     */
    private final int epage = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_closed_account, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        init();

        // Set after the views exist, so lazyLoad cannot reach notifyDatas with null fields.
        isPrepared = true;
    }

    private void initViews(){
        ptrl_viewpager_closed_account = (PullToRefreshLayout) getView().findViewById(R.id.ptrl_viewpager_closed_account);
        ptrl_viewpager_closed_account.openAutoLoad();
        ptrl_viewpager_closed_account.setOnRefreshListener(this);

        lv_viewpager_closed_account = (ListView) getView().findViewById(R.id.lv_viewpager_closed_account);
        mClosedAccountAdapter = new ClosedAccountAdapter();
        lv_viewpager_closed_account.setAdapter(mClosedAccountAdapter);
        lv_viewpager_closed_account.setOnItemClickListener(this);

        loadv_viewpager_closed_account = (LoadingView) getView().findViewById(R.id.loadv_viewpager_closed_account);
        loadv_viewpager_closed_account.setOnRetryListener(this);
    }

    private void init(){
        loadv_viewpager_closed_account.onLoading();
    }

    @Override
    protected void lazyLoad() {
        // Only the first visible, prepared load passes here. Later reloads come from onResume,
        // pull-down or retry.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
       notifyDatas();
    }

    private void notifyDatas(){
        // Scrolls to the first row only when rows are present, so the refreshed page 1 starts at
        // the top. The check also covers onResume running before the adapter has any rows.
        if(mClosedAccountAdapter != null && !mClosedAccountAdapter.isEmpty()){
             lv_viewpager_closed_account.setSelection(0);
        }
        // Always reloads page 1, which replaces the rows and turns pull-up back on.
        onRefresh(ptrl_viewpager_closed_account);
    }

    private void requestData(final int index){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + index);
        params.put("epage", epage + "");
        // index is final so the callbacks can tell a page 1 reload from an appended page.
        new HttpManagerImpl().getAppClosedAccountList(params, new HttpNewListener(getActivity()) {

            @Override
            public void onComplete() {
                // Prevents further lazyLoad requests. It does not stop the reloads from onResume.
                mHasLoadedOnce = true;
            }

            @Override
            public void onSuccess(String t, String message) {
                List<ClosedAcountBean> beans = JSON.parseArray(t, ClosedAcountBean.class);//通过JSON获取List集合
                // For example, 7 of 15 rows means no further pages, so pull-up is turned off until
                // the next refresh.
                if(beans.size() < epage){
                    ptrl_viewpager_closed_account.setCanPullUpEnabled(false);//禁止上拉加载
                }

                // Page 1 replaces the rows, caches the beans under "debt_isfirst" and clears the
                // overlay. Later pages are appended.
                if(index == 1){
                    mClosedAccountAdapter.resetDatas(beans);
                    ptrl_viewpager_closed_account.refreshFinish(PullToRefreshLayout.SUCCEED);//刷新完成

                    //缓存第一页的列表
                    new CookieUtil(getActivity()).putObject("debt_isfirst", beans);

                    loadv_viewpager_closed_account.onSuccess();
                }else{
                    mClosedAccountAdapter.addDatas(beans);
                    ptrl_viewpager_closed_account.loadmoreFinish(PullToRefreshLayout.SUCCEED);//加载更多完成
                }

                // Updated after the rows are applied. A successful page 2 makes the next pull-up
                // ask for page 3.
                page = index;
            }

            @Override
            public void onFail(int resultCode, String message) {
                super.onFail(resultCode, message);
                // Code 6 turns pull-up off. The no-data view is shown when the failing request was
                // page 1, whatever the adapter already holds. Other codes show the error view only
                // when the adapter is empty.
                switch (resultCode){
                    case 6:
                        ptrl_viewpager_closed_account.setCanPullUpEnabled(false);//禁止上拉加载

                        if(index == 1){
                            loadv_viewpager_closed_account.onNoData();
                        }

                        break;
                    default:
                        if(mClosedAccountAdapter != null && mClosedAccountAdapter.isEmpty()){
                            loadv_viewpager_closed_account.onError();
                        }
                        break;
                }

                // Ends the pull-down indicator for page 1 and the load-more footer otherwise.
                if(index == 1){
                    ptrl_viewpager_closed_account.refreshFinish(PullToRefreshLayout.FAIL);//刷新失败
                }else{
                    ptrl_viewpager_closed_account.loadmoreFinish(PullToRefreshLayout.FAIL);//加载更多失败
                }
            }
        },TAG);
    }

    @Override
    public void onRetry() {
        // Retry repeats a full refresh from page 1 and turns pull-up back on.
        requestData(1);
        ptrl_viewpager_closed_account.setCanPullUpEnabled(true);//允许上拉加载
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData(1);
        ptrl_viewpager_closed_account.setCanPullUpEnabled(true);//允许上拉加载
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        requestData(page + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each tap starts CommonWebActivity right away, with no time check between taps.
        Intent mIntent = new Intent();

        /**
         * 传递值（map，url，title）
         * 项目列表 项目id
         */
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends the row's borrow_nid under that key and opens the worthdetail path with the
        // borrowing title and mTokenType 2.
        map.put("borrow_nid", mClosedAccountAdapter.getItem(position).getBorrow_nid());
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", myMap);
        bundle.putString("url", "webaccount/worthdetail/?");
        bundle.putString("title", getResources().getString(R.string.borrowing_ac_title));/**成功借款*/
        bundle.putInt("mTokenType", 2);
        mIntent.putExtras(bundle);
        mIntent.setClass(getActivity(),CommonWebActivity.class);
        startActivityForResult(mIntent,Constant.REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true when this page is the one the user sees, so each resume in
        // that state scrolls to the top and reloads page 1.
        if(getUserVisibleHint()){
            notifyDatas();
        }
    }
}
