/*
 * A list adapter for ClosedAcountBean rows. onCreateViewHolder inflates the closed-account row
 * layout into a holder bound by @InjectView ids. onBindViewHolder fills the picture, name, date
 * and amount from the bean.
 */
package com.telrelio.p2p.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.entity.ClosedAcountBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClosedAccountAdapter extends BaseAbsAdapter<ClosedAcountBean> {

    class ItemViewHolder extends BaseAbsAdapter.ViewHolder {
        @InjectView(R.id.migv_loan_project_closed_account_listitem_debt)
        ImageView migv_loan_project_closed_account_listitem_debt;
        @InjectView(R.id.mtv_loan_project_closed_account_listitem_headertitle)
        TextView mtv_loan_project_closed_account_listitem_headertitle;
        @InjectView(R.id.mtv_loan_project_closed_account_listitem_tender_date)
        TextView mtv_loan_project_closed_account_listitem_tender_date;
        @InjectView(R.id.mtv_loan_project_closed_account_borrowing_balance)
        TextView mtv_loan_project_closed_account_borrowing_balance;

        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated with no parent, so no list layout params are applied to its root.
        View view = View.inflate(parent.getContext(), R.layout.viewpager_closed_account_list_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int postion, ViewHolder holder, ClosedAcountBean mClosedAcountBean) {
        // The cast is valid because onCreateViewHolder only returns ItemViewHolder.
        ItemViewHolder vh = (ItemViewHolder) holder;

        String url = mClosedAcountBean.getPicUrl();
        // The picture path is joined to a fixed host prefix and loaded asynchronously by Universal
        // Image Loader.
        ImageLoader.getInstance().displayImage("https://app.lender.example/" + url, vh.migv_loan_project_closed_account_listitem_debt);

        // Each text is set only when non-empty; otherwise the view is emptied, so a recycled row
        // keeps no earlier text.
        if (mClosedAcountBean.getBorrow_name() != null && !StringUtils.isEmpty(mClosedAcountBean.getBorrow_name())) {
            vh.mtv_loan_project_closed_account_listitem_headertitle.setText(mClosedAcountBean.getBorrow_name());
        } else {
            vh.mtv_loan_project_closed_account_listitem_headertitle.setText("");
        }

        if (mClosedAcountBean.getAddtime() != null && !StringUtils.isEmpty(mClosedAcountBean.getAddtime())) {
            vh.mtv_loan_project_closed_account_listitem_tender_date.setText(mClosedAcountBean.getAddtime());
        } else {
            vh.mtv_loan_project_closed_account_listitem_tender_date.setText("");
        }


        if (mClosedAcountBean.getAccount() != null && !StringUtils.isEmpty(mClosedAcountBean.getAccount())) {
            // The amount gets the yuan sign appended, for example "800" shows as "800元".
            vh.mtv_loan_project_closed_account_borrowing_balance.setText(mClosedAcountBean.getAccount() + "元");
        } else {
            vh.mtv_loan_project_closed_account_borrowing_balance.setText("");
        }
    }

}
