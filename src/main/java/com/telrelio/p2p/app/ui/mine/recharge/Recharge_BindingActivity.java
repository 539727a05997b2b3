/*
 * Lists the bank cards received in the "list" extra and works as a picker. Tapping a card returns
 * it as the "bean" extra, with result code Constant.REQUEST_CODE, and closes the screen. The
 * add-card row opens Recharge_Bank_card_bindingActivity unless 8 or more cards are already listed.
 * onCreate reads the list before initData builds the adapter from it.
 */
package com.telrelio.p2p.app.ui.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.Recharge_BindingAdapter;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card_Content;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class Recharge_BindingActivity extends ActionBarActivity {

	private RelativeLayout mrl_recharge_add_bank_card;
	private ListView mlv_recharge;
	private Recharge_BindingAdapter mRecharge_BindingAdapter = null;
	/**
	 * Shared by the adapter, the item click handler and the card-count check in onClick.
	 */
	private List<Recharge_Bank_Card_Content> mBank_Card_Contents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_binding);
		initView();
		getIntentData();
		setListeners();
		initData();
	}

	private void getIntentData() {
		mBank_Card_Contents = (List<Recharge_Bank_Card_Content>) getIntent()
				.getSerializableExtra("list");
	}

	private void initView() {
		setTitle(R.string.recharge);
		mlv_recharge = (ListView) findViewById(R.id.mlv_recharge);
		mrl_recharge_add_bank_card = (RelativeLayout) findViewById(R.id.mrl_recharge_add_bank_card);
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		addOnClick(R.id.mrl_recharge_add_bank_card);
	}

	private void initData() {
		mRecharge_BindingAdapter = new Recharge_BindingAdapter(this,
				mBank_Card_Contents);
		mlv_recharge.setAdapter(mRecharge_BindingAdapter);
		mlv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean",
						mBank_Card_Contents.get(position));
				mIntent.putExtras(bundle);
				// The result code sent is Constant.REQUEST_CODE rather than a standard RESULT_
				// value.
				setResult(Constant.REQUEST_CODE, mIntent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加新的银行卡
		case R.id.mrl_recharge_add_bank_card:
			// With 8 cards the toast is shown; with 7 the binding screen opens.
			if (mBank_Card_Contents.size() >= 8) {
				ToastUtil.showToast(this, "仅支持绑定8张银行卡，您的绑定卡数已达上限");
			} else {
				MobclickAgent.onEvent(this, "recharge_add_card");
				Intent mIntent = new Intent(this,
						Recharge_Bank_card_bindingActivity.class);
				// Started without expecting a result, so this list is not updated by this code
				// when binding finishes.
				startActivity(mIntent);
			}
			break;
		// 返回
		case R.id.navi_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("银行卡历史数据页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("银行卡历史数据页面");
		MobclickAgent.onPause(this);
	}

}
