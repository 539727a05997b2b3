/*
 * Asks for the user's current login password and checks it with the server before a password can
 * be changed. The pwd_type extra (default "paypwd") sets the labels and, after a successful check,
 * the next screen. "loginpwd" goes to ResetLoginPasswordActivity in edit mode with the phone from
 * the returned user; any other value goes to SetPayPwdActivity. Status 3953 instead logs the user
 * out and returns to MainActivity, and other failures show the message and clear the field.
 */
package com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.paypwd.SetPayPwdActivity;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.MyAlertDialog.OnAlertViewClickListener;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/** 验证登录密码 **/
public class VerifyLoginPasswordActivity extends ActionBarActivity {

	private String password;
	/**
	 * Decides both the prompt texts and the screen opened after verification; it is compared
	 * against "loginpwd" and "paypwd".
	 */
	private String pwdtype;
	/**
	 * Filled from the success response; its phone number is forwarded when the login password is
	 * being changed.
	 */
	private User mUser;
	@InjectView(R.id.mtv_old_password)
	private TextView mtv_old_password;
	@InjectView(R.id.mtv_verify_login_password_prompt)
	private TextView mtv_verify_login_password_prompt;
	@InjectView(R.id.medt_old_login_password)
	private EditText medt_old_login_password;
	@InjectView(R.id.mbtn_login_password_verify)
	private Button mbtn_login_password_verify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_login_password);
		init();
	}

	private void init() {
		initView();
		initListener();
	}	

	private void initView() {
		setTitle(R.string.verify_login_password_ac_title);
		getIntentData();
	}

	private void initListener() {
		// The password field is also registered for clicks, but onClick has no case for it, so
		// tapping it falls to default and does nothing.
		addOnClick(R.id.mbtn_login_password_verify, R.id.medt_old_login_password);
	}

	private void getIntentData() {
		// A missing extra means "paypwd". Values that StringUtils.isEmpty rejects get the same
		// texts as "paypwd" through the final else.
		if (!getIntent().hasExtra("pwd_type")) {
			pwdtype = "paypwd";
		} else {
			pwdtype = getIntent().getStringExtra("pwd_type");
		}
		if (!StringUtils.isEmpty(pwdtype)) {
			if (pwdtype.equals("loginpwd")) {
				// In "loginpwd" mode the extra prompt is hidden, and the label and hint ask for
				// the old login password.
				mtv_verify_login_password_prompt.setVisibility(View.GONE);
				mtv_old_password.setText(R.string.verify_login_password_ac_old_password);
				medt_old_login_password.setHint(R.string.verify_login_password_ac_input_old_password_hint);
			} else if (pwdtype.equals("paypwd")) {
				mtv_verify_login_password_prompt.setVisibility(View.VISIBLE);
				mtv_old_password.setText(R.string.upwd);
				medt_old_login_password.setHint(R.string.verify_login_password_ac_input_login_password_hint);
			}
		} else {
			mtv_verify_login_password_prompt.setVisibility(View.VISIBLE);
			mtv_old_password.setText(R.string.upwd);
			medt_old_login_password.setHint(R.string.verify_login_password_ac_input_login_password_hint);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_login_password_verify:
			verifyLoginPassword();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMenuItemSelected(int featureId) {
		switch (featureId) {
		case ACTION_HOME:
			finish();
			break;
		default:
			break;
		}
	}

	// 键盘回车键的响应
	private OnKeyListener mOnKeyListener = new OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Enter on the password field returns true for both key-down and key-up, so the event
			// is consumed either way. Any other key or view returns false and is handled normally.
			boolean flag = false;
			switch (view.getId()) {
			case R.id.medt_old_login_password:
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) view
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Enter comes as a key-down and a key-up; only the key-down verifies.
					if (event.getAction() == KeyEvent.ACTION_DOWN && imm.isActive()) {
						imm.hideSoftInputFromWindow(
								view.getApplicationWindowToken(), 0);
						verifyLoginPassword();
					}
					flag = true;
				}
				break;
			default:
				break;
			}
			return flag;
		}
	};

	/** 验证用户登录密码 **/
	private void verifyLoginPassword() {
		// Checked first so an offline attempt neither validates nor sends anything.
		if (!IsNetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
			return;
		}
		password = medt_old_login_password.getText().toString();
		if (TextUtils.isEmpty(password)) {
			// Only the empty-field message depends on the mode; the request itself is the same for
			// both.
			if(pwdtype.equals("loginpwd")){
				ToastUtil.showToast(this, "请输入原登录密码");
			} else {
				ToastUtil.showToast(this, "请输入登录密码");
			}
		} else {
			getData();
		}
	}

	private void getData() {
		LoadingUtil.getInstance().showDialog(this, TAG);
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the typed password is sent in this request.
		params.put("password", password);
		new HttpManagerImpl().updateLoginPassword(params, new HttpListener(
				this) {
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String info) {
				// The response data is read as a User. If that gives null, nothing navigates and
				// the screen stays open.
				mUser = JsonHelper.toObject(data, User.class);
				if (mUser != null) {
					judgeJumpIntent();
				}
			}

			@Override
			public void onFail(int status, String info) {
				// 状态码3953时弹窗提示，确认后清除登录状态并返回首页
				if (status == 3953) {
					MyAlertDialog.showAlertDialog(
							VerifyLoginPasswordActivity.this, "温馨提示", info,
							"确定", new OnAlertViewClickListener() {
								@Override
								public void OnAlertViewClick() {
									// The in-memory user and the stored "cookie_user" entry are
									// both cleared, so no login state remains before going home.
									P2PApplication.getInstance().setUser(null);
									new CookieUtil(
											VerifyLoginPasswordActivity.this)
											.removeObject("cookie_user");
									medt_old_login_password.getText().clear();
									mIntent = new Intent(
											VerifyLoginPasswordActivity.this,
											MainActivity.class);
									// NEW_TASK together with CLEAR_TOP brings MainActivity forward
									// and removes the activities stacked above it when it is
									// already in the task.
									mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(mIntent);
									finish();

								}
							}, null, null, false);
				} else {
					// Other failures keep the user on this screen with the server message and an
					// emptied field.
					ToastUtil.showToast(VerifyLoginPasswordActivity.this, info);
					medt_old_login_password.getText().clear();
				}
			}
		}, TAG);
	}

	private void judgeJumpIntent() {
		// Any pwd_type other than "loginpwd", including "paypwd", opens SetPayPwdActivity; the two
		// later branches start the same screen.
		if (pwdtype.equals("loginpwd")) {
			mIntent = new Intent(this, ResetLoginPasswordActivity.class);
			// The phone comes from the verified user in the response. It becomes the phone sent
			// along with the new password on the next screen.
			mIntent.putExtra("phone", mUser.getPhone());
			mIntent.putExtra("type", "edit");
			startActivity(mIntent);
		} else if (pwdtype.equals("paypwd")) {
			mIntent = new Intent(this, SetPayPwdActivity.class);
			startActivity(mIntent);
		} else {
			mIntent = new Intent(this, SetPayPwdActivity.class);
			startActivity(mIntent);
		}
		// Finishing removes the verification screen from the back stack, so Back from the next
		// screen skips it.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name opened here is closed in onPause with the same string, so each visit is
		// timed as one page view.
		MobclickAgent.onPageStart("验证登录密码页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("验证登录密码页面");
		MobclickAgent.onPause(this);
	}
}
