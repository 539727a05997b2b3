/*
 * Shows the signed-in account's profile and the way out of the account. onCreate registers clicks
 * and fetches the account record; its success callback fills the avatar, name, points and rate
 * views and keeps the pay-password and gesture-password values. The pay-password value is passed
 * to the password management screen, and coming back from that screen fetches the record again.
 * Logging out sends a logout request, then at once clears the in-memory user, the stored cookie
 * user and several preference keys, and finishes with the REQUEST_CODE_MINE result.
 */
package com.telrelio.p2p.app.ui.mine.accountinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.Account_SecBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.PasswordManagementActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.image.ImageOption;
import com.telrelio.p2p.app.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @ClassName: AccountInformationActivity
 * @Description: 账户信息Activity
 */
public class AccountInformationActivity extends ActionBarActivity {

	/** 账号信息BEAN */
	private Account_SecBean mAccount_SecBean;

	@InjectView(R.id.mcli_account_info_head_img)
	private CircularImage mcli_account_info_head_img;
	@InjectView(R.id.mtv_account_info_nick_name)
	private TextView mtv_account_info_nick_name;
	@InjectView(R.id.mtv_account_info_rate)
	private TextView mtv_account_info_rate;
	@InjectView(R.id.mtv_account_info_total_integral)
	private TextView mtv_account_info_total_integral;
	@InjectView(R.id.mrl_password_management_layout)
	private RelativeLayout mrl_password_management_layout;

	@InjectView(R.id.mbtn_account_info_exit_account)
	private Button mbtn_account_info_exit_account;

	private String paypassword;
	private String gesture_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_information);
		init();
	}

	private void init() {
		initView();
		initListener();
		requestServerData();
	}

	private void initView() {
		setTitle(R.string.account_info_ac_title);
	}

	@Override
	protected void requestServerData() {
		// The loading state is shown only when isPageData() is true, and the same flag is handed
		// to the listener, so both follow one setting.
		if (isPageData()) {
			onLoading();
		}
		HttpManagerImpl manager = new HttpManagerImpl();
		manager.getAppAccount_SecBean(new HashMap<String, String>(), new HttpListener(this, isPageData()) {
			@Override
			public void onSuccess(String data, String message) {
				onPageDataSuc();
				// onPageDataSuc has already run by this point, so a reply that parses to null
				// still ends the loading state but leaves every view unchanged.
				mAccount_SecBean = JsonHelper.toObject(data, Account_SecBean.class);
				if (mAccount_SecBean != null) {
					initData();
				}
			}
		}, TAG);
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void
	 */
	protected void initData() {
		if (mAccount_SecBean != null) {
			// 头像
			String photourl = mAccount_SecBean.getPhotourl();
			ImageLoader.getInstance().displayImage(photourl,
					mcli_account_info_head_img, ImageOption.ROUNDED);

			// 昵称
			String nickname = mAccount_SecBean.getUsername();
			// Empty values are skipped, so after a refetch a field keeps its earlier text when the
			// server sends it empty.
			if (!StringUtils.isEmpty(nickname)) {
				mtv_account_info_nick_name.setText(nickname);
			}
			// 积分
			String total_credit = mAccount_SecBean.getTotal_credit();
			if (! StringUtils.isEmpty(total_credit)) {
				mtv_account_info_total_integral.setText(total_credit);
			}
			
			// 折算年率
			String rate = mAccount_SecBean.getRate();
			if(! StringUtils.isEmpty(rate)){
			mtv_account_info_rate.setText(rate);
			}
			// 交易密码
			paypassword = mAccount_SecBean.getPaypassword();
			// 手势密码
			gesture_password = mAccount_SecBean.getHandpassword();
			// The gesture value is written to preferences under gesture_password, the same key
			// logOut removes.
			mSp.save("gesture_password", gesture_password);
		}
	}

	/**
	 * @Title: initListener
	 * @Description: 初始化监听事件
	 * @return void
	 */
	private void initListener() {
		addOnClick(R.id.mbtn_account_info_exit_account,
				R.id.mrl_password_management_layout
				);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.mrl_password_management_layout:
			// 密码管理
			mIntent = new Intent(this,PasswordManagementActivity.class);
			// paypassword stays null until the first fetch succeeds; the next screen reads this
			// extra to choose between setting a pay password and showing a toast.
			mIntent.putExtra("paypassword", paypassword);
			// Starting for a result lets onActivityResult fetch the account record again when that
			// screen returns, whatever result code it sets.
			startActivityForResult(mIntent,Constant.REQUEST_CODE_ACCOUNTINFO);
			break;
		case R.id.mbtn_account_info_exit_account:
			// 退出当前账号
			MobclickAgent.onEvent(AccountInformationActivity.this,"account_out");
			// Only the confirm button carries a listener, so cancelling closes the dialog without
			// logging out.
			MyAlertDialog.showAlertDialog(this, "温馨提示", "您确定要退出当前用户？",
					"取消", null, "确定", new MyAlertDialog.OnAlertViewClickListener() {

						@Override
						public void OnAlertViewClick() {
							requestLogOutData();
						}
					}, true);
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: requestLogOutData
	 * @Description: 请求退出登录接口并退出账户
	 * @return void
	 */
	private void requestLogOutData() {
		HashMap<String, String> parameterValues = new HashMap<String, String>();
		HttpManagerImpl managerImpl = new HttpManagerImpl();
		// onFail is overridden with an empty body, so a failed logout reply does nothing here.
		managerImpl.userLogout(parameterValues, new HttpListener(this) {

			@Override
			public void onFail(int resultCode, String resultMessage) {
			}
		}, TAG + "1");
		// The local logout runs right after the request is issued, without waiting for its reply.
		logOut();

	}

	/**
	 * @Title: logOut
	 * @Description: 退出账户
	 * @return void
	 */
	private void logOut() {
		// Clears the session in memory first, then in storage, including the gesture_password key
		// that initData writes.
		P2PApplication.getInstance().setUser(null);
		new CookieUtil(this).removeObject("cookie_user");
		mSp.remove("unixTime");
		mSp.remove("keywords");
		mSp.remove("phoneemail");
		mSp.remove("password");
		mSp.remove("gesture_password");
		mSp.remove("handpwd_switch");
		mSp.remove("photourl");
		// The caller receives Constant.REQUEST_CODE_MINE as the result code.
		setResult(Constant.REQUEST_CODE_MINE);
		finish();

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the request started from the password row triggers a refetch, so changes made there
		// appear here.
		if (requestCode == Constant.REQUEST_CODE_ACCOUNTINFO) {
			requestServerData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("账户信息页面"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("账户信息页面");
		MobclickAgent.onPause(this);
	}
}
