/*
 * Confirms a new login password. On the button or on Back, it hands AppManager the classes of this
 * page and of the earlier recovery pages to close in one call.
 */
package com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd;

import android.os.Bundle;
import android.view.View;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.user.CheckRealnameActivity;
import com.telrelio.p2p.app.ui.user.ForgotPasswordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录密码设置成功。修改（edit）和找回（reset）两个流程都到这里，确定或返回时连同找回流程的页面一起关闭。
 */
public class ResetLoginPasswordSuccessActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_login_password_success);
		hideActionBack();
		setTitle(R.string.reset_login_password_ac_title);
		addOnClick(R.id.mbtn_reset_login_password_success_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbtn_reset_login_password_success_sure:
			finishFlow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never closes only this page; it goes through the same
		// list-based close as the button.
		finishFlow();
	}

	private void finishFlow() {
		List<Class<?>> mcls1 = new ArrayList<Class<?>>();
		// This page's own class is in the list and nothing here calls finish, so leaving the page
		// depends on this entry.
		mcls1.add(ResetLoginPasswordSuccessActivity.class);
		mcls1.add(CheckRealnameActivity.class);
		mcls1.add(ForgotPasswordActivity.class);
		AppManager.getInstance().finishListActivity(mcls1);
	}
}
