/*
 * Lists bidding entries in a pull-to-refresh ListView, fetching them from the server 15 per page
 * and opening a detail web page when a row is tapped. requestData receives a page index, sends it
 * with the page size through HttpManagerImpl, and the listener hands the JSON back to
 * PulltoRreshFragment through requestSuccess, or the error code and message through requestFail,
 * with that same index. A tapped row's tender id, a relative detail URL, a title and token type 2
 * become the extras of a CommonWebActivity start.
 */
package com.telrelio.p2p.app.fragment.mine.investproject;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.BiddingAdapter;
import com.telrelio.p2p.app.entity.BiddingBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.SerializableMap;

import java.util.HashMap;

public class BiddingFragment extends PulltoRreshFragment<BiddingBean> {

    @Override
    protected void onActivityCreated() {
        // The ListView is created in code and paired with a BiddingAdapter through the base
        // class's setContentView.
        setContentView(new ListView(getContext()), new BiddingAdapter(getContext()));
    }

    /**
     * index is final so the anonymous listener can return it; e.g. index 2 sends page "2" and
     * epage "15".
     */
    @Override
    public void requestData(final int index) {
        HashMap<String, String> params = new HashMap<String, String>();
        // 当前请求第几页数据
        params.put("page", index + "");
        // 每页条数
        params.put("epage", "15");
        HttpManagerImpl manager = new HttpManagerImpl();
        HttpListener httpListener = new HttpListener(getActivity()) {

            @Override
            public void onSuccess(String json, String message) {
                BiddingFragment.this.requestSuccess(index, json);
                // Called only on success, after the data has been passed to requestSuccess.
                BiddingFragment.this.onHasLoadedOnce();
            }

            @Override
            public void onFail(int resultCode, String message) {
                BiddingFragment.this.requestFail(index, resultCode, message);
            }
        };
        manager.getAppBiddingList(params, httpListener, TAG);
    }


    @Override
    public void onItemClick(BiddingBean bean, int position) {
        Intent mIntent = new Intent();
        // The tender id is wrapped in a SerializableMap under "map", next to url, title and
        // mTokenType 2, as the extras CommonWebActivity is started with.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", bean.getTender_id());
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", myMap);
        bundle.putString("url", "webaccount/tenderdetail/?");
        bundle.putString("title", getResources().getString(R.string.investment_profile_ac_title));
        bundle.putInt("mTokenType", 2);
        mIntent.putExtras(bundle);
        mIntent.setClass(getActivity(), CommonWebActivity.class);
        startActivity(mIntent);
    }
}
