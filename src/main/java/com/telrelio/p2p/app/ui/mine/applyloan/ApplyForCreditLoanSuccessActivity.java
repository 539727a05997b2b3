/*
 * Confirms a submitted credit loan application. It shows the moment the screen opened and an
 * optional server message passed in the intent, with the back arrow hidden. Both the confirm
 * button and the system back key report RESULT_OK and finish, so the caller cannot tell them
 * apart.
 */
package com.telrelio.p2p.app.ui.mine.applyloan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyForCreditLoanSuccessActivity extends ActionBarActivity {
	@InjectView(R.id.mtv_apply_for_credit_loan_success)
	private TextView mtv_apply_for_credit_loan_success;
	@InjectView(R.id.mtv_apply_for_credit_loan_message)
	private TextView mtv_apply_for_credit_loan_message;
	@InjectView(R.id.mbtn_apply_for_credit_loan_success_confirm)
	private Button mbtn_apply_for_credit_loan_success_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_for_credit_loan_success);
		initView();
		setListeners();
	}

	private void initView() {
		hideActionBack();
		setTitle(R.string.mine_main_gridview_apply_creditor_rights_mortgage);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //设置日期格式
		String date = df.format(new Date());
		// The time comes from the device clock when the screen is built, in the default locale and
		// time zone, not from the server.
		mtv_apply_for_credit_loan_success.setText(date);
		String message = "";
		// Without a "message" extra the text is set to the empty string.
		if(getIntent().hasExtra("message")){
			message = getIntent().getStringExtra("message");
		}
		mtv_apply_for_credit_loan_message.setText(message);
	}

	private void setListeners() {
		addOnClick(R.id.mbtn_apply_for_credit_loan_success_confirm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_apply_for_credit_loan_success_confirm:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Overriding back means every way out of this screen returns RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
}
