/*
 * Shows a list of reward rows, each with a claim button, built from EMCenterReceiveBean items.
 * resetDatas and setRecommendList replace the backing list, addDatas appends a page to it, and
 * each of them calls notifyDataSetChanged. getView reuses row views through a ViewHolder kept in
 * the view tag. It styles each row by its overdue flag and claim status, and stores the row
 * position in the button's tag. Button clicks go to the MyClickListener given to the constructor,
 * which reads that tag back and passes the position to myOnClick.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.EMCenterReceiveBean;
import com.telrelio.p2p.app.util.StringUtils;

import java.util.List;

/**
 * 员工奖励领取页面
 */
public class EMCenterReceiveAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list object itself, not a copy; it stays null until the first data call,
	 * and getCount treats null as zero rows.
	 */
	private List<EMCenterReceiveBean> mRecommendLists;
	private MyClickListener myClickListener;

	public EMCenterReceiveAdapter(Context context, MyClickListener myClickListener) {
		this.mContext = context;
		this.myClickListener = myClickListener;
	}

	/**
	 * 重新设置标的数据
	 * @param lists 未领取的奖励数据
	 */
	public void resetDatas(List<EMCenterReceiveBean> lists) {
		// Keeps the reference to the given list, so a later addDatas call appends into this same
		// list object.
		this.mRecommendLists = lists;
		/** 通知适配器更新UI */
		notifyDataSetChanged();
	}

	/**
	 * 改变服务器数据 (分页，追加数据)
	 * @param lists 未领取的奖励数据
	 */
	public void addDatas(List<EMCenterReceiveBean> lists) {
		// The first page adopts the incoming list as the backing list; later pages are added to
		// the end of it with addAll.
		if (mRecommendLists == null) {
			mRecommendLists = lists;
		} else {
			mRecommendLists.addAll(lists);
		}

		/** 通知适配器更新UI */
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mRecommendLists != null ? mRecommendLists.size() : 0;
	}

	@Override
	public EMCenterReceiveBean getItem(int position) {
		// Expects a valid position and a non-null list; the ListView only asks for positions below
		// getCount.
		return mRecommendLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change when rows are inserted or the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			// Inflated with a null parent, so the item root's layout_* attributes are not resolved
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.emcenter_recevie_item, null);
			vh = new ViewHolder();
			vh.mtv_emcenter_receive_item_profit_type = (TextView) convertView
					.findViewById(R.id.mtv_emcenter_receive_item_profit_type);
			vh.mll_emcenter_item_middle = (LinearLayout) convertView.findViewById(R.id.mll_emcenter_item_middle);
			vh.mtv_emcenter_receive_item_tyj = (TextView) convertView.findViewById(R.id.mtv_emcenter_receive_item_tyj);
			vh.mtv_emcenter_receive_item_nhl = (TextView) convertView.findViewById(R.id.mtv_emcenter_receive_item_nhl);
			vh.mtv_emcenter_receive_item_qx = (TextView) convertView.findViewById(R.id.mtv_emcenter_receive_item_qx);
			vh.mtv_emcenter_receive_item_date = (TextView) convertView.findViewById(R.id.mtv_emcenter_receive_item_date);
			vh.mll_emcenter_receive_item_ll_bg = (LinearLayout) convertView
					.findViewById(R.id.mll_emcenter_receive_item_ll_bg);
			vh.mtv_emcenter_receive_item_money = (TextView) convertView
					.findViewById(R.id.mtv_emcenter_receive_item_money);
			vh.mbtn_emcenter_receive_item_money = (Button) convertView
					.findViewById(R.id.mbtn_emcenter_receive_item_money);
			// Caching the holder in the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		EMCenterReceiveBean mEMCenterReceiveBean = mRecommendLists.get(position);

		// "award" rows hide the amount and rate block and use a different label; visibility is set
		// in both branches because a recycled row may carry the other state.
		if ("award".equals(mEMCenterReceiveBean.getProfit_type())) {
			vh.mll_emcenter_item_middle.setVisibility(View.GONE);
			vh.mtv_emcenter_receive_item_profit_type.setText(R.string.emcenter_promptregister1);
		} else {
			vh.mll_emcenter_item_middle.setVisibility(View.VISIBLE);
			vh.mtv_emcenter_receive_item_profit_type.setText(R.string.emcenter_promptregister);
		}

		// 先设监听：setOnClickListener 会让按钮可点，须在下面按状态 setClickable 之前
		vh.mbtn_emcenter_receive_item_money.setOnClickListener(myClickListener);
		//默认是不可以点击领取按钮
		vh.mbtn_emcenter_receive_item_money.setClickable(false);

		// 是否逾期 0 未逾期 1 已逾期
		if (StringUtils.toInt(mEMCenterReceiveBean.getIs_late()) == 0) {
			//未领取
			if (StringUtils.toInt(mEMCenterReceiveBean.getGet_status()) == 0) {
				// Only a row that is neither overdue nor claimed (both flags equal to 0) gets the
				// green style and becomes clickable again.
				vh.mll_emcenter_receive_item_ll_bg.setBackgroundColor(mContext.getResources().getColor(
						R.color.emcenter_item_bggreen));
				vh.mbtn_emcenter_receive_item_money.setBackgroundResource(R.drawable.emcenter_btn_receive_selector);
				vh.mbtn_emcenter_receive_item_money.setText(R.string.emcenter_receive1);
				//未领取状态，允许点击领取按钮
				vh.mbtn_emcenter_receive_item_money.setClickable(true);
			}
			// 已领取
			else {
				// A claimed row gets a transparent button with white text and stays unclickable
				// from the default set above.
				vh.mll_emcenter_receive_item_ll_bg.setBackgroundColor(mContext.getResources().getColor(
						R.color.emcenter_item_bgblack));
				vh.mbtn_emcenter_receive_item_money.setBackgroundColor(mContext.getResources().getColor(
						android.R.color.transparent));
				vh.mbtn_emcenter_receive_item_money.setTextColor(mContext.getResources().getColor(R.color.white));
				vh.mbtn_emcenter_receive_item_money.setText(R.string.emcenter_receive);
			}
		} else {
			// An overdue row gets the overdue label whatever its claim status, and its button
			// stays unclickable.
			vh.mll_emcenter_receive_item_ll_bg.setBackgroundColor(mContext.getResources().getColor(
					R.color.common_textColor3));
			vh.mbtn_emcenter_receive_item_money.setBackgroundColor(mContext.getResources().getColor(
					android.R.color.transparent));
			vh.mbtn_emcenter_receive_item_money.setTextColor(mContext.getResources().getColor(R.color.white));
			vh.mbtn_emcenter_receive_item_money.setText(R.string.emcenter_overdue);
		}
		
		/**
		 * 有效期
		 */
		if (!StringUtils.isEmpty(mEMCenterReceiveBean.getValid_date())) {
			vh.mtv_emcenter_receive_item_date.setText(mEMCenterReceiveBean.getValid_date());
		}
		
		/**
		 * 待领取奖励
		 */
		if(!StringUtils.isEmpty(mEMCenterReceiveBean.getMoney())){
			// The amount gets a currency suffix, for example "50" becomes "50元".
			vh.mtv_emcenter_receive_item_money.setText(mEMCenterReceiveBean.getMoney() + "元");
		}
		
		/**
		 * 投资金额
		 */
		if(!StringUtils.isEmpty(mEMCenterReceiveBean.getAmount())){
			vh.mtv_emcenter_receive_item_tyj.setText(mEMCenterReceiveBean.getAmount() + "元");
		}
		
		/**
		 * 年化率
		 */
		if(!StringUtils.isEmpty(mEMCenterReceiveBean.getRate())){
			// The rate gets a percent sign, for example "8.5" becomes "8.5%".
			vh.mtv_emcenter_receive_item_nhl.setText(mEMCenterReceiveBean.getRate() + "%");
		}
		
		/**
		 * 期限
		 */
		if(StringUtils.toInt(mEMCenterReceiveBean.getType()) == 1){
			// Type 1 shows a term in days, for example days 30 gives "30天"; any other type shows
			// months instead.
			vh.mtv_emcenter_receive_item_qx.setText(mEMCenterReceiveBean.getDays() + "天");
		}else{
			vh.mtv_emcenter_receive_item_qx.setText(mEMCenterReceiveBean.getMonths() + "月");
		}

		// Stored on every bind because a recycled button would otherwise still carry the position
		// of the row it showed before.
		vh.mbtn_emcenter_receive_item_money.setTag(position);

		return convertView;
	}
	
	class ViewHolder {
		TextView mtv_emcenter_receive_item_profit_type;// 收益类型
		LinearLayout mll_emcenter_item_middle;// 投资金额，年化率
		TextView mtv_emcenter_receive_item_tyj;// 投资金
		TextView mtv_emcenter_receive_item_nhl;// 年化率
		TextView mtv_emcenter_receive_item_qx;// 期限
		TextView mtv_emcenter_receive_item_date;// 有效期
		LinearLayout mll_emcenter_receive_item_ll_bg;
		TextView mtv_emcenter_receive_item_money;//待领取的奖励
		Button mbtn_emcenter_receive_item_money;// 领取按钮
	}

	public List<EMCenterReceiveBean> getRecommendList() {
		return this.mRecommendLists;
	}

	public void setRecommendList(List<EMCenterReceiveBean> list) {
		this.mRecommendLists = list;
		notifyDataSetChanged();
	}

	/**
	 * Connects a plain OnClickListener to a callback that receives the row position.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		public abstract void myOnClick(int position, View v);

		@Override
		public void onClick(View v) {
			// The tag must be the Integer set in getView; a missing tag would fail when it is
			// unboxed.
			myOnClick((Integer) v.getTag(), v);

		}
	}
}
