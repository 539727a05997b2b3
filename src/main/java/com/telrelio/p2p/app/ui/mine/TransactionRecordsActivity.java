/*
 * Lists the user's transaction records with page-number paging, pull-down refresh and pull-up
 * load-more. A loading view switches between the loading, content, no-data and error states. Every
 * load goes through requestData with a page index: index 1 replaces the adapter's rows and
 * finishes the refresh, and a higher index appends rows and finishes the load-more. The page
 * field, written only after a successful response, is what onLoadMore reads to ask for the next
 * page. Short pages and result code 6 turn pull-up off, and refresh and retry turn it back on.
 */
package com.telrelio.p2p.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.TransactionRecordsAdapter;
import com.telrelio.p2p.app.entity.TransactionRecordsBean;
import com.telrelio.p2p.app.entity.TransactionRecordsListBean;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.HttpNewListener;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 交易记录
 */
public class TransactionRecordsActivity extends ActionBarActivity implements PullToRefreshLayout.OnRefreshListener, LoadingView.OnRetryListener {
    private PullToRefreshLayout ptrl_transaction_records;
    private LoadingView loadv_transaction_records;
    private TransactionRecordsAdapter mTransactionRecordsAdapter;

    /**
     * The last page loaded successfully. A failed load-more leaves it unchanged, so the next
     * pull-up asks for the same page again.
     */
    private int page = 1;
    /**
     * Expected page size. A response with fewer rows is treated as the last page.
     */
    private final int epage = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_records);
        initViews();
        loadv_transaction_records.onLoading();
        // The first load uses the refresh path, which requests page 1 and enables pull-up.
        onRefresh(ptrl_transaction_records);
    }

    private void initViews() {
        ptrl_transaction_records = (PullToRefreshLayout) findViewById(R.id.ptrl_transaction_records);
        ptrl_transaction_records.openAutoLoad();
        ptrl_transaction_records.setOnRefreshListener(this);
        ListView lv_transaction_records = (ListView) findViewById(R.id.lv_transaction_records);
        mTransactionRecordsAdapter = new TransactionRecordsAdapter();
        lv_transaction_records.setAdapter(mTransactionRecordsAdapter);
        loadv_transaction_records = (LoadingView) findViewById(R.id.loadv_transaction_records);
        loadv_transaction_records.setOnRetryListener(this);
    }

    private void requestData(final int index) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The index is sent as a decimal string, so 3 becomes "3".
        params.put("page", index + "");
        new HttpManagerImpl().getAppTransactionRecordsList(params, new HttpNewListener(this) {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String data, String message) {
                TransactionRecordsBean bean = JSON.parseObject(data, TransactionRecordsBean.class);
                // A response that parses to null is handled like result code 6: pull-up turns off,
                // and the no-data view appears if the list is empty.
                if (bean == null) {
                    onFail(6, "");
                } else {
                    List<TransactionRecordsListBean> beans = bean.getLoglist();
                    // For example, 15 rows keep pull-up enabled, while 9 rows disable it and end
                    // paging until the next refresh.
                    if (beans.size() < epage) {
                        ptrl_transaction_records.setCanPullUpEnabled(false);
                    }
                    if (index == 1) {
                        mTransactionRecordsAdapter.resetDatas(beans);
                        ptrl_transaction_records.refreshFinish(PullToRefreshLayout.SUCCEED);
                        loadv_transaction_records.onSuccess();
                    } else {
                        mTransactionRecordsAdapter.addDatas(beans);
                        ptrl_transaction_records.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                    page = index;
                }
            }

            @Override
            public void onFail(int resultCode, String resultDesc) {
                // The base listener's failure handling runs first, then the list-specific states
                // below.
                super.onFail(resultCode, resultDesc);
                switch (resultCode) {
                    case 6:
                        ptrl_transaction_records.setCanPullUpEnabled(false);
                        // The loading view only changes when nothing is listed, so a failed
                        // load-more keeps the rows already shown.
                        if (mTransactionRecordsAdapter != null && mTransactionRecordsAdapter.getCount() == 0) {
                            loadv_transaction_records.onNoData();
                        }
                        break;
                    default:
                        if (mTransactionRecordsAdapter != null && mTransactionRecordsAdapter.getCount() == 0) {
                            loadv_transaction_records.onError();
                        }
                        break;
                }
                // Index 1 always comes from refresh or retry, so it ends the pull-down gesture.
                // Other indexes end the load-more.
                if (index == 1) {
                    ptrl_transaction_records.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    ptrl_transaction_records.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }, TAG);
    }

    @Override
    public void onRetry() {
        // Restarts at page 1 and re-enables pull-up. The page field itself is only reset when the
        // response succeeds.
        requestData(1);
        ptrl_transaction_records.setCanPullUpEnabled(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData(1);
        ptrl_transaction_records.setCanPullUpEnabled(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Requests the page after the last successful one. If page 2 was loaded, this asks for 3.
        requestData(page + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
