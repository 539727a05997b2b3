/*
 * Shows the experience-money center and reloads its data every time the screen resumes. A loaded
 * bean is displayed only for users whose is_olduser value converts to 0. For those users, exp_late
 * picks either the expired-money notice or the figures view. The receive row is disabled before
 * each load and enabled again only when cashable income is above zero. Tapping it first runs a
 * server profit check, then opens the receive screen. Failure code 13009 instead offers real-name
 * verification. The other two clicks open the promote screen and a web page of usage rules.
 */
package com.telrelio.p2p.app.ui.mine.experiencemoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.EMCenterBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.singlemanager.UserSecurityController;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.HashMap;

/**
 * 体验金中心
 */
public class EMCenterActivity extends ActionBarActivity {

	/**体验标  昨日领取盈利*/
	@InjectView(R.id.mtv_mscenter_receivebenefits)
	private TextView mtv_mscenter_receivebenefits;

	/** 体验标  总金额 */
	@InjectView(R.id.mtv_mscenter_investtotal)
	private TextView mtv_mscenter_investtotal;

	/**体验标    可用购买金额*/
	@InjectView(R.id.mtv_mscenter_usemoney)
	private TextView mtv_mscenter_usemoney;

	/**提升收益btn*/
	@InjectView(R.id.mbtn_emcenter_promote)
	private Button mbtn_emcenter_promote;

	/**体验金使用规则*/
	@InjectView(R.id.mtv_emcenter_userule)
	private TextView mtv_emcenter_userule;

	/**
	 * Made visible only when cashable income is above zero. Nothing here hides it again.
	 */
	@InjectView(R.id.migv_mscenter_receivebenefits)
	private ImageView migv_mscenter_receivebenefits;

	/** 体验金过期提示layout */
	@InjectView(R.id.mll_emcenter)
	private LinearLayout mll_emcenter;

	/**
	 * Works as the claim button. It is disabled at the start of each load and enabled only in
	 * initData.
	 */
	@InjectView(R.id.mll_mscenter_receivebenefits)
	private LinearLayout mll_mscenter_receivebenefits;


	/** 体验金过期  提示语 */
	@InjectView(R.id.mtv_emcenter_overdue)
	private TextView mtv_emcenter_overdue;


	/**
	 * Amount shown in the expired notice. It falls back to "10000" when the bean has none.
	 */
	private String emcenter_money;

