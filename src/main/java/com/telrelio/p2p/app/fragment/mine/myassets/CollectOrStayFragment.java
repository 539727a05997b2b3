/*
 * Shows the amounts waiting to be collected and waiting to be repaid, first as a pie view and, on
 * request, as a line chart by month or year. onCreateView marks the fragment prepared and tries
 * lazyLoad, which runs init only while mHasLoadedOnce is false. init sizes the chart container,
 * fetches the totals and registers the click handlers. The totals response becomes percentage and
 * label arrays drawn by StatisticsView. The switch and the month/year buttons call
 * getLineChartData, which redraws the same container as a line chart. Both requests send the type
 * field and show a loading dialog.
 */
package com.telrelio.p2p.app.fragment.mine.myassets;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.AssetsCollectOrStayBean;
import com.telrelio.p2p.app.entity.LineChartBean;
import com.telrelio.p2p.app.fragment.common.LazyFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.util.ChartLibrary;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.widget.piechart.StatisticsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;

/**
 * 待收or待还的视图
 */
public class CollectOrStayFragment extends LazyFragment {

	private View mView;
	private AssetsCollectOrStayBean mAssetsCollectOrStayBean;
	private StatisticsView mStatisticsView;
	@InjectView(R.id.mbtn_line_chart_month)
	private Button mbtn_line_chart_month;
	@InjectView(R.id.mbtn_line_chart_year)
	private Button mbtn_line_chart_year;
	@InjectView(R.id.mrl_line_chart)
	private LinearLayout mrl_line_chart;
	@InjectView(R.id.migv_switch_chart)
	private ImageView migv_switch_chart;
	@InjectView(R.id.migv_switch_the_pie_chart)
	private ImageView migv_switch_the_pie_chart;

