/*
 * Confirms a new trade password. Its only button closes the page, and Back, which is not
 * overridden, closes it the same way.
 */
package com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.paypwd;

import android.os.Bundle;
import android.view.View;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;

/**
 * 交易密码设置成功。前面的验证页和设置页都已关闭，确定后回到进入流程前的页面。
 */
public class SetPayPwdSuccessActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_success);
		hideActionBack();
		setTitle(R.string.set_pay_password_ac_title);
		addOnClick(R.id.mbtn_set_pay_password_success_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_set_pay_password_success_sure:
			finish();
			break;
		default:
			break;
		}
	}
}
