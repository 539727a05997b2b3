/*
 * Lists cleared investment entries as RecoveryBean rows in a pull-to-refresh ListView, fetched 15
 * per page through getAppClearedList. requestData sends the given page index, and the listener
 * passes the JSON back to PulltoRreshFragment with requestSuccess, or the code and message with
 * requestFail, using that same index. Tapping a row opens CommonWebActivity on the tender detail
 * URL for that row's tender id, with token type 2.
 */
package com.telrelio.p2p.app.fragment.mine.investproject;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ClearedAdapter;
import com.telrelio.p2p.app.entity.RecoveryBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.SerializableMap;

import java.util.HashMap;

public class ClearedFragment extends PulltoRreshFragment<RecoveryBean> {

    @Override
    protected void onActivityCreated() {
        // Uses ClearedAdapter to render the RecoveryBean rows the base class collects.
        setContentView(new ListView(getContext()), new ClearedAdapter());
    }

    /**
     * index is final so the listener can send it back; e.g. index 1 requests page "1" with epage
     * "15".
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
                ClearedFragment.this.requestSuccess(index, json);
                // Runs only after a successful reply, once the data has been handed to
                // requestSuccess.
                ClearedFragment.this.onHasLoadedOnce();
            }

            @Override
            public void onFail(int resultCode, String message) {
                ClearedFragment.this.requestFail(index, resultCode, message);
            }
        };
        manager.getAppClearedList(params, httpListener, TAG);
    }


    @Override
    public void onItemClick(RecoveryBean bean, int position) {
        Intent mIntent = new Intent();
        // The tender id is wrapped in a SerializableMap under "map", beside the url, title and
        // mTokenType 2 extras given to CommonWebActivity.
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
