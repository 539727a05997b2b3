/*
 * Shows the user's repayment plan as a pinned-section list together with the total still to repay,
 * loading it in pages keyed by a day cursor. The first load, pull-down and retry send an empty
 * key, and the response replaces both the rows and the total. Pull-up sends the last day from the
 * previous response, and the response appends rows. The day field is the state shared between the
 * network callback and onLoadMore. Tapping a row with a borrow name opens RepaymentActivity for a
 * result, and either a matching result code or a set preference flag triggers a reload.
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
import com.telrelio.p2p.app.adapter.RepaymentPlanAdapter;
import com.telrelio.p2p.app.entity.RepaymentPlanBean;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.HttpNewListener;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.PinnedSectionListView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 还款计划
 */
public class RepaymentPlanActivity extends ActionBarActivity implements PullToRefreshLayout.OnRefreshListener, android.widget.AdapterView.OnItemClickListener, LoadingView.OnRetryListener {
    private TextView tv_the_total_amount_of_income_to_be;//待还总金额
    private PullToRefreshLayout ptrl_repayment_plan;
    private PinnedSectionListView lv_repayment_plan;
    private LoadingView loadv_repayment_plan;
    private RepaymentPlanAdapter mRepaymentPlanAdapter;

    /**
     * Paging cursor. An empty value means the first page. After each successful response it holds
     * that response's last day, which onLoadMore sends back to fetch the rows after it.
     */
    private String day = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_plan);
        initViews();
        // The loading view stays up until the first-page success hides it or onFail switches it to
        // the no-data or error state.
        loadv_repayment_plan.onLoading();
        notifyDatas();
    }

    private void initViews() {
        tv_the_total_amount_of_income_to_be = (TextView) findViewById(R.id.mtv_total_stay_also);
        ptrl_repayment_plan = (PullToRefreshLayout) findViewById(R.id.ptrl_repayment_plan);
        ptrl_repayment_plan.openAutoLoad();
        ptrl_repayment_plan.setOnRefreshListener(this);
        lv_repayment_plan = (PinnedSectionListView) findViewById(R.id.lv_repayment_plan);
        mRepaymentPlanAdapter = new RepaymentPlanAdapter();
        lv_repayment_plan.setAdapter(mRepaymentPlanAdapter);
        lv_repayment_plan.setOnItemClickListener(this);
        loadv_repayment_plan = (LoadingView) findViewById(R.id.loadv_repayment_plan);
        loadv_repayment_plan.setOnRetryListener(this);
    }

    /**
     * Reload entry point used on create, on resume and on activity result. If rows are already
     * shown, it scrolls to the top and asks the pull layout to auto-refresh, so the list stays
     * visible. If the adapter is empty, it calls onRefresh directly.
     */
    private void notifyDatas() {
        if (mRepaymentPlanAdapter != null && !mRepaymentPlanAdapter.isEmpty()) {
            lv_repayment_plan.setSelection(0);
            ptrl_repayment_plan.autoRefresh();
        } else {
            onRefresh(ptrl_repayment_plan);
        }
    }

    /**
     * key is the day cursor. An empty key marks a refresh, and both callbacks use it to choose
     * between replacing and appending rows and between finishing the refresh gesture and the
     * load-more gesture.
     */
    private void requestData(final String key) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("day", key);
        new HttpManagerImpl().getAppRepaymentPlanList(params, new HttpNewListener(this) {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(String data, String message) {
                RepaymentPlanBean bean = JSON.parseObject(data, RepaymentPlanBean.class);
                List<RepaymentPlanBean.RepaymentItem.RepaymentDay> beans = bean.getRepaymentDays();
                // An empty key replaces the rows and the total, so a total of 120.50 shows as
                // ￥120.50, and hides the loading view. Any other key appends the next page.
                if (TextUtils.isEmpty(key)) {
                    mRepaymentPlanAdapter.resetDatas(beans);
                    tv_the_total_amount_of_income_to_be.setText("￥" + bean.getRepay_total_wait());
                    ptrl_repayment_plan.refreshFinish(PullToRefreshLayout.SUCCEED);
                    loadv_repayment_plan.onSuccess();
                } else {
                    mRepaymentPlanAdapter.addDatas(beans);
                    ptrl_repayment_plan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // Stored on both paths so the next pull-up continues after the last day just
                // received.
                day = bean.getLastDay();
            }

            @Override
            public void onFail(int resultCode, String resultDesc) {
                // Result code 6 disables pull-up so no further pages are requested, and it shows
                // the no-data view only for a refresh. Any other code shows the error view only
                // while nothing is listed, so an existing list stays visible.
                switch (resultCode) {
                    case 6:
                        ptrl_repayment_plan.setCanPullUpEnabled(false);
                        if (TextUtils.isEmpty(key)) {
                            loadv_repayment_plan.onNoData();
                        }
                        break;
                    default:
                        if (mRepaymentPlanAdapter != null && mRepaymentPlanAdapter.isEmpty()) {
                            loadv_repayment_plan.onError();
                        }
                        break;
                }
                // Ends whichever gesture started the request so the layout stops its progress
                // state.
                if (TextUtils.isEmpty(key)) {
                    ptrl_repayment_plan.refreshFinish(PullToRefreshLayout.FAIL);
                } else {
                    ptrl_repayment_plan.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }
        }, TAG);
    }

    @Override
    public void onRetry() {
        // Retry and refresh both restart from the first page and re-enable the pull-up that a
        // code-6 response may have turned off.
        requestData("");
        ptrl_repayment_plan.setCanPullUpEnabled(true);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestData("");
        ptrl_repayment_plan.setCanPullUpEnabled(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        requestData(day);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RepaymentPlanBean.RepaymentItem.RepaymentDay mRepaymentPlanListBean = mRepaymentPlanAdapter.getItem(position);
        // Only rows with a non-empty borrow name open the repayment screen. Taps on other rows do
        // nothing.
        if (!StringUtils.isEmpty(mRepaymentPlanListBean.getBorrow_name())) {
            Intent mIntent = new Intent(this, RepaymentActivity.class);
            mIntent.putExtra("borrow_nid", mRepaymentPlanListBean.getBorrow_nid());
            mIntent.putExtra("repay_id", mRepaymentPlanListBean.getRepay_id());
            startActivityForResult(mIntent, Constant.REQUEST_CODE_REPAYMENTPLAN);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One-shot flag. It is cleared before reloading, so later resumes do not reload again
        // until something sets it.
        if (SPreferenceUtil.get(this, "is_refresh_repaymentplan", false)) {
            SPreferenceUtil.put(this, "is_refresh_repaymentplan", false);
            notifyDatas();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Compares the result code, not the request code, against the constant that
        // RepaymentSuccessActivity passes to setResult.
        if (resultCode == Constant.REQUEST_CODE_REPAYMENTPLAN) {
            notifyDatas();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
