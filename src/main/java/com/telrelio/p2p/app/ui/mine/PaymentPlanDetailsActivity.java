/*
 * Shows the repayment-plan entries for one date that arrives in the intent, in a pull-to-refresh
 * list covered by a loading view. onCreate reads the date, wires the views, puts the loading view
 * into its loading state and then calls onRefresh itself, so the first load takes the same path as
 * a user pull. Every load goes through requestData. On success, requestData parses a JSON array
 * and replaces the adapter's contents. On failure, the loading view switches to a no-data or error
 * state only while the list is still empty, so rows from an earlier success stay visible.
 * onLoadMore is empty.
 */
package com.telrelio.p2p.app.ui.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.PaymentPlanDetailsAdapter;
import com.telrelio.p2p.app.entity.PaymentPlanDetailsBean;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.HttpNewListener;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 还款计划详情
 * 
 */
public class PaymentPlanDetailsActivity extends ActionBarActivity implements PullToRefreshLayout.OnRefreshListener,
        LoadingView.OnRetryListener {

    /**
     * The adapter's row count decides whether a failed request covers the list with the no-data or
     * error state.
     */
    private PaymentPlanDetailsAdapter mPaymentPlanDetailsAdapter;

    /* 界面控件 */
    // 下拉刷新控件
    private PullToRefreshLayout ptrl_payment_plan_details;
    // LoadingView
    private LoadingView loadv_payment_plan_details;

    /* 传递的参数 */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_plan_details);

        // Runs before the first request, so the date is already set when requestData puts it into
        // the parameters.
        getIntentData();

        initViews();
        // initViews must run first because it assigns the loading view and the refresh layout used
        // here.
        loadv_payment_plan_details.onLoading();
        onRefresh(ptrl_payment_plan_details);
    }

    /**
     * 获取页面传递数据
     */
    private void getIntentData() {
        date = getIntent().getStringExtra("date");
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        ptrl_payment_plan_details = (PullToRefreshLayout) findViewById(R.id.ptrl_payment_plan_details);
        ptrl_payment_plan_details.setCanPullUpEnabled(false);
        ptrl_payment_plan_details.setOnRefreshListener(this);

        ListView lv_payment_plan_details = (ListView) findViewById(R.id.lv_payment_plan_details);
        mPaymentPlanDetailsAdapter = new PaymentPlanDetailsAdapter();

        lv_payment_plan_details.setAdapter(mPaymentPlanDetailsAdapter);

        loadv_payment_plan_details = (LoadingView) findViewById(R.id.loadv_payment_plan_details);
        loadv_payment_plan_details.setOnRetryListener(this);
    }

    /**
     * 发送请求
     */
    private void requestData() {

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("date", date);

        HttpManagerImpl httpManager = new HttpManagerImpl();
        // Each call builds a new manager and passes the activity's TAG as the request tag.
        httpManager.getAppPaymentPlanDetailsList(params, new HttpNewListener(this) {

            @Override
            public void onComplete() {
                // onRefresh and onRetry switch pull-up on, and every finished request switches it
                // back off here.
                ptrl_payment_plan_details.setCanPullUpEnabled(false);
            }

            @Override
            public void onSuccess(String data, String responseBodyStr) {
                // The whole result replaces the adapter's rows instead of being appended, so a
                // refresh never duplicates entries.
                List<PaymentPlanDetailsBean> datas = JSON.parseArray(data, PaymentPlanDetailsBean.class);
                mPaymentPlanDetailsAdapter.resetDatas(datas);
                ptrl_payment_plan_details.refreshFinish(PullToRefreshLayout.SUCCEED);

                loadv_payment_plan_details.onSuccess();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                super.onFail(errCode, errMsg);

                // 根据不同errCode进行响应处理
                switch (errCode) {
                    // Error code 6 shows the no-data state and every other code shows the error
                    // state, but only while no rows are loaded yet.
                    case 6:
                        if (mPaymentPlanDetailsAdapter != null && mPaymentPlanDetailsAdapter.getCount() == 0) {
                            loadv_payment_plan_details.onNoData();
                        }
                        break;

                    default:
                        if (mPaymentPlanDetailsAdapter != null && mPaymentPlanDetailsAdapter.getCount() == 0) {
                            loadv_payment_plan_details.onError();
                        }
                        break;
                }

                // The refresh header is closed as failed in both branches, whether or not the
                // loading view changed.
                ptrl_payment_plan_details.refreshFinish(PullToRefreshLayout.FAIL);
            }
        }, TAG);
    }

    /**
     * LoadingView重试时回调方法
     */
    @Override
    public void onRetry() {
        // A retry from the loading view behaves the same as a pull-down refresh.
        requestData();

        // 确保能够上拉加载
        ptrl_payment_plan_details.setCanPullUpEnabled(true);
    }

    /**
     * 下拉回调方法
     * 
     * @param pullToRefreshLayout
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData();

        // 确保能够上拉加载
        ptrl_payment_plan_details.setCanPullUpEnabled(true);
    }

    /**
     * 上拉回调方法
     * 
     * @param pullToRefreshLayout
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }
}
