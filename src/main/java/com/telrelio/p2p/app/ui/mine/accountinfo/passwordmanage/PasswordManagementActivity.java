/*
 * Opens the login, pay and gesture password flows and turns the gesture password on or off. The
 * switch is drawn from the current user's handpwd_switch: "1" means on, and a missing user or
 * value also counts as on. notifyHandpwdSwitch sets the switch and shows the update row only while
 * it is on. Tapping the switch opens a verification screen with request code 1 (on) or 2 (off).
 * Only RESULT_OK sends the new value to the server, and any other result redraws the switch from
 * the stored value. Leaving by either back path returns REQUEST_CODE_ACCOUNTINFO.
 */
package com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.GesturePasswordBean;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.gesture.VerifyAccountActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.VerifyLoginPasswordActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @ClassName: PasswordManagementActivity
 * @Description: 密码管理Activity
 */
public class PasswordManagementActivity extends ActionBarActivity {

	@InjectView(R.id.mrl_login_password_layout)
	private RelativeLayout mrl_login_password_layout;
	@InjectView(R.id.mrl_trader_password_layout)
	private RelativeLayout mrl_trader_password_layout;
	@InjectView(R.id.mrl_update_gesture_password_layout)
	private RelativeLayout mrl_update_gesture_password_layout;
	@InjectView(R.id.mrl_gesture_password_layout)
	private RelativeLayout mrl_gesture_password_layout;
	@InjectView(R.id.mswbtn_gesture_password)
	private CheckBox mSwitchButton;

