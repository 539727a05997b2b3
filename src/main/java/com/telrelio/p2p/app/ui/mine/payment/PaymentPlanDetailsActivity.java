/*
 * Shows the collection items for one day, passed in as the "date" extra, in a single-page list
 * with pull-to-refresh. The date is read in onCreate before the first request, because every
 * request sends it as the "date" parameter. Each success replaces the whole list, and failures
 * show the no-data or error view only while the list is empty. Pull-up never loads more:
 * onLoadMore finishes at once with no data, and onComplete turns pull-up off again.
 */
package com.telrelio.p2p.app.ui.mine.payment;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.PaymentPlanDetailsAdapter;
import com.telrelio.p2p.app.entity.PaymentPlanDetailsBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 ***
 * @Description: 收款计划详情
 ***/
public class PaymentPlanDetailsActivity extends ActionBarActivity implements
		PullToRefreshLayout.OnRefreshListener, LoadingView.OnRetryListener {
	private String date;
	private PaymentPlanDetailsAdapter mPaymentPlanDetailsAdapter;
	private LoadingView loadv_payment_plan_details;
	private PullToRefreshLayout ptrl_payment_plan_details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_plan_details);
		getIntentData();
		initViews();
		loadv_payment_plan_details.onLoading();
		onRefresh(ptrl_payment_plan_details);
	}

	private void getIntentData() {
		// Null if the extra is missing, in which case requests send a null date.
		date = getIntent().getStringExtra("date");
	}

	private void initViews() {
		ptrl_payment_plan_details = (PullToRefreshLayout) findViewById(R.id.ptrl_payment_plan_details);
		// Single-page list: pull-up stays off, and a pull-up made while a request runs ends with
		// no more data.
		ptrl_payment_plan_details.setCanPullUpEnabled(false);
		ptrl_payment_plan_details.setOnRefreshListener(this);
		ListView lv_payment_plan_details = (ListView) findViewById(R.id.lv_payment_plan_details);
		mPaymentPlanDetailsAdapter = new PaymentPlanDetailsAdapter();
		lv_payment_plan_details.setAdapter(mPaymentPlanDetailsAdapter);
		loadv_payment_plan_details = (LoadingView) findViewById(R.id.loadv_payment_plan_details);
		loadv_payment_plan_details.setOnRetryListener(this);
	}

	private void requestData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("date", date);
		new HttpManagerImpl().getAppPaymentPlanDetailsList(params,
				new HttpListener(this) {
					@Override
					public void onComplete() {
						// Switches pull-up off when the listener reports completion, undoing the
						// enable made in onRefresh and onRetry.
						ptrl_payment_plan_details.setCanPullUpEnabled(false);
					}

					@Override
					public void onSuccess(String json, String message) {
						// The response is parsed as a JSON array of detail beans and replaces the
						// adapter contents, so a refresh never duplicates rows.
						List<PaymentPlanDetailsBean> beans = JSON.parseArray(
								json, PaymentPlanDetailsBean.class);
						mPaymentPlanDetailsAdapter.resetDatas(beans);
						ptrl_payment_plan_details.refreshFinish(PullToRefreshLayout.SUCCEED);
						loadv_payment_plan_details.onSuccess();
					}

					@Override
					public void onFail(int resultCode, String message) {
						switch (resultCode) {
						// Code 6 counts as no data. Like any other failure, it changes the loading
						// view only when the list has no rows, so a failed refresh keeps the rows
						// already shown.
						case 6: // 无数据
							if (mPaymentPlanDetailsAdapter != null
									&& mPaymentPlanDetailsAdapter.getCount() == 0) {
								loadv_payment_plan_details.onNoData();
							}
							break;
						default :
							if (mPaymentPlanDetailsAdapter != null
									&& mPaymentPlanDetailsAdapter.getCount() == 0) {
								loadv_payment_plan_details.onError();
							}
							break;
						}
						// Always ends as a refresh, because this screen never starts a real
						// load-more request.
						ptrl_payment_plan_details.refreshFinish(PullToRefreshLayout.FAIL);
					}
				}, TAG);
	}

	@Override
	public void onRetry() {
		requestData();
		ptrl_payment_plan_details.setCanPullUpEnabled(true);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		requestData();
		ptrl_payment_plan_details.setCanPullUpEnabled(true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Ends the pull-up at once with NO_DATA and sends no request, since the day's list arrives
		// in one response.
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.NO_DATA);
	}

}
