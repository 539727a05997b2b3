/*
 * Confirms a changed phone number. The button just finishes this page, and since Back is not
 * overridden, it closes the page too.
 */
package com.telrelio.p2p.app.ui.mine.accountsecurity.phone;

import android.os.Bundle;
import android.view.View;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;

/**
 * 手机号修改成功。VerifyActivity 和 PhoneActivity 都已关闭，确定后回到账户安全页（其 onResume 会刷新状态）。
 */
public class PhoneSuccessActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_success);
		hideActionBack();
		setTitle(R.string.set_phone);
		addOnClick(R.id.mbtn_phone_success_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_phone_success_sure:
			finish();
			break;
		default:
			break;
		}
	}
}
