/*
 * Lets the user set a new login password. The phone number and a mode ("edit" or "reset") arrive
 * as Intent extras, and the mode picks the title. Both typed fields must be non-empty, and then
 * all four values go to the server through getAppSetLoginPassword. Success opens
 * ResetLoginPasswordSuccessActivity and closes this screen; failure shows the server message and
 * clears both fields for a new try.
 */
package com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telrelio.p2p.app.util.network.IsNetworkUtil;

import java.util.HashMap;

/** 重置用户登錄密碼 **/
public class ResetLoginPasswordActivity extends ActionBarActivity {

	private String phone;
	private String confirmPassword;
	private String password;
	//重置登陆密码类型: edit 或 reset
    private String type = "edit";
    @InjectView(R.id.medt_login_password)
	private EditText medt_login_password;
	@InjectView(R.id.medt_confirm_password)
	private EditText medt_confirm_password;
	@InjectView(R.id.mbtn_login_password_confirm)
	private Button mbtn_login_password_confirm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_login_password);
		init();
	}

	private void init() {
		initView();
		initListener();
		getIntentData();
	}

	private void initView() {
	}

	private void getIntentData() {
		// The phone is never shown on screen; it is only passed on to the server with the new
		// password.
		phone = getIntent().getStringExtra("phone");
		type = getIntent().getStringExtra("type");
		if (!StringUtils.isEmpty(type)) {
			if (type.equals("edit")) {
				setTitle(R.string.reset_login_password_ac_title);
			} else if (type.equals("reset")) {
				setTitle(R.string.reset_login_password_ac_reset_pwd);
			}
		}
	}

	private void initListener() {
		addOnClick(R.id.mbtn_login_password_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_login_password_confirm:
			// Checked before the fields are read, so nothing is validated or sent while offline.
			if (!IsNetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
				break;
			}
			password = medt_login_password.getText().toString();
			confirmPassword = medt_confirm_password.getText().toString();
			// Only emptiness is checked here; the two entries are not compared with each other and
			// go to the server as typed.
			if (TextUtils.isEmpty(password)) {
				ToastUtil.showToast(this, "请输入登录密码");
			} else if (TextUtils.isEmpty(confirmPassword)) {
				ToastUtil.showToast(this, "请输入确认密码");
			} else {
				updateLoginPassword();
			}
			break;
		default:
			break;
		}
	}

	private void updateLoginPassword() {
		// Shown before the request starts and dismissed in onComplete.
		LoadingUtil.getInstance().showDialog(this, TAG);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("password", password);
		params.put("confirmPassword", confirmPassword);
		params.put("phone", phone);
		params.put("type", type);
		new  HttpManagerImpl().getAppSetLoginPassword(params, new HttpListener(this) {
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String info) {
				mIntent = new Intent(ResetLoginPasswordActivity.this,
						ResetLoginPasswordSuccessActivity.class);
				startActivity(mIntent);
				finish();
			}
			@Override
			public void onFail(int status, String info) {
				ToastUtil.showToast(ResetLoginPasswordActivity.this, info);
				// Both fields are wiped so a retry starts from empty input.
				medt_confirm_password.getText().clear();
				medt_login_password.getText().clear();
			}
		}, TAG);
	}
}
