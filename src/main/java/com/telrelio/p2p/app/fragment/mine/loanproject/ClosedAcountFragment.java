/*
 * Lists the user's closed borrowing projects in a pull-to-refresh ListView fed by
 * ClosedAccountAdapter. requestData fetches one page and hands the raw response or the failure
 * back to the base fragment through requestSuccess or requestFail, passing the same page index.
 * Tapping a row opens CommonWebActivity on a detail page for that row's borrow_nid.
 */
package com.telrelio.p2p.app.fragment.mine.loanproject;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.ClosedAccountAdapter;
import com.telrelio.p2p.app.entity.ClosedAcountBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.SerializableMap;

import java.util.HashMap;

public class ClosedAcountFragment extends PulltoRreshFragment<ClosedAcountBean> {


    @Override
    protected void onActivityCreated() {
        setContentView(new ListView(getContext()), new ClosedAccountAdapter());
    }

    @Override
    public void requestData(int index) {
        // The page index is sent as a string alongside a fixed epage value of 15. The anonymous
        // listener captures index, so it must stay effectively final.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", index + "");
        params.put("epage", "15");
        new HttpManagerImpl().getAppClosedAccountList(params, new HttpListener(getActivity()) {
            @Override
            public void onSuccess(String json, String message) {
                requestSuccess(index, json);
                // onHasLoadedOnce is reached only on success, so a failed first page does not mark
                // the fragment as loaded.
                onHasLoadedOnce();
            }

            @Override
            public void onFail(int resultCode, String message) {
                requestFail(index, resultCode, message);
            }
        }, TAG);
    }

	@Override
	 public void onItemClick(ClosedAcountBean bean, int position) {
    	// The borrow_nid is wrapped in a SerializableMap under the key "map" because Bundle takes
    	// it as a Serializable. The relative url, a title string and mTokenType 2 travel beside it
    	// as extras.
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
