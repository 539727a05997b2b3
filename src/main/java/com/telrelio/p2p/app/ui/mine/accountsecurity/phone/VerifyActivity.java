/*
 * Asks for the trade password to confirm the account owner before the phone number is changed. The
 * entered value is trimmed and, if non-empty, sent to the server under a loading dialog. On
 * success, this screen is replaced by PhoneActivity.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.HashMap;

/**
 * @Description:旧手机认证
 */
public class VerifyActivity extends ActionBarActivity {
	@InjectView(R.id.mbtn_phone_verify)
	private Button mbtn_phone_verify;
	@InjectView(R.id.medt_phone_tradpwd)
	private EditText medt_phone_tradpwd;
	/**
	 * Overwritten from the input on every click of the verify button.
	 */
	private String paypass = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		init();
	}

	private void init() {
		initView();
		setListers();
	}

	private void initView() {
		setTitle(R.string.verify_info);

	}

	private void setListers() {
		addOnClick(R.id.mbtn_phone_verify);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_phone_verify:
			judgeEditText();
			break;

		default:
			break;
		}

	}

	protected void judgeEditText() {
		paypass = medt_phone_tradpwd.getText().toString().trim();
		// An empty entry only shows a toast and makes the field focusable; no request is sent.
		if (StringUtils.isEmpty(paypass)) {
			ToastUtil.showToast(this, "请输入交易密码");
			medt_phone_tradpwd.setFocusable(true);
			medt_phone_tradpwd.setFocusableInTouchMode(true);
		} else {
			getSumbitData();
		}
	}

	private void getSumbitData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("paypass", paypass);
		// The dialog is not cancelable and is dismissed in onComplete.
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
		new HttpManagerImpl().getAppAccount_Safe_Phone_Paypass_auth(params, new HttpListener(
				this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				mIntent = new Intent(VerifyActivity.this, PhoneActivity.class);
				startActivity(mIntent);
				// Finishing here means pressing back from the phone screen skips this verification
				// step.
				finish();
			}
		},TAG);
	}

}
