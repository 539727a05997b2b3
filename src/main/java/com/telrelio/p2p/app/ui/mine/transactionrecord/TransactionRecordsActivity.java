/*
 * Shows the account's transaction records in a list loaded 15 rows per page by page number. Page 1
 * comes from refresh or retry and replaces the rows; onLoadMore asks for page + 1 and appends. The
 * page field moves only after a successful response, so a failed load-more asks for the same page
 * next time. A short page or result code 6 turns off pull-up loading until the next refresh or
 * retry turns it back on. The loading view shows no-data or error only while the adapter is empty.
 */
package com.telrelio.p2p.app.ui.mine.transactionrecord;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.TransactionRecordsAdapter;
import com.telrelio.p2p.app.entity.TransactionRecordsBean;
import com.telrelio.p2p.app.entity.TransactionRecordsListBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 资金记录
 */

public class TransactionRecordsActivity extends ActionBarActivity implements PullToRefreshLayout.OnRefreshListener,
        LoadingView.OnRetryListener{

    /**
     * Expected page size. A response with fewer rows than this is treated as the last page.
     */
    private final int epage = 15;

    private PullToRefreshLayout ptrl_transaction_records;
    private TransactionRecordsAdapter mTransactionRecordsAdapter;
    private LoadingView loadv_transaction_records;
    /**
     * Number of the last page loaded successfully. It starts at 1, so before any success a
     * load-more asks for page 2.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_records);
        initViews();
        loadv_transaction_records.onLoading();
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

    private void requestData(final int index){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", index + "");
        new HttpManagerImpl().getAppTransactionRecordsList(params, new HttpListener(this) {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSuccess(String json, String message) {
                // A null parse result goes through onFail with code 6, so it ends pull-up loading
                // and shows no-data on an empty list, just like that server code.
                TransactionRecordsBean bean = JsonHelper.toObjectFilter(json, TransactionRecordsBean.class);
                if (bean == null) {
                    onFail(6, "");
                } else {
                    List<TransactionRecordsListBean> beans = bean.getLoglist();

                    // For example, 15 rows keep pull-up on, while 9 rows turn it off because no
                    // further page is expected.
                    if (beans.size() < epage) {
                        ptrl_transaction_records.setCanPullUpEnabled(false);
                    }

                    // Page 1 means a refresh or retry, so the rows are replaced. Any higher index
                    // appends.
                    if (index == 1) {
                        mTransactionRecordsAdapter.resetDatas(beans);
                        ptrl_transaction_records.refreshFinish(PullToRefreshLayout.SUCCEED);
                        loadv_transaction_records.onSuccess();
                    } else {
                        mTransactionRecordsAdapter.addDatas(beans);
                        ptrl_transaction_records.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }

                    // Recorded only on success. For example, after pages 1 and 2 arrive, page is 2
                    // and the next load-more asks for 3.
                    page = index;
                }
            }

            @Override
            public void onFail(int resultCode, String message) {
                switch (resultCode) {
                    case 6:
                        ptrl_transaction_records.setCanPullUpEnabled(false);
                        // Checked through getCount so that a code-6 result after some pages have
                        // loaded keeps those rows instead of showing no-data.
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

                // Closes the gesture that matches the page index, the same test used on success.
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
        requestData(1);
        // Re-enabled because a short page or code 6 may have turned pull-up off.
        ptrl_transaction_records.setCanPullUpEnabled(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData(1);
        // Refresh always restarts from page 1 and re-enables paging.
        ptrl_transaction_records.setCanPullUpEnabled(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Built from the last page that loaded successfully, not from the last page requested.
        requestData(page + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
