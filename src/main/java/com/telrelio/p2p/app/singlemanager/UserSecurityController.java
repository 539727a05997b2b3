/*
 * Shows a confirmation dialog and, once the user confirms through MyAlertDialog's click callback,
 * starts an activity from the given context. One overload takes the message and target class
 * directly; the other first maps a numeric code to a fixed prompt and target screen.
 */
package com.telrelio.p2p.app.singlemanager;

import android.content.Context;
import android.content.Intent;

import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.VerifyLoginPasswordActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.email.EmailActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson.EmergencyPersonActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.util.MyAlertDialog;

/**
 * 用户安全控制 
 */
public class UserSecurityController {
	public void show(final Context context,String message,final Class<?> classType){
		MyAlertDialog.showAlertDialog(context, message, new MyAlertDialog.OnAlertViewClickListener() {
			@Override
			public void OnAlertViewClick() {
				context.startActivity(new Intent(context, classType));
			}
		});
	}
	/**
	 * Codes 0 to 3 each pick a prompt and a screen. Any other code gets the same prompt and screen
	 * as code 0, because message starts out with that text.
	 */
	public void show(final Context context,int classType){
		String message = "请先设置交易密码";
		Class<?> cls ;
		switch(classType){
		case 0:
			message = "请先设置交易密码";
			cls = VerifyLoginPasswordActivity.class;
			break;
		case 1:
			message = "您尚未进行实名认证，现在要进行实名认证吗？";
			cls = RealNameActivity.class;
			break;
		case 2:
			message = "您尚未进行邮箱认证，现在要进行邮箱认证吗？";
			cls = EmailActivity.class;
			break;
		case 3:
			message = "为确保您的账户安全，请设置紧急联系人";
			cls = EmergencyPersonActivity.class;
			break;
		default:
			cls = VerifyLoginPasswordActivity.class;
			break;
		}
		// Copied to a final local because the anonymous listener can only capture effectively
		// final variables, and cls is assigned inside the switch.
		final Class<?> target = cls;
		MyAlertDialog.showAlertDialog(context, message, new MyAlertDialog.OnAlertViewClickListener() {
			@Override
			public void OnAlertViewClick() {
				context.startActivity(new Intent(context, target));
			}
		});
	}
}
