package com.telrelio.p2p.app.ui.financing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirmation screen shown after a loan goes through. Back does nothing, so the only way out is
 * the continue button, which closes the whole flow.
 */
public class InvestmentSuccessActivity extends ActionBarActivity {
	@InjectView(value = R.id.mtv_investment_currentinvestment)
	private TextView mtv_investment_currentinvestment;
	@InjectView(value = R.id.mtv_investment_remainingmoney)
	private TextView mtv_investment_remainingmoney;
	@InjectView(value = R.id.mbtn_currentinvestment_continue_investment)
	private Button mbtn_currentinvestment_continue_investment;
	private String inputMoney;//本次出借金额
	private String balance;//剩余可用余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investmentsuccess);
		initView();
		initData();
		addOnClick(R.id.mbtn_currentinvestment_continue_investment);
	}

	private void initView() {
		hideActionBack();//隐藏返回键
		setTitle(R.string.investment);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_currentinvestment_continue_investment://继续出借
			MobclickAgent.onEvent(this, "invest_continue_invest");
			// The action string must match the receiver's filter. It is sent before the screens
			// close so the financing list reloads its asset data.
			sendBroadcast(new Intent("refreshFinancingFragment"));//继续出借刷新资产数据
			List<Class<?>> cls = new ArrayList<Class<?>>();
			cls.add(ScreeningActivity.class);
			cls.add(ScreeningResultActivity.class);
			cls.add(ProjectsDetailsActivity.class);
			cls.add(InvestmentActivity.class);
			cls.add(InvestmentSuccessActivity.class);
			// Closes every screen of the filter → project → invest chain, this one included, so
			// none of them stay on the back stack.
			AppManager.getInstance().finishListActivity(cls);
			break;
		default:
			break;
		}
	}
	
	private void initData(){
		inputMoney = getIntent().getStringExtra("inputMoney");
		balance = getIntent().getStringExtra("balance");
		// Both amounts come from the caller's extras as-is. A missing extra is shown as "null元".
		mtv_investment_currentinvestment.setText(inputMoney+"元");
		mtv_investment_remainingmoney.setText(balance+"元");
	}

	/**
	 * Left empty on purpose so back cannot return to the submitted investment form.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("出借成功页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("出借成功页面");
		MobclickAgent.onPause(this);
	}
}
