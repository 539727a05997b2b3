/*
 * Shows a repayment plan as a pinned-section list loaded one month at a time, with
 * pull-to-refresh, load-more and a loading view that can retry. month is the shared paging cursor:
 * onRefresh clears it, requestData sends it, and a successful response replaces it with the
 * server's next month, so load-more continues where the last page ended. An empty month also tells
 * the response handler whether to reset the list and total or to append rows. Tapping a day that
 * has items opens PaymentPlanDetailsActivity with that day's date.
 */
package com.telrelio.p2p.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.PaymentPlanAdapter;
import com.telrelio.p2p.app.entity.PaymentPlanBean;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.HttpNewListener;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.PinnedSectionListView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 *
 * @ClassName:PaymentPlanActivity
 * @Description:还款计划
 */
public class PaymentPlanActivity extends ActionBarActivity implements
        PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
        LoadingView.OnRetryListener {

    private TextView tv_the_total_amount_of_income_to_be; // 待收总额
    private PullToRefreshLayout ptrl_payment_plan; //上拉加载，下拉刷新
    private LoadingView loadv_payment_plan;
    private PaymentPlanAdapter mPaymentPlanAdapter;
    /**
     * Empty means the first page; after each success it holds getLastMonth() from the response and
     * is sent as the month parameter on the next request.
     */
    private String month = ""; //下一月份

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_plan);
        initViews();
        // The loading view is shown before the first refresh and stays until the response handler
        // calls onSuccess, onNoData or onError on it.
        loadv_payment_plan.onLoading();
        onRefresh(ptrl_payment_plan);
    }

    private void initViews() {
        tv_the_total_amount_of_income_to_be = (TextView) findViewById(R.id.mtv_the_total_amount_of_income_to_be);
        ptrl_payment_plan = (PullToRefreshLayout) findViewById(R.id.ptrl_payment_plan);
        ptrl_payment_plan.openAutoLoad();
        ptrl_payment_plan.setOnRefreshListener(this);
        PinnedSectionListView lv_payment_plan = (PinnedSectionListView) findViewById(R.id.lv_payment_plan);
        mPaymentPlanAdapter = new PaymentPlanAdapter();
        lv_payment_plan.setAdapter(mPaymentPlanAdapter);
        lv_payment_plan.setOnItemClickListener(this);
        loadv_payment_plan = (LoadingView) findViewById(R.id.loadv_payment_plan);
        loadv_payment_plan.setOnRetryListener(this);
    }

    /**
     * 加载数据
     */
    private void requestData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("month", month);
        new HttpManagerImpl().getAppPaymentPlanList(params, new HttpNewListener(PaymentPlanActivity.this){

            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String json, String message) {
                PaymentPlanBean bean = JSON.parseObject(json, PaymentPlanBean.class);
                List<PaymentPlanBean.PaymentItem.RecoverDay> beans = bean.getRecoverDays();
                // An empty cursor means this response answers a refresh, so the list and the total
                // are replaced; otherwise the rows are appended and only the load-more spinner is
                // closed.
                if (TextUtils.isEmpty(month)) { //刷新
                    mPaymentPlanAdapter.resetDatas(beans);
                    tv_the_total_amount_of_income_to_be
                            .setText(("￥"
                                    + bean
                                    .getReover_total_wait()));
                    ptrl_payment_plan.refreshFinish(PullToRefreshLayout.SUCCEED);
                    loadv_payment_plan.onSuccess();
                } else { //加载更多
                    mPaymentPlanAdapter.addDatas(beans);
                    ptrl_payment_plan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // The cursor is advanced only on success; a failed load leaves month unchanged, so
                // the next load-more or retry asks for the same month again.
                month = bean.getLastMonth(); //后台分页数据下一月份
            }

            @Override
            public void onFail(int resultCode, String message) {
                super.onFail(resultCode, message);

                switch (resultCode) {
                    // Pull-up is disabled here so load-more stops, and the empty-state view
                    // appears only if nothing is listed yet, as after a refresh with no rows; rows
                    // already shown are kept.
                    case 6: // 无数据
                        ptrl_payment_plan.setCanPullUpEnabled(false);
                        if (mPaymentPlanAdapter != null && mPaymentPlanAdapter.getCount() == 0) {
                            loadv_payment_plan.onNoData();
                        }
                        break;

                    default:
                        // Other failures show the error view only when the list is empty, so a
                        // failed load-more keeps the rows already on screen.
                        if (mPaymentPlanAdapter != null && mPaymentPlanAdapter.getCount() == 0) {
                            loadv_payment_plan.onError();
                        }
                        break;
                }
                // The same month check decides which spinner to close, so a failure on either path
                // still ends the pull gesture.
                if (TextUtils.isEmpty(month)) { //刷新
                    ptrl_payment_plan.refreshFinish(PullToRefreshLayout.FAIL);
                } else { //加载更多
                    ptrl_payment_plan.loadmoreFinish(PullToRefreshLayout.FAIL);
                }

            }
        }, TAG);


    }

    @Override
    public void onRetry() {
        // Retry sends the current cursor unchanged, so after a failed first page it reloads the
        // first page and after a failed later page it repeats that page; pull-up is then
        // re-enabled in case code 6 turned it off.
        requestData();
        ptrl_payment_plan.setCanPullUpEnabled(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Clearing the cursor first makes requestData ask for the first page and makes the handler
        // reset the list rather than append to it.
        month = "";
        requestData();
        ptrl_payment_plan.setCanPullUpEnabled(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        requestData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        PaymentPlanBean.PaymentItem.RecoverDay mPaymentPlanListBean = mPaymentPlanAdapter.getItem(position);
        // Rows without items open nothing; a row with items but a null or empty date also returns
        // before the details screen is started.
        if (!StringUtils.isEmpty(mPaymentPlanListBean.getItems())) {
            Intent mIntent = new Intent(PaymentPlanActivity.this,
                    PaymentPlanDetailsActivity.class);
            String date = mPaymentPlanListBean.getDay(); //获取日期
            if (date == null || StringUtils.isEmpty(date)) {
                return;
            }
            mIntent.putExtra("date", date);
            startActivity(mIntent);
        }
    }
}
