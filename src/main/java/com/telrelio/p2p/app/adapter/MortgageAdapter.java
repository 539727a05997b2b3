/*
 * Backs a list of mortgage loan offers, turning each RecommendBean into one row. Callers replace
 * the rows with resetDatas or append a page with addDatas, and both refresh the list. getCount
 * reads zero until a list is set. getView reuses a recycled row through its ViewHolder tag and
 * fills the text fields. It then picks the status widgets from the bean's status: a progress ring
 * with a percentage while the loan is open, a stamp image for repaying or full loans, and neither
 * for any other status.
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

/**
 * 抵押标adapter
 */
public class MortgageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the caller's list object itself. It stays null until resetDatas or addDatas runs, and
	 * addDatas may later add to it.
	 */
	private List<RecommendBean> mRecommendLists;

	public MortgageAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Replaces the rows with the given list, keeping the reference rather than a copy, and
	 * redraws. A null list makes getCount return 0.
	 */
	public void resetDatas(List<RecommendBean> listDatas) {
		this.mRecommendLists = listDatas;
		notifyDataSetChanged();
	}

	/**
	 * The first call adopts the given list as the backing list, and later calls append to it in
	 * order. A second page of 10 after a first page of 10 gives 20 rows.
	 */
	public void addDatas(List<RecommendBean> listDatas) {
		if (mRecommendLists == null) {
			mRecommendLists = listDatas;
		} else {
			mRecommendLists.addAll(listDatas);
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return mRecommendLists != null ? mRecommendLists.size() : 0;
	}

	/**
	 * Reads the list directly, so it expects a list to be set and the position to be below
	 * getCount.
	 */
	public RecommendBean getItem(int position) {
		return mRecommendLists.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		// Inflation and the findViewById lookups happen only for a new row. A recycled row brings
		// its holder back through the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.viewpager_mortgage_listitem, null);
			vHolder = new ViewHolder();
			vHolder.migv_finance_recommend_listitem_new = (ImageView) convertView
					.findViewById(R.id.migv_finance_recommend_listitem_new);
			vHolder.mtv_finance_recommend_listitem_headertitle = (TextView) convertView
					.findViewById(R.id.mtv_finance_recommend_listitem_headertitle);// 标标题
			vHolder.mtv_finance_recommend_yearrate = (TextView) convertView
					.findViewById(R.id.mtv_finance_recommend_yearrate);// 标的利利息
			vHolder.mtv_finance_recommend_yearrate_num = (TextView) convertView
					.findViewById(R.id.mtv_finance_recommend_yearrate_num);// 年利率
			vHolder.mtv_finance_recommend_borrowingamount_num = (TextView) convertView
					.findViewById(R.id.mtv_finance_recommend_borrowingamount_num);// 借款总金额
			vHolder.mtv_finance_recommend_limit_yearnum = (TextView) convertView
					.findViewById(R.id.mtv_finance_recommend_limit_yearnum);
			
			vHolder.sampleView = (SampleView) convertView
					.findViewById(R.id.way_of_refresh);
			vHolder.percentage = (TextView) convertView
					.findViewById(R.id.way_of_percentage);
			vHolder.loan = (LinearLayout) convertView
					.findViewById(R.id.way_of_loan);
			vHolder.type = (TextView) convertView
					.findViewById(R.id.way_of_type);

			vHolder.mfl_viewpager_recommend = (FrameLayout) convertView
					.findViewById(R.id.mfl_viewpager_recommend);// 进度条
			vHolder.migv_viewpager_recommend = (ImageView) convertView
					.findViewById(R.id.migv_viewpager_recommend);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}
		RecommendBean recommendBean = mRecommendLists.get(position);
		String picUrl = recommendBean.getPicUrl();
		// The bean's picture path is appended to a fixed base address before the image loader
		// loads it into the row's icon.
		ImageLoader.getInstance().displayImage(
				"https://app.lender.example/" + picUrl,
				vHolder.migv_finance_recommend_listitem_new);
		// Each text field is set in both branches, and is cleared to "" when the bean value is
		// missing, so a recycled row never shows the previous bean's text.
		if (recommendBean.getName() != null
				&& !StringUtils.isEmpty(recommendBean.getName())) {
			vHolder.mtv_finance_recommend_listitem_headertitle
					.setText(recommendBean.getName());
		} else {
			vHolder.mtv_finance_recommend_listitem_headertitle.setText("");
		}
		if (!StringUtils.isEmpty(recommendBean.getAward())
				&& recommendBean.getAward() != null) {
			vHolder.mtv_finance_recommend_yearrate.setText(recommendBean
					.getAward());
		} else {
			vHolder.mtv_finance_recommend_yearrate.setText("");
		}
		if (recommendBean.getBorrow_apr() != null
				&& !StringUtils.isEmpty(recommendBean.getBorrow_apr())) {
			vHolder.mtv_finance_recommend_yearrate_num.setText(recommendBean
					.getBorrow_apr());
		} else {
			vHolder.mtv_finance_recommend_yearrate_num.setText("");
		}
		if (recommendBean.getAccount() != null
				&& !StringUtils.isEmpty(recommendBean.getAccount())) {
			// The amount gets the yuan suffix, so "50000" shows as "50000元".
			vHolder.mtv_finance_recommend_borrowingamount_num
					.setText(recommendBean.getAccount() + "元");
		} else {
			vHolder.mtv_finance_recommend_borrowingamount_num.setText("");
		}
		if (recommendBean.getBorrow_period_name() != null
				&& !StringUtils.isEmpty(recommendBean.getBorrow_period_name())) {
			vHolder.mtv_finance_recommend_limit_yearnum
					.setText(recommendBean.getBorrow_period_name());
		} else {
			vHolder.mtv_finance_recommend_limit_yearnum.setText("");
		}

		// Open loans show the progress frame and the loan block, and hide the stamp image and the
		// view held in type.
		if (recommendBean.getStatus().equals("loan")) {// 正在投标中
			vHolder.mfl_viewpager_recommend.setVisibility(View.VISIBLE);
			vHolder.migv_viewpager_recommend.setVisibility(View.GONE);
			vHolder.loan.setVisibility(View.VISIBLE);
			vHolder.type.setVisibility(View.GONE);

			vHolder.sampleView.setBackgroundColor(mContext.getResources()
					.getColor(R.color.mortgage_item_gray));
			vHolder.sampleView.setSurfaceColor(mContext.getResources()
					.getColor(R.color.projectsdetails_btn_clickbg));

			// The scale string is parsed as a float and handed to the ring. For "45.5" the ring
			// gets 45.5f and the label reads "45.5%".
			vHolder.sampleView.setDegrees(Float.valueOf(recommendBean
					.getBorrow_account_scale()), true);
			vHolder.percentage.setText(recommendBean.getBorrow_account_scale()
					+ "%");
		} else {// 满标,还款中
			// Closed loans hide the progress frame and show the stamp, and the status string picks
			// which image it gets.
			vHolder.mfl_viewpager_recommend.setVisibility(View.GONE);
			vHolder.migv_viewpager_recommend.setVisibility(View.VISIBLE);
			if (recommendBean.getStatus().equals("repay")) {// 还款中
				vHolder.migv_viewpager_recommend
						.setImageResource(R.mipmap.migv_projectsdetails_hk);
			} else if (recommendBean.getStatus().equals("full")) {// 满标
				vHolder.migv_viewpager_recommend
						.setImageResource(R.mipmap.finance_recommend_listitem_fullscale);
			} else {// 其它状态只隐藏状态
				// Any status other than "loan", "repay" or "full" hides both the frame and the
				// stamp.
				vHolder.mfl_viewpager_recommend.setVisibility(View.GONE);
				vHolder.migv_viewpager_recommend.setVisibility(View.GONE);
			}
		}
		// The ring is redrawn on every bind, whichever branch ran.
		vHolder.sampleView.invalidate();
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById. One holder is stored as
	 * each row's tag.
	 */
	class ViewHolder {
		ImageView migv_finance_recommend_listitem_new;
		TextView mtv_finance_recommend_listitem_headertitle;// 标标题
		TextView mtv_finance_recommend_yearrate;// 符号
		TextView mtv_finance_recommend_yearrate_num;// 年利率
		TextView mtv_finance_recommend_borrowingamount_num;// 借款总金额
		TextView mtv_finance_recommend_limit_yearnum;// 期限

		SampleView sampleView;
		TextView percentage;
		LinearLayout loan;
		TextView type;

		FrameLayout mfl_viewpager_recommend;// 进度条外框
		ImageView migv_viewpager_recommend;// 进度

	}
}
