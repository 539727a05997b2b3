/*
 * A list adapter that shows BiddingBean items as bidding rows. onCreateViewHolder inflates the row
 * layout and wraps it in a holder whose fields are tied to view ids by @InjectView.
 * onBindViewHolder then copies the bean's picture, title, date, amount and funding scale into
 * those views each time a row is shown. The stored context is used only to look up ring colors
 * from resources.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.common.BaseAbsAdapter;
import com.telrelio.p2p.app.entity.BiddingBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.SampleView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BiddingAdapter extends BaseAbsAdapter<BiddingBean> {
    /**
     * This context is kept only for resource color lookups in onBindViewHolder. Row inflation uses
     * the parent's context instead.
     */
    private Context mContext;

    public BiddingAdapter(Context context) {
        this.mContext = context;
    }

    class ItemViewHolder extends BaseAbsAdapter.ViewHolder {
        @InjectView(R.id.migv_investment_project_in_bidding_listitem_debt)
        ImageView migv_investment_project_in_bidding_listitem_debt;
        @InjectView(R.id.mtv_investment_project_in_bidding_listitem_headertitle)
        TextView mtv_investment_project_in_bidding_listitem_headertitle;
        @InjectView(R.id.mtv_investment_project_in_bidding_listitem_tender_date)
        TextView mtv_investment_project_in_bidding_listitem_tender_date;
        @InjectView(R.id.mtv_investment_project_in_bidding_borrowingamount_num)
        TextView mtv_investment_project_in_bidding_borrowingamount_num;

        @InjectView(R.id.way_of_refresh)
        SampleView sampleView;
        @InjectView(R.id.way_of_percentage)
        TextView percentage;
        @InjectView(R.id.way_of_loan)
        LinearLayout loan;
        @InjectView(R.id.way_of_type)
        TextView type;

        @InjectView(R.id.mfl_viewpager_in_bidding)
        FrameLayout mfl_viewpager_in_bidding;

        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The row is inflated with no parent, so the layout's root gets no layout params from the
        // list.
        View view = View.inflate(parent.getContext(), R.layout.viewpager_in_bidding_list_item, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int postion, ViewHolder holder, BiddingBean mBiddingBean) {
        // The cast holds because onCreateViewHolder only ever returns ItemViewHolder.
        ItemViewHolder vh = (ItemViewHolder) holder;

        String url = mBiddingBean.getPicUrl();
        // The bean's picture path is appended to a fixed host prefix, and Universal Image Loader
        // loads the image asynchronously into the row's image view.
        ImageLoader.getInstance().displayImage("https://app.lender.example/" + url, vh.migv_investment_project_in_bidding_listitem_debt);

        // Each text view is set only when its value is non-empty; otherwise it is emptied, so a
        // recycled row keeps no previous text.
        if (mBiddingBean.getBorrow_name() != null && !StringUtils.isEmpty(mBiddingBean.getBorrow_name())) {
            vh.mtv_investment_project_in_bidding_listitem_headertitle.setText(mBiddingBean.getBorrow_name());
        } else {
            vh.mtv_investment_project_in_bidding_listitem_headertitle.setText("");
        }

        if (mBiddingBean.getAddtime() != null && !StringUtils.isEmpty(mBiddingBean.getAddtime())) {
            vh.mtv_investment_project_in_bidding_listitem_tender_date.setText(mBiddingBean.getAddtime());
        } else {
            vh.mtv_investment_project_in_bidding_listitem_tender_date.setText("");
        }

        if (mBiddingBean.getAccount() != null && !StringUtils.isEmpty(mBiddingBean.getAccount())) {
            // The yuan sign is appended, so an account of "5000" shows as "5000元".
            vh.mtv_investment_project_in_bidding_borrowingamount_num.setText(mBiddingBean.getAccount() + "元");
        } else {
            vh.mtv_investment_project_in_bidding_borrowingamount_num.setText("");
        }

        // The scale frame is hidden on every bind, so a recycled row shows no ring unless this
        // bean has a scale. The branch below makes it visible again.
        vh.mfl_viewpager_in_bidding.setVisibility(View.GONE);

        // The scale is parsed as a float, as in the other project lists. For example "45.5" draws
        // the ring at 45.5 and shows "45.5%".
        if (mBiddingBean != null && !StringUtils.isEmpty(mBiddingBean.getBorrow_account_scale())
                ) {
            vh.mfl_viewpager_in_bidding.setVisibility(View.VISIBLE);
            // With a scale present, the loan block is shown and the type label is hidden.
            vh.loan.setVisibility(View.VISIBLE);
            vh.type.setVisibility(View.GONE);
            // Both colors are read from resources through the stored context on every bind.
            vh.sampleView.setBackgroundColor(mContext.getResources().getColor(R.color.common_layout_bg));
            vh.sampleView.setSurfaceColor(mContext.getResources().getColor(R.color.main_ac_tabstrip_bg_pressed));
            vh.sampleView.setDegrees(Float.valueOf(mBiddingBean.getBorrow_account_scale()), true);
            vh.percentage.setText(mBiddingBean.getBorrow_account_scale() + "%");
        }
    }

}