	/** 手势密码BEAN */
	private GesturePasswordBean mGesturePasswordBean;
	/**
	 * Read from the launching intent on each pay-password tap, not at creation.
	 */
	private String paypassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_management);
		init();
	}

	private void init() {
		initView();
		initListener();
		// This runs again after every verification result, so the switch reflects the stored user
		// value rather than the last tap.
		notifyHandpwdSwitch();
	}

	private void initView() {
		setTitle(R.string.password_management_ac_title);
	}

	/**
	 * @Title: initListener
	 * @Description: 初始化监听事件
	 * @return void
	 */
	private void initListener() {
		addOnClick(R.id.mrl_login_password_layout, R.id.mrl_trader_password_layout,
				R.id.mrl_update_gesture_password_layout,
				R.id.mswbtn_gesture_password
				);
	}

	/**
	 * @Title: notifyHandpwdSwitch
	 * @Description: 初始化手势密码开关状态
	 * @return void
	 */
	protected void notifyHandpwdSwitch() {
		
		// With no signed-in user or no stored value the default "1" shows the switch on. Example:
		// a user whose handpwd_switch is "0" gets an unchecked switch and a hidden update row.
		String strHandpwdSwitch="1";
		if (P2PApplication.getInstance().getCurrentUser() != null) {
			
			if(P2PApplication.getInstance().getCurrentUser().getHandpwd_switch() ==null){
				strHandpwdSwitch = "1";
			}else{
				strHandpwdSwitch =P2PApplication.getInstance().getCurrentUser().getHandpwd_switch();
			}
		}

		mSwitchButton.setChecked("1".equals(strHandpwdSwitch));

		// The update row depends on the switch state just set, so a disabled gesture password
		// cannot be changed.
		mrl_update_gesture_password_layout.setVisibility(mSwitchButton
				.isChecked() ? View.VISIBLE : View.GONE);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mrl_login_password_layout:
			// 登录密码
			mIntent = new Intent(this, VerifyLoginPasswordActivity.class);
			mIntent.putExtra("pwd_type", "loginpwd");
			startActivity(mIntent);
			break;
		case R.id.mrl_trader_password_layout:
			// 交易密码
			paypassword = getIntent().getStringExtra("paypassword");
			if(!StringUtils.isEmpty(paypassword)){
				// "0" means no pay password is set yet: the verify screen opens with pwd_type
				// paypwd and this screen closes. "1" only shows a toast.
				if(paypassword.equals("0")){
					mIntent = new Intent(this, VerifyLoginPasswordActivity.class);
					mIntent.putExtra("pwd_type", "paypwd");
					startActivity(mIntent);
					finish();
				}else if (paypassword.equals("1")){
					ToastUtil.showToast(this, "您已设置交易密码，请到PC端修改交易密码!");
				}
			}
			break;
		// isChecked() is read as the state the user asked for. Checked opens verification with
		// request code 1 (turn on), and unchecked with request code 2 (turn off), which
		// onActivityResult maps to "1" and "0".
		case R.id.mswbtn_gesture_password:
			// 启用/禁用 手势密码

			if (mSwitchButton.isChecked()) {
				MobclickAgent.onEvent(PasswordManagementActivity.this,"Account_Security_gesture_open");
				Intent intent = new Intent(this, VerifyAccountActivity.class);
				intent.putExtra("closebtn","open");
				startActivityForResult(intent,1);
			} else {
				MobclickAgent.onEvent(PasswordManagementActivity.this,"Account_Security_gesture_chose");
				Intent intent = new Intent(this, VerifyAccountActivity.class);
				intent.putExtra("closebtn", "close");
				startActivityForResult(intent, 2);
			}

			break;
		case R.id.mrl_update_gesture_password_layout:
			// 修改手势密码
			MobclickAgent.onEvent(PasswordManagementActivity.this,"Account_Security_gesture_amend");
			Intent intent = new Intent(this, VerifyAccountActivity.class);
			intent.putExtra("closebtn", "update");
		    // Started without a result, so the switch is not re-read when the update flow returns.
		    startActivity(intent);
			break;
		case R.id.navi_bar_back:
			// Uses the same result as onBackPressed, so both back paths report alike.
			setResult(Constant.REQUEST_CODE_ACCOUNTINFO);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// A cancelled or failed verification redraws the switch from the stored value, which
			// undoes the tap.
			if (resultCode == RESULT_OK) {
				reSetGesturePwdSwitch("1");
			} else {
				notifyHandpwdSwitch();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				reSetGesturePwdSwitch("0");
			} else {
				notifyHandpwdSwitch();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Title: reSetGesturePassword
	 * @Description: 重置手势密码
	 * @return void
	 */
	private void reSetGesturePassword() {
		// Sends handpassword "0". On success it stores the parsed hand password on the current
		// user and re-saves that user under cookie_user, and onComplete dismisses the dialog.
		LoadingUtil.getInstance().showDialog(this, TAG);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("handpassword", "0");
		HttpManagerImpl manager = new HttpManagerImpl();
		manager.getAppSetGesturePassword(params, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				String strHandPassword = JsonHelper.parseHandPassword(data);
				User mUser = P2PApplication.getInstance().getCurrentUser();
				// mUser is used directly, so a current user must exist when the reply arrives.
				mUser.setHandpassword(strHandPassword);
				new CookieUtil(PasswordManagementActivity.this).putObject("cookie_user",
						mUser);
			}
		}, TAG);

	}

	/**
	 * @Title: reSetGesturePwdSwitch
	 * @Description: 设置手势密码开关
	 * @return void
	 */
	private void reSetGesturePwdSwitch(String hand_switch) {
		// Sends the switch value, stores the value parsed from the reply in the current user and
		// its cookie_user copy, then redraws the switch from it. getCurrentUser() has to be non-null
		// when the reply arrives.
		HashMap<String, String> params = new HashMap<String, String>();
		// The key "switch" carries "1" or "0", as chosen by request code 1 or 2 in
		// onActivityResult.
		params.put("switch", hand_switch);
		HttpManagerImpl manager = new HttpManagerImpl();
		manager.getAppSetGesturePwdSwitch(params, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				String strHandSwitch = JsonHelper.parseHandSwitch(data);
				User mUser = P2PApplication.getInstance().getCurrentUser();
				mUser.setHandpwd_switch(strHandSwitch);
				new CookieUtil(PasswordManagementActivity.this).putObject("cookie_user",
						mUser);
				// The switch is redrawn from the value parsed out of the reply, not from
				// hand_switch, so it shows what the server returned.
				notifyHandpwdSwitch();
			}
		}, TAG);
		// The dialog is shown after the request is issued and is dismissed in onComplete.
		LoadingUtil.getInstance().showDialog(this, TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the two calls to
		// pair.
		MobclickAgent.onPageStart("密码管理页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("密码管理页面");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before the default handling finishes the screen, so the caller gets it.
		setResult(Constant.REQUEST_CODE_ACCOUNTINFO);
		super.onBackPressed();
		finish();
	}
}
