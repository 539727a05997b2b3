package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.BankListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Recharge_SupportBankAdapter extends BaseAdapter {

	private Context mContext;
	private List<BankListBean> mBankListBeans;

	public Recharge_SupportBankAdapter(Context context,
			List<BankListBean> mBankListBeans) {
		this.mContext = context;
		// The caller's list is stored without copying, so its later contents are what the rows
		// show.
		this.mBankListBeans = mBankListBeans;
	}

	@Override
	public int getCount() {
		return mBankListBeans != null ? mBankListBeans
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a negative position gives null.
		return mBankListBeans != null && position >= 0 ? mBankListBeans
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Inflation and child lookups happen only for new views; recycled ones return their cached
		// holder.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.recharge_supportbank_listitem_item, null);
			vh = new ViewHolder();

			vh.migv_recharge_supportbank_listitem_bank_pic = (ImageView) convertView
					.findViewById(R.id.migv_recharge_supportbank_listitem_bank_pic);
			vh.mtv_recharge_supportbank_listitem_bank_card = (TextView) convertView
					.findViewById(R.id.mtv_recharge_supportbank_listitem_bank_card);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		BankListBean mBankListBean = mBankListBeans.get(position);
		
		String url = mBankListBean.getPicUrl();
		// The logo path is appended to the fixed host prefix before loading.
		ImageLoader.getInstance().displayImage("https://app.lender.example/"+url,vh.migv_recharge_supportbank_listitem_bank_pic);
		//bank_name
		if(mBankListBean != null){
			vh.mtv_recharge_supportbank_listitem_bank_card.setText(mBankListBean.getName());
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView migv_recharge_supportbank_listitem_bank_pic;
		TextView mtv_recharge_supportbank_listitem_bank_card;
	}

}
