/*
 * Shows the banks accepted for recharge in a list and returns the bank the user taps to the
 * caller. On create, an adapter is bound over an empty list, the click listener is attached, and
 * the bank list is fetched from the server behind a loading dialog. A non-empty response replaces
 * the list, rebinds the adapter and overwrites the cache. A failure, or an empty or unparsable
 * response, falls back to the cached list instead.
 */
package com.telrelio.p2p.app.ui.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.Recharge_SupportBankAdapter;
import com.telrelio.p2p.app.entity.BankBean;
import com.telrelio.p2p.app.entity.BankListBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.cache.CacheTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值:支持的银行卡
 *
 */
public class Recharge_SupportBankActivity extends ActionBarActivity {
	private ListView mlv_recharge_supportbank;
	private BankBean mBankBean;
	private Recharge_SupportBankAdapter mSupportBankAdapter = null;
	/**
	 * Starts empty so the adapter built in initData has a list before any response arrives; later
	 * it is either replaced by the response or refilled from the cache.
	 */
	private List<BankListBean> mBankListBeans = new ArrayList<BankListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supportbank);

		init();
	}

	/**
	 * Order matters: initView must find the ListView before initData and setListeners use it, and
	 * the request is sent last.
	 */
	private void init() {
		initView();
		initData();
		setListeners();

		getData();
	}

	private void getData() {
		String tag = getClass().getName() + "AppBankBean";
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, tag);
		HashMap<String, String> param = new HashMap<String, String>();
		new HttpManagerImpl().getAppBankBean(param, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				mBankBean = JsonHelper.toObject(data, BankBean.class);
				// 无数据时使用缓存
				if (mBankBean == null
						|| mBankBean.getBanklist().size() == 0) {
					getListData();
				} else {
					// This replaces the list reference, so initData must rebuild the adapter on
					// the new list. Item clicks, attached in init, read the field at click time.
					mBankListBeans = mBankBean.getBanklist();
					initData();
					saveListData();
				} 
			}

			@Override
			public void onFail(int resultCode, String message) {
				ToastUtil.showToast(Recharge_SupportBankActivity.this, message);
				getListData();
			}
		}, tag);
	}

	private void initView() {
		setTitle(R.string.recharge_supportbank);
		mlv_recharge_supportbank = (ListView) findViewById(R.id.mlv_recharge_supportbank);
	}

	private void setListeners() {
		mlv_recharge_supportbank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent mIntent = new Intent();
						Bundle bundle = new Bundle();
						// Position indexes the current list. The chosen bank goes back as a
						// Serializable extra under "banklist" with Constant.REQUEST_CODE as the
						// result code, and then the screen closes.
						bundle.putSerializable("banklist", mBankListBeans.get(position));
						mIntent.putExtras(bundle);
						setResult(Constant.REQUEST_CODE, mIntent);
						finish();
					}
				});

	}

	private void initData() {
		mSupportBankAdapter = new Recharge_SupportBankAdapter(this, mBankListBeans);
		mlv_recharge_supportbank.setAdapter(mSupportBankAdapter);
	}

	/**
	 * 缓存数据
	 * 
	 */
	protected void saveListData() {
		try {
			// The old entry is cleared before the new list is written under the same key that
			// getListData reads.
			CacheTools.clearObject("bank_pic");
			CacheTools.saveObject("bank_pic", mBankListBeans);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取缓存数据
	 * 
	 */
	@SuppressWarnings("unchecked")
	private void getListData() {
		try {
			List<BankListBean> mbankList = (List<BankListBean>) CacheTools.getObject("bank_pic");
			// A missing or empty cache leaves the current list untouched, so after a failed first
			// load the list stays empty.
			if (mbankList != null && mbankList.size() > 0) {
				// Copying into the existing list, rather than replacing it, keeps the adapter
				// bound in initData on the same data, so notifying it is enough to redraw.
				mBankListBeans.clear();
				mBankListBeans.addAll(mbankList);
			}
			if (mSupportBankAdapter != null) {
				mSupportBankAdapter.notifyDataSetChanged();
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
