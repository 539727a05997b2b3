/*
 * Lets the user set a real name and ID number. On submit, the name is checked first and then the
 * ID number; only the first empty field is reported. When both are present, they are sent to the
 * server. A successful save shows the server message, returns RESULT_OK and closes the screen. The
 * isRegister extra decides whether leaving the screen, by success or the home action, also calls
 * GestureController's onRelease.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.realname;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.GestureController;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.HashMap;

/**
 * 设置真实姓名
 *
 */
public class RealNameActivity extends ActionBarActivity {

	@InjectView(R.id.medt_setrealname)
	private EditText medt_setrealname;
	@InjectView(R.id.medt_setidcard)
	private EditText medt_setidcard;
	@InjectView(R.id.mbtn_setrealname_sumbit)
	private Button mbtn_setrealname_sumbit;
	private String realName;
	private String idNumber;
	/**
	 * Only the value "1" triggers the gesture release. The default "0", and any other value, skips
	 * it.
	 */
	private String isRegister = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname);
		init();
	}

	private void init() {
		initView();
		// Without this check the field keeps "0" when the extra is absent.
		if (getIntent().hasExtra("isRegister")) {
			isRegister = getIntent().getStringExtra("isRegister");
		}
		setListers();
	}

	private void initView() {
		setTitle(R.string.set_realname);
	}

	private void setListers() {
		addOnClick(R.id.mbtn_setrealname_sumbit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_setrealname_sumbit:
			judgeEditText();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMenuItemSelected(int featureId) {
		switch (featureId) {

		// The home action closes without calling setResult, so the caller gets Android's default
		// RESULT_CANCELED, unlike a successful submit.
		case ACTION_HOME:
			firstRegisterJudgeGesture();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 注册用户第一次设置真实姓名
	 */
	private void firstRegisterJudgeGesture() {
		// Comparing from the literal tolerates a null extra, which simply skips the release.
		if ("1".equals(isRegister)) {
			GestureController.getInstance().onRelease();
		}
	}

	protected void judgeEditText() {
		realName = medt_setrealname.getText().toString();
		idNumber = medt_setidcard.getText().toString();
		// Name is validated before ID number, so with both empty only the name prompt appears and
		// nothing is sent.
		if (StringUtils.isEmpty(realName)) {
			ToastUtil.showToast(RealNameActivity.this, "请输入真实姓名");
			// These calls only make the field focusable again; they do not move focus to it.
			medt_setrealname.setFocusable(true);
			medt_setrealname.setFocusableInTouchMode(true);
		} else if (StringUtils.isEmpty(idNumber)) {
			ToastUtil.showToast(RealNameActivity.this, "请输入您的身份证号");
			medt_setidcard.setFocusable(true);
			medt_setidcard.setFocusableInTouchMode(true);
		} else {
			getSumbitData();
		}
	}

	private void getSumbitData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("realName", realName);
		params.put("idNumber", idNumber);
		// The blocking dialog shown here is tagged with TAG and closed in onComplete below.
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
		new HttpManagerImpl().getAppAccount_Safe_Set_Realname(
				params, new HttpListener(this) {

					@Override
					public void onComplete() {
						LoadingUtil.getInstance().dismissDialog();
					}

					@Override
					public void onSuccess(String data, String message) {
						ToastUtil.showToast(RealNameActivity.this, message);
						// The gesture release runs before setResult and finish, so it happens
						// while this screen is still open.
						firstRegisterJudgeGesture();
						setResult(RESULT_OK);
						finish();
					}
				}, TAG);
	}

}
