/*
 * Lists the user's raised borrowing projects in a pull-to-refresh ListView fed by RaisedAdapter,
 * which unlike the two sibling list fragments is given a Context. requestData loads one page and
 * returns the response or failure to the base fragment, with the same index, through
 * requestSuccess or requestFail. A row tap opens CommonWebActivity on a detail page for the row's
 * borrow_nid.
 */
package com.telrelio.p2p.app.fragment.mine.loanproject;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.RaisedAdapter;
import com.telrelio.p2p.app.entity.RaisedBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.SerializableMap;

import java.util.HashMap;

public class RaisedFragment extends PulltoRreshFragment<RaisedBean> {

    @Override
    protected void onActivityCreated() {
        setContentView(new ListView(getContext()), new RaisedAdapter(getContext()));
    }
    @Override
    protected void onPrepared() {
        super.onPrepared();
        setUserVisibleHint(true);
    }

    @Override
    public void requestData(int index) {
        // Each page is requested with its index and a constant epage of 15. index is read later
        // inside the callback, so it must not be reassigned.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", index + "");
        params.put("epage", "15");
        new HttpManagerImpl().getAppRaisedList(params, new HttpListener(getActivity()) {

            @Override
            public void onSuccess(String json, String message) {
                requestSuccess(index, json);
                // Called after requestSuccess and only on success, never from onFail.
                onHasLoadedOnce();
            }

            @Override
            public void onFail(int resultCode, String message) {
                requestFail(index, resultCode, message);
            }
        }, TAG);

    }

    @Override
    public void onItemClick(RaisedBean bean, int position) {
    	// Builds the same extras as the other list fragments: borrow_nid inside a SerializableMap
    	// stored as "map", plus url, title and mTokenType 2.
    	Intent mIntent = new Intent();
		HashMap<String, String> map = new HashMap<>();
		map.put("borrow_nid", bean.getBorrow_nid());
		SerializableMap myMap = new SerializableMap();
		myMap.setMap(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", myMap);
		bundle.putString("url", "webaccount/worthdetail/?");
		bundle.putString("title", getResources().getString(R.string.borrowing_ac_title));
		bundle.putInt("mTokenType", 2);
		mIntent.putExtras(bundle);
		mIntent.setClass(getActivity(), CommonWebActivity.class);
		startActivity(mIntent);
    }
}
