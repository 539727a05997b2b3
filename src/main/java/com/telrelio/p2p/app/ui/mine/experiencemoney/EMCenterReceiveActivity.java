/*
 * Lists experience-money income entries in pages of 15 and lets the user claim them.
 * Pull-to-refresh and retry reload page 1 and replace the list, while load-more appends the next
 * page. The page counter advances only after a successful response. A page shorter than 15, or
 * failure code 6, turns off further pull-up loading, and each refresh turns it back on. A claim
 * button on a row sets profit_type from that row and sends a claim request; success reloads from
 * page 1.
 */
package com.telrelio.p2p.app.ui.mine.experiencemoney;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.EMCenterReceiveAdapter;
import com.telrelio.p2p.app.entity.EMCenterReceiveBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.widget.LoadingView;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 领取收益
 */
public class EMCenterReceiveActivity extends ActionBarActivity implements
		PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadingView.OnRetryListener {

	/** 数据请求显示 */
	private LoadingView loadv_viewpager_recommend;

	/**
	 * Drives both refresh and load-more. Each request ends by reporting SUCCEED or FAIL through
	 * refreshFinish or loadmoreFinish.
	 */
	private PullToRefreshLayout ptrl_viewpager_recommend;
	private EMCenterReceiveAdapter mEmCenterReceiveAdapter;
	
	/**
	 * Last page loaded successfully. Load-more asks for page + 1.
	 */
	private int page = 1;
	/**
	 * Page size sent as "epage". It is also the threshold for detecting the last page.
	 */
	private final int epage = 15;
	
	/**
	 * Set by the row click listener just before getData sends it.
	 */
	private String profit_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emcenter_receive);
		init();
	}

	private void init() {
		initView();
		initData();
	}


	private void initView() {
		ptrl_viewpager_recommend = (PullToRefreshLayout) findViewById(R.id.ptrl_viewpager_recommend);
		ptrl_viewpager_recommend.openAutoLoad();
		ptrl_viewpager_recommend.setOnRefreshListener(this);
		ListView lv_viewpager_recommend = (ListView) findViewById(R.id.lv_viewpager_recommend);
		mEmCenterReceiveAdapter = new EMCenterReceiveAdapter(this, mListener);
		lv_viewpager_recommend.setAdapter(mEmCenterReceiveAdapter);
		lv_viewpager_recommend.setOnItemClickListener(this);
		loadv_viewpager_recommend = (LoadingView) findViewById(R.id.loadv_viewpager_recommend);
		loadv_viewpager_recommend.setOnRetryListener(this);
	}
	
	/**
	 * Any profit type other than "award", including null, is claimed as "interest".
	 */
	private EMCenterReceiveAdapter.MyClickListener mListener = new EMCenterReceiveAdapter.MyClickListener() {
		
		@Override
		public void myOnClick(int position, View v) {
			if ("award".equals(mEmCenterReceiveAdapter.getItem(position).getProfit_type())) {
				profit_type = "award";
			}else{
				profit_type = "interest";
			}
			getData();
		}
	};
	
	/**
	 * Claims the chosen income type. On success the server message is shown and the list reloads
	 * from page 1 to reflect the claim.
	 */
	protected void getData() {
		String tag = getClass().getName();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("profit_type", profit_type);
		LoadingUtil.getInstance().showDialog(EMCenterReceiveActivity.this, "请稍候", false, tag);
		new HttpManagerImpl().getAppExperience_Center_Getprofit(params, new HttpListener(this) {
			
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}
			
			@Override
			public void onSuccess(String data, String message) {
				ToastUtil.showToast(EMCenterReceiveActivity.this, message);
				refresh();
			}
		}, tag);
	}

	/**
	 * 第一次初始化数据
	 */
	public void initData() {
		// The loading view is shown first, then the first request goes through the same path as a
		// pull-to-refresh.
		loadv_viewpager_recommend.onLoading();
		onRefresh(ptrl_viewpager_recommend);

	}

	/**
	 * 请求数据
	 */
	private void requestData(final int index) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", index + "");
		params.put("epage", epage + "");
		new HttpManagerImpl().getAppExperience_Center_profitlist(params, new HttpListener(this) {

			@Override
			public void onComplete() {
			}

			@Override
			public void onSuccess(String json, String message) {
				List<EMCenterReceiveBean> recommendInverstList = JSON.parseArray(
						json, EMCenterReceiveBean.class);

				// A short page marks the end. For example, 9 entries on page 2 is fewer than 15,
				// so pull-up is disabled.
				if (recommendInverstList.size() < epage) {
					ptrl_viewpager_recommend.setCanPullUpEnabled(false);
				}

				// Page 1 replaces the adapter contents and ends the refresh. Later pages are
				// appended and end the load-more.
				if (index == 1) {
					mEmCenterReceiveAdapter.resetDatas(recommendInverstList);
					ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.SUCCEED);
					loadv_viewpager_recommend.onSuccess();
				} else {
					mEmCenterReceiveAdapter.addDatas(recommendInverstList);
					ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.SUCCEED);
				}
				// Set only on success. After a failed load-more, page stays the same, so the next
				// load-more asks for the same page again.
				page = index;
			}

			@Override
			public void onFail(int resultCode, String message) {
				// Code 6 stops further loading and shows the no-data view if the list is empty.
				// Any other failure shows the error view only when nothing is listed, so existing
				// rows stay visible.
				switch (resultCode) {
				case 6:
					ptrl_viewpager_recommend.setCanPullUpEnabled(false);

					if (mEmCenterReceiveAdapter != null) {
						if (mEmCenterReceiveAdapter.getCount() == 0) {
							loadv_viewpager_recommend.onNoData();
						}
					}

					break;
				default:

					if (mEmCenterReceiveAdapter != null) {
						if (mEmCenterReceiveAdapter.getCount() == 0) {
							loadv_viewpager_recommend.onError();
						}
					}
					break;
				}

				// The pull-to-refresh widget is told the request failed, in whichever mode started
				// it.
				if (index == 1)
					ptrl_viewpager_recommend.refreshFinish(PullToRefreshLayout.FAIL);
				else
					ptrl_viewpager_recommend.loadmoreFinish(PullToRefreshLayout.FAIL);
			}
		}, TAG);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onRetry() {
		refresh();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refresh();
	}

	/**
	 * Always restarts from page 1 and re-enables pull-up, clearing the end-of-list state set by a
	 * short page or by code 6.
	 */
	private void refresh() {
		requestData(1);
		ptrl_viewpager_recommend.setCanPullUpEnabled(true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		requestData(page + 1);
	}

}
