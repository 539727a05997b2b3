/*
 * Binds one RepaymentBean per list row in the same way as the recovery list. onCreateViewHolder
 * inflates the repayment row layout, and onBindViewHolder loads the picture from a prefixed path
 * and fills in the title, tender time and amount. Each text field is written only for a non-empty
 * value; otherwise the view keeps its current text.
 */
package com.telrelio.p2p.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.entity.RepaymentBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RepaymentAdapter extends BaseAbsAdapter<RepaymentBean> {
    @Override
    public BaseAbsAdapter<RepaymentBean>.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(View.inflate(parent.getContext(), R.layout.viewpager_repayment_list_item, null));
    }

    @Override
    public void onBindViewHolder(int postion, BaseAbsAdapter<RepaymentBean>.ViewHolder holder, RepaymentBean mRepaymentBean) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        //头像
        String url = mRepaymentBean.getPicUrl();
        // Picture paths are relative, so the fixed host prefix is added before the image loader
        // fetches the image into the row.
        url = "https://app.lending.example/" + url;
        ImageLoader.getInstance().displayImage(url, vh.migv_loan_project_repayment_listitem_debt);
        //标题
        if (mRepaymentBean.getBorrow_name() != null && !StringUtils.isEmpty(mRepaymentBean.getBorrow_name())) {
            vh.mtv_loan_project_repayment_listitem_headertitle.setText(mRepaymentBean.getBorrow_name());
        }
        //投标时间
        if (mRepaymentBean.getAddtime() != null && !StringUtils.isEmpty(mRepaymentBean.getAddtime())) {
            vh.mtv_loan_project_repayment_listitem_tender_date.setText(mRepaymentBean.getAddtime());
        }
        //债权总额
        if (mRepaymentBean.getAccount() != null && !StringUtils.isEmpty(mRepaymentBean.getAccount())) {
            // The amount is displayed as given with the yuan unit appended, e.g. "1200" shows
            // "1200元".
            vh.mtv_loan_project_repayment_borrowing_balance.setText(mRepaymentBean.getAccount() + "元");
        }


    }

    /**
     * Row holder whose four fields are matched to layout views by their InjectView ids. Unlike the
     * recovery holder, it has no period text view.
     */
    class ItemViewHolder extends ViewHolder {

        @InjectView(R.id.mtv_loan_project_repayment_listitem_headertitle)
        TextView mtv_loan_project_repayment_listitem_headertitle;
        @InjectView(R.id.mtv_loan_project_repayment_listitem_tender_date)
        TextView mtv_loan_project_repayment_listitem_tender_date;
        @InjectView(R.id.mtv_loan_project_repayment_borrowing_balance)
        TextView mtv_loan_project_repayment_borrowing_balance;
        @InjectView(R.id.migv_loan_project_repayment_listitem_debt)
        ImageView migv_loan_project_repayment_listitem_debt;

        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }
}
