/*
 * Shows a paged list of loan items fetched by one of two server queries, chosen once in onCreate
 * from the launching intent. The experience query is keyed by times and type, and the screening
 * query by product type, rate, period, repayment style and sort order. Pull-down refresh, the
 * loading view's retry and every onResume request page 1, while pull-up requests page + 1. A
 * page-1 response replaces the adapter contents and later pages append, and page only advances on
 * success. A short page or result code 6 turns pull-up off until the next refresh turns it back
 * on, and tapping a row opens that item's detail screen.
 */
package com.telrelio.p2p.app.ui.financing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.DebtAdapter;
import com.telrelio.p2p.app.entity.RecommendBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

public class ScreeningResultActivity extends ActionBarActivity
		implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadingView.OnRetryListener {
	private PullToRefreshLayout ptrl_viewpager_recommend;
	private DebtAdapter mDebtAdapter;
	private LoadingView loadv_viewpager_recommend;
	/**
	 * Last page that loaded successfully; onLoadMore asks for the one after it.
	 */
	private int page = 1;
	/**
	 * Sent to the server as the page size and also used as the threshold for detecting the final
	 * page.
	 */
	private final int epage = 15;//每页请求条数
	/**
	 * Decides which of the two request methods every refresh, retry and load-more calls.
	 */
	private boolean isEm = false;//表示体验标进入
	private String times;
	private String type;
	private int productType ;
	private int apr ;
	private int period ;
	private int repayStyle ;
	private String orderType;
	/**
	 * 退出的时间
	 */
	public long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screeningresult);
		getIntentData();
		initViews();
	}

	private void getIntentData() {
		// Only an mType of 1 selects the experience query; a missing extra or any other value uses
		// the screening filters, whose int extras fall back to 0 when absent.
		if (getIntent().hasExtra("mType") && getIntent().getIntExtra("mType", 0) == 1) {
			isEm = true;
			times = getIntent().getStringExtra("times");
			type = getIntent().getStringExtra("type");
		} else {
			productType = getIntent().getIntExtra("productType", 0);
			apr = getIntent().getIntExtra("apr", 0);
			period = getIntent().getIntExtra("period", 0);
			repayStyle = getIntent().getIntExtra("repayStyle", 0);
			orderType = getIntent().getStringExtra("orderType");
		}
	}

	private void initViews() {
		ptrl_viewpager_recommend = (PullToRefreshLayout) findViewById(R.id.ptrl_viewpager_recommend);
		ptrl_viewpager_recommend.openAutoLoad();
		ptrl_viewpager_recommend.setOnRefreshListener(this);
		ListView lv_viewpager_recommend = (ListView) findViewById(R.id.lv_viewpager_recommend);
		mDebtAdapter = new DebtAdapter(this);
		lv_viewpager_recommend.setAdapter(mDebtAdapter);
		lv_viewpager_recommend.setOnItemClickListener(this);
		loadv_viewpager_recommend = (LoadingView) findViewById(R.id.loadv_viewpager_recommend);
		loadv_viewpager_recommend.setOnRetryListener(this);
	}

	private void requestAppExperienceBorrowUp(final int index) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", index + "");
		params.put("epage", epage + "");
		params.put("exptimes", times);
		params.put("btype", type);

		new HttpManagerImpl().getAppExperienceBorrowUp(params, new HttpListener(this) {
			@Override
			public void onSuccess(String dataOrigin, String message) {
				List<RecommendBean> mBeanList = JSON.parseArray(dataOrigin, RecommendBean.class);
				// 集合内数据小于每页请求行数，代表已无更多数据
				if (mBeanList.size() < epage) {
					ptrl_viewpager_recommend.setCanPullUpEnabled(false);
				}
				// Page 1 replaces the list, closes the pull-down header and clears the full-screen
				// loading view; any later page appends and closes the load-more footer instead.
				if (index == 1) {
					mDebtAdapter.resetDatas(mBeanList);
					ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.SUCCEED);
					loadv_viewpager_recommend.onSuccess();
				} else {
					mDebtAdapter.addDatas(mBeanList);
					ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				// page changes only here, so after a failed load-more the next pull asks for the
				// same index again.
				page = index;
			}

			@Override
			public void onFail(int resultCode, String message) {
				// Result code 6 means no data and stops further pull-up; the empty or error view
				// is only shown for page 1, so a failed later page keeps the rows already on
				// screen.
				switch (resultCode) {
					case 6:// 没有数据
						ptrl_viewpager_recommend.setCanPullUpEnabled(false);
						if (index == 1) {
							loadv_viewpager_recommend.onNoData();
						}
						break;
					default:
						if (index == 1) {
							loadv_viewpager_recommend.onError();
						}
						break;
				}
				if (index == 1) {
					ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.FAIL);
				} else {
					ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}, TAG);
	}

	private void requestData(final int index) {

		HashMap<String, String> params = new HashMap<>();
		params.put("page", index + "");
		params.put("epage", epage + "");
		params.put("productType", productType+"");
		params.put("apr", apr+"");
		params.put("period", period+"");
		params.put("repayStyle", repayStyle+"");
		params.put("orderType", orderType);

		new HttpManagerImpl().getAppScreenList(params, new HttpListener(this) {
			@Override
			public void onSuccess(String dataOrigin, String message) {
				List<RecommendBean> mBeanList = JSON.parseArray(dataOrigin, RecommendBean.class);
				// 集合内数据小于每页请求行数，代表已无更多数据
				if (mBeanList.size() < epage) {
					ptrl_viewpager_recommend.setCanPullUpEnabled(false);
				}
				if (index == 1) {
					mDebtAdapter.resetDatas(mBeanList);
					ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.SUCCEED);
					loadv_viewpager_recommend.onSuccess();
				} else {
					mDebtAdapter.addDatas(mBeanList);
					ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				page = index;
			}

			@Override
			public void onFail(int resultCode, String message) {
				switch (resultCode) {
					case 6:// 没有数据
						ptrl_viewpager_recommend.setCanPullUpEnabled(false);
						// Unlike the experience query, the empty or error view here depends on
						// whether the adapter holds rows rather than on the page index.
						if (null != mDebtAdapter && mDebtAdapter.getCount() == 0) {
							loadv_viewpager_recommend.onNoData();
						}
						break;
					default:
						if (null != mDebtAdapter && mDebtAdapter.getCount() == 0) {
							loadv_viewpager_recommend.onError();
						}
						break;
				}
				if (index == 1) {
					ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.FAIL);
				} else {
					ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
			}
		}, TAG);
	}

	@Override
	public void onRetry() {
		if (isEm) {
			requestAppExperienceBorrowUp(1);
		} else {
			requestData(1);
		}
		// Pull-up is re-enabled as soon as page 1 is requested; its response may switch it off
		// again.
		ptrl_viewpager_recommend.setCanPullUpEnabled(true);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (isEm) {
			requestAppExperienceBorrowUp(1);
		} else {
			requestData(1);
		}
		ptrl_viewpager_recommend.setCanPullUpEnabled(true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (isEm) {
			requestAppExperienceBorrowUp(page + 1);
		} else {
			requestData(page + 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!IsNetworkUtil.isNetworkConnected(ScreeningResultActivity.this)) {
			ToastUtil.showToast(ScreeningResultActivity.this, "当前网络不可用，请检查网络设置");
		} else {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Only the item's borrow_nid and a forbidback of "false" are handed to the detail
			// screen, launched with request code 3002.
			bundle.putString("borrow_nid", mDebtAdapter.getItem(position).getBorrow_nid());
			bundle.putString("forbidback", "false");
			intent.putExtras(bundle);
			intent.setClass(ScreeningResultActivity.this, ProjectsDetailsActivity.class);
			startActivityForResult(intent, 3002);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no rows yet the full loading view is shown, otherwise the pull header animates;
		// either way page 1 is reloaded on every resume, including a return from the detail
		// screen.
		if (mDebtAdapter != null && mDebtAdapter.isEmpty()) {
			loadv_viewpager_recommend.onLoading();
		} else {
			ptrl_viewpager_recommend.autoRefresh();
		}
		onRefresh(ptrl_viewpager_recommend);
	}
}
