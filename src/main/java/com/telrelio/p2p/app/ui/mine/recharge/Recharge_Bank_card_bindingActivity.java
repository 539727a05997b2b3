/*
 * Shows the user's masked real name and ID number loaded from the server, lets the user pick a
 * bank, and takes a card number and the bank-reserved phone number. The bank is chosen in
 * Recharge_SupportBankActivity, which returns a BankListBean whose code is kept in bankcode. On
 * confirm, isInputOrNull checks the fields in screen order and, if all pass, sends account,
 * bankcode and phone on to Recharge_Bank_card_PhonecodeActivity. If the name or ID number cannot
 * be shown, the server callback marks the confirm button not clickable.
 */
package com.telrelio.p2p.app.ui.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.BankListBean;
import com.telrelio.p2p.app.entity.Recharge_InfoBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 绑定银行卡界面
 */
public class Recharge_Bank_card_bindingActivity extends ActionBarActivity {

	// 快捷支付
	@InjectView(R.id.mtv_quick_payment)
	private TextView mtv_quick_payment;
	// 用户姓名
	@InjectView(R.id.mtv_bank_card_binding_uName)
	private TextView mtv_bank_card_binding_uName;
	// 用户身份证号
	@InjectView(R.id.mtv_bank_card_binding_uID)
	private TextView mtv_bank_card_binding_uID;
	// 选择银行
	@InjectView(R.id.mtv_bank_card_binding_choice_bank1)
	private TextView mtv_bank_card_binding_choice_bank1;
	// 银行卡号输入
	@InjectView(R.id.medt_bank_card_binding_bank_card_consistent)
	private EditText medt_bank_card_binding_bank_card_consistent;
	// 输入预留手机号
	@InjectView(R.id.medt_bank_card_binding_bank_phonenumber_input)
	private EditText medt_bank_card_binding_bank_phonenumber_input;
	// 确定按钮
	@InjectView(R.id.mbtn_investment_sure)
	private Button mbtn_investment_sure;
	/**
	 * Filled by the requestServerData callback; it stays null until a response is parsed.
	 */
	private Recharge_InfoBean mRecharge_InfoBean;
	// 为什么
	@InjectView(R.id.migv_recharge_first_why)
	private ImageView migv_recharge_first_why;

	protected String account;// 账户
	/**
	 * Assigned only in onActivityResult, and only when the returned bank carries a non-empty code;
	 * otherwise the earlier value, possibly null, is what gets forwarded.
	 */
	protected String bankcode;// 银行卡编号
	protected String phone;// 手机号
	protected String smscode;

