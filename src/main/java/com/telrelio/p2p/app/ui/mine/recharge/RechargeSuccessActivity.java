/*
 * Recharge success screen showing the recharged amount and the balance, both passed in as intent
 * extras with a 元 suffix. initView looks up the views, so it must run before initData writes to
 * them. The back key is swallowed, leaving the continue button as the exit. That button logs an
 * event, may broadcast refreshMineFragment, updates two repayment flags and finishes.
 */
package com.telrelio.p2p.app.ui.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.umeng.analytics.MobclickAgent;

public class RechargeSuccessActivity extends ActionBarActivity{

	private TextView mtv_rechargesuccess_currentinvestment;
	
	private TextView mtv_rechargesuccess_remainingmoney;
	
	private Button mbtn_currentinvestment_continue_rechargesuccess;
	
	private String money;
	
	private String balance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargesuccess);
		initView();
		getIntentData();
		initData();
		setListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		hideActionBack();
		setTitle(R.string.recharge);
		mtv_rechargesuccess_currentinvestment = (TextView)findViewById(R.id.mtv_rechargesuccess_currentinvestment);
		mtv_rechargesuccess_remainingmoney = (TextView)findViewById(R.id.mtv_rechargesuccess_remainingmoney);
		mbtn_currentinvestment_continue_rechargesuccess = (Button)findViewById(R.id.mbtn_currentinvestment_continue_rechargesuccess);
	}
	
	/**
	 * 获取上页面传递的参数
	 */
	private void getIntentData() {
		// Both values are shown exactly as passed, with no number formatting.
		money = getIntent().getStringExtra("money");
		balance = getIntent().getStringExtra("balance");
	}
	
	/**
	 * 初始化界面数据
	 */
	private void initData() {
		mtv_rechargesuccess_currentinvestment.setText(money+"元");
		mtv_rechargesuccess_remainingmoney.setText(balance+"元");
	}
	
	private void setListeners() {
		addOnClick(R.id.mbtn_currentinvestment_continue_rechargesuccess);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_currentinvestment_continue_rechargesuccess:		//继续投资
			MobclickAgent.onEvent(this, "recharge_success_invest");
			// When the global Constant.mboolean_recharge flag is true, a refreshMineFragment
			// broadcast is sent before finishing.
			if(Constant.mboolean_recharge){ // 从充值页面跳转过来
				sendBroadcast(new Intent("refreshMineFragment"));
			}
			// The repayment flag is consumed once. It is reset to false and
			// is_refresh_repaymentplan is saved as true, so a later visit does not repeat this.
			if (mSp.getB("from_repayment_to_recharge", false)) {
				mSp.save("from_repayment_to_recharge", false);
				mSp.save("is_refresh_repaymentplan", true);
			}
			finish();
			break;
		}

	}
	/**
	 * The empty override ignores the back key, so only the continue button closes this screen.
	 */
	@Override  
	public void onBackPressed() {  
	}
	@Override
	public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("充值成功页面"); //统计页面
	MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("充值成功页面");
	MobclickAgent.onPause(this);
	}
}
