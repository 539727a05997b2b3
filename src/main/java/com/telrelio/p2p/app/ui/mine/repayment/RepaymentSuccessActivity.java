/*
 * Shows the outcome of a repayment: the available balance and the amount repaid, read from the
 * "balance" and "repay_all" string extras. Each value gets the 元 suffix, or shows 0.00元 when it is
 * missing or empty. The back arrow is hidden, and both the continue button and the back key go
 * through onBackPressed. That method sets the result code the repayment plan screen checks, then
 * finishes this screen together with RepaymentActivity.
 */
package com.telrelio.p2p.app.ui.mine.repayment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 *还款成功
 *
 */
public class RepaymentSuccessActivity extends ActionBarActivity  {

	@InjectView(R.id.mbtn_continue_repayment)
	private Button mbtn_continue_repayment;
	
	@InjectView(R.id.mtv_available_balance)
	private TextView mtv_available_balance;
	
	@InjectView(R.id.mtv_repayment_amount)
	private TextView mtv_repayment_amount;
	
	private String balance;
	private String repay_all;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_success);
        init();
    }

    private void init() {
    	initView();
    	initListener();
    	getIntentData();
    	// Must run after getIntentData, because it reads the fields that method fills.
    	updateUI();
    }

    private void initView() {
    	hideActionBack();
    	setTitle(R.string.repayment_ac_title);
    }

	private void initListener(){
    	addOnClick(R.id.mbtn_continue_repayment);
    }
    
    private void getIntentData(){
    	balance = getIntent().getStringExtra("balance");
    	repay_all = getIntent().getStringExtra("repay_all");
    }
    
    private void updateUI(){
    	if (!StringUtils.isEmpty(balance)) {
    		mtv_available_balance.setText(balance+"元");
		}else {
			mtv_available_balance.setText("0.00元");
		}
    	if (!StringUtils.isEmpty(repay_all)) {
    		mtv_repayment_amount.setText(repay_all+"元");
		}else {
			mtv_repayment_amount.setText("0.00元");
		}
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.mbtn_continue_repayment:
			onBackPressed();
			break;

		default:
			break;
		}
    }

    @Override
	public void onBackPressed() {
    	// The result is set before finishing so that RepaymentPlanActivity's onActivityResult sees
    	// this code and reloads the plan.
    	setResult(Constant.REQUEST_CODE_REPAYMENTPLAN);
    	List<Class<?>> mcls = new ArrayList<Class<?>>();
		mcls.add(RepaymentSuccessActivity.class);
    	mcls.add(RepaymentActivity.class);
		// super.onBackPressed is not called; closing both this screen and RepaymentActivity is
		// left to AppManager, using the class list.
		AppManager.getInstance().finishListActivity(mcls);
	}

}
