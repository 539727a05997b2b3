/*
 * Lists recovery entries in a pull-to-refresh ListView, fetched 15 per page through
 * getAppRecoveryList and shown by RecoveryAdapter. requestData sends the given page index, logs
 * each call, and the listener passes the JSON back to PulltoRreshFragment with requestSuccess, or
 * the code and message with requestFail, using that same index. Unlike the bidding and cleared
 * lists, onPrepared also marks this fragment as visible to the user. Tapping a row opens
 * CommonWebActivity on the tender detail URL for that row's tender id, with token type 2.
 */
package com.telrelio.p2p.app.fragment.mine.investproject;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.RecoveryAdapter;
import com.telrelio.p2p.app.entity.RecoveryBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.log.LogUtils;

import java.util.HashMap;

public class RecoveryFragment extends PulltoRreshFragment<RecoveryBean> {
    @Override
    protected void onActivityCreated() {
        setContentView(new ListView(getContext()), new RecoveryAdapter());
    }

    @Override
    protected void onPrepared() {
        super.onPrepared();
        // Sets the user-visible hint to true right after the base class's preparation, whatever
        // the hosting pager had set.
        setUserVisibleHint(true);
    }

    /**
     * index is final so the listener can return it; e.g. index 3 requests page "3" with epage
     * "15".
     */
    @Override
    public void requestData(final int index) {
        LogUtils.i("进来了");
        HashMap<String, String> params = new HashMap<String, String>();
        // 当前请求第几页数据
        params.put("page", index + "");
        // 每页条数
        params.put("epage", "15");
        HttpManagerImpl manager = new HttpManagerImpl();
        HttpListener httpListener = new HttpListener(getActivity()) {

            @Override
            public void onSuccess(String json, String message) {
                RecoveryFragment.this.requestSuccess(index, json);
                // Only reached on success, after the data has been handed to requestSuccess.
                RecoveryFragment.this.onHasLoadedOnce();
            }

            @Override
            public void onFail(int resultCode, String message) {
                RecoveryFragment.this.requestFail(index, resultCode, message);
            }
        };
        manager.getAppRecoveryList(params, httpListener, TAG);
    }


    @Override
    public void onItemClick(RecoveryBean bean, int position) {
        Intent mIntent = new Intent();
        HashMap<String, String> map = new HashMap<String, String>();
        // The tender id travels in a SerializableMap under "map", together with the url, title and
        // mTokenType 2 extras for CommonWebActivity.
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
