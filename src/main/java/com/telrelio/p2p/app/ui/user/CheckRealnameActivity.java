/*
 * Second step of recovering a login password. The caller must pass a phone extra, the user enters
 * a real name and an ID card number, and the three values go to the server for checking. A
 * successful check opens ResetLoginPasswordActivity in reset mode for the same phone, and a failed
 * one clears both fields. A loading dialog tagged with TAG is shown after the request is sent and
 * dismissed when it completes.
 */
package com.telrelio.p2p.app.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.ResetLoginPasswordActivity;
import com.telrelio.p2p.app.util.IdcardUtil;
import com.telrelio.p2p.app.util.ToastUtil;

import java.util.HashMap;

/**
 * 忘记登录密码，验证姓名和身份证号
 */
public class CheckRealnameActivity extends ActionBarActivity implements View.OnClickListener{

	private EditText edt_backpwd_name, edt_backpwd_card_num;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_realname);
		getIntentData();
		initViews();
	}
	
	private void getIntentData() {
		Intent intent = getIntent();
		// finish() does not end onCreate, so initViews still runs after this; the activity closes
		// only after the current lifecycle call returns.
		if (!intent.hasExtra("phone")) {
			ToastUtil.showToast(this, "参数错误，请重试");
			finish();
		}
	}
	
	private void initViews() {
		this.edt_backpwd_name = (EditText) findViewById(R.id.edt_backpwd_name);
		this.edt_backpwd_card_num = (EditText) findViewById(R.id.edt_backpwd_card_num);
		findViewById(R.id.btn_backpwd_step_two_next).setOnClickListener(this);
	}

	/**
	 * 请求验证更多信息接口
	 */
	private void requestCheckRealname() {
		// The phone is read from the intent again here. It is final so that the success callback
		// can pass it on.
		final String str_backpwd_phone = getIntent().getStringExtra("phone");
		String str_backpwd_name = this.edt_backpwd_name.getText().toString();
		// Checks run in order: empty name, empty card number, then card format. The first failure
		// shows a toast and sends nothing, so a blank name is reported even when the card field is
		// also blank.
		if (TextUtils.isEmpty(str_backpwd_name)) {
			ToastUtil.showToast(CheckRealnameActivity.this, "姓名未填写");
			return;
		}
		String str_backpwd_card_num = this.edt_backpwd_card_num.getText().toString();
		if (TextUtils.isEmpty(str_backpwd_card_num)) {
			ToastUtil.showToast(CheckRealnameActivity.this, "身份证号未填写");
			return;
		}
		if (!IdcardUtil.validateCard(str_backpwd_card_num)) {
			ToastUtil.showToast(CheckRealnameActivity.this, "身份证号不合法");
			return;
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", str_backpwd_phone);
		params.put("realName", str_backpwd_name);
		params.put("IDNumber", str_backpwd_card_num);
		
		// The request starts before the dialog is shown below; onComplete dismisses that same
		// dialog, which was registered under TAG.
		new HttpManagerImpl().getUserCheckRealname(params, new HttpListener(this) {
			
			// This screen is not finished when the reset page opens, so it stays on the back
			// stack; the phone and the type "reset" are passed on as extras.
			@Override
			public void onSuccess(String data, String message) {
				//验证正确跳转到重置登录密码页面
				CheckRealnameActivity.this.startActivity(new Intent(getContext(), ResetLoginPasswordActivity.class)
									.putExtra("phone", str_backpwd_phone).putExtra("type", "reset"));
			}
			
			// Both fields are emptied, so the user must enter the name and the card number again
			// before retrying.
			@Override
			public void onFail(int code, String error) {
				//清空更多信息
				edt_backpwd_name.setText("");
				edt_backpwd_card_num.setText("");
			}
			
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}
		}, TAG);
		
		LoadingUtil.getInstance().showDialog(CheckRealnameActivity.this, TAG);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_backpwd_step_two_next:
			requestCheckRealname();
			break;

		default:
			break;
		}
	}
	
}