	/**
	 * Last bank returned by the picker; its name is what updateChoice_Bank shows.
	 */
	private BankListBean mBankListBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_card_binding);
		init();
	}

	/**
	 * initView sets the title and bank hint, then the server request starts, then the click
	 * targets are registered; the request's result arrives later through its callback.
	 */
	private void init() {
		initView();
		requestServerData();
		setListeners();
	}

	@Override
	protected void requestServerData() {
		onLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		new HttpManagerImpl().getAppRecharge_InfoBean(params,
				new HttpListener(this, true) {
					@Override
					public void onSuccess(String json, String message) {
						mRecharge_InfoBean = JsonHelper.toObject(json,
								Recharge_InfoBean.class);
						// Each failure case disables confirm on its own: an unparsed response, a
						// blank name, or an ID number that is blank or shorter than 9 characters.
						// Name and ID are masked through StringUtils before they are shown.
						if(mRecharge_InfoBean!=null){
							String realName = mRecharge_InfoBean.getRealname();
							if(!StringUtils.isEmpty(realName)){
								mtv_bank_card_binding_uName.setText(StringUtils.getUName(realName));
							} else {
								mbtn_investment_sure.setClickable(false);
							}
							String card_Id = mRecharge_InfoBean.getCard_id();
							// An ID value of 8 characters, for example, skips display and disables
							// confirm even if the name was fine.
							if (!StringUtils.isEmpty(card_Id)
									&& card_Id.length() >= 9){
								mtv_bank_card_binding_uID.setText(StringUtils
										.getIDCard(card_Id));
							} else {
								mbtn_investment_sure.setClickable(false);
							}
						} else {
							mbtn_investment_sure.setClickable(false);
						}
					}
				}, TAG);
	}

	private void initView() {
		setTitle(R.string.bank_card_binding);
		mtv_bank_card_binding_choice_bank1.setHint("请选择银行");
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		addOnClick(R.id.mtv_quick_payment, R.id.migv_recharge_first_why,
				R.id.mtv_bank_card_binding_choice_bank1,
				R.id.mbtn_investment_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 快捷支付
		case R.id.mtv_quick_payment:
			// Opens the quick-payment agreement page in CommonWebActivity, passing an empty
			// parameter map wrapped in SerializableMap, a relative url, the title and mTokenType
			// 1.
			mIntent = new Intent();
			mIntent.setClass(this, CommonWebActivity.class);
			HashMap<String, String> map = new HashMap<String, String>();
			SerializableMap myMap = new SerializableMap();
			myMap.setMap(map);
			Bundle bundle = new Bundle();
			// 将一个Map作为序列化的时候，必须封装在一个对象中，在这个对象中添加一个Map属性，而不能直接放置一个Map
			bundle.putSerializable("map", myMap);
			bundle.putString("url", "webmsg/payagreement/?");
			bundle.putString("title", getResources().getString(R.string.quick_payment));
			bundle.putInt("mTokenType", 1);
			mIntent.putExtras(bundle);
			startActivity(mIntent);
			break;
		case R.id.mtv_bank_card_binding_choice_bank1:
			// The bank picker opens only while a network is connected; its answer comes back
			// through onActivityResult under Constant.REQUEST_CODE.
			if(IsNetworkUtil.isNetworkConnected(this)){
				mIntent = new Intent();
				mIntent.setClass(this, Recharge_SupportBankActivity.class);
				startActivityForResult(mIntent, Constant.REQUEST_CODE);
			} else {
				ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
			}
			break;
		case R.id.migv_recharge_first_why:
			MobclickAgent.onEvent(this, "card_binding_phone");
			MyAlertDialog.showAlertDialog(this,"温馨提示","预留手机号是办理银行卡时所填写的手机号，如忘记或停用银行预留手机号请致电银行查询","确定", null, null, null,true);
			break;
		case R.id.mbtn_investment_sure:
			// Logs the analytics event before validating, so the event is counted even when
			// validation fails.
			MobclickAgent.onEvent(this, "card_bingding_sure");
			isInputOrNull();
			break;
		default:
			break;
		}
	}

	/**
	 * 检测输入违规否
	 */
	protected void isInputOrNull() {
		// Checks bank, then card number, then phone; the first failure shows a toast, clears that
		// field, gives it focus and returns without navigating.
		String choice_Bank = mtv_bank_card_binding_choice_bank1.getText()
				.toString().trim();
		if (StringUtils.isEmpty(choice_Bank)) {
			ToastUtil.showToast(this, "请选择银行");
			mtv_bank_card_binding_choice_bank1.setText("");
			mtv_bank_card_binding_choice_bank1.setFocusable(true);
			mtv_bank_card_binding_choice_bank1.setFocusableInTouchMode(true);
			mtv_bank_card_binding_choice_bank1.requestFocus();
			return;
		}

		String num = medt_bank_card_binding_bank_card_consistent.getText()
				.toString().trim();
		// The card number is only checked for being non-empty; its length and digits are not
		// checked here.
		if (StringUtils.isEmpty(num)) {
			ToastUtil.showToast(this, "请输入银行卡号");
			medt_bank_card_binding_bank_card_consistent.setText("");
			medt_bank_card_binding_bank_card_consistent.setFocusable(true);
			medt_bank_card_binding_bank_card_consistent
					.setFocusableInTouchMode(true);
			medt_bank_card_binding_bank_card_consistent.requestFocus();
			return;
		}

		String phoneNum = medt_bank_card_binding_bank_phonenumber_input
				.getText().toString().trim();
		if (StringUtils.isEmpty(phoneNum)) {
			ToastUtil.showToast(this, "请输入预留手机号");
			medt_bank_card_binding_bank_phonenumber_input.setText("");
			medt_bank_card_binding_bank_phonenumber_input.setFocusable(true);
			medt_bank_card_binding_bank_phonenumber_input
					.setFocusableInTouchMode(true);
			medt_bank_card_binding_bank_phonenumber_input.requestFocus();
			return;
		} else if (medt_bank_card_binding_bank_phonenumber_input.getText()
				.toString().trim().length() != 11) {
			// The length test runs on the trimmed text, so 11 digits with surrounding spaces pass,
			// while 10 digits such as 1380013800 are rejected and the field is cleared.
			ToastUtil.showToast(this, "输入手机号位数应为11位");
			medt_bank_card_binding_bank_phonenumber_input.setText("");
			medt_bank_card_binding_bank_phonenumber_input.setFocusable(true);
			medt_bank_card_binding_bank_phonenumber_input
					.setFocusableInTouchMode(true);
			medt_bank_card_binding_bank_phonenumber_input.requestFocus();
			return;
		}

		// Both values are trimmed again before being stored and forwarded, matching what was
		// validated.
		account = medt_bank_card_binding_bank_card_consistent.getText()
				.toString().trim();
		phone = medt_bank_card_binding_bank_phonenumber_input.getText()
				.toString().trim();
		// This activity stays on the stack under the phone-code screen.
		mIntent = new Intent();
		mIntent.setClass(this, Recharge_Bank_card_PhonecodeActivity.class);
		mIntent.putExtra("account", account);
		mIntent.putExtra("bankcode", bankcode);
		mIntent.putExtra("phone", phone);
		startActivity(mIntent);
	}

	/**
	 * 更新所选银行的显示
	 */
	private void updateChoice_Bank() {
		// The label changes only when a bank with a non-empty name exists, so returning from the
		// picker without data keeps the previous label.
		if (mBankListBean != null
				&& !StringUtils.isEmpty(mBankListBean.getName())) {
			mtv_bank_card_binding_choice_bank1.setText(mBankListBean.getName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any return under REQUEST_CODE that carries data replaces
		// mBankListBean.
		if (requestCode == Constant.REQUEST_CODE) {
			if (data != null) {
				mBankListBean = (BankListBean) data
						.getSerializableExtra("banklist");
				// bankcode is overwritten only by a non-empty code, so a bank without a code
				// leaves the previous code in place.
				if (!StringUtils.isEmpty(mBankListBean.getBankcode())) {
					bankcode = mBankListBean.getBankcode();
				}
			}
			updateChoice_Bank();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the page view is
		// closed.
		MobclickAgent.onPageStart("银行卡绑定页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("银行卡绑定页面");
		MobclickAgent.onPause(this);
	}

}
