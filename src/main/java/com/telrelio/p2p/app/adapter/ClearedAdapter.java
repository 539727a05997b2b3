/*
 * A list adapter for RecoveryBean rows. onCreateViewHolder inflates the recovery row layout into a
 * holder whose fields are bound by @InjectView ids. onBindViewHolder fills the picture, name,
 * date, balance and a period progress string from the bean.
 */
package com.telrelio.p2p.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.entity.RecoveryBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClearedAdapter extends BaseAbsAdapter<RecoveryBean> {

    class ItemViewHolder extends BaseAbsAdapter.ViewHolder {
        @InjectView(R.id.migv_investment_project_recovery_listitem_new)
        ImageView migv_investment_project_recovery_listitem_new;
        @InjectView(R.id.mtv_investment_project_recovery_listitem_headertitle)
        TextView mtv_investment_project_recovery_listitem_headertitle;
        @InjectView(R.id.mtv_investment_project_recovery_listitem_tender_date)
        TextView mtv_investment_project_recovery_listitem_tender_date;
        @InjectView(R.id.mtv_investment_project_recovery)
        TextView mtv_investment_project_recovery;
        @InjectView(R.id.mtv_investment_project_recovery_borrowing_balance)
        TextView mtv_investment_project_recovery_borrowing_balance;


        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated without a parent, so its root takes no layout params from the list.
        View view = View.inflate(parent.getContext(), R.layout.viewpager_recovery_list_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int postion, ViewHolder holder, RecoveryBean mRecoveryBean) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder instances.
        ItemViewHolder vh = (ItemViewHolder) holder;

        String url = mRecoveryBean.getPicUrl();
        // The picture path is appended to a fixed host prefix and loaded asynchronously into the
        // row image.
        ImageLoader.getInstance().displayImage("https://app.lender.example/" + url, vh.migv_investment_project_recovery_listitem_new);

        // Text views are set only for non-empty values; otherwise they are emptied, so a recycled
        // row keeps no earlier text.
        if (mRecoveryBean.getBorrow_name() != null && !StringUtils.isEmpty(mRecoveryBean.getBorrow_name())) {
            vh.mtv_investment_project_recovery_listitem_headertitle.setText(mRecoveryBean.getBorrow_name());
        } else {
            vh.mtv_investment_project_recovery_listitem_headertitle.setText("");
        }

        if (mRecoveryBean.getAddtime() != null && !StringUtils.isEmpty(mRecoveryBean.getAddtime())) {
            vh.mtv_investment_project_recovery_listitem_tender_date.setText(mRecoveryBean.getAddtime());
        } else {
            vh.mtv_investment_project_recovery_listitem_tender_date.setText("");
        }

        if (mRecoveryBean.getAccount() != null && !StringUtils.isEmpty(mRecoveryBean.getAccount())) {
            // The yuan sign is appended, for example "1200" becomes "1200元".
            vh.mtv_investment_project_recovery_borrowing_balance.setText(mRecoveryBean.getAccount() + "元");
        } else {
            vh.mtv_investment_project_recovery_borrowing_balance.setText("");
        }

        // change_status is parsed with Integer.parseInt, so a null or non-numeric status throws
        // NumberFormatException. A value of 1 shows change_period/repay_times/borrow_period, for
        // example "2/5/12". Any other value shows repay_times/borrow_period, for example "5/12".
        if (Integer.parseInt(mRecoveryBean.getChange_status()) == 1) {
            vh.mtv_investment_project_recovery.setText(mRecoveryBean.getChange_period() + "/" + mRecoveryBean.getRepay_times() + "/" + mRecoveryBean.getBorrow_period());
        } else {
            vh.mtv_investment_project_recovery.setText(mRecoveryBean.getRepay_times() + "/" + mRecoveryBean.getBorrow_period());
        }
    }

}
