/*
 * Shows the user's collection plan as a pinned-section list of days, fetched page by page with
 * pull-to-refresh and pull-up loading. The month field is the paging cursor: an empty month asks
 * for the first page, which replaces the list and the total. Each success stores the server's last
 * month, so the next pull-up appends the following page. Failures switch the loading view to
 * no-data or error only while the list is still empty, and tapping a day with items opens
 * PaymentPlanDetailsActivity for that date.
 */
package com.telrelio.p2p.app.ui.mine.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.PaymentPlanAdapter;
import com.telrelio.p2p.app.entity.PaymentPlanBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.PinnedSectionListView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/*
 ***
 * @Description: 我的收款计划
 ***/
public class PaymentPlanActivity extends ActionBarActivity implements
		PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadingView.OnRetryListener {
	private PaymentPlanAdapter mPaymentPlanAdapter;
	/**
	 * Empty means the next request is a fresh first page; otherwise it holds the last month
	 * returned, which is sent back to fetch the page after it.
	 */
	private String month = "";
	private TextView tv_the_total_amount_of_income_to_be;
	private PullToRefreshLayout ptrl_payment_plan;
	private LoadingView loadv_payment_plan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_plan);
		initViews();
		// Shows the loading state first, then reuses onRefresh for the initial load, so the cursor
		// is cleared and pull-up is enabled just as on a manual refresh.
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

	private void requestData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("month", month);
		new HttpManagerImpl().getAppPaymentPlanList(params, new HttpListener(
				this) {
			@Override
			public void onComplete() {
			}

			@Override
			public void onSuccess(String json, String message) {
				PaymentPlanBean bean = JsonHelper.toObjectFilter(json,
						PaymentPlanBean.class);
				List<PaymentPlanBean.PaymentItem.RecoverDay> beans = bean
						.getRecoverDays();
				// The cursor, not the gesture, picks the branch: with month empty, as after
				// onRefresh, the list and total are replaced; with a month set, the page is
				// appended and the pull-up is finished.
				if (TextUtils.isEmpty(month)) {
					mPaymentPlanAdapter.resetDatas(beans);
					tv_the_total_amount_of_income_to_be.setText(bean
							.getReover_total_wait() + "元");
					ptrl_payment_plan.refreshFinish(PullToRefreshLayout.SUCCEED);
					loadv_payment_plan.onSuccess();
				} else {
					mPaymentPlanAdapter.addDatas(beans);
					ptrl_payment_plan.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				// Updated only after the branch above, so that branch sees the month that was
				// sent. For example, if the first response gives lastMonth X, the next onLoadMore
				// sends month X.
				month = bean.getLastMonth();
			}

			@Override
			public void onFail(int resultCode, String message) {
				switch (resultCode) {
				// Result code 6 is treated as no more data: pull-up is turned off so no further
				// pages are requested, and the empty view appears only if nothing was loaded
				// before.
				case 6: // 无数据
					ptrl_payment_plan.setCanPullUpEnabled(false);
					if (mPaymentPlanAdapter != null
							&& mPaymentPlanAdapter.getCount() == 0) {
						loadv_payment_plan.onNoData();
					}
					break;
				default :
					if (mPaymentPlanAdapter != null
							&& mPaymentPlanAdapter.getCount() == 0) {
						loadv_payment_plan.onError();
					}
					break;
				}
				// Ends whichever gesture issued the request, again judged by whether a cursor was
				// set.
				if (TextUtils.isEmpty(month)) {
					ptrl_payment_plan.refreshFinish(PullToRefreshLayout.FAIL);
				} else {
					ptrl_payment_plan.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}, TAG);
	}

	@Override
	public void onRetry() {
		// Retries with the current cursor; unlike onRefresh it does not clear month, so after a
		// failed pull-up it asks for that same next page again.
		requestData();
		ptrl_payment_plan.setCanPullUpEnabled(true);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting the cursor before the request makes the response replace the list, and pull-up
		// is re-enabled in case an earlier no-data result turned it off.
		month = "";
		requestData();
		ptrl_payment_plan.setCanPullUpEnabled(true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Sends the stored cursor, so the response is appended to the list.
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PaymentPlanBean.PaymentItem.RecoverDay mPaymentPlanListBean = mPaymentPlanAdapter
				.getItem(position);
		// Only days that have items open the details. The day string becomes the "date" extra read
		// by PaymentPlanDetailsActivity, and nothing opens if it is null or empty.
		if (!StringUtils.isEmpty(mPaymentPlanListBean.getItems())) {
			Intent mIntent = new Intent(this, PaymentPlanDetailsActivity.class);
			String date = mPaymentPlanListBean.getDay();
			if (date != null && !StringUtils.isEmpty(date)) {
				mIntent.putExtra("date", date);
				startActivity(mIntent);
			}
		}
	}

}
