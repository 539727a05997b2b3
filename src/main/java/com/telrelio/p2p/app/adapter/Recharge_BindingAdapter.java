package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card_Content;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Recharge_BindingAdapter extends BaseAdapter {

	private Context mContext;
	private List<Recharge_Bank_Card_Content> mRecharge_BindingBeanLists;

	public Recharge_BindingAdapter(Context context,
			List<Recharge_Bank_Card_Content> mRecharge_BindingBeanLists) {
		this.mContext = context;
		// No copy is made, so changes the caller makes to this list appear once
		// notifyDataSetChanged is called.
		this.mRecharge_BindingBeanLists = mRecharge_BindingBeanLists;
	}

	@Override
	public int getCount() {
		return mRecharge_BindingBeanLists != null ? mRecharge_BindingBeanLists
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a negative position gives null.
		return mRecharge_BindingBeanLists != null && position >= 0 ? mRecharge_BindingBeanLists
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow row order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Recycled views already hold their ViewHolder in the tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(
					R.layout.recharge_binding_listitem_item, null);
			vh = new ViewHolder();

			vh.migv_recharge_binding_listitem_bank_pic = (ImageView) convertView
					.findViewById(R.id.migv_recharge_binding_listitem_bank_pic);
			vh.mtv_recharge_binding_listitem_bank_card = (TextView) convertView
					.findViewById(R.id.mtv_recharge_binding_listitem_bank_card);
			vh.mtv_recharge_binding_listitem_bank_card_single = (TextView) convertView
					.findViewById(R.id.mtv_recharge_binding_listitem_bank_card_single);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Recharge_Bank_Card_Content mRecharge_Bank_Card_Content = mRecharge_BindingBeanLists.get(position);
		
		String url = mRecharge_Bank_Card_Content.getPicUrl();
		// The logo path is appended to the fixed host prefix and loaded into the row's image view
		// by the shared ImageLoader.
		ImageLoader.getInstance().displayImage("https://app.lender.example/"+url,
				vh.migv_recharge_binding_listitem_bank_pic);
		vh.mtv_recharge_binding_listitem_bank_card
				.setText(mRecharge_Bank_Card_Content.getCard_txt());
		// The second text line shows the card's limit text as supplied by the bean, without
		// formatting.
		vh.mtv_recharge_binding_listitem_bank_card_single
				.setText(mRecharge_Bank_Card_Content.getMax_limit_txt());

		return convertView;
	}

	class ViewHolder {
		ImageView migv_recharge_binding_listitem_bank_pic;
		TextView mtv_recharge_binding_listitem_bank_card,
				mtv_recharge_binding_listitem_bank_card_single;
	}

}
