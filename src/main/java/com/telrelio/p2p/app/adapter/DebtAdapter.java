/*
 * A BaseAdapter that shows a list of RecommendBean loans. resetDatas and setRecommendList replace
 * the list, and addDatas extends it. Each of these calls notifyDataSetChanged, so the list view
 * asks getCount and getView again. getView inflates a row once, caches its child views in a holder
 * stored as the row's tag, and fills the text fields. Depending on the bean's status string, it
 * then shows either a progress ring with a percentage or a status image.
 */
package com.telrelio.p2p.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.RecommendBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.widget.SampleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DebtAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list stays null until data is first set; getCount reports 0 for null.
     */
    private List<RecommendBean> mRecommendLists;

    /**
     * This holder caches the findViewById results for one inflated row, so reused rows skip the
     * lookups.
     */
    class ViewHolder {
        ImageView migv_finance_recommend_listitem_new;
        TextView mtv_finance_recommend_listitem_headertitle;
        TextView mtv_finance_recommend_yearrate;
        TextView mtv_finance_recommend_yearrate_num;
        TextView mtv_finance_recommend_borrowingamount_num;
        TextView mtv_finance_recommend_limit_yearnum;
        SampleView sampleView;
        TextView percentage;
        LinearLayout loan;
        TextView type;
        FrameLayout mfl_viewpager_recommend;
        ImageView migv_viewpager_recommend;
    }

    public DebtAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 重置数据
     */
    public void resetDatas(List<RecommendBean> mRecommendBean) {
        // The caller's list is stored by reference, and later changes the caller makes to it
        // appear in the adapter.
        this.mRecommendLists = mRecommendBean;
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addDatas(List<RecommendBean> mRecommendBean) {
        // The first addDatas adopts the passed list itself. Later calls append into the held list,
        // which may be a list the caller handed in earlier.
        if (this.mRecommendLists == null) {
            this.mRecommendLists = mRecommendBean;
        } else {
            this.mRecommendLists.addAll(mRecommendBean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRecommendLists != null ? mRecommendLists.size() : 0;
    }

    @Override
    public RecommendBean getItem(int postion) {
        // This assumes the list is set and the position is below getCount, which is the only range
        // the list view asks for.
        return mRecommendLists.get(postion);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and its holder built only when there is no view to recycle.
        // Otherwise the holder is taken back from the view's tag.
        if (convertView == null) {

            // The row is inflated with a null root, so its layout root gets no list layout params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.viewpager_mortgage_listitem, null);
            vh = new ViewHolder();

            vh.migv_finance_recommend_listitem_new = (ImageView) convertView.findViewById(R.id.migv_finance_recommend_listitem_new);
            vh.mtv_finance_recommend_listitem_headertitle = (TextView) convertView.findViewById(R.id.mtv_finance_recommend_listitem_headertitle);
            vh.mtv_finance_recommend_yearrate = (TextView) convertView.findViewById(R.id.mtv_finance_recommend_yearrate);
            vh.mtv_finance_recommend_yearrate_num = (TextView) convertView.findViewById(R.id.mtv_finance_recommend_yearrate_num);
            vh.mtv_finance_recommend_borrowingamount_num = (TextView) convertView.findViewById(R.id.mtv_finance_recommend_borrowingamount_num);
            vh.mtv_finance_recommend_limit_yearnum = (TextView) convertView.findViewById(R.id.mtv_finance_recommend_limit_yearnum);
            vh.sampleView = (SampleView) convertView.findViewById(R.id.way_of_refresh);
            vh.percentage = (TextView) convertView.findViewById(R.id.way_of_percentage);
            vh.loan = (LinearLayout) convertView.findViewById(R.id.way_of_loan);
            vh.type = (TextView) convertView.findViewById(R.id.way_of_type);
            vh.mfl_viewpager_recommend = (FrameLayout) convertView.findViewById(R.id.mfl_viewpager_recommend);
            vh.migv_viewpager_recommend = (ImageView) convertView.findViewById(R.id.migv_viewpager_recommend);
            // The holder is stored in the tag, which lets the else branch reuse it when this view
            // is recycled.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        RecommendBean mRecommend = mRecommendLists.get(position);

        String url = mRecommend.getPicUrl();
        ImageLoader.getInstance().displayImage("https://app.lender.example/" + url, vh.migv_finance_recommend_listitem_new);

        if (mRecommend.getName() != null && !StringUtils.isEmpty(mRecommend.getName())) {
            vh.mtv_finance_recommend_listitem_headertitle.setText(mRecommend.getName());
        }

        // The award text is cleared when empty, so a recycled row shows no earlier award.
        if (!StringUtils.isEmpty(mRecommend.getAward()) && mRecommend.getAward() != null) {
            vh.mtv_finance_recommend_yearrate.setText(mRecommend.getAward());
        } else {
            vh.mtv_finance_recommend_yearrate.setText("");
        }

        if (mRecommend.getBorrow_apr() != null && !StringUtils.isEmpty(mRecommend.getBorrow_apr())) {
            vh.mtv_finance_recommend_yearrate_num.setText(mRecommend.getBorrow_apr());
        }

        if (mRecommend.getAccount() != null && !StringUtils.isEmpty(mRecommend.getAccount())) {
            vh.mtv_finance_recommend_borrowingamount_num.setText(mRecommend.getAccount());
        }

        if (mRecommend.getBorrow_period_name() != null && !StringUtils.isEmpty(mRecommend.getBorrow_period_name())) {
            vh.mtv_finance_recommend_limit_yearnum.setText(mRecommend.getBorrow_period_name());
        }

        // The equals call is made on the literal, so a null status goes to the else branch without
        // throwing. Only "loan" shows the ring frame, and its percentage is the scale string with
        // "%" added, for example "30" gives "30%".
        if ("loan".equals(mRecommend.getStatus())) {
            vh.mfl_viewpager_recommend.setVisibility(View.VISIBLE);
            vh.migv_viewpager_recommend.setVisibility(View.GONE);
            vh.loan.setVisibility(View.VISIBLE);
            vh.type.setVisibility(View.GONE);
            vh.sampleView.setBackgroundColor(mContext.getResources().getColor(R.color.mortgage_item_gray));
            vh.sampleView.setSurfaceColor(mContext.getResources().getColor(R.color.projectsdetails_btn_clickbg));
            vh.sampleView.setDegrees(Float.valueOf(mRecommend.getBorrow_account_scale()), true);
            vh.percentage.setText(mRecommend.getBorrow_account_scale() + "%");
        } else {//满标（全部转让）或者是还款中
            // For any status other than "loan", the ring frame is hidden and the status image is
            // shown. "repay" and "full" each pick their own image, and any other value sets no
            // image here.
            vh.mfl_viewpager_recommend.setVisibility(View.GONE);
            vh.migv_viewpager_recommend.setVisibility(View.VISIBLE);
            if ("repay".equals(mRecommend.getStatus())) {
                vh.migv_viewpager_recommend.setImageResource(R.mipmap.migv_projectsdetails_hk);
            } else if ("full".equals(mRecommend.getStatus())) {//满标
                vh.migv_viewpager_recommend.setImageResource(R.mipmap.finance_recommend_listitem_fullscale);
            }
        }
        // This asks the ring view to redraw after its degrees or colors may have changed.
        vh.sampleView.invalidate();
        return convertView;
    }

    public List<RecommendBean> getRecommendList() {
        // This returns the live list the adapter holds, not a copy.
        return mRecommendLists;
    }

    public void setRecommendList(List<RecommendBean> recommendList) {
        // Like resetDatas, this stores the list by reference and refreshes the rows.
        this.mRecommendLists = recommendList;
        notifyDataSetChanged();//通知数据更新
    }


}
