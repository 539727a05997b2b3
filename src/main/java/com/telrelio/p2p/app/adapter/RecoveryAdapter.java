/*
 * Binds one recovery record per list row. The base adapter asks onCreateViewHolder for an inflated
 * row holder, then hands each RecoveryBean to onBindViewHolder, which loads the picture, fills in
 * the title, tender time and amount, and renders the period text as coloured HTML. Each text field
 * is written only when the bean value is non-empty, so an empty value leaves the view's current
 * text in place.
 */
package com.telrelio.p2p.app.adapter;

import android.text.Html;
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

public class RecoveryAdapter extends BaseAbsAdapter<RecoveryBean> {
    @Override
    public BaseAbsAdapter<RecoveryBean>.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the row is created without being attached; the holder
        // keeps this view for every later bind.
        return new ItemViewHolder(View.inflate(parent.getContext(), R.layout.viewpager_recovery_list_item, null));
    }

    @Override
    public void onBindViewHolder(int postion, BaseAbsAdapter<RecoveryBean>.ViewHolder holder, RecoveryBean mRecoveryBean) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        //头像
        String url = mRecoveryBean.getPicUrl();
        // The bean holds a relative picture path, so a fixed host prefix is put in front of it
        // before the image loader fetches the picture into the row's ImageView.
        url = "https://app.lending.example/" + url;
        ImageLoader.getInstance().displayImage(url, vh.migv_investment_project_recovery_listitem_new);
        //标题
        if (mRecoveryBean.getBorrow_name() != null && !StringUtils.isEmpty(mRecoveryBean.getBorrow_name())) {
            vh.mtv_investment_project_recovery_listitem_headertitle.setText(mRecoveryBean.getBorrow_name());
        }
        //投标时间
        if (mRecoveryBean.getAddtime() != null && !StringUtils.isEmpty(mRecoveryBean.getAddtime())) {
            vh.mtv_investment_project_recovery_listitem_tender_date.setText(mRecoveryBean.getAddtime());
        }
        //债权总额
        if (mRecoveryBean.getAccount() != null && !StringUtils.isEmpty(mRecoveryBean.getAccount())) {
            // The amount string is shown as given with the yuan unit appended, e.g. "5000" becomes
            // "5000元".
            vh.mtv_investment_project_recovery_borrowing_balance.setText(mRecoveryBean.getAccount() + "元");
        }
        //分期债权
        if (Integer.parseInt(mRecoveryBean.getChange_status()) == 1) {
            vh.mtv_investment_project_recovery.setText(
                    Html.fromHtml(mRecoveryBean.getChange_period() + "/<font color='#ff8a00'>" + mRecoveryBean.getRepay_times() + "</font>/" + mRecoveryBean.getBorrow_period())
            );
        } else {
            vh.mtv_investment_project_recovery.setText(
                    Html.fromHtml("<font color='#ff8a00'>" + mRecoveryBean.getRepay_times() + "</font>/" + mRecoveryBean.getBorrow_period())
            );
        }
    }

    /**
     * Holds the row's views. Each field is tied by its InjectView id to a view in the inflated
     * layout, and the constructor passes the row view to the base holder.
     */
    class ItemViewHolder extends ViewHolder {

        @InjectView(R.id.mtv_investment_project_recovery_listitem_headertitle)
        TextView mtv_investment_project_recovery_listitem_headertitle;
        @InjectView(R.id.mtv_investment_project_recovery_listitem_tender_date)
        TextView mtv_investment_project_recovery_listitem_tender_date;
        @InjectView(R.id.mtv_investment_project_recovery_borrowing_balance)
        TextView mtv_investment_project_recovery_borrowing_balance;
        @InjectView(R.id.mtv_investment_project_recovery)
        TextView mtv_investment_project_recovery;
        @InjectView(R.id.migv_investment_project_recovery_listitem_new)
        ImageView migv_investment_project_recovery_listitem_new;

        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }
}
