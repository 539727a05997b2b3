/*
 * Handles the SMS-code step of a recharge. It receives id, nid, money and phoneNum, starts a
 * 60-second countdown at once and shows the masked phone number. Resend asks the server for a new
 * code with id and money; on success it replaces id and nid from the response and restarts the
 * countdown. Confirm sends id, nid and the typed code. Success opens RechargeSuccessActivity;
 * failure either clears the input for codes 7026 and 7027 or opens RechargeFailActivity. Either
 * way, that outcome then finishes RechargeNonFirstActivity and this screen.
 */
package com.telrelio.p2p.app.ui.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.Bank_Recharge_CodeBean;
import com.telrelio.p2p.app.entity.CommonReturnBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 输入手机验证码
 */

public class Recharge_PhonecodeActivity extends ActionBarActivity {
	/* 动态验证码 */
	@InjectView(R.id.mbtn_withdrawal_phonecode_getcode)
	private Button mbtn_withdrawal_phonecode_getcode;
	/* 确定按钮 */
	@InjectView(R.id.mbtn_withdrawal_phonecode_sure)
	private Button mbtn_withdrawal_phonecode_sure;
	/* 输入验证码 */
	@InjectView(R.id.medt_withdrawal_phonecode)
	private EditText medt_withdrawal_phonecode;
	/**
	 * Current countdown; each showDownTime call replaces it, and onDestroy cancels the one held
	 * here.
	 */
	protected TimeCount time;
	/**
	 * id and nid start from the intent and are replaced by the server's values once a resend
	 * succeeds.
	 */
	private String id;
	protected String nid;
	protected String smscode;
	private Bank_Recharge_CodeBean mBank_Recharge_CodeBean;
	private CommonReturnBean mCommonReturnBean;
	private String money;
	@InjectView(R.id.mtv_withdrawal_phonecode_num)
	private TextView mtv_withdrawal_phonecode_num;// 显示手机号
	private String phoneNum;
	@InjectView(R.id.mll_code)
	private LinearLayout mll_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_phonecode);
		init();
	}

	private void init() {
		initView();
		getIntentData();
		// Runs before any code request, so mBank_Recharge_CodeBean is still null and id and nid
		// keep their intent values; getIntentData must come first because the masking reads
		// phoneNum.
		showDownTime();
		setListeners();
	}

	private void getIntentData() {
		id = getIntent().getStringExtra("id");
		nid = getIntent().getStringExtra("nid");
		money = getIntent().getStringExtra("money");
		phoneNum = getIntent().getStringExtra("phoneNum");
	}

	private void initView() {
		setTitle(R.string.code);
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		addOnClick(R.id.mbtn_withdrawal_phonecode_getcode,
				R.id.mbtn_withdrawal_phonecode_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 重新获取验证码 */
		case R.id.mbtn_withdrawal_phonecode_getcode:
			MobclickAgent.onEvent(this, "recharge_reacquire");
			// Hides the masked-phone row while the new code is requested; showDownTime shows it
			// again on success.
			mll_code.setVisibility(View.GONE);
			getData();
			break;
		/* 输入验证码确定后的数据 */
		case R.id.mbtn_withdrawal_phonecode_sure:
			smscode = medt_withdrawal_phonecode.getText().toString().trim();
			if (StringUtils.isEmpty(smscode)) {
				ToastUtil.showToast(this, "请输入动态验证码");
				medt_withdrawal_phonecode.setText("");
				medt_withdrawal_phonecode.setFocusable(true);
				medt_withdrawal_phonecode.setFocusableInTouchMode(true);
				medt_withdrawal_phonecode.requestFocus();
				return;
			}
			getSureData();
			break;
		/* 返回 */
		case R.id.navi_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getData() {
		// The same tag goes to the loading dialog and to the request, and it differs from the
		// confirm request's tag.
		final String tag = getClass().getName()
				+ "AppBank_Recharge_CodeBean";
		LoadingUtil
				.getInstance()
				.showDialog(this, "请稍候", false,tag);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("money", money);
		new HttpManagerImpl().getAppBank_Recharge_CodeBean(params,
				new HttpListener(this) {
					@Override
					public void onComplete() {
						LoadingUtil.getInstance().dismissDialog();
					}

					@Override
					public void onSuccess(String json, String message) {
						mBank_Recharge_CodeBean = JsonHelper.toObject(json,
								Bank_Recharge_CodeBean.class);
						// The countdown restarts only when the response parses; otherwise the row
						// stays hidden.
						if (mBank_Recharge_CodeBean != null) {
							showDownTime();
						}
					}
				}, tag);
	}

	/**
	 * 显示倒计时
	 */
	private void showDownTime() {
		// 60000 ms with 1000 ms ticks; each tick shows whole seconds by integer division, e.g.
		// 59999 ms left shows 59秒.
		time = new TimeCount(60000, 1000);
		time.start();
		// Once a code response exists, its nid and id replace the current ones for the next
		// confirm.
		nid = mBank_Recharge_CodeBean == null ? nid : mBank_Recharge_CodeBean
				.getNid();
		id = mBank_Recharge_CodeBean == null ? id : mBank_Recharge_CodeBean
				.getId();
		// 显示部分隐藏的手机号
		mtv_withdrawal_phonecode_num.setText(phoneNum.substring(0, 3) + "****"
				+ phoneNum.subSequence(phoneNum.length() - 4, phoneNum.length()));
		// The mask above keeps the first 3 and last 4 characters, e.g. 13812345678 is shown as
		// 138****5678.
		mll_code.setVisibility(View.VISIBLE);
	}

	/**
	 * 输入验证码点击确定
	 */
	private void getSureData() {
		final String tag = getClass().getName()
				+ "AppBank_Recharge_CommonReturnBean";
		LoadingUtil
				.getInstance()
				.showDialog(this, "请稍候", false,tag);
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends the id and nid from the latest code response, or from the intent if no resend has
		// succeeded.
		params.put("id", id);
		params.put("nid", nid);
		params.put("smscode", smscode);
		new HttpManagerImpl().getAppBank_Recharge_CommonReturnBean(params,
				new HttpListener(this) {

					@Override
					public void onComplete() {
						LoadingUtil.getInstance().dismissDialog();
					}

					@Override
					public void onSuccess(String json, String message) {
						mCommonReturnBean = JsonHelper.toObject(json,
								CommonReturnBean.class);
						// When the response does not parse, the success page still opens, with
						// balance "0".
						mIntent = new Intent();
						mIntent.putExtra("money", money);
						mIntent.putExtra("balance",
								(mCommonReturnBean == null ? "0" : mCommonReturnBean.getBalance()));
						mIntent.setClass(Recharge_PhonecodeActivity.this,
								RechargeSuccessActivity.class);
						startActivity(mIntent);
						List<Class<?>> mcls = new ArrayList<Class<?>>();
						mcls.add(RechargeNonFirstActivity.class);
						mcls.add(Recharge_PhonecodeActivity.class);
						// Both screens are closed after the result page starts, so going back from
						// it does not return to code entry.
						AppManager.getInstance().finishListActivity(mcls);
					}

					@Override
					public void onFail(int errorCode, String message) {
						ToastUtil.showToast(Recharge_PhonecodeActivity.this,
								message);
						// For these two codes the user stays here with an empty input to retry;
						// any other code leads to the failure page and closes the same screens as
						// success.
						if (errorCode == 7026 || errorCode == 7027) {
							medt_withdrawal_phonecode.setText("");
						} else {
							mIntent = new Intent();
							mIntent.setClass(Recharge_PhonecodeActivity.this,
									RechargeFailActivity.class);
							startActivity(mIntent);
							List<Class<?>> mcls = new ArrayList<Class<?>>();
							mcls.add(RechargeNonFirstActivity.class);
							mcls.add(Recharge_PhonecodeActivity.class);
							AppManager.getInstance().finishListActivity(mcls);
						}
					}
				}, tag);
	}
	
	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("充值-输入手机验证码页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("充值-输入手机验证码页面");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 倒计时随页面结束
		if (time != null) {
			time.cancel();
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mbtn_withdrawal_phonecode_getcode.setText("重新发送");
			mbtn_withdrawal_phonecode_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mbtn_withdrawal_phonecode_getcode.setClickable(false);
			mbtn_withdrawal_phonecode_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
