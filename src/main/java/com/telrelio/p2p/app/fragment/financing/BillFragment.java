/*
 * Shows a paged, pull-to-refresh list of bill entries in a ListView built in code and filled
 * through RecommendAdapter. Each page is requested from getAppBillList, and the HTTP callback
 * hands the JSON or the failure back to the base class with the same page index. Tapping a row
 * opens the project details screen for that row's borrow_nid.
 */
package com.telrelio.p2p.app.fragment.financing;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.RecommendAdapter;
import com.telrelio.p2p.app.entity.RecommendBean;
import com.telrelio.p2p.app.fragment.common.PulltoRreshFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.financing.ProjectsDetailsActivity;

import java.util.HashMap;

public class BillFragment extends PulltoRreshFragment<RecommendBean> {

    @Override
    protected void onActivityCreated() {
        ListView mListView = new ListView(getContext());
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.common_layout_bg)));
        // The divider is a gap of the screening_margin10 dimension painted in the layout
        // background colour, so rows look like separate cards.
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.screening_margin10));
        setContentView(mListView, new RecommendAdapter(getContext()));
        // This key keeps this list's stored state apart from the sibling lists, which use
        // "debt_isfirst", "mortgage" and "recommend".
        setCookieKey("bill_isfirst");
    }

    @Override
    public void requestData(final int index) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "" + index);
        // The page number is sent as a decimal string, and epage is fixed at 15 rows per page.
        params.put("epage", "15");
        new HttpManagerImpl().getAppBillList(params, new HttpListener(getActivity()) {

            @Override
            public void onSuccess(String json, String message) {
                // index is captured as final, so each response is reported for the page it asked
                // for even if a later request has started.
                requestSuccess(index, json);
            }

            @Override
            public void onFail(int resultCode, String message) {
                requestFail(index, resultCode, message);
            }
        }, TAG);
    }

    @Override
    public void onItemClick(RecommendBean bean, int position) {
        Intent intent = new Intent(getActivity(), ProjectsDetailsActivity.class);
        intent.putExtra("borrow_nid", bean.getBorrow_nid());
        // forbidback is put as the String "false", not a boolean extra, so the receiver must read
        // it as a string.
        intent.putExtra("forbidback", "false");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh only when this page has the user-visible hint and the parent fragment is on
        // screen, so resuming an unseen page fetches nothing.
        if (getUserVisibleHint()) {
            if (getParentFragment().isVisible()) {
                notifyDatas();
            }
        }
    }
}
