/*
 * Feeds a pinned-section list of repayment days from one flat list that mixes header and item
 * rows. getItemViewType decides for each position: an entry with an empty borrow name is a date
 * header (type 0), and any other entry is a repayment item (type 1). Headers are pinned by the
 * list widget through isItemViewTypePinned. getView inflates one shared layout for both types and
 * shows either its date block or its item block. resetDatas and setRepaymentPlanListBeansList
 * replace the list and addDatas appends to it; each change calls notifyDataSetChanged so the list
 * re-reads count and views.
 */
package com.telrelio.p2p.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.RepaymentPlanBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.widget.PinnedSectionListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RepaymentPlanAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final int TYPE_1            = 0; //分组类型 : 还款日期
    private static final int TYPE_2            = 1; //条目类型 : 待还款项
    /**
     * Two view types, so ListView keeps separate recycling pools for headers and items;
     * getItemViewType must only return values below this count.
     */
    private static final int TYPE_ALL          = TYPE_2 + 1; //类型数量
    private List<RepaymentPlanBean.RepaymentItem.RepaymentDay> childData       = null;

    //重置
    public void resetDatas(List<RepaymentPlanBean.RepaymentItem.RepaymentDay> datas) {
        this.childData = datas;
        notifyDataSetChanged();
    }

    //添加
    public void addDatas(List<RepaymentPlanBean.RepaymentItem.RepaymentDay> datas) {
        // With no list yet, the caller's list object itself is adopted, so later appends modify
        // that same object. Otherwise the new entries are added in place to the current list.
        if (childData == null) {
            childData = datas;
        } else {
            childData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<RepaymentPlanBean.RepaymentItem.RepaymentDay> getPaymentPlanListBeansList() {
        return childData;
    }

    public void setRepaymentPlanListBeansList(List<RepaymentPlanBean.RepaymentItem.RepaymentDay> childData) {
        this.childData = childData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows until data is set.
        return childData == null ? 0 : childData.size();
    }

    @Override
    public RepaymentPlanBean.RepaymentItem.RepaymentDay getItem(int position) {
        return childData == null ? null : childData.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // The holder is built once per inflated row and stored as the view's tag; recycled rows
        // reuse it and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_repayment_plan_list_item, null);
            vh = new ViewHolder();
            vh.mll_repayment_plan_date_layout = (LinearLayout) convertView.findViewById(R.id.mll_repayment_plan_date_layout);
            vh.mtv_repayment_listview_header_date = (TextView) convertView.findViewById(R.id.mtv_repayment_listview_header_date);
            vh.mtv_repayment_listview_header_money = (TextView) convertView.findViewById(R.id.mtv_repayment_listview_header_money);
            vh.mrl_listitem = (RelativeLayout) convertView.findViewById(R.id.mrl_listitem);
            vh.migv_repayment_plan_listitem_debat = (ImageView) convertView.findViewById(R.id.migv_repayment_plan_listitem_debat);
            vh.mtv_repayment_plan_listitem_headertitle = (TextView) convertView.findViewById(R.id.mtv_repayment_plan_listitem_headertitle);
            vh.mtv_repayment_plan_listitem_overdue = (ImageView) convertView.findViewById(R.id.mtv_repayment_plan_listitem_overdue);
            vh.mtv_repayment_plan_listitem_periods = (TextView) convertView.findViewById(R.id.mtv_repayment_plan_listitem_periods);
            vh.mtv_repayment_plan_borrowing_balance = (TextView) convertView.findViewById(R.id.mtv_repayment_plan_borrowing_balance);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RepaymentPlanBean.RepaymentItem.RepaymentDay mRepaymentPlanListBean = getItem(position);

        // Both types share one layout. A header hides the item block and shows the date block, and
        // an item does the reverse, so a recycled row never shows both blocks.
        if (getItemViewType(position) == TYPE_1) { //是group

            vh.mll_repayment_plan_date_layout.setVisibility(View.VISIBLE);
            vh.mrl_listitem.setVisibility(View.GONE);
            // The header's date text is read from the header entry's late_days field and its total
            // from repay_account, e.g. "300" shows "300元".
            String header_date = mRepaymentPlanListBean.getLate_days();
            if (header_date != null && !StringUtils.isEmpty(header_date)) {
                vh.mtv_repayment_listview_header_date.setText(header_date);
            }
            String header_money = mRepaymentPlanListBean.getRepay_account();
            if (header_money != null && !StringUtils.isEmpty(header_money)) {
                vh.mtv_repayment_listview_header_money.setText(header_money + "元");
            }

        } else { //是条目

            vh.mll_repayment_plan_date_layout.setVisibility(View.GONE);
            vh.mrl_listitem.setVisibility(View.VISIBLE);
            //头像
            String url = mRepaymentPlanListBean.getPicUrl();
            url = "https://app.lending.example/" + url;
            ImageLoader.getInstance().displayImage(url, vh.migv_repayment_plan_listitem_debat);
            //标题
            String title = mRepaymentPlanListBean.getBorrow_name();
            if (title != null && !StringUtils.isEmpty(title)) {
                vh.mtv_repayment_plan_listitem_headertitle.setText(title);
            }
            String late_days = mRepaymentPlanListBean.getLate_days();
            // The overdue badge is hidden only when late_days is exactly "0"; a null, empty or any
            // other value shows it.
            if (late_days != null && late_days.equals("0")) {
                vh.mtv_repayment_plan_listitem_overdue.setVisibility(View.GONE);
            } else {
                vh.mtv_repayment_plan_listitem_overdue.setVisibility(View.VISIBLE);
                vh.mtv_repayment_plan_listitem_overdue.setBackgroundResource(R.mipmap.migv_payment_plan_listitem_overdue);
            }
            //期数
            String repay_period = mRepaymentPlanListBean.getRepay_period();
            if (repay_period != null && !StringUtils.isEmpty(repay_period)) {
                // The period number is wrapped as 第n期, e.g. "3" gives "第3期".
                vh.mtv_repayment_plan_listitem_periods.setText("第" + repay_period + "期");
            }
            //还款金额
            String repay_money = mRepaymentPlanListBean.getRepay_account();
            if (repay_money != null && !StringUtils.isEmpty(repay_money)) {
                vh.mtv_repayment_plan_borrowing_balance.setText(repay_money + "元");
            }

        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are recognised by an empty borrow name, and this same type decides pinning
        // through isItemViewTypePinned.
        return StringUtils.isEmpty(childData.get(position).getBorrow_name()) ? TYPE_1 : TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_ALL;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only date headers stick to the top while scrolling.
        return viewType == TYPE_1;
    }

    class ViewHolder {
        LinearLayout mll_repayment_plan_date_layout;
        TextView mtv_repayment_listview_header_date;
        TextView mtv_repayment_listview_header_money;
        RelativeLayout mrl_listitem;
        ImageView migv_repayment_plan_listitem_debat;
        TextView mtv_repayment_plan_listitem_headertitle;
        ImageView mtv_repayment_plan_listitem_overdue;
        TextView mtv_repayment_plan_listitem_periods;
        TextView mtv_repayment_plan_borrowing_balance;
    }

    class ViewGroupHolder {

    }
}
