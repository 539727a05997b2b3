/*
 * Builds the loan application form from server limits and sends it either to compute the interest
 * or to publish the loan. requestServerData fetches the bean, and initData sets up the period-type
 * buttons, which drive limits and refreshHints. getLoanParams checks the inputs against those
 * limits and is shared by calculate and publish; publish also adds the trade password. A
 * successful publish opens the success page, and its RESULT_OK closes this form.
 */
package com.telrelio.p2p.app.ui.mine.applyloan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.ApplyForCreditBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 申请借款：加载借款标准（worth/prepub），填写金额、期限及类型、年利率、奖励和交易密码，
 * 可先计算利息（worth/repayintrest），发布（worth/publish）成功后进入 ApplyForCreditLoanSuccessActivity。
 */
public class ApplyForCreditLoanActivity extends ActionBarActivity {

	private static final int REQUEST_SUCCESS = 1;

	@InjectView(R.id.mtv_apply_for_credit_loan_credit)
	private TextView mtv_apply_for_credit_loan_credit; // 借款信用额
	@InjectView(R.id.medt_apply_for_credit_loan_amount)
	private EditText medt_apply_for_credit_loan_amount; // 借款金额
	@InjectView(R.id.rg_apply_for_credit_loan_period_type)
	private RadioGroup rg_apply_for_credit_loan_period_type; // 期限类型
	@InjectView(R.id.rb_apply_for_credit_loan_month)
	private RadioButton rb_apply_for_credit_loan_month;
	@InjectView(R.id.rb_apply_for_credit_loan_day)
	private RadioButton rb_apply_for_credit_loan_day;
	@InjectView(R.id.medt_apply_for_credit_loan_period)
	private EditText medt_apply_for_credit_loan_period; // 借款期限
	@InjectView(R.id.medt_apply_for_credit_loan_rate)
	private EditText medt_apply_for_credit_loan_rate; // 借款年利率
	@InjectView(R.id.medt_apply_for_credit_loan_reward)
	private EditText medt_apply_for_credit_loan_reward; // 奖励比例（%，选填），发布后记在标的 award 上
	@InjectView(R.id.medt_apply_for_credit_loan_exchangepwd)
	private EditText medt_apply_for_credit_loan_exchangepwd; // 交易密码
	@InjectView(R.id.mtv_apply_for_credit_loan_interest)
	private TextView mtv_apply_for_credit_loan_interest; // 利息
	@InjectView(R.id.mbtn_apply_for_credit_loan_publish)
	private Button mbtn_apply_for_credit_loan_publish;

