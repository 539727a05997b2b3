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
import com.telrelio.p2p.app.entity.RaisedBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.SampleView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 已筹到
 */
public class RaisedAdapter extends BaseAbsAdapter<RaisedBean> {
    /**
     * Kept so the ring colours can be resolved from resources on each bind.
     */
    private Context mContext;

    public RaisedAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(View.inflate(parent.getContext(), R.layout.viewpager_raised_list_item, null));
    }

    @Override
    public void onBindViewHolder(int postion, ViewHolder holder, RaisedBean mRaisedBean) {
        ItemViewHolder vh = (ItemViewHolder) holder;
        String url = mRaisedBean.getPicUrl();//借款公司

        // The picture path is appended to the fixed host prefix and handed to the shared
        // ImageLoader for this row's image view.
        ImageLoader.getInstance().displayImage("https://app.lender.example/" + url, vh.migv_loan_project_raised_listitem_debt);
        if (mRaisedBean.getBorrow_name() != null && !StringUtils.isEmpty(mRaisedBean.getBorrow_name())) {
            vh.mtv_loan_project_raised_listitem_headertitle.setText(mRaisedBean.getBorrow_name());
        } else {
            // Each text is reset to empty when its value is missing, so a recycled row does not
            // keep another item's text.
            vh.mtv_loan_project_raised_listitem_headertitle.setText("");
        }
        if (mRaisedBean.getAddtime() != null && !StringUtils.isEmpty(mRaisedBean.getAddtime())) {
            vh.mtv_loan_project_raised_listitem_tender_date.setText(mRaisedBean.getAddtime());
        } else {
            vh.mtv_loan_project_raised_listitem_tender_date.setText("");
        }
        if (mRaisedBean.getAccount() != null && !StringUtils.isEmpty(mRaisedBean.getAccount())) {
            // The 元 suffix is added only to a non-empty amount, e.g. "5000" shows as 5000元.
            vh.mtv_loan_project_raised_borrowingamount_num.setText(mRaisedBean.getAccount() + "元");
        } else {
            vh.mtv_loan_project_raised_borrowingamount_num.setText("");
        }
        // Starts from the image badge; the scale check below may switch the row to the ring.
        vh.mfl_viewpager_recommend.setVisibility(View.GONE);
        vh.migv_viewpager_recommend.setVisibility(View.VISIBLE);

        // This image stays visible only if the scale turns out to be empty; otherwise the ring
        // branch hides the image view.
        if("first".equalsIgnoreCase(mRaisedBean.getBorrow_status())){
            vh.migv_viewpager_recommend.setImageResource(R.mipmap.migv_loanproject_raised_first);
        }

        // A non-empty borrow_account_scale chooses the ring over the status image, whatever
        // borrow_status holds.
        if (mRaisedBean != null && !StringUtils.isEmpty(mRaisedBean == null ? "" : mRaisedBean.getBorrow_account_scale())) {
            vh.mfl_viewpager_recommend.setVisibility(View.VISIBLE);
            vh.migv_viewpager_recommend.setVisibility(View.GONE);
            vh.loan.setVisibility(View.VISIBLE);
            vh.type.setVisibility(View.GONE);
            vh.sampleView.setBackgroundColor(mContext.getResources().getColor(R.color.common_layout_bg));
            vh.sampleView.setSurfaceColor(mContext.getResources().getColor(R.color.main_ac_tabstrip_bg_pressed));
            // The scale is parsed as a float and passed to setDegrees, e.g. "62.5" gives 62.5f and
            // the label reads 62.5%; a non-numeric scale makes Float.valueOf throw
            // NumberFormatException.
            vh.sampleView.setDegrees(Float.valueOf(mRaisedBean.getBorrow_account_scale()), true);
            vh.percentage.setText(mRaisedBean.getBorrow_account_scale() + "%");
        } else {
            vh.mfl_viewpager_recommend.setVisibility(View.GONE);
            vh.migv_viewpager_recommend.setVisibility(View.VISIBLE);
            // Only reached when the scale is empty: "first" and "full" pick their images, matched
            // case-insensitively. Any other status shows none, so a recycled row keeps no badge.
            vh.migv_viewpager_recommend.setImageResource(0);
            if (!StringUtils.isEmpty(mRaisedBean == null ? "" : mRaisedBean.getBorrow_status())) {
                if (mRaisedBean.getBorrow_status().equalsIgnoreCase("first")) {
                    vh.migv_viewpager_recommend.setImageResource(R.mipmap.migv_loanproject_raised_first);
                } else {
                    if (mRaisedBean.getBorrow_status().equalsIgnoreCase("full")) {
                        vh.migv_viewpager_recommend.setImageResource(R.mipmap.finance_recommend_listitem_fullscale);
                    }
                }
            }
        }

        // Runs in both branches, so the ring is asked to redraw even while its frame is hidden.
        vh.sampleView.invalidate();
    }

    class ItemViewHolder extends ViewHolder {

        @InjectView(R.id.mtv_loan_project_raised_listitem_headertitle)
        TextView mtv_loan_project_raised_listitem_headertitle;

        @InjectView(R.id.mtv_loan_project_raised_listitem_tender_date)
        TextView mtv_loan_project_raised_listitem_tender_date;

        @InjectView(R.id.mtv_loan_project_raised_borrowingamount_num)
        TextView mtv_loan_project_raised_borrowingamount_num;

        @InjectView(R.id.migv_loan_project_raised_listitem_debt)
        ImageView migv_loan_project_raised_listitem_debt;

        @InjectView(R.id.migv_viewpager_recommend)
        ImageView migv_viewpager_recommend;

        @InjectView(R.id.mfl_viewpager_recommend)
        FrameLayout mfl_viewpager_recommend;

        @InjectView(R.id.way_of_refresh)
        SampleView sampleView;//圆形

        @InjectView(R.id.way_of_loan)
        LinearLayout loan;

        @InjectView(R.id.way_of_type)
        TextView type;

        @InjectView(R.id.way_of_percentage)
        TextView percentage;


        public ItemViewHolder(View convertView) {
            super(convertView);
        }
    }

}