	/**
	 * Replaced on each successful load. A response that parses to null leaves the previous bean
	 * and the views unchanged.
	 */
	private EMCenterBean mEmCenterBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emcenter);
		init();
	}

	private void init() {
		initView();
		setListers();
	}

	/**
	 * Reloading here refreshes the figures after returning from another screen, for example after
	 * claiming income on the receive screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestServerData();
	}

	private void initView() {
		setTitle(R.string.emcenter);
	}


	/**
	 * 拉取服务器端  体验金首页的数据
 	 */
	@Override
	protected void requestServerData() {
		// Disabling first means the row cannot start a claim until the new data proves there is
		// income to claim.
		mll_mscenter_receivebenefits.setEnabled(false);

		// When isPageData() holds, onLoading() runs before the request, and the same flag is
		// passed to the listener.
		if(isPageData())
			onLoading();

		HashMap<String, String> params = new HashMap<String, String>();
		new HttpManagerImpl().getAppExperience_Center(params, new HttpListener(this,this.isPageData()) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				onPageDataSuc();

				mEmCenterBean = JsonHelper.toObject(data, EMCenterBean.class);

				if(mEmCenterBean != null)
					onSucc();

			}
		}, TAG);
	}

	private void onSucc() {
		// A null flag is converted from the string "1" instead. So missing data takes the same
		// path as "1", and nothing is displayed. Only a value converting to 0 continues.
		int is_olduser = mEmCenterBean.getIs_olduser() == null ? StringUtils.toInt("1") : StringUtils.toInt(mEmCenterBean.getIs_olduser());
		if (is_olduser == 0) {

			// A missing exp_late is treated like "1", which shows the expired layout. Any value
			// other than 1 shows the figures.
			int exp_late = mEmCenterBean.getExp_late() == null ? StringUtils.toInt("1") : StringUtils.toInt(mEmCenterBean.getExp_late());
			if (exp_late == 1) {
				overDueDate();
			} else
				initData();

		}
	}

	// 初始化数据到view
	private void initData() {
		// Missing amounts are shown as "0.00" rather than left blank.
		mtv_mscenter_investtotal.setText((mEmCenterBean.getExp_income_total() == null) ? "0.00" : mEmCenterBean.getExp_income_total());
		mtv_mscenter_usemoney.setText((mEmCenterBean.getExp_balance() == null) ? "0.00" : mEmCenterBean.getExp_balance());
		mtv_mscenter_receivebenefits.setText((mEmCenterBean.getExp_income_cashable() == null) ? "0.00" : mEmCenterBean.getExp_income_cashable());

		// A missing flag counts as "0". The button is only ever made visible here, never hidden.
		int isshow_promote = mEmCenterBean.getIsshow_promote() == null ? StringUtils.toInt("0") : StringUtils.toInt(mEmCenterBean.getIsshow_promote());

		if (isshow_promote == 1)
			mbtn_emcenter_promote.setVisibility(View.VISIBLE);

		// A missing value converts from "0" and keeps the row disabled. A value such as "1.25",
		// which converts above zero, shows the icon and enables the row.
		double exp_income_cashable = (mEmCenterBean.getExp_income_cashable() == null) ? StringUtils.toDouble("0") : StringUtils.toDouble(mEmCenterBean.getExp_income_cashable());
		if (exp_income_cashable > 0) {
			migv_mscenter_receivebenefits.setVisibility(View.VISIBLE);
			mll_mscenter_receivebenefits.setEnabled(true);
		}

	}

	/**
	 * 体验金过期布局
	 */
	private void overDueDate() {
		mll_emcenter.setVisibility(View.VISIBLE);

		// The notice concatenates three font spans. With no amount it reads 您的, then 10000元 in the
		// header colour, then 体验金已过期.
		emcenter_money = (mEmCenterBean.getExp_amount() == null) ? "10000" : mEmCenterBean.getExp_amount();
		// getColor returns the colour as an int, so it is written into the color attribute as a
		// decimal number.
		String first = "<font color=" + getResources().getColor(R.color.common_textColor1) + ">您的</font>";
		String median = "<font color=" + getResources().getColor(R.color.emcenter_overdueheader) + ">"
				+ emcenter_money + "元" + "</font>";
		String last = "<font color=" + getResources().getColor(R.color.common_textColor1) + ">体验金已过期</font>";
		mtv_emcenter_overdue.setText(Html.fromHtml(first + median + last));
	}

	private void setListers() {
		addOnClick(R.id.mll_mscenter_receivebenefits, R.id.mbtn_emcenter_promote, 
				R.id.mtv_emcenter_userule);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.mll_mscenter_receivebenefits:
				checkProfitData();
				break;
			case R.id.mbtn_emcenter_promote:
				mIntent = new Intent(this, EMEnhanceRevenueActivity.class); // 提升收益
				startActivity(mIntent);
				break;
			case R.id.mtv_emcenter_userule:
				goEMCenterPage();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens CommonWebActivity. It passes an empty parameter map under "map", a relative rules path
	 * under "url", a title, and mTokenType 1.
	 */
	protected void goEMCenterPage() {
		mIntent = new Intent(this, CommonWebActivity.class);

		HashMap<String, String> params = new HashMap<String, String>();
		SerializableMap myMap = new SerializableMap();
		myMap.setMap(params);

		Bundle bundle = new Bundle();
		bundle.putSerializable("map", myMap);
		bundle.putString("url", "experience/webrule/?");
		bundle.putString("title", getResources().getString(R.string.emcenter_useruleweb));
		bundle.putInt("mTokenType", 1);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}

	/**
	 * Checks with the server before the receive screen opens. Success navigates there, and
	 * failures stay on this screen.
	 */
	private void checkProfitData() {
		HashMap<String, String> params = new HashMap<String, String>();
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
		new HttpManagerImpl().getAppExperience_Center_Profitcheck(params, new HttpListener(this) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				mIntent = new Intent(EMCenterActivity.this, EMCenterReceiveActivity.class); // 领取收益
				startActivity(mIntent);

			}

			@Override
			public void onFail(int resultCode, String message) {
				// Code 13009 shows a dialog asking whether to do real-name verification.
				// Confirming hands off to UserSecurityController with argument 1, and any other
				// failure code just toasts the server message.
				if (resultCode == 13009) {
					MyAlertDialog.showAlertDialog(EMCenterActivity.this,
							"温馨提示",
							"您尚未进行实名认证，现在要进行实名认证吗？",
							"取消",
							null,
							"确定",
							new MyAlertDialog.OnAlertViewClickListener() {

								@Override
								public void OnAlertViewClick() {
									new UserSecurityController().show(EMCenterActivity.this, 1);
								}
							}, true);
				} else
					ToastUtil.showToast(EMCenterActivity.this, message);
			}
		}, TAG);
	}

}
