/*
 * Shows the user's bidding investments as a paged list, 15 per page, in a pull-to-refresh layout
 * with a loading, error and no-data overlay. onActivityCreated builds the views and then sets
 * isPrepared, which lets lazyLoad start the first refresh once the fragment is visible. Refresh
 * and retry reload page 1 and replace the adapter contents. Pull-up loads page + 1 and appends it,
 * and page moves forward only when a request succeeds. Tapping a row opens CommonWebActivity with
 * that row's tender id.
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
import com.telrelio.p2p.app.adapter.BiddingAdapter;
import com.telrelio.p2p.app.entity.BiddingBean;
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
 * 我的投资--竞标中
 */
public class BiddingFragment extends LazyFragment implements PullToRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, LoadingView.OnRetryListener {
    private PullToRefreshLayout ptrl_viewpager_bidding;
    private LoadingView loadv_viewpager_bidding;
    private BiddingAdapter mBiddingAdapter;

    /**
     * Last page loaded successfully. onLoadMore asks for page + 1, so a failed load-more leaves
     * this unchanged and the next pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Page size sent to the server as "epage". A response shorter than this is treated as the
     * final page.
     */
    private final int epage = 15;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_in_bidding, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
        init();

        // Set last so that lazyLoad, which checks it, never runs before the layout, list and
        // adapter fields exist.
        isPrepared = true;
    }

    private void initViews(){
        ptrl_viewpager_bidding = (PullToRefreshLayout) getView().findViewById(R.id.ptrl_viewpager_bidding);
        ptrl_viewpager_bidding.openAutoLoad();
        ptrl_viewpager_bidding.setOnRefreshListener(this);

        ListView lv_viewpager_bidding = (ListView) getView().findViewById(R.id.lv_viewpager_bidding);
        mBiddingAdapter = new BiddingAdapter(getActivity());
        lv_viewpager_bidding.setAdapter(mBiddingAdapter);
        lv_viewpager_bidding.setOnItemClickListener(this);

        loadv_viewpager_bidding = (LoadingView) getView().findViewById(R.id.loadv_viewpager_bidding);
        loadv_viewpager_bidding.setOnRetryListener(this);
    }

    private void init(){
        // The overlay starts in its loading state. A successful page 1 replaces it, and so does a
        // failure while the adapter is still empty.
        loadv_viewpager_bidding.onLoading();
    }

    @Override
    protected void lazyLoad() {
        // Returns early if the views are not built, the fragment is hidden, or a request has
        // already completed. Coming back to this page therefore does not reload it; only a pull or
        // a retry does.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        onRefresh(ptrl_viewpager_bidding);
    }

    private void requestData(final int index){
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + index);
        params.put("epage", epage + "");
        // index is captured as final so each callback knows whether it is answering a refresh (1)
        // or a load-more (greater than 1).
        new HttpManagerImpl().getAppBiddingList(params, new HttpNewListener(getActivity()) {

            @Override
            public void onComplete() {
                // Once this has run, lazyLoad stops starting requests. onRefresh and onRetry still
                // call requestData directly.
                mHasLoadedOnce = true;
            }

            @Override
            public void onSuccess(String t, String message) {
                List<BiddingBean> beans = JSON.parseArray(t, BiddingBean.class);//通过JSON获取List集合
                // With epage 15, a reply of 9 items turns pull-up off, so no request is made for
                // an empty next page. A full reply of 15 leaves pull-up on.
                if(beans.size() < epage){
                    ptrl_viewpager_bidding.setCanPullUpEnabled(false);//禁止上拉加载
                }

                // Page 1 replaces the list, ends the refresh spinner, caches the beans under
                // "debt_isfirst" and hides the overlay. Later pages only append rows and end the
                // load-more footer.
                if(index == 1){
                    mBiddingAdapter.resetDatas(beans);
                    ptrl_viewpager_bidding.refreshFinish(PullToRefreshLayout.SUCCEED);//刷新完成

                    //缓存第一页的列表
                    new CookieUtil(getActivity()).putObject("debt_isfirst", beans);

                    loadv_viewpager_bidding.onSuccess();
                }else{
                    mBiddingAdapter.addDatas(beans);
                    ptrl_viewpager_bidding.loadmoreFinish(PullToRefreshLayout.SUCCEED);//加载更多完成
                }

                // Recorded only after the rows are applied. For example, a successful page 3 makes
                // the next pull-up request page 4.
                page = index;
            }

            @Override
            public void onFail(int resultCode, String message) {
                super.onFail(resultCode, message);

                // Code 6 turns pull-up off and shows the no-data view. Any other code shows the
                // error view with retry. Both overlays appear only when the adapter is empty, so a
                // failed load-more keeps the rows already shown.
                switch (resultCode){
                    case 6:
                        ptrl_viewpager_bidding.setCanPullUpEnabled(false);//禁止上拉加载

                        if(mBiddingAdapter != null && mBiddingAdapter.isEmpty()){
                            loadv_viewpager_bidding.onNoData();
                        }
                        break;
                    default:
                        if(mBiddingAdapter != null && mBiddingAdapter.isEmpty()){
                            loadv_viewpager_bidding.onError();
                        }
                        break;
                }

                // Closes whichever indicator this request started, chosen by index in the same way
                // as onSuccess.
                if(index == 1){
                    ptrl_viewpager_bidding.refreshFinish(PullToRefreshLayout.FAIL);//刷新失败
                }else{
                    ptrl_viewpager_bidding.loadmoreFinish(PullToRefreshLayout.FAIL);//加载更多失败
                }
            }
        },TAG);
    }

    @Override
    public void onRetry() {
        // Retry from the error overlay does the same as a pull-down refresh. It also turns pull-up
        // back on, because a short page or code 6 may have turned it off.
        requestData(1);
        ptrl_viewpager_bidding.setCanPullUpEnabled(true);//允许上拉加载
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData(1);
        ptrl_viewpager_bidding.setCanPullUpEnabled(true);//允许上拉加载
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Builds on the last page that succeeded, not on a counter that is incremented here.
        requestData(page + 1);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //1秒内防重复点击
        if (System.currentTimeMillis() - exitTime > 1000){
            // exitTime is the time of the last accepted tap. A second tap 800 ms after it is
            // ignored, while one 1200 ms after it opens another page.
            exitTime = System.currentTimeMillis();
            Intent mIntent = new Intent();

            /**
             * 传递值（map，url，title）
             * 项目列表 项目id
             */
            HashMap<String, String> map = new HashMap<String, String>();
            // The row's tender id is the only entry in the map that CommonWebActivity receives
            // along with the url, the title and mTokenType 2.
            map.put("id", mBiddingAdapter.getItem(position).getTender_id());
            SerializableMap myMap = new SerializableMap();
            myMap.setMap(map);
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", myMap);
            bundle.putString("url", "webaccount/tenderdetail/?");
            bundle.putString("title", getResources().getString(R.string.investment_profile_ac_title));/**竞标*/
            bundle.putInt("mTokenType", 2);
            mIntent.putExtras(bundle);
            mIntent.setClass(getActivity(),CommonWebActivity.class);
            startActivityForResult(mIntent,Constant.REQUEST_CODE);
        }
    }

}
