/*
 * Shows a repayment plan as a pinned-section list under a total-pending amount, loaded from the
 * server in chunks keyed by day. A request with an empty key fetches the first chunk and replaces
 * the list. Load-more sends the last day from the previous response, which is kept in the day
 * field, and appends the rows. Pull-to-refresh, retry from the loading view, a resume with the
 * refresh preference set, and a result from the repayment screen each lead to notifyDatas or a
 * first-chunk request. Tapping a row that has a borrow name opens RepaymentActivity for a result.
 */
package com.telrelio.p2p.app.ui.mine.repayment;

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
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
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

public class RepaymentPlanActivity extends ActionBarActivity implements PullToRefreshLayout.OnRefreshListener, 
	AdapterView.OnItemClickListener, LoadingView.OnRetryListener{

	private TextView tv_the_total_amount_of_income_to_be;
	private PullToRefreshLayout ptrl_repayment_plan;
	private PinnedSectionListView lv_repayment_plan;
	private LoadingView loadv_repayment_plan;
	private RepaymentPlanAdapter mRepaymentPlanAdapter;
	
	/**
	 * Load-more cursor, taken from the last day in the most recent successful response. While it
	 * is empty, the next request fetches the first chunk.
	 */
	private String day = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repayment_plan);
		initViews();
		// The loading view stays in this state until the first response switches it to content, no
		// data, or error.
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

	private void notifyDatas(){
        // With no rows shown, a first-chunk request is sent directly. Otherwise the list scrolls
        // to the top and the layout is asked to start a refresh itself.
        if (mRepaymentPlanAdapter == null || mRepaymentPlanAdapter.isEmpty()) {
        	onRefresh(ptrl_repayment_plan);
        } else {
        	lv_repayment_plan.setSelection(0);
			ptrl_repayment_plan.autoRefresh();
        }
	}
	
	/**
	 * The key decides both the request and which gesture gets finished. An empty key means refresh
	 * and replace; a non-empty key means load-more and append.
	 */
	private void requestData(final String key){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("day", key);
		new HttpManagerImpl().getAppRepaymentPlanList(params, new HttpListener(this) {
			
			@Override
			public void onComplete() {
			}

			@Override
			public void onSuccess(String json, String message) {
				RepaymentPlanBean bean = JSON.parseObject(json, RepaymentPlanBean.class);
				List<RepaymentPlanBean.RepaymentItem.RepaymentDay> beans = bean.getRepaymentDays();
                // An empty key marks a first-chunk request, so rows are replaced and the total is
                // updated; a load-more only appends.
                if (TextUtils.isEmpty(key)) {
                    mRepaymentPlanAdapter.resetDatas(beans);
					tv_the_total_amount_of_income_to_be.setText(bean.getRepay_total_wait() + "元");
					ptrl_repayment_plan.refreshFinish(PullToRefreshLayout.SUCCEED);
					loadv_repayment_plan.onSuccess();
                } else {
                    mRepaymentPlanAdapter.addDatas(beans);
					ptrl_repayment_plan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }

				// Set after either branch so the next onLoadMore continues from the newest rows.
				day = bean.getLastDay();
			}

			@Override
			public void onFail(int resultCode, String message) {
				switch (resultCode) {
				// Result code 6 turns off pull-up loading. The no-data view appears only for a
				// first-chunk request, so a load-more that hits this code keeps the rows already
				// shown.
				case 6:
					ptrl_repayment_plan.setCanPullUpEnabled(false);
					if (TextUtils.isEmpty(key)) {
						loadv_repayment_plan.onNoData();
					}
					break;

				default:
                    // The error view replaces the list only when no rows are shown, so a failed
                    // load-more leaves the existing list visible.
                    if (mRepaymentPlanAdapter != null && mRepaymentPlanAdapter.isEmpty()) {
						loadv_repayment_plan.onError();
                    }
					break;
				}

				// Closes whichever gesture this request belongs to, matching the key test used on
				// success.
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
		requestData("");
		// Re-enabled because an earlier code-6 failure may have turned pull-up off.
		ptrl_repayment_plan.setCanPullUpEnabled(true);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		requestData("");
		// Same re-enable as in onRetry, so a fresh refresh can page again after the list was
		// exhausted.
		ptrl_repayment_plan.setCanPullUpEnabled(true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		requestData(day);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RepaymentPlanBean.RepaymentItem.RepaymentDay mRepaymentPlanListBean = mRepaymentPlanAdapter.getItem(position);
		// Only rows with a non-empty borrow name open the repayment screen; other rows ignore
		// taps.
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
		// The flag is cleared before reloading, so each time it is set causes one reload.
		if (SPreferenceUtil.get(this, "is_refresh_repaymentplan", false)) {
			SPreferenceUtil.put(this, "is_refresh_repaymentplan", false);
			notifyDatas();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The test uses resultCode, not requestCode, because RepaymentSuccessActivity sets
		// Constant.REQUEST_CODE_REPAYMENTPLAN as its result code.
		if (resultCode == Constant.REQUEST_CODE_REPAYMENTPLAN) {
			notifyDatas();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
