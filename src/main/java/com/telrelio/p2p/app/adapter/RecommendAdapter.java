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
import com.telrelio.p2p.app.entity.RecommendBean;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.SampleView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 项目列表adapter
 *
 */
public class RecommendAdapter extends BaseAbsAdapter<RecommendBean> {
	/**
	 * Resolved once in the constructor; the Context itself is not kept.
	 */
	private int mColorGray;
	private int mColorClickbg;

	public RecommendAdapter(Context context) {
		mColorGray = context.getResources().getColor(R.color.mortgage_item_gray);
		mColorClickbg = context.getResources().getColor(R.color.projectsdetails_btn_clickbg);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new ItemViewHolder(View.inflate(parent.getContext(), R.layout.viewpager_recommend_listitem, null));
	}

	@Override
	public void onBindViewHolder(int postion, ViewHolder holder, RecommendBean mRecommend) {
		ItemViewHolder vh = (ItemViewHolder) holder;

		// Any non-zero is_mobile_type shows the phone icon; 0 sets resource 0, which clears the
		// image so a recycled row loses it.
		if (mRecommend.getIs_mobile_type() != 0) {
			vh.migv_finance_recommend_listitem_phone.setImageResource(R.mipmap.finance_recommend_listitem_phone);
		} else {
			vh.migv_finance_recommend_listitem_phone.setImageResource(0);
		}
		String url = mRecommend.getPicUrl();//借款公司

		ImageLoader.getInstance().displayImage("https://app.lender.example/" + url, vh.migv_finance_recommend_listitem_new);

		if (mRecommend.getName() != null && !StringUtils.isEmpty(mRecommend.getName())) {
			vh.mtv_finance_recommend_listitem_headertitle.setText(mRecommend.getName());
		} else {
			vh.mtv_finance_recommend_listitem_headertitle.setText("");
		}

		// A value StringUtils.isEmpty accepts clears the award text; otherwise the award is shown
		// unchanged.
		if (StringUtils.isEmpty(mRecommend.getAward()) || mRecommend.getAward() == null) {
			vh.mtv_finance_recommend_yearrate.setText("");
		} else {
			vh.mtv_finance_recommend_yearrate.setText(mRecommend.getAward());
		}


		if (mRecommend.getBorrow_apr() != null && !StringUtils.isEmpty(mRecommend.getBorrow_apr())) {
			vh.mtv_finance_recommend_yearrate_num.setText(mRecommend.getBorrow_apr());
		} else {
			vh.mtv_finance_recommend_yearrate_num.setText("");
		}

		if (mRecommend.getAccount() != null && !StringUtils.isEmpty(mRecommend.getAccount())) {
			vh.mtv_finance_recommend_borrowingamount_num.setText(mRecommend.getAccount());
		} else {
			vh.mtv_finance_recommend_borrowingamount_num.setText("");
		}

		if (mRecommend.getBorrow_period_name() != null && !StringUtils.isEmpty(mRecommend.getBorrow_period_name())) {
			vh.mtv_finance_recommend_limit_yearnum.setText(mRecommend.getBorrow_period_name());
		} else {
			vh.mtv_finance_recommend_limit_yearnum.setText("");
		}

		//"融资状态 repay-还款中。full-满标。loan-融资中"
		if ("loan".equals(mRecommend.getStatus())) {
			vh.mfl_viewpager_recommend.setVisibility(View.VISIBLE);
			vh.migv_viewpager_recommend.setVisibility(View.GONE);
			vh.loan.setVisibility(View.VISIBLE);
			vh.type.setVisibility(View.GONE);
			vh.way_of_refresh.setBackgroundColor(mColorGray);
			vh.way_of_refresh.setSurfaceColor(mColorClickbg);
			// Only loan status parses borrow_account_scale, e.g. "30" gives 30f to setDegrees and
			// the label 30%; a null value makes Float.valueOf throw NullPointerException, a
			// non-numeric one NumberFormatException.
			vh.way_of_refresh.setDegrees(Float.valueOf(mRecommend.getBorrow_account_scale()), true);
			vh.percentage.setText(mRecommend.getBorrow_account_scale() + "%");
		} else {
			vh.mfl_viewpager_recommend.setVisibility(View.GONE);
			vh.migv_viewpager_recommend.setVisibility(View.VISIBLE);
			if ("repay".equals(mRecommend.getStatus())) {
				vh.migv_viewpager_recommend.setImageResource(R.mipmap.migv_projectsdetails_hk);
			} else if ("full".equals(mRecommend.getStatus())) {
				vh.migv_viewpager_recommend.setImageResource(R.mipmap.finance_recommend_listitem_fullscale);
			} else {
				// Any other status, null included, hides both the ring frame and the image view.
				vh.mfl_viewpager_recommend.setVisibility(View.GONE);
				vh.migv_viewpager_recommend.setVisibility(View.GONE);
			}
		}

		// Runs for every status, so the ring is asked to redraw even while its frame is hidden.
		vh.way_of_refresh.invalidate();
	}

	class ItemViewHolder extends ViewHolder {

		@InjectView(R.id.mtv_finance_recommend_listitem_headertitle)
		TextView mtv_finance_recommend_listitem_headertitle;

		@InjectView(R.id.mtv_finance_recommend_yearrate_num)
		TextView mtv_finance_recommend_yearrate_num;

		@InjectView(R.id.mtv_finance_recommend_yearrate)
		TextView mtv_finance_recommend_yearrate;

		@InjectView(R.id.mtv_finance_recommend_borrowingamount_num)
		TextView mtv_finance_recommend_borrowingamount_num;

		@InjectView(R.id.mtv_finance_recommend_limit_yearnum)
		TextView mtv_finance_recommend_limit_yearnum;

		@InjectView(R.id.migv_finance_recommend_listitem_new)
		ImageView migv_finance_recommend_listitem_new;

		@InjectView(R.id.migv_viewpager_recommend)
		ImageView migv_viewpager_recommend;

        @InjectView(R.id.migv_finance_recommend_listitem_phone)
        ImageView migv_finance_recommend_listitem_phone;//手机模式图机

		@InjectView(R.id.mfl_viewpager_recommend)
		FrameLayout mfl_viewpager_recommend;

		@InjectView(R.id.way_of_refresh)
		SampleView way_of_refresh;//圆形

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
