/*
 * Loads the user's asset totals once the fragment is ready and visible, and draws them as a pie
 * chart. onCreateView marks the view ready and calls lazyLoad, whose task ends on the main thread
 * in init; init sizes the container and sends the request. A parsed reply then flows through
 * successTotal, initData and trimArray into a new StatisticsView added to the container.
 * successTotal fills assets_total_bingitems and mArrayList in the same order and adds a label only
 * for a non-zero value, so once trimArray drops the zeros each value still lines up with its
 * label.
 */
package com.telrelio.p2p.app.fragment.mine.myassets;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.AssetsTotalBean;
import com.telrelio.p2p.app.fragment.common.LazyFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.widget.piechart.StatisticsView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName OverViewFragment
 * @Description 资产总额饼图
 */

public class OverViewFragment extends LazyFragment {
	private View mView;
	private LinearLayout mll;
	/**
	 * Three percentages of total, kept in ascending order by successTotal; zeros stay here and are
	 * dropped only by trimArray when the chart is built.
	 */
	private double[] assets_total_bingitems = new double[3];
	private String[] types = null;
	private StatisticsView mStatisticsView;
	/**
	 * Labels for the non-zero entries of assets_total_bingitems, in the same order; cleared at the
	 * start of each successTotal.
	 */
	private ArrayList<String> mArrayList = new ArrayList<String>();
	private String totalText = "资产总额";
	private int type = 0;
	private double total;
	private AssetsTotalBean mAssetsTotalBean;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_overview, container, false);
		// Must be set before lazyLoad, which returns early until the view exists.
		isPrepared = true;
		lazyLoad();
		return mView;
	}

	private void init() {
		// initView must run first, because the reply handler adds the chart to mll, which initView
		// looks up and sizes.
		initView();
		getData();
	}

	private void initView() {
		mll = (LinearLayout) mView.findViewById(R.id.mll);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The chart area is 99% of the screen width and 70% of its height, truncated to whole
		// pixels; a 1000 by 2000 pixel screen gives 990 by 1400.
		int width = (int) (dm.widthPixels * 0.99);
		int height = (int) (dm.heightPixels * 0.7);
		setWidthHeight(mll, width, height);
	}

	private void getData() {
		final String tag = getClass().getName() + "AppAssetsTotalBean";
		LoadingUtil.getInstance().showDialog(getActivity(), "请稍候", false, tag);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		HttpManagerImpl httpManager = new HttpManagerImpl();
		httpManager.getAppAssetsTotalBean(params, new HttpListener(
				getActivity()) {

			@Override
			public void onSuccess(String data, String message) {
				mAssetsTotalBean = JsonHelper.toObject(data,
						AssetsTotalBean.class);
				// A reply that does not parse leaves the chart undrawn, but the dialog is still
				// dismissed below.
				if (mAssetsTotalBean != null) {
					successTotal();
				}
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onFail(int resultCode, String message) {
				// The base listener's handling runs first, then the dialog is dismissed so it does
				// not stay on screen.
				super.onFail(resultCode, message);
				LoadingUtil.getInstance().dismissDialog();
			}

		}, tag);
	}

	protected void successTotal() {
		// Each part becomes a percentage of total. For example, a balance of 250 out of 1000 gives
		// 25.0. A total of 0 gives 0 for each part.
		total = StringUtils.toDouble(mAssetsTotalBean.getTotal());
		mArrayList.clear();
		double mBalanceDouble = total == 0 ? 0 : 100 * ((StringUtils
				.toDouble(mAssetsTotalBean.getBalance()) / total));
		double mFrostDouble = total == 0 ? 0 : 100 * ((StringUtils
				.toDouble(mAssetsTotalBean.getFrost()) / total));
		double mRecover_wait_accountDouble = total == 0 ? 0 : 100 * ((StringUtils
				.toDouble(mAssetsTotalBean.getRecover_wait_account()) / total));
		// The six branches put the three percentages in ascending order, and the labels follow
		// that order. With total 1000, balance 250, frozen 0 and pending 750, the percentages are
		// 25, 0 and 75. mBalanceDouble is not below mFrostDouble, mFrostDouble is not above
		// mRecover_wait_accountDouble, and mRecover_wait_accountDouble exceeds mBalanceDouble, so
		// the array becomes 0, 25, 75 and only two labels are added.
		if (mBalanceDouble < mFrostDouble) {
			if (mBalanceDouble < mRecover_wait_accountDouble) {
				if (mFrostDouble < mRecover_wait_accountDouble) {
					assets_total_bingitems[0] = mBalanceDouble;
					if (assets_total_bingitems[0] != 0) {
						mArrayList.add("可用余额");
					}
					assets_total_bingitems[1] = mFrostDouble;
					if (assets_total_bingitems[1] != 0) {
						mArrayList.add("冻结金额");
					}
					assets_total_bingitems[2] = mRecover_wait_accountDouble;
					if (assets_total_bingitems[2] != 0) {
						mArrayList.add("待收本息");
					}
				} else {
					assets_total_bingitems[0] = mBalanceDouble;
					if (assets_total_bingitems[0] != 0) {
						mArrayList.add("可用余额");
					}
					assets_total_bingitems[1] = mRecover_wait_accountDouble;
					if (assets_total_bingitems[1] != 0) {
						mArrayList.add("待收本息");
					}
					assets_total_bingitems[2] = mFrostDouble;
					if (assets_total_bingitems[2] != 0) {
						mArrayList.add("冻结金额");
					}
				}
			} else {
				assets_total_bingitems[0] = mRecover_wait_accountDouble;
				if (assets_total_bingitems[0] != 0) {
					mArrayList.add("待收本息");
				}
				assets_total_bingitems[1] = mBalanceDouble;
				if (assets_total_bingitems[1] != 0) {
					mArrayList.add("可用余额");
				}
				assets_total_bingitems[2] = mFrostDouble;
				if (assets_total_bingitems[2] != 0) {
					mArrayList.add("冻结金额");
				}
			}
		} else {
			if (mFrostDouble > mRecover_wait_accountDouble) {
				assets_total_bingitems[0] = mRecover_wait_accountDouble;
				if (assets_total_bingitems[0] != 0) {
					mArrayList.add("待收本息");
				}
				assets_total_bingitems[1] = mFrostDouble;
				if (assets_total_bingitems[1] != 0) {
					mArrayList.add("冻结金额");
				}
				assets_total_bingitems[2] = mBalanceDouble;
				if (assets_total_bingitems[2] != 0) {
					mArrayList.add("可用余额");
				}
			} else {
				if (mRecover_wait_accountDouble > mBalanceDouble) {
					assets_total_bingitems[0] = mFrostDouble;
					if (assets_total_bingitems[0] != 0) {
						mArrayList.add("冻结金额");
					}
					assets_total_bingitems[1] = mBalanceDouble;
					if (assets_total_bingitems[1] != 0) {
						mArrayList.add("可用余额");
					}
					assets_total_bingitems[2] = mRecover_wait_accountDouble;
					if (assets_total_bingitems[2] != 0) {
						mArrayList.add("待收本息");
					}
				} else {
					assets_total_bingitems[0] = mFrostDouble;
					if (assets_total_bingitems[0] != 0) {
						mArrayList.add("冻结金额");
					}
					assets_total_bingitems[1] = mRecover_wait_accountDouble;
					if (assets_total_bingitems[1] != 0) {
						mArrayList.add("待收本息");
					}
					assets_total_bingitems[2] = mBalanceDouble;
					if (assets_total_bingitems[2] != 0) {
						mArrayList.add("可用余额");
					}
				}
			}
		}
		initData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * With a zero total the labels are types_null and trimArray yields an empty value array;
	 * otherwise the labels are copied from mArrayList, one per non-zero value.
	 */
	private void initData() {
		if (total == 0) {
			types = types_null;
		} else {
			types = new String[mArrayList.size()];
			for (int i = 0; i < mArrayList.size(); i++) {
				types[i] = mArrayList.get(i);
			}
		}
		// A detached fragment has no activity, so the chart is skipped; otherwise each call
		// appends one more chart to mll.
		if (getActivity() != null) {
			mStatisticsView = new StatisticsView(getActivity(),
					trimArray(assets_total_bingitems), total, totalText, types,
					0);
			mll.addView(mStatisticsView);
		}
	}

	/**
	 * Expects v to already carry layout params, since it edits them in place before setting them
	 * back.
	 */
	public void setWidthHeight(View v, int width, int height) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = width;
		lp.height = height;
		v.setLayoutParams(lp);
	}

	/**
	 * A single empty label, used by initData when the total is 0.
	 */
	public String[] types_null = { "" };

	@Override
	protected void lazyLoad() {
		// Returns early unless the view is created, the fragment is visible and no load has yet
		// succeeded.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				// No background work is done and success is always reported, so onPostExecute, on
				// the main thread, marks the load done and runs init.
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

	/**
	 * Returns the non-zero values in their original order. For example, 0, 25, 75 becomes 25, 75,
	 * and an all-zero array becomes empty.
	 */
	public double[] trimArray(double[] oldArr) {
		double[] tempArr = new double[oldArr.length]; // 与原始数组同等长度的临时数组
		int index = 0;
		for (int i = 0; i < oldArr.length; i++) {
			if (oldArr[i] != 0) {
				// 将元素值[非 0]的放入临时数组
				tempArr[index++] = oldArr[i];
			}
		}
		double[] newArr = new double[index];
		for (int i = 0; i < index; i++) {
			// 将临时数组的值存入新数组
			newArr[i] = tempArr[i];
		}
		return newArr;
	}

}