	/**
	 * This is null until the limits load. refreshHints and getLoanParams return early while it is
	 * null, so buttons pressed before loading do nothing.
	 */
	private ApplyForCreditBean mApplyForCreditBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_for_credit_loan);
		setTitle(R.string.mine_main_gridview_apply_creditor_rights_mortgage);
		// Registered before the data loads so that the check() call in initData also refreshes the
		// hints for the chosen period type.
		rg_apply_for_credit_loan_period_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				refreshHints();
			}
		});
		addOnClick(R.id.mbtn_apply_for_credit_loan_calculate, R.id.mbtn_apply_for_credit_loan_publish);
		requestServerData();
	}

	/**
	 * 加载借款标准
	 */
	@Override
	protected void requestServerData() {
		onLoading();
		new HttpManagerImpl().getAppApplyCreditWriteList(new HashMap<String, String>(), new HttpListener(this, true) {

			@Override
			public void onSuccess(String data, String message) {
				mApplyForCreditBean = JsonHelper.toObject(data, ApplyForCreditBean.class);
				// A reply that does not parse into the bean is handled like a failed request.
				if (mApplyForCreditBean == null) {
					requestFail();
				} else {
					initData();
				}
			}
		}, TAG);
	}

	private void initData() {
		mtv_apply_for_credit_loan_credit.setText("借款信用额：" + mApplyForCreditBean.getCredit_worth() + "元");
		// styles 为空或既无月标也无天标时两种都给出，由服务器判断
		String styles = mApplyForCreditBean.getStyles();
		// contains matches substrings: "month" alone shows only the month button and "day,month"
		// shows both. An unrelated value such as "week" shows neither, which the next check turns
		// into both.
		boolean month = styles == null || styles.contains("month");
		boolean day = styles == null || styles.contains("day");
		if (!month && !day) {
			month = day = true;
		}
		rb_apply_for_credit_loan_month.setVisibility(month ? View.VISIBLE : View.GONE);
		rb_apply_for_credit_loan_day.setVisibility(day ? View.VISIBLE : View.GONE);
		// When the month button is hidden, day is checked, so isMonth and limits follow the only
		// visible choice.
		rg_apply_for_credit_loan_period_type.check(month ? R.id.rb_apply_for_credit_loan_month : R.id.rb_apply_for_credit_loan_day);
		// status "0": 尚未开通借款
		if ("0".equals(mApplyForCreditBean.getStatus())) {
			ToastUtil.showToast(this, mApplyForCreditBean.getReturnMessage());
			mbtn_apply_for_credit_loan_publish.setEnabled(false);
		}
		refreshHints();
	}

	private boolean isMonth() {
		// Any state other than day checked, including nothing checked, counts as month.
		return rg_apply_for_credit_loan_period_type.getCheckedRadioButtonId() != R.id.rb_apply_for_credit_loan_day;
	}

	/** 按期限类型取金额、期限界线：{金额下限, 金额上限, 期限起始, 期限末尾} */
	private String[] limits() {
		ApplyForCreditBean bean = mApplyForCreditBean;
		if (isMonth()) {
			// Despite the apr names, the first two values are used as amount bounds in the hints
			// and in getLoanParams; the rate input is only checked for being non-empty.
			return new String[] { bean.getMonth_apr_first(), bean.getMonth_apr_end(), bean.getMonth_period_first(), bean.getMonth_period_end() };
		}
		return new String[] { bean.getDay_apr_first(), bean.getDay_apr_end(), bean.getDay_period_first(), bean.getDay_period_end() };
	}

	/**
	 * Runs from the radio listener and at the end of initData, so the hints follow the selected
	 * period type. The null check covers the listener firing before the limits arrive.
	 */
	private void refreshHints() {
		if (mApplyForCreditBean == null) {
			return;
		}
		String[] limits = limits();
		medt_apply_for_credit_loan_amount.setHint("借款金额（" + rangeText(limits[0], limits[1], "元") + "）");
		medt_apply_for_credit_loan_period.setHint("借款期限（" + rangeText(limits[2], limits[3], isMonth() ? "个月" : "天") + "）");
	}

	/** 界线文字，如 "1000-2000元"；两端都没有时为空 */
	private String rangeText(String first, String end, String unit) {
		// ("1000","2000","元") gives "1000-2000元" and ("1000","","元") gives "1000-元". When both are
		// empty the result is "", so the hint reads "借款金额（）".
		if (StringUtils.isEmpty(first) && StringUtils.isEmpty(end)) {
			return "";
		}
		return (StringUtils.isEmpty(first) ? "" : first) + "-" + (StringUtils.isEmpty(end) ? "" : end) + unit;
	}

	/** 界线为空或为 0 的一端不限制 */
	private boolean inRange(String value, String first, String end) {
		double v = StringUtils.toDouble(value);
		double min = StringUtils.toDouble(first);
		double max = StringUtils.toDouble(end);
		// If first parses to 1000 and end to 0, then 5000 passes and 500 fails.
		return (min <= 0 || v >= min) && (max <= 0 || v <= max);
	}

	/**
	 * 校验并取得借款参数，不合法时提示并返回 null
	 */
	private HashMap<String, String> getLoanParams() {
		if (mApplyForCreditBean == null) {
			return null;
		}
		String[] limits = limits();
		String amount = medt_apply_for_credit_loan_amount.getText().toString().trim();
		String period = medt_apply_for_credit_loan_period.getText().toString().trim();
		String rate = medt_apply_for_credit_loan_rate.getText().toString().trim();
		String reward = medt_apply_for_credit_loan_reward.getText().toString().trim();
		// Checks run in order and only the first failure is shown, so the user fixes one field at
		// a time. The reward is never checked.
		if (StringUtils.isEmpty(amount)) {
			ToastUtil.showToast(this, "请输入借款金额");
		} else if (!inRange(amount, limits[0], limits[1])) {
			ToastUtil.showToast(this, "借款金额应为" + rangeText(limits[0], limits[1], "元"));
		} else if (StringUtils.isEmpty(period)) {
			ToastUtil.showToast(this, "请输入借款期限");
		} else if (!inRange(period, limits[2], limits[3])) {
			ToastUtil.showToast(this, "借款期限应为" + rangeText(limits[2], limits[3], isMonth() ? "个月" : "天"));
		} else if (StringUtils.isEmpty(rate)) {
			ToastUtil.showToast(this, "请输入借款年利率");
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("loan_borrowing_balance", amount); // 借款金额
			params.put("loan_life_lan", period); // 借款期限
			// Sent as the text "month" or "day", read from the radio state at call time rather
			// than when the hints were drawn.
			params.put("period_type", isMonth() ? "month" : "day"); // 期限类型
			params.put("loan_annual_rate", rate); // 借款年利率
			// An empty reward leaves award_scale out of the map rather than sending an empty
			// value.
			if (!StringUtils.isEmpty(reward)) {
				params.put("award_scale", reward); // 奖励比例
			}
			return params;
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_apply_for_credit_loan_calculate:
			calculate();
			break;
		case R.id.mbtn_apply_for_credit_loan_publish:
			// The event is logged on every tap, before validation, so it also counts taps that
			// getLoanParams rejects.
			MobclickAgent.onEvent(this, "loaning_applying"); // 借款申请
			publish();
			break;
		default:
			break;
		}
	}

	/**
	 * 计算利息
	 */
	private void calculate() {
		// Uses the same validation as publish but never adds the trade password, so a calculation
		// can run with that field empty.
		HashMap<String, String> params = getLoanParams();
		if (params == null) {
			return;
		}
		LoadingUtil.getInstance().showDialog(this, TAG);
		new HttpManagerImpl().getAppApplyCreditCaluate(params, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				mtv_apply_for_credit_loan_interest.setText("预计利息：" + parseInterest(data) + "元");
			}
		}, TAG);
	}

	/** returnInfo 为 {"interest": …} 时取 interest，否则直接显示 */
	private String parseInterest(String data) {
		try {
			// For "{\"interest\":\"12.5\"}" this returns "12.5". For plain "12.5" the parse throws
			// and the text is shown as is. For "{}" optString falls back to the whole "{}".
			return new JSONObject(data).optString("interest", data);
		} catch (JSONException e) {
			return data;
		}
	}

	/**
	 * 发布借款
	 */
	private void publish() {
		HashMap<String, String> params = getLoanParams();
		if (params == null) {
			return;
		}
		// Checked after getLoanParams, so the other fields' messages come first. The password is
		// trimmed, so spaces around it are not sent.
		String paypassword = medt_apply_for_credit_loan_exchangepwd.getText().toString().trim();
		if (StringUtils.isEmpty(paypassword)) {
			ToastUtil.showToast(this, "请输入交易密码");
			return;
		}
		params.put("paypassword", paypassword);
		LoadingUtil.getInstance().showDialog(this, TAG);
		new HttpManagerImpl().getAppApplyCreditSumbit(params, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				mIntent = new Intent(ApplyForCreditLoanActivity.this, ApplyForCreditLoanSuccessActivity.class);
				mIntent.putExtra("message", message);
				startActivityForResult(mIntent, REQUEST_SUCCESS);
			}

			@Override
			public void onFail(int code, String error) {
				// super.onFail runs first, then the password field is cleared so it has to be
				// typed again before the next publish.
				super.onFail(code, error);
				medt_apply_for_credit_loan_exchangepwd.getText().clear();
			}
		}, TAG);
	}

	/**
	 * 成功页确定或返回都给 RESULT_OK，此时申请页一并关闭
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this form open with its inputs as they were.
		if (requestCode == REQUEST_SUCCESS && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("申请借款页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("申请借款页面");
		MobclickAgent.onPause(this);
	}
}
