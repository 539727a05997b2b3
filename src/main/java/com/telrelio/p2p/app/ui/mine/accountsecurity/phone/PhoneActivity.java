/*
 * Changes the account's phone number in two steps: request an SMS code for the new number, then
 * submit the number together with the code. After a code is sent, a Handler drives a countdown on
 * the get-code button. The button is reset on failure or when the activity stops. A successful
 * change opens PhoneSuccessActivity and closes this screen.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.phone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
 * @Description:手机号修改界面
 */
public class PhoneActivity extends ActionBarActivity {
	@InjectView(R.id.mbtn_setphone_getcode)
	private Button mbtn_setphone_getcode;
	@InjectView(R.id.mbtn_setphone_next)
	private Button mbtn_setphone_next;
	@InjectView(R.id.medt_setphonenum)
	private EditText medt_setphonenum;
	@InjectView(R.id.medt_setphonecode)
	private EditText medt_setphonecode;
	/**
	 * Created in initData on the main thread; the runnable posts itself here once a second.
	 */
	private Handler mHandler;
	/**
	 * Reset to 60 before each countdown, so a second request starts again from the full time.
	 */
	private int recLen = 60;// 倒计时60秒
	private String phone, clientCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		init();
	}

	private void init() {
		initView();
		initData();
		setListers();
	}

	private void initView() {
		setTitle(R.string.set_phone);
	}

	private void initData() {
		mHandler = new Handler();
	}

	private void setListers() {
		addOnClick(R.id.mbtn_setphone_getcode, R.id.mbtn_setphone_next);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_setphone_getcode:
			judgeEditText();
			break;
		case R.id.mbtn_setphone_next:
			judgeEditTextSumbit();
			break;

		default:
			break;
		}
	}

	/**
	 * Each run decrements first. Starting at 60, the first run shows "59秒" and disables the
	 * button. After 59 more runs recLen reaches 0, the button text changes and the button is
	 * enabled again without reposting.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			recLen--;
			if (recLen <= 0) {
				mbtn_setphone_getcode.setText("重新获取");
				mbtn_setphone_getcode.setEnabled(true);
			} else {
				mbtn_setphone_getcode.setText(recLen + "秒");
				mbtn_setphone_getcode.setEnabled(false);
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	private void getCode() {
		getCodeData();
	}

	protected void judgeEditText() {
		phone = medt_setphonenum.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, "请输入新手机号");
			medt_setphonenum.setFocusable(true);
			medt_setphonenum.setFocusableInTouchMode(true);
		} else {
			getCode();
		}
	}

	private void getCodeData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
		new HttpManagerImpl().getAppAccount_Safe_Phone_GetCode(params, new HttpListener(
				this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				ToastUtil.showToast(PhoneActivity.this, message);
				recLen = 60;
				// Posting without a delay makes the first tick run at once, so the button is
				// disabled right after the code is sent.
				mHandler.post(runnable);
			}

			@Override
			public void onFail(int resultCode, String message) {
				ToastUtil.showToast(PhoneActivity.this, message);
				// For this result code both inputs are cleared. For any failure the countdown is
				// stopped and the button restored.
				if (resultCode == 80032) {
					medt_setphonenum.setText("");
					medt_setphonecode.setText("");
				}
				onStopHandler();
			}
		},TAG);
	}

	/**
	 * Re-reads the phone field instead of reusing the value from the code request, so the number
	 * submitted is whatever the field holds now.
	 */
	protected void judgeEditTextSumbit() {
		phone = medt_setphonenum.getText().toString();
		clientCode = medt_setphonecode.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, "请输入新手机号");
			medt_setphonenum.setFocusable(true);
			medt_setphonenum.setFocusableInTouchMode(true);
		} else if (StringUtils.isEmpty(clientCode)) {
			ToastUtil.showToast(this, "请输入短信验证码");
			medt_setphonecode.setFocusable(true);
			medt_setphonecode.setFocusableInTouchMode(true);
		} else {
			getSumbitData();
		}
	}

	private void getSumbitData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("clientCode", clientCode);
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
		new HttpManagerImpl().getAppAccount_Safe_Phone_Edit_Phone(params, new HttpListener(
				this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				mIntent = new Intent(PhoneActivity.this, PhoneSuccessActivity.class);
				startActivity(mIntent);
				finish();
			}
		},TAG);
	}
	
	/**
	 * Removes pending ticks so no further text updates run, then restores the button so a new code
	 * can be requested.
	 */
	private void onStopHandler(){
		if(mHandler != null && runnable != null){
			mHandler.removeCallbacks(runnable);
			mbtn_setphone_getcode.setText("重新获取");
			mbtn_setphone_getcode.setEnabled(true);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stopping the countdown here keeps the runnable from running while the activity is not
		// visible. On return, the button shows the retry state.
		onStopHandler();
	}
}
