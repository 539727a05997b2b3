/*
 * Shows the amounts due on one repayment and submits it with the trade password. The loan and
 * repayment ids arrive as intent extras, and every onResume re-requests the repayment details.
 * updateUI picks which rows to show from the repayable status, then displayRepaymentInfo fills in
 * the amounts and caches balance and repay_all in fields. On confirm, an empty password stops the
 * flow, and a balance below the total due offers a recharge. That recharge path checks permission,
 * then opens the recharge screen or card binding depending on the bound card count. Otherwise a
 * confirmed submit opens the success screen and sets the plan result code.
 */
package com.telrelio.p2p.app.ui.mine.repayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.CommonReturnBean;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card;
import com.telrelio.p2p.app.entity.RepaymentInfoBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.mine.recharge.RechargeNonFirstActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_Bank_card_bindingActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 还款
 *
 */
public class RepaymentActivity extends ActionBarActivity {
	private static final String TAG = "RepaymentActivity";
	private String borrow_nid;// 借款编号
	private String repay_id;// 还款编号
	private String balance;// 可用余额
	private String repay_all;// 应还总额
	private String repayable;// 还款状态，normal ：正常，invalid：部分或者全部已还。 late：逾期，advance：提前还款
	private String repay_account_fee;// 提前还款手续费或逾期罚息。repayable值为advance（提前还款)或late（逾期）的时候，此值才有效。
	private String paypassword;// 支付密码
	@InjectView(R.id.mtv_available_balance)
	private TextView mtv_available_balance;
	@InjectView(R.id.mtv_should_the_amount)
	private TextView mtv_should_the_amount;
	@InjectView(R.id.mtv_should_be_also_the_principal)
	private TextView mtv_should_be_also_the_principal;
	@InjectView(R.id.mtv_should_also_interest)
	private TextView mtv_should_also_interest;
	@InjectView(R.id.mtv_overdue_penalty_tv)
	private TextView mtv_overdue_penalty_tv;
	@InjectView(R.id.mtv_overdue_penalty)
	private TextView mtv_overdue_penalty;
	@InjectView(R.id.medt_repayment_exchangepwd)
	private EditText medt_repayment_exchangepwd;
	@InjectView(R.id.mbtn_repayment_sure)
	private Button mbtn_repayment_sure;
	@InjectView(R.id.mll_repayment_exchangepwd)
	private LinearLayout mll_repayment_exchangepwd;
	@InjectView(R.id.mrl_overdue_penalty)
	private RelativeLayout mrl_overdue_penalty;
	private CommonReturnBean mCommonReturnBean;
	/**
	 * Details from the last successful request; null until then, and read again when building the
	 * success screen.
	 */
	private RepaymentInfoBean mRepaymentInfoBean;
	private CommonReturnBean mRechargeCommonReturnBean;
	/**
	 * Bound-card response; its card count decides which recharge screen opens.
	 */
	private Recharge_Bank_Card mRecharge_Bank_Card;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repayment);

		init();
	}

	/**
	 * The ids are read here in onCreate, which runs before onResume, where the first details
	 * request is made.
	 */
	private void init() {
		initView();
		initParams();
		getIntentData();// 获取传递过来的参数
		initListener();
	}

	private void initView() {
	}

	private void initParams() {
		setTitle(R.string.repayment_ac_title);
	}

	private void initListener() {
		addOnClick(R.id.mbtn_repayment_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_repayment_sure:
			MobclickAgent.onEvent(this, "repayment_sure");

			// The network check comes first, so with no connection the password is not even read.
			if (!IsNetworkUtil.isNetworkConnected(this)) {
				ToastUtil.showToast(RepaymentActivity.this, "当前网络不可用，请检查网络设置");
			} else {
				submitRepayment();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 获取传递过来的参数
	 */
	private void getIntentData() {
		mIntent = getIntent();
		// A missing extra leaves the id null, and the "" + concatenation in the requests then
		// sends the text "null".
		borrow_nid = mIntent.getStringExtra("borrow_nid");
		repay_id = mIntent.getStringExtra("repay_id");
	}

	/**
	 * Called from onResume, so the details reload each time the screen comes back to the front,
	 * for example on return from the recharge screens.
	 */
	private void getData() {
		requestData();
	}

	private void requestData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("repay_id", "" + repay_id);// 还款编号
		params.put("borrow_nid", "" + borrow_nid);// 借款标识
		new HttpManagerImpl().getAppRepaymentInfo(params, new HttpListener(
				this) {
			@Override
			public void onSuccess(String data, String message) {
				mRepaymentInfoBean = JSON.parseObject(data,
						RepaymentInfoBean.class);
				updateUI();
			}

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}
		}, TAG);
		// The dialog is shown after the request is started, and onComplete dismisses it.
		LoadingUtil.getInstance().showDialog(this, TAG);
	}

	/**
	 * Each of the four status values sets row visibility. invalid hides the password field,
	 * confirm button and fee row. normal shows only the first two. late and advance show all
	 * three, labelled as overdue penalty or advance fee. Any other value leaves the views as they
	 * are and shows no amounts.
	 */
	protected void updateUI() {
		if (mRepaymentInfoBean != null) {
			if (mRepaymentInfoBean.getRepayable().equals("invalid")) { // invalid：部分或者全部已还。
				mll_repayment_exchangepwd.setVisibility(View.GONE);
				mbtn_repayment_sure.setVisibility(View.GONE);
				mrl_overdue_penalty.setVisibility(View.GONE);
				mtv_overdue_penalty_tv.setText(R.string.repayment_ac_no_field_tv);
				displayRepaymentInfo();
			} else if (mRepaymentInfoBean.getRepayable().equals("normal")) { // normal
																				// ：正常
				mll_repayment_exchangepwd.setVisibility(View.VISIBLE);
				mbtn_repayment_sure.setVisibility(View.VISIBLE);
				mrl_overdue_penalty.setVisibility(View.GONE);
				mtv_overdue_penalty_tv.setText(R.string.repayment_ac_no_field_tv);
				displayRepaymentInfo();
			} else if (mRepaymentInfoBean.getRepayable().equals("late")) { // 逾期还款
				mll_repayment_exchangepwd.setVisibility(View.VISIBLE);
				mbtn_repayment_sure.setVisibility(View.VISIBLE);
				mrl_overdue_penalty.setVisibility(View.VISIBLE);
				mtv_overdue_penalty_tv.setText(R.string.repayment_ac_overdue_penalty_tv);
				displayRepaymentInfo();
			} else if (mRepaymentInfoBean.getRepayable().equals("advance")) { // 提前还款
				mll_repayment_exchangepwd.setVisibility(View.VISIBLE);
				mbtn_repayment_sure.setVisibility(View.VISIBLE);
				mrl_overdue_penalty.setVisibility(View.VISIBLE);
				mtv_overdue_penalty_tv.setText(R.string.repayment_ac_repay_account_fee_tv);
				displayRepaymentInfo();
			}
		}
	}

	private void displayRepaymentInfo() {
		if (mRepaymentInfoBean != null) {
			balance = mRepaymentInfoBean.getBalance();
			// A null or empty amount shows as 0.00 yuan; otherwise the string is shown as
			// received, with no number formatting.
			if (balance != null && !StringUtils.isEmpty(balance)) {
				mtv_available_balance.setText(balance + "元");
			} else {
				mtv_available_balance.setText("0.00" + "元");
			}

			// Kept in a field because submitRepayment compares it with balance.
			repay_all = mRepaymentInfoBean.getRepay_all();
			if (repay_all != null && !StringUtils.isEmpty(repay_all)) {
				mtv_should_the_amount.setText(repay_all + "元");
			} else {
				mtv_should_the_amount.setText("0.00" + "元");
			}

			String repay_capital = mRepaymentInfoBean.getRepay_capital();
			if (repay_capital != null && !StringUtils.isEmpty(repay_capital)) {
				mtv_should_be_also_the_principal.setText(repay_capital + "元");
			} else {
				mtv_should_be_also_the_principal.setText("0.00" + "元");
			}

			String repay_interest = mRepaymentInfoBean.getRepay_interest();
			if (repay_interest != null && !StringUtils.isEmpty(repay_interest)) {
				mtv_should_also_interest.setText(repay_interest + "元");
			} else {
				mtv_should_also_interest.setText("0.00" + "元");
			}

			repay_account_fee = mRepaymentInfoBean.getRepay_account_fee();
			repayable = mRepaymentInfoBean.getRepayable();
			// Only advance and late write the fee text; for the other statuses updateUI hides the
			// fee row.
			if (!StringUtils.isEmpty(repayable) && repayable != null) {
				if (repayable.equals("advance")) { // 提前还款手续费
					if (!StringUtils.isEmpty(repay_account_fee) && repay_account_fee != null) {
						mtv_overdue_penalty.setText(repay_account_fee + "元");
					}
				} else if (repayable.equals("late")) { // 逾期罚息
					if (!StringUtils.isEmpty(repay_account_fee) && repay_account_fee != null) {
						mtv_overdue_penalty.setText(repay_account_fee + "元");
					}
				}
			}
		} else {
			mtv_available_balance.setText("0.00" + "元");
			mtv_should_the_amount.setText("0.00" + "元");
			mtv_should_be_also_the_principal.setText("0.00" + "元");
			mtv_should_also_interest.setText("0.00" + "元");
			mrl_overdue_penalty.setVisibility(View.GONE);
			mtv_overdue_penalty.setText("0.00" + "元");
		}
	}

	private void submitRepayment() {
		// Trimmed, so a password made only of spaces counts as empty.
		paypassword = medt_repayment_exchangepwd.getText().toString().trim();
		if (StringUtils.isEmpty(paypassword)) {
			medt_repayment_exchangepwd.setText("");
			medt_repayment_exchangepwd.setFocusable(true);
			medt_repayment_exchangepwd.setFocusableInTouchMode(true);
			medt_repayment_exchangepwd.requestFocus();
			ToastUtil.showToast(this, "亲，交易密码还没有输入哦！");
		} else if (StringUtils.toDouble(balance) < StringUtils.toDouble(repay_all)) { // 可用余额小于应还款总额，跳转到充值
			MyAlertDialog.showAlertDialog(this, "温馨提示",
					"您的可用余额不足，充值后即可还款", "取消", null, "确定",
					new MyAlertDialog.OnAlertViewClickListener() {
						@Override
						public void OnAlertViewClick() {
							jumpRecharge(); // 充值
						}
					}, true);
		} else {
			// Submission happens only when the user taps the confirm button of this dialog.
			MyAlertDialog.showAlertDialog(this, "温馨提示",
					"确认还款中，请稍候", "取消", null, "确定",
					new MyAlertDialog.OnAlertViewClickListener() {
						@Override
						public void OnAlertViewClick() {
							getSumbitData();// 确认提交数据
						}
					}, true);
		}
	}

	/**
	 * 继续提交数据
	 */
	private void getSumbitData() {
		requestSumbitData();
	}
	
	private void requestSumbitData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("repay_id", "" + repay_id);//还款id
		params.put("borrow_nid", "" + borrow_nid);// 借款标识
		params.put("paypassword", "" + paypassword);// 支付密码
		new HttpManagerImpl().getAppRepaymentSumbit(params, new HttpListener(
				this) {
			@Override
			public void onSuccess(String data, String message) {
				mCommonReturnBean = JSON
						.parseObject(data, CommonReturnBean.class);
				// The new balance comes from the submit response, and the total due comes from the
				// loaded details. Each is added as an extra only when non-empty.
				String newbalance = mCommonReturnBean.getBalance();
				String repay_all = mRepaymentInfoBean == null ? null : mRepaymentInfoBean.getRepay_all();
				mIntent = new Intent(RepaymentActivity.this,
						RepaymentSuccessActivity.class);

				if (newbalance != null && !StringUtils.isEmpty(newbalance)) {// 可用余额
					mIntent.putExtra("balance", newbalance);
				}

				if (repay_all != null && !StringUtils.isEmpty(repay_all)) {// 应还总额
					mIntent.putExtra("repay_all", repay_all);
				}

				startActivity(mIntent);
				// The result code is set, but this screen is not finished here, so it stays
				// beneath the success screen.
				setResult(Constant.REQUEST_CODE_REPAYMENTPLAN);// 返回
			}

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}
		}, "RepaymentActivity1");
		LoadingUtil.getInstance().showDialog(this, "RepaymentActivity1");

	}

	private void jumpRecharge() {
		getRechargeData(); // 判断跳转
	}

	/**
	 * 请求充值许可接口
	 */
	private void getRechargeData() {
		// The permission call acts as a gate: only its success goes on to load bound cards, and
		// its response body is not read.
		String tag = getClass().getName() + "AppRecharge";
		LoadingUtil.getInstance().showDialog(this, tag);
		HashMap<String, String> map = new HashMap<String, String>();
		new HttpManagerImpl().getAppRecharge(map, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				getRecharge_Bank_CardData();
			}
		}, tag);
	}

	/**
	 * 获取已绑定银行卡列表
	 */
	private void getRecharge_Bank_CardData() {
		String tag = getClass().getName() + "AppRecharge_Bank_Card";
		LoadingUtil.getInstance().showDialog(this, tag);
		HashMap<String, String> map = new HashMap<String, String>();
		new HttpManagerImpl().getAppRecharge_Bank_Card(map, new HttpListener(
				this) {
			private long exitTime = 0;

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				mRecharge_Bank_Card = JsonHelper.toObject(data,
						Recharge_Bank_Card.class);
				if (mRecharge_Bank_Card != null) {
					// A positive card count clears Constant.mboolean_recharge, opens the non-first
					// recharge screen and saves a flag in mSp marking that recharge began from
					// repayment. Otherwise the card-binding screen opens.
					if (StringUtils.toInt(mRecharge_Bank_Card.getNumbers()) > 0) {
						if ((System.currentTimeMillis() - exitTime) > 1000L) {
							mIntent = new Intent();
							Constant.mboolean_recharge = false;
							mIntent.setClass(RepaymentActivity.this,
									RechargeNonFirstActivity.class);
							startActivity(mIntent);
							mSp.save("from_repayment_to_recharge", true);
						}
					} else {
						if ((System.currentTimeMillis() - exitTime) > 1000L) {
							mIntent = new Intent();
							mIntent.setClass(RepaymentActivity.this,
									Recharge_Bank_card_bindingActivity.class);
							startActivity(mIntent);
						}
					}
				}
			}
		}, tag);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here keeps the balance and amounts current after returning from recharge.
		getData();
		MobclickAgent.onPageStart("还款页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("还款页面"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}
}
