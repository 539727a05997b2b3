/*
 * Lists the single repayments of one plan, one PaymentPlanDetailsBean per row. Each row shows a
 * picture, the loan name, an overdue mark, the repayment period and the amount. Rows come in
 * through resetDatas, addDatas or setPaymentPlanDetailsBeansList, and each of them redraws the
 * list. getPaymentPlanDetailsBeansList hands back the same list object. getView reuses recycled
 * rows through a ViewHolder tag and resets every field on each bind.
 */
package com.telrelio.p2p.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.PaymentPlanDetailsBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaymentPlanDetailsAdapter extends BaseAdapter {
	/**
	 * Backing list, kept by reference. It is null until one of the setters runs, and getCount
	 * reads 0 then.
	 */
	private List<PaymentPlanDetailsBean> mPaymentPlanDetailsBeans;

	public void resetDatas(List<PaymentPlanDetailsBean> listDatas) {
		this.mPaymentPlanDetailsBeans = listDatas;
		notifyDataSetChanged();
	}

	/**
	 * The first call adopts the given list, and later calls append to that same list.
	 */
	public void addDatas(List<PaymentPlanDetailsBean> listDatas) {
		if (mPaymentPlanDetailsBeans == null) {
			mPaymentPlanDetailsBeans = listDatas;
		} else {
			mPaymentPlanDetailsBeans.addAll(listDatas);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return mPaymentPlanDetailsBeans != null ? mPaymentPlanDetailsBeans
				.size() : 0;
	}

	/**
	 * Reads the list directly, so it expects a list to be set and the position to be below
	 * getCount.
	 */
	public Object getItem(int position) {
		return mPaymentPlanDetailsBeans.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder = null;
		if (convertView == null) {
			// Only new rows are inflated and looked up. Recycled rows return their holder through
			// the tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.activity_payment_plan_details_list_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.migv_payment_plan_details_listitem_picUrl = (ImageView) convertView
					.findViewById(R.id.migv_payment_plan_details_listitem_picUrl);// 头像
			mViewHolder.mtv_payment_plan_details_listitem_borrow_name = (TextView) convertView
					.findViewById(R.id.mtv_payment_plan_details_listitem_borrow_name);
			mViewHolder.migv_payment_plan_details_listitem_overdue = (ImageView) convertView
					.findViewById(R.id.migv_payment_plan_details_listitem_overdue);

			mViewHolder.mtv_payment_plan_details_listitem_recover_period = (TextView) convertView
					.findViewById(R.id.mtv_payment_plan_details_listitem_recover_period);// 还款日期
			mViewHolder.mtv_payment_plan_details_listitem_recover_account = (TextView) convertView
					.findViewById(R.id.mtv_payment_plan_details_listitem_recover_account);// 我投资的金额

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		PaymentPlanDetailsBean mPaymentPlanDetailsBean = mPaymentPlanDetailsBeans
				.get(position);

		String picUrl = mPaymentPlanDetailsBean.getPicUrl();
		// The bean's picture path is appended to a fixed base address before loading.
		ImageLoader.getInstance().displayImage("https://app.lender.example/" + picUrl,
				mViewHolder.migv_payment_plan_details_listitem_picUrl);

		String title = mPaymentPlanDetailsBean.getBorrow_name();
		// A missing name clears the text, so a recycled row never keeps the previous loan name.
		if (title != null && !StringUtils.isEmpty(title)) {
			mViewHolder.mtv_payment_plan_details_listitem_borrow_name
					.setText(title);
		} else {
			mViewHolder.mtv_payment_plan_details_listitem_borrow_name.setText("");
		}

		String bill = mPaymentPlanDetailsBean.getPost_type();
		// The overdue icon is hidden first, so a recycled row never keeps it. For post_type "bill",
		// or an empty late_days, it stays hidden.
		mViewHolder.migv_payment_plan_details_listitem_overdue.setVisibility(View.GONE);
		if (!StringUtils.isEmpty(bill) && bill.equals("bill")) {
		} else {
			String late_days = mPaymentPlanDetailsBean.getLate_days();
			if (late_days != null && !StringUtils.isEmpty(late_days)) {
				// A late_days of "0" keeps the icon hidden, and any other non-empty value, such as
				// "3", shows the overdue image.
				if (late_days.equals("0")) {
					mViewHolder.migv_payment_plan_details_listitem_overdue
							.setVisibility(View.GONE);
				} else {
					mViewHolder.migv_payment_plan_details_listitem_overdue
							.setVisibility(View.VISIBLE);

					mViewHolder.migv_payment_plan_details_listitem_overdue
							.setImageResource(R.mipmap.migv_payment_plan_listitem_overdue);
				}
			}
		}
		String recover_period = mPaymentPlanDetailsBean.getRecover_period();

		if (recover_period != null && !StringUtils.isEmpty(recover_period)) {
			mViewHolder.mtv_payment_plan_details_listitem_recover_period
					.setText(recover_period);
		} else {
			mViewHolder.mtv_payment_plan_details_listitem_recover_period.setText("");
		}

		String recover_account = mPaymentPlanDetailsBean.getRecover_account();

		// An empty amount shows "0.00元", and "120.50" shows as "120.50元".
		if (recover_account != null && !StringUtils.isEmpty(recover_account)) {
			mViewHolder.mtv_payment_plan_details_listitem_recover_account
					.setText(recover_account + "元");
		} else {
			mViewHolder.mtv_payment_plan_details_listitem_recover_account
					.setText("0.00" + "元");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView migv_payment_plan_details_listitem_picUrl;// 头像
		TextView mtv_payment_plan_details_listitem_borrow_name;// 借款名称
		ImageView migv_payment_plan_details_listitem_overdue;// 逾期
		TextView mtv_payment_plan_details_listitem_recover_period;// 还款日期
		TextView mtv_payment_plan_details_listitem_recover_account;// 我投资的金额
	}

	/**
	 * Returns the backing list itself, so changes the caller makes to it show in the rows after
	 * the next refresh.
	 */
	public List<PaymentPlanDetailsBean> getPaymentPlanDetailsBeansList() {
		return this.mPaymentPlanDetailsBeans;
	}

	/**
	 * Same effect as resetDatas: replaces the backing list and redraws.
	 */
	public void setPaymentPlanDetailsBeansList(
			List<PaymentPlanDetailsBean> mPaymentPlanDetailsBeans) {
		this.mPaymentPlanDetailsBeans = mPaymentPlanDetailsBeans;
		notifyDataSetChanged();
	}
}