	/**
	 * Either "month" or "year". onClick sets it before each line-chart request reads it.
	 */
	private String time_type;
	private double total;
	private double total1;
	/**
	 * Interest and principal percentages of the collect total, in that order. Index 0 must stay
	 * interest to match the label order built in successCollectOrStay.
	 */
	private double[] assets_total_bingitems = new double[2];
	private String[] types = null;
	private ArrayList<String> mArrayList = new ArrayList<String>();
	private String totalText = "待收总额";
	/**
	 * The same interest-then-principal percentages for the repay total.
	 */
	private double[] assets_total_bingitems1 = new double[2];
	private String[] types1 = null;
	private ArrayList<String> mArrayList1 = new ArrayList<String>();
	private String totalText1 = "待还总额";
	private List<LineChartBean> mLineChartList = new ArrayList<LineChartBean>();
	/**
	 * Sent as the type parameter of both the totals request and the line-chart request.
	 */
	private int type = 2;
	/**
	 * Line-chart input keyed by num, recover and repay. It is rebuilt on each non-empty line-chart
	 * response.
	 */
	private Map<String, Object> map = null;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_incomeorspending, container, false);
		// isPrepared must be set before lazyLoad runs, because its guard returns early without it.
		isPrepared = true;
		lazyLoad();
		return mView;
	}

	private void init() {
		// initView runs first so the container already has its final size when initData adds the
		// pie view.
		initView();
		getData();
		initListener();
	}

	private void initView() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// For a 1080 by 1920 screen this gives 1069 by 1344 pixels.
		int width = (int) (dm.widthPixels * 0.99);
		int height = (int) (dm.heightPixels * 0.7);
		setWidthHeight(mrl_line_chart, width, height);
	}

	private void initListener() {
		addOnClick(R.id.migv_switch_chart, R.id.migv_switch_the_pie_chart, R.id.mbtn_line_chart_year, R.id.mbtn_line_chart_month);
	}

	private void getData() {
		// This tag names both the loading dialog and the request, and it differs from the tag used
		// in getLineChartData.
		String tag = getClass().getName() + "AppAssetsCollectOrStayBean";
		LoadingUtil.getInstance().showDialog(getActivity(), "请稍候", false, tag);
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "" + type);
		new HttpManagerImpl().getAppAssetsCollectOrStayBean(params, new HttpListener(getActivity()) {
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String json, String message) {
				// A response that does not parse to a bean leaves the container unchanged.
				mAssetsCollectOrStayBean = JsonHelper.toObject(json, AssetsCollectOrStayBean.class);
				if (mAssetsCollectOrStayBean != null) {
					successCollectOrStay();
				}
			}
		}, tag);
	}

	protected void successCollectOrStay() {
		total = StringUtils.toDouble(mAssetsCollectOrStayBean.getRecover_wait_all());
		// Each part is a percentage of the total: interest 200 of 1000 gives 20. A total of 0 gives
		// 0 for each part.
		assets_total_bingitems[0] = total == 0 ? 0 : (StringUtils.toDouble(mAssetsCollectOrStayBean.getAwait_interest()) / total) * 100;
		assets_total_bingitems[1] = total == 0 ? 0 : (StringUtils.toDouble(mAssetsCollectOrStayBean.getAwait_principal()) / total) * 100;
		// Labels are added only for non-zero parts, interest first. trimArray keeps values with
		// the same filter and order, so labels and values stay aligned. For example, interest 0
		// and principal 500 of 500 give values [100] and one label, the principal one.
		mArrayList.clear();
		if (assets_total_bingitems[0] != 0) {
			mArrayList.add("待收利息");
		}
		if (assets_total_bingitems[1] != 0) {
			mArrayList.add("待收本金");
		}

		total1 = StringUtils.toDouble(mAssetsCollectOrStayBean.getRepay_wait_all());
		assets_total_bingitems1[0] = total1 == 0 ? 0 : (StringUtils.toDouble(mAssetsCollectOrStayBean.getTotal_interest_wait()) / total1) * 100;
		assets_total_bingitems1[1] = total1 == 0 ? 0 : (StringUtils.toDouble(mAssetsCollectOrStayBean.getTotal_capital_wait()) / total1) * 100;
		mArrayList1.clear();
		if (assets_total_bingitems1[0] != 0) {
			mArrayList1.add("待还利息");
		}
		if (assets_total_bingitems1[1] != 0) {
			mArrayList1.add("待还本金");
		}
		initData();
	}

	private void initData() {
		// With a zero total both percentages are 0, so trimArray yields an empty array and types
		// falls back to the one-entry types_null.
		if (total == 0) {
			types = types_null;
		} else {
			types = new String[mArrayList.size()];
			for (int i = 0; i < mArrayList.size(); i++) {
				types[i] = mArrayList.get(i);
			}
		}
		if (total1 == 0) {
			types1 = types_null;
		} else {
			types1 = new String[mArrayList1.size()];
			for (int i = 0; i < mArrayList1.size(); i++) {
				types1[i] = mArrayList1.get(i);
			}
		}
		// The response can arrive after the fragment is detached; getActivity is then null and
		// nothing is drawn. Each call appends a new StatisticsView, which is why the pie-chart
		// switch clears mrl_line_chart before calling getData.
		if (getActivity() != null) {
			mStatisticsView = new StatisticsView(getActivity(), trimArray(assets_total_bingitems), total, totalText, types, trimArray(assets_total_bingitems1), total1, totalText1, types1, 1);
			mrl_line_chart.addView(mStatisticsView);
		}
	}

	/**
	 * Placeholder label array used whenever a total is 0.
	 */
	public String[] types_null = { "" };

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening the line chart always starts on the month view and shows the year, month and
		// pie-switch controls.
		case R.id.migv_switch_chart://切换折线图
			time_type = "month";
			getLineChartData();
			mbtn_line_chart_year.setVisibility(View.VISIBLE);
			mbtn_line_chart_month.setVisibility(View.VISIBLE);
			migv_switch_the_pie_chart.setVisibility(View.VISIBLE);
			migv_switch_chart.setVisibility(View.GONE);
			setMbtnLineChartMonthBg();
			break;
		case R.id.migv_switch_the_pie_chart://切换饼状图
			// Going back to the pie chart clears the container and fetches the totals again
			// instead of reusing the earlier bean.
			migv_switch_the_pie_chart.setVisibility(View.GONE);
			migv_switch_chart.setVisibility(View.VISIBLE);
			mbtn_line_chart_year.setVisibility(View.GONE);
			mbtn_line_chart_month.setVisibility(View.GONE);
			mrl_line_chart.removeAllViews();
			getData();
			break;
		case R.id.mbtn_line_chart_year:
			// time_type must be set before getLineChartData, which sends it as a request
			// parameter.
			time_type = "year";
			getLineChartData();
			setMbtnLineChartYearBg();
			break;
		case R.id.mbtn_line_chart_month:
			time_type = "month";
			getLineChartData();
			setMbtnLineChartMonthBg();
			break;
		default:
			break;
		}
	}

	private void setMbtnLineChartYearBg() {
		// Highlights year and resets month. setMbtnLineChartMonthBg does the reverse.
		mbtn_line_chart_year.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_pressed_bg);
		mbtn_line_chart_year.setTextColor(getResources().getColor(R.color.screening_textbackground));
		mbtn_line_chart_month.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_mormal_bg);
		mbtn_line_chart_month.setTextColor(getResources().getColor(R.color.screening_texttitlecolor));
	}

	private void setMbtnLineChartMonthBg() {
		mbtn_line_chart_year.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_mormal_bg);
		mbtn_line_chart_year.setTextColor(getResources().getColor(R.color.screening_texttitlecolor));
		mbtn_line_chart_month.setBackgroundResource(R.mipmap.mbtn_assets_switch_chart_pressed_bg);
		mbtn_line_chart_month.setTextColor(getResources().getColor(R.color.screening_textbackground));
	}

	private void getLineChartData() {
		String tag = getClass().getName() + "AppLineChartListCollect";
		LoadingUtil.getInstance().showDialog(getActivity(), "请稍候", false, tag);
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "" + type);
		params.put("time_type", time_type);
		new HttpManagerImpl().getAppLineChartList(params, new HttpListener(getActivity()) {
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String json, String message) {
				// The old list is cleared and then replaced by the parsed one. An empty or
				// unparsable response leaves the current chart as it is.
				if (mLineChartList != null && mLineChartList.size() > 0) {
					mLineChartList.clear();
				}
				mLineChartList = JsonHelper.toArray(json, LineChartBean.class);
				if (mLineChartList != null && mLineChartList.size() != 0) {
					successCollectOrZhe();// 成功返回数据
				}
			}
		}, tag);
	}

	protected void successCollectOrZhe() {
		if (mLineChartList != null && mLineChartList.size() != 0) {
			List<LineChartBean> mRecoverList = new ArrayList<LineChartBean>();
			List<LineChartBean> mRepayList = new ArrayList<LineChartBean>();
			List<Integer> mNumList = new ArrayList<Integer>();
			for (int i = 0; i < mLineChartList.size(); i++) {
				// getNum must hold an integer string; otherwise Integer.parseInt throws
				// NumberFormatException.
				mNumList.add(Integer.parseInt(mLineChartList.get(i).getNum()));
				// One new bean per point carries both the recover and repay values, and that same
				// object is added to both lists.
				LineChartBean mLineChartBean = new LineChartBean();
				mLineChartBean.setRecover(mLineChartList.get(i).getRecover());
				mRecoverList.add(mLineChartBean);
				mLineChartBean.setRepay(mLineChartList.get(i).getRepay());
				mRepayList.add(mLineChartBean);
			}
			// map is replaced whole, so ChartLibrary sees only lists from this response.
			map = new HashMap<String, Object>();
			map.put("num", mNumList);
			map.put("recover", mRecoverList);
			map.put("repay", mRepayList);
		}
		// Removes the pie view or an earlier line chart so only one chart fills the container.
		mrl_line_chart.removeAllViews();
		GraphicalView gViewLineChart = ChartLibrary.getRecoverOrRepayLineChart(getActivity(), map);

		mrl_line_chart.addView(gViewLineChart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		mbtn_line_chart_year.setVisibility(View.VISIBLE);
		mbtn_line_chart_month.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	/**
	 * init runs on the main thread from onPostExecute, after a background step that returns true.
	 * mHasLoadedOnce is set before init, so later calls stop at the guard.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}

		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return true;
			}

			@Override
			protected void onPostExecute(Boolean isSuccess) {
				if (isSuccess) {
					mHasLoadedOnce = true;
					init();
				} else {
					mHasLoadedOnce = false;
				}

			}
		}.execute();

	}

	public void setWidthHeight(View v, int width, int height) {
		// Edits the view's existing LayoutParams in place, so the view must already have them, as
		// an inflated child does. setLayoutParams then applies the new size.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = width;
		lp.height = height;
		v.setLayoutParams(lp);
	}

	/**
	 * Returns a copy of oldArr without its zero entries, keeping their order: [0, 37.5] gives
	 * [37.5] and [0, 0] gives an empty array.
	 */
	public double[] trimArray(double[] oldArr) {

		double[] tempArr = new double[oldArr.length];
		// 下标值，用于数组元素存储
		int index = 0;
		// 遍历数组
		for (int i = 0; i < oldArr.length; i++) {
			// 不为0
			if (oldArr[i] != 0) {
				// 该元素不为0，存到临时数组中
				tempArr[index] = oldArr[i];
				index++;
			}
		}
		// 将临时数组中的各个元素传给一个新数组
		double[] newArr = new double[index];
		for (int i = 0; i < index; i++) {
			newArr[i] = tempArr[i];
		}
		return newArr;
	}
}
