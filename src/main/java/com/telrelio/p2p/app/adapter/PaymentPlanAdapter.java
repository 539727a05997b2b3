/*
 * Shows a repayment calendar as one flat list of date header rows and per-day summary rows, for a
 * list view that pins section headers. A RecoverDay with empty items counts as a header, and any
 * other counts as a summary row. getItemViewType makes that choice, and getView and
 * isItemViewTypePinned both follow it. One layout holds both forms, and getView switches between
 * them by toggling the visibility of two sections. Data arrives through resetDatas or addDatas,
 * and each of them refreshes the list.
 */
package com.telrelio.p2p.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.PaymentPlanBean;
import com.telrelio.p2p.app.entity.PaymentPlanBean.PaymentItem.RecoverDay;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.widget.PinnedSectionListView;

import java.util.List;

public class PaymentPlanAdapter extends BaseAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Backing list, kept by reference. It is null until data is set, and getCount returns 0 then.
     */
    private List<PaymentPlanBean.PaymentItem.RecoverDay> childData = null;

    /**
     * View type for header rows, the only type that gets pinned.
     */
    private final static int TYPE_1 = 0;
    /**
     * View type for daily summary rows.
     */
    private final static int TYPE_2 = 1;
    /**
     * Not a view type but the number of types, returned by getViewTypeCount. It must stay one more
     * than the largest type value, because the list sizes its view recycling by it.
     */
    private final static int TYPE_ALL = 2;

    public void resetDatas(List<RecoverDay> datas) {
        this.childData = datas;
        notifyDataSetChanged();
    }

    /**
     * The first call adopts the given list, and later calls append to it, so a second page
     * continues after the first.
     */
    public void addDatas(List<RecoverDay> datas) {
        if (childData == null) {
            childData = datas;
        } else {
            childData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return childData == null ? 0 : childData.size();
    }

    @Override
    public RecoverDay getItem(int position) {
        return childData == null ? null : childData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Both row types share one layout, so a recycled row can serve either type once the
        // visibility below is set.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(),
                    R.layout.activity_payment_plan_list_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mll_payment_plan_date_layout = (LinearLayout) convertView
                    .findViewById(R.id.mll_payment_plan_date_layout);
            mViewHolder.mtv_payment_listview_header_date = (TextView) convertView
                    .findViewById(R.id.mtv_payment_listview_header_date);

            mViewHolder.mrl_listitem = (RelativeLayout) convertView
                    .findViewById(R.id.mrl_listitem);
            mViewHolder.mtv_payment_plan_listitem_day = (TextView) convertView
                    .findViewById(R.id.mtv_payment_plan_listitem_day);
            mViewHolder.migv_payment_plan_listitem_overdue = (ImageView) convertView
                    .findViewById(R.id.migv_payment_plan_listitem_overdue);
            mViewHolder.mtv_payment_plan_listitem_items = (TextView) convertView
                    .findViewById(R.id.mtv_payment_plan_listitem_items);
            mViewHolder.mtv_payment_plan_listitem_capital_day = (TextView) convertView
                    .findViewById(R.id.mtv_payment_plan_listitem_capital_day);
            mViewHolder.mtv_payment_plan_listitem_interest_day = (TextView) convertView
                    .findViewById(R.id.mtv_payment_plan_listitem_interest_day);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        RecoverDay mPaymentPlanListBean = getItem(position);
        // Header row: only the date section shows, and the date text is set only when the day is
        // non-empty.
        if (getItemViewType(position) == TYPE_1) {
            mViewHolder.mll_payment_plan_date_layout.setVisibility(View.VISIBLE);
            mViewHolder.mrl_listitem.setVisibility(View.GONE);

            String header_date = mPaymentPlanListBean.getDay();
            if (header_date != null && !StringUtils.isEmpty(header_date)) {
                mViewHolder.mtv_payment_listview_header_date.setText(header_date);
            }
        } else if (getItemViewType(position) == TYPE_2) {
            mViewHolder.mll_payment_plan_date_layout.setVisibility(View.GONE);
            mViewHolder.mrl_listitem.setVisibility(View.VISIBLE);

            String day = mPaymentPlanListBean.getDay();
            if (day != null && !StringUtils.isEmpty(day)) {
                mViewHolder.mtv_payment_plan_listitem_day.setText(day);
            }
            String items = mPaymentPlanListBean.getItems();
            if (items != null && !StringUtils.isEmpty(items)) {
                mViewHolder.mtv_payment_plan_listitem_items
                        .setText(items + "笔");
            }
            // An empty capital or interest amount shows "0.00元" rather than a blank.
            String capital_day = mPaymentPlanListBean.getCapital_day();
            if (capital_day != null && !StringUtils.isEmpty(capital_day)) {
                mViewHolder.mtv_payment_plan_listitem_capital_day
                        .setText(capital_day + "元");
            } else {
                mViewHolder.mtv_payment_plan_listitem_capital_day
                        .setText("0.00" + "元");
            }
            String interest_day = mPaymentPlanListBean.getInterest_day();
            if (interest_day != null && !StringUtils.isEmpty(interest_day)) {
                mViewHolder.mtv_payment_plan_listitem_interest_day
                        .setText(interest_day + "元");
            } else {
                mViewHolder.mtv_payment_plan_listitem_interest_day
                        .setText("0.00" + "元");
            }
        }
        return convertView;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_1;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads childData directly, so it expects a position below getCount. A bean whose items
        // field is empty, such as a day header, is TYPE_1.
        if (StringUtils.isEmpty(childData.get(position).getItems())) {
            return TYPE_1;
        } else {
            return TYPE_2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ALL;
    }

    /**
     * Holds the views of both sections. A row uses one section and hides the other.
     */
    class ViewHolder {
        LinearLayout mll_payment_plan_date_layout;
        TextView mtv_payment_listview_header_date;

        RelativeLayout mrl_listitem;
        TextView mtv_payment_plan_listitem_day;
        ImageView migv_payment_plan_listitem_overdue;
        TextView mtv_payment_plan_listitem_items;
        TextView mtv_payment_plan_listitem_capital_day;
        TextView mtv_payment_plan_listitem_interest_day;
    }
}
