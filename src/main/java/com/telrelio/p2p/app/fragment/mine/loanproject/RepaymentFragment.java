/*
 * Lists the user's borrowing projects under repayment in a pull-to-refresh ListView fed by
 * RepaymentAdapter. requestData asks for one page, and the callback returns the result to the base
 * fragment via requestSuccess or requestFail with the same page index. Selecting a row opens
 * CommonWebActivity on a detail page for the row's borrow_nid.
 */
package com.telrelio.p2p.app.fragment.mine.loanproject;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.RepaymentAdapter;
import com.telrelio.p2p.app.entity.RepaymentBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.SerializableMap;

import java.util.HashMap;

public class RepaymentFragment extends PulltoRreshFragment<RepaymentBean> {


    @Override
    protected void onActivityCreated() {
        setContentView(new ListView(getContext()), new RepaymentAdapter());
    }

    @Override
    public void requestData(int index) {
        // The request carries the page index converted to a string and a fixed epage of 15. index
        // is used inside the listener, so it has to remain effectively final.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", index + "");
        params.put("epage", "15");
        new HttpManagerImpl().getAppRepaymentList(params, new HttpListener(getActivity()) {
            @Override
            public void onSuccess(String json, String message) {
                requestSuccess(index, json);
                // Only a successful response calls onHasLoadedOnce. A failure is reported to
                // requestFail and nothing more.
                onHasLoadedOnce();
            }

            @Override
            public void onFail(int resultCode, String message) {
                requestFail(index, resultCode, message);
            }
        }, TAG);
    }

    @Override
    public void onItemClick(RepaymentBean bean, int position) {
        // The single borrow_nid entry goes into a SerializableMap so the Bundle can hold it as a
        // Serializable under "map". The url, title and mTokenType 2 are added as plain extras.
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
