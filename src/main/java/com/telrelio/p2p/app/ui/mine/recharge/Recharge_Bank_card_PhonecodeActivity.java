/*
 * Phone-code step of binding a bank card. It reads account, bankcode and phone from the intent and
 * immediately requests an SMS code. A successful request starts a 60-second TimeCount that locks
 * the resend button and shows the masked phone number. Confirming sends account, phone and
 * smscode. Status 1 restarts RechargeNonFirstActivity with CLEAR_TOP and passes the binding and
 * code screens to AppManager; any other status just finishes. The timer is cancelled in onDestroy.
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
import com.telrelio.p2p.app.entity.BankDealbindBean;
import com.telrelio.p2p.app.entity.BankGetCode;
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
public class Recharge_Bank_card_PhonecodeActivity extends ActionBarActivity {

	@InjectView(R.id.mbtn_withdrawal_phonecode_getcode)
	private Button mbtn_withdrawal_phonecode_getcode;

	@InjectView(R.id.mtv_withdrawal_phonecode_num)
	private TextView mtv_withdrawal_phonecode_num;

	@InjectView(R.id.medt_withdrawal_phonecode)
	private EditText medt_withdrawal_phonecode;

	@InjectView(R.id.mbtn_withdrawal_phonecode_sure)
	private Button mbtn_withdrawal_phonecode_sure;
	
	@InjectView(R.id.mll_code)
	private LinearLayout mll_code;

	/**
	 * 短信验证码验证结果
	 */
	private BankDealbindBean mBankDealbindBean;

	/**
	 * 获取短信验证码
	 */
	private BankGetCode mBankGetCode;

	/**
	 * Countdown for the resend button. Each successful code request creates a new one, and the
	 * latest one is cancelled in onDestroy.
	 */
	protected TimeCount time;
	protected String nid;

	// 短信验证码
	protected String smscode;
	// 上一界面传递过来的参数
	private String account, bankcode, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal_phonecode);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initView();
		// Intent data must be read before getData, which sends account, bankcode and phone.
		getIntentData();
		getData();
		setListeners();
	}

	/**
	 * 获取上页面传递的参数
	 */
	private void getIntentData() {
		account = getIntent().getStringExtra("account");
		bankcode = getIntent().getStringExtra("bankcode");
		phone = getIntent().getStringExtra("phone");
	}

	/**
	 * 设置Title
	 */
	private void initView() {
		setTitle(R.string.code);
	}

	/**
	 * 事件处理
	 */
	private void setListeners() {
		addOnClick(R.id.mbtn_withdrawal_phonecode_getcode,
				R.id.mbtn_withdrawal_phonecode_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_withdrawal_phonecode_getcode:					//获取短信验证码
			MobclickAgent.onEvent(this, "recharge_reacquire");
			// Hides the masked-number row until the new request succeeds.
			mll_code.setVisibility(View.GONE);
			getData();
			break;
		case R.id.mbtn_withdrawal_phonecode_sure:						//绑定银行卡请求
			smscode = medt_withdrawal_phonecode.getText().toString().trim();
			// An empty code is refused locally with focus returned to the field, and no request is
			// made.
			if (StringUtils.isEmpty(smscode)) {
				ToastUtil.showToast(Recharge_Bank_card_PhonecodeActivity.this,
						"请输入动态验证码");
				medt_withdrawal_phonecode.setText("");
				medt_withdrawal_phonecode.setFocusable(true);
				medt_withdrawal_phonecode.setFocusableInTouchMode(true);
				medt_withdrawal_phonecode.requestFocus();
				break;
			} else {
				getSureData();
			}
			break;

		// A tap on navi_bar_back simply finishes this screen.
		case R.id.navi_bar_back:
			finish();
			break;
		}
	}

	/**
	 * 获取短信验证码
	 */
	private void getData() {
		// Combining the class name with the call name keeps this request's tag different from the
		// one built in getSureData.
		String tag = this.getClass().getName() + "AppBankGetCode";
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, tag);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("bankcode", bankcode);
		params.put("phone", phone);
		new HttpManagerImpl().getAppBankGetCode(params, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String json, String message) {
				mBankGetCode = JsonHelper.toObject(json, BankGetCode.class);
				// A null parse leaves the row invisible, which unlike GONE still takes its layout
				// space.
				if(mBankGetCode==null){
					mll_code.setVisibility(View.INVISIBLE);
				}else{
					// 60000 ms total with 1000 ms ticks. The button counts down in whole seconds,
					// then reads 重新发送.
					time = new TimeCount(60000, 1000);
					time.start();
					// Keeps the first three and last four digits: 13800001234 shows as
					// 138****1234.
					mtv_withdrawal_phonecode_num.setText(phone.substring(0, 3)
							+ "****"
							+ phone.subSequence(phone.length() - 4,
									phone.length()));
					mll_code.setVisibility(View.VISIBLE);
				}
			}
		}, tag);
	}

	/**
	 * 确认绑定银行卡请求
	 */
	private void getSureData() {
		String tag = this.getClass().getName() + "AppBankDealbind";
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, tag);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("phone", phone);
		params.put("smscode", smscode);
		new HttpManagerImpl().getAppBankDealbind(params, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String json, String message) {
				mBankDealbindBean = JsonHelper.toObject(json,
						BankDealbindBean.class);
				if (mBankDealbindBean != null) {
					ToastUtil.showToast(
							Recharge_Bank_card_PhonecodeActivity.this, message);
					// The server message is toasted for either outcome; only status 1 counts as
					// bound.
					int status = StringUtils.toInt(mBankDealbindBean
							.getStatus());
					if (status == 1) {
						mIntent = new Intent();
						mIntent.setClass(
								Recharge_Bank_card_PhonecodeActivity.this,
								RechargeNonFirstActivity.class);
						// NEW_TASK with CLEAR_TOP removes the screens above an existing
						// RechargeNonFirstActivity and recreates it, so its onCreate reloads the
						// card list.
						mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mIntent);
						finish();
						// The binding screen class and this class go to
						// AppManager.finishListActivity right after this instance calls finish.
						List<Class<?>> mcls = new ArrayList<Class<?>>();
						mcls.add(Recharge_Bank_card_bindingActivity.class);
						mcls.add(Recharge_Bank_card_PhonecodeActivity.class);
						AppManager.getInstance().finishListActivity(mcls);
					} else {
						finish();
					}
				}

			}
		}, tag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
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

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mbtn_withdrawal_phonecode_getcode.setText("重新发送");
			mbtn_withdrawal_phonecode_getcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is reset on every tick. Integer division gives whole seconds, so 42500
			// ms shows 42秒.
			mbtn_withdrawal_phonecode_getcode.setClickable(false);
			mbtn_withdrawal_phonecode_getcode.setText(millisUntilFinished / 1000
					+ "秒");
		}
	}
}
