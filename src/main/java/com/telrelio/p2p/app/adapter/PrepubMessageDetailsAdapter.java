/*
 * Backs a list of pre-publication loan messages with a BaseAdapter. The list is held by reference
 * and is replaced or extended through resetDatas, setPrepubListBeansList and addDatas, and each of
 * these calls notifyDataSetChanged so the list view asks again for getCount and getView. getView
 * inflates the row layout only for a new view, caches its child views in a ViewHolder stored as
 * the view's tag, and fills the row from the bean at that position. A pubtime equal to 待发 switches
 * the row to a state label in place of the time and the right arrow.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.PrepubListBean;
import com.telrelio.p2p.app.util.StringUtils;

import java.util.List;

public class PrepubMessageDetailsAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Null until data arrives; getCount reports 0 then, so no rows are requested.
	 */
	private List<PrepubListBean> mPrepubListBeans = null;

	public PrepubMessageDetailsAdapter(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 设置全新的list集合对象
	 * @param list
	 */
	public void resetDatas(List<PrepubListBean> list) {
		// The caller's list becomes the backing list itself with no copy, so later addDatas calls
		// append into that same object.
		mPrepubListBeans = list;
		notifyDataSetChanged();
	}

	/**
	 * 添加多条数据。
	 * @param list
	 */
	public void addDatas(List<PrepubListBean> list) {
		// With no list yet, the first batch is adopted as is; after that, batches are appended in
		// order, e.g. 10 items then 5 more give 15 rows.
		if (mPrepubListBeans == null) {
			mPrepubListBeans = list;
		} else {
			mPrepubListBeans.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取所有数据列表对象。
	 * 
	 * @return
	 */
	public List<PrepubListBean> getPrepubListBeansList() {
		// Returns the live backing list, not a copy, so edits the caller makes change what the
		// adapter shows at the next refresh.
		return mPrepubListBeans;
	}

	/**
	 * 更改数据源，然后刷新视图。 不重新分配集合空间。
	 * @param list 更改的集合对象。
	 */
	public void setPrepubListBeansList(List<PrepubListBean> list) {
		this.mPrepubListBeans = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mPrepubListBeans != null) ? mPrepubListBeans.size() : 0;
	}

	@Override
	public PrepubListBean getItem(int position) {
		// A negative position gives null without reaching the list.
		return (mPrepubListBeans != null && position >= 0) ? mPrepubListBeans
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order and change if items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Only a fresh view needs inflating and child lookups; a recycled view already carries its
		// holder in the tag set below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.activity_prepub_message_details_list_item, null);
			vh = new ViewHolder();
			
			vh.mtv_prepub_message_type = (TextView) convertView
					.findViewById(R.id.mtv_prepub_message_type);
			vh.mtv_prepub_pubtime = (TextView) convertView
					.findViewById(R.id.mtv_prepub_pubtime);
			
			vh.mtv_prepub_state = (TextView) convertView
					.findViewById(R.id.mtv_prepub_state);

			vh.mtv_prepub_borrow_period = (TextView) convertView
					.findViewById(R.id.mtv_prepub_borrow_period);
			vh.mtv_prepub_borrow_apr = (TextView) convertView
					.findViewById(R.id.mtv_prepub_borrow_apr);
			vh.mtv_prepub_account = (TextView) convertView
					.findViewById(R.id.mtv_prepub_account);
			vh.mtv_prepub_borrow_style = (TextView) convertView
					.findViewById(R.id.mtv_prepub_borrow_style);
			vh.migv_common_right = (ImageView) convertView
					.findViewById(R.id.migv_common_right);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		PrepubListBean mPrepubListBean = mPrepubListBeans.get(position);
		
		String product = mPrepubListBean.getProduct();//产品
		if(product != null && !StringUtils.isEmpty(product)){
			vh.mtv_prepub_message_type.setText(product);
		}
		String pubtime = mPrepubListBean.getPubtime();//pubtime
		// The match ignores case. When it matches, the row shows the pubtime value in the state
		// label and hides the time text and the right arrow; any other value shows the time text
		// and the arrow and hides the state label.
		if(pubtime != null && pubtime.equalsIgnoreCase("待发")){
			vh.mtv_prepub_pubtime.setVisibility(View.GONE);
			vh.mtv_prepub_state.setVisibility(View.VISIBLE);
			vh.mtv_prepub_state.setText(pubtime);
			vh.migv_common_right.setVisibility(View.GONE);
		}else{
			vh.migv_common_right.setVisibility(View.VISIBLE);
			vh.mtv_prepub_state.setVisibility(View.GONE);
			vh.mtv_prepub_pubtime.setVisibility(View.VISIBLE);
			vh.mtv_prepub_pubtime.setText(pubtime);
		}
		
		String borrow_period = mPrepubListBean.getBorrow_period();//周期
		if(borrow_period != null && !StringUtils.isEmpty(borrow_period)){
			vh.mtv_prepub_borrow_period.setText(borrow_period);
		}
		
		String borrow_apr = mPrepubListBean.getBorrow_apr();//年利率
		if(borrow_apr != null && !StringUtils.isEmpty(borrow_apr)){
			vh.mtv_prepub_borrow_apr.setText(borrow_apr);
		}
		
		String account = mPrepubListBean.getAccount();//金额
		if(account != null && !StringUtils.isEmpty(account)){
			vh.mtv_prepub_account.setText(account);
		}
		
		String borrow_style = mPrepubListBean.getBorrow_style();//还款方式
		if(borrow_style != null && !StringUtils.isEmpty(borrow_style)){
			vh.mtv_prepub_borrow_style.setText(borrow_style);
		}

		return convertView;
	}

	class ViewHolder {
		TextView mtv_prepub_message_type, mtv_prepub_pubtime, mtv_prepub_state,
				mtv_prepub_borrow_period, mtv_prepub_borrow_apr,
				mtv_prepub_account, mtv_prepub_borrow_style;
		ImageView migv_common_right;
	}

}
