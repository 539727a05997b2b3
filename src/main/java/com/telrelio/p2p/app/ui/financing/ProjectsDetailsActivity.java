/*
 * Shows one lending project's details and lets the user open its loan info, bid records and
 * repayment list as web pages, or start an investment. The project is fetched by the borrow_nid
 * from the launching Intent, and the success callback fills the views through initData, which also
 * stores the project password. Investing is a chain of steps: a login check, a pay-password check,
 * then an investment-amount request, and only that request's success opens InvestmentActivity.
 * forbidback gates the three detail links, and push_handle decides whether leaving this page first
 * starts MainActivity.
 */
package com.telrelio.p2p.app.ui.financing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.AppUtils;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.ProjectsDetailsBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.singlemanager.UserSecurityController;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.telrelio.p2p.app.widget.SampleProjectsDetailsView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 投资项目详情
 */

public class ProjectsDetailsActivity extends ActionBarActivity {

	@InjectView(R.id.way_of_refresh)
	private SampleProjectsDetailsView sampleView;
	@InjectView(R.id.mbtn_projectsdetails_investment)
	private Button mbtn_projectsdetails_investment;
	@InjectView(R.id.migv_full_projectsdetails)
	private ImageView migv_full_projectsdetails;
	@InjectView(R.id.mll_projectsdetails_fullusestime)
	private LinearLayout mll_projectsdetails_fullusestime;
	@InjectView(R.id.migv_projectsdetails_title_leftpic)
	private ImageView migv_projectsdetails_title_leftpic;
	@InjectView(R.id.mtv_projectsdetails_availablemoney)
	private TextView mtv_projectsdetails_availablemoney;
	@InjectView(R.id.mtv_projectsdetails_availablemoney1)
	private TextView mtv_projectsdetails_availablemoney1;
	@InjectView(R.id.mtv_projectsdetails_title)
	private TextView mtv_projectsdetails_title;
	@InjectView(R.id.mtv_projectsdetails_year_ratate_1)
	private TextView mtv_projectsdetails_year_ratate_1;
	@InjectView(R.id.mtv_projectsdetails_year_ratate_2)
	private TextView mtv_projectsdetails_year_ratate_2;
	@InjectView(R.id.mtv_projectsdetails_borrowing_money)
	private TextView mtv_projectsdetails_borrowing_money;
	@InjectView(R.id.mtv_projectsdetails_limit)
	private TextView mtv_projectsdetails_limit;
	@InjectView(R.id.mtv_projectsdetails_borrowing_code)
	private TextView mtv_projectsdetails_borrowing_code;
	@InjectView(R.id.mrl_projectsdetails_borrowing_msg)
	private RelativeLayout mrl_projectsdetails_borrowing_msg;
	@InjectView(R.id.mrl_projectsdetails_bid_records)
	private RelativeLayout mrl_projectsdetails_bid_records;
	@InjectView(R.id.mrl_projectsdetails_hk_list)
	private RelativeLayout mrl_projectsdetails_hk_list;
	@InjectView(R.id.mtv_projectsdetails_hkstyle)
	private TextView mtv_projectsdetails_hkstyle;
	@InjectView(R.id.mtv_projects_bid_records)
	private TextView mtv_projects_bid_records;
	@InjectView(R.id.mtv_projectsdetails_fullusestime)
	private TextView mtv_projectsdetails_fullusestime;
	@InjectView(R.id.way_of_percentage)
	private TextView percentage;
	@InjectView(R.id.way_of_type)
	private TextView type;
	@InjectView(R.id.mfl_projectsdetails)
	private FrameLayout mfl_projectsdetails;
	@InjectView(R.id.mtv_projectsdetails_bill_type)
	private TextView mtv_projectsdetails_bill_type;
	@InjectView(R.id.mtv_projectsdetails_borrowing_bill_tips)
	private TextView mtv_projectsdetails_borrowing_bill_tips;
	@InjectView(R.id.way_of_loan)
	private LinearLayout loan;
	
	/**
	 * borrow_nid is the key of every request and web page opened here. borrow_pwd takes the
	 * project password from the detail response and is handed to InvestmentActivity; it stays
	 * empty until a detail load succeeds.
	 */
	private String borrow_nid;
	private String borrow_pwd = "";

	// "true" blocks the detail links after a failed load
	private String forbidback = "false", push_handle = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectsdetails);
		// Title and click handlers are set up before the request is sent. getIntentData fills
		// forbidback and push_handle before any click or back press can read them.
		initView();
		setListeners();
		getIntentData();
		requestServerData();
	}

	private void getIntentData() {
		// getStringExtra gives null when the extra is absent, and the check below turns null or
		// empty into "false", so onClick never calls equals on null. A missing push_handler extra
		// likewise becomes "0".
		forbidback = getIntent().getStringExtra("forbidback");
		push_handle = getIntent().getExtras().getString("push_handler") == null ? "0" : getIntent().getExtras().getString("push_handler");
		if (StringUtils.isEmpty(forbidback)) {
			forbidback = "false";
		}
	}

	private void initView() {
		setTitle(R.string.projectsdetails);

	}

	private void setListeners() {
		// This activity handles clicks on these four ids, and each one is dispatched in onClick.
		addOnClick(R.id.mbtn_projectsdetails_investment,R.id.mrl_projectsdetails_bid_records, R.id.mrl_projectsdetails_borrowing_msg,R.id.mrl_projectsdetails_hk_list);

	}

	@Override
	protected void requestServerData() {
		// borrow_nid is read here, so every call to this method reloads the same project from the
		// Intent.
		borrow_nid = getIntent().getStringExtra("borrow_nid");

		onLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("borrow_nid", borrow_nid);
		new HttpManagerImpl().getProjectsDetailsBean(params, new HttpListener(
				ProjectsDetailsActivity.this, true) {

			@Override
			public void onSuccess(String data, String message) {
				ProjectsDetailsBean mProjectsDetailsBean = JsonHelper
						.toObject(data, ProjectsDetailsBean.class);

				// A response that parses to null goes to onFail with code 6. The user then gets
				// the same alert as for a server error.
				if (mProjectsDetailsBean == null) {
					onFail(6, "没有数据");
				} else {
					initData(mProjectsDetailsBean);
				}
			}

			@Override
			public void onFail(int resultCode, String message) {
				// Negative result codes get no dialog in this listener. Codes of zero or more,
				// including the 6 above, show an alert whose confirm button closes this page.
				if (resultCode >= 0) {
					MyAlertDialog.showAlertDialog(ProjectsDetailsActivity.this,
							"温馨提示", message, "确定",
							new MyAlertDialog.OnAlertViewClickListener() {
								@Override
								public void OnAlertViewClick() {
									ProjectsDetailsActivity.this.finish();
									// Once set to "true", onClick stops opening the loan info, bid
									// records and repayment pages.
									forbidback = "true";
								}
							}, null, null, false);
					
					
				} 
			}
		}, TAG);
	}

	private void initData(ProjectsDetailsBean mProjectsDetailsBean) {
		// 密码赋值
		borrow_pwd = mProjectsDetailsBean.getBorrow_password();
		sampleView.bPaint.setStrokeWidth(5);
		sampleView.mPaint.setStrokeWidth(5);
		// Only the "loan" status shows the invest button and the progress frame. The fill comes
		// from borrow_account_scale: for example "45.5" gives setDegrees(45.5f, true) and the
		// label "45.5%". Float.valueOf throws NumberFormatException if that string is not a
		// number.
		if (mProjectsDetailsBean.getBorrow_status_nid().equals("loan")) {
			mbtn_projectsdetails_investment.setVisibility(View.VISIBLE);
			mfl_projectsdetails.setVisibility(View.VISIBLE);
			migv_full_projectsdetails.setVisibility(View.GONE);
			loan.setVisibility(View.VISIBLE);
			type.setVisibility(View.GONE);

			sampleView.setBackgroundColor(getResources().getColor(
					R.color.mortgage_item_gray));
			sampleView.setSurfaceColor(getResources().getColor(
					R.color.projectsdetails_btn_clickbg));
			sampleView.setDegrees(
					Float.valueOf(mProjectsDetailsBean.getBorrow_account_scale()),
					true);
			percentage.setText(mProjectsDetailsBean.getBorrow_account_scale()+"%");
			mtv_projectsdetails_availablemoney.setText(getApplicationContext()
					.getText(R.string.projectsdetails_invest_money));
			mtv_projectsdetails_availablemoney1.setText(mProjectsDetailsBean
					.getBorrow_account_wait() + "元");
			mtv_projectsdetails_availablemoney1.setTextColor(getResources().getColor(R.color.common_textColor2));
		} else {
			// Every status other than "loan" hides the invest controls, shows the status image and
			// label, and draws the progress full (100) in the dark gray. Only "repay" and "full"
			// set the label text and image; any other status keeps whatever the layout holds.
			mbtn_projectsdetails_investment.setVisibility(View.GONE);
			mfl_projectsdetails.setVisibility(View.GONE);
			migv_full_projectsdetails.setVisibility(View.VISIBLE);
			mbtn_projectsdetails_investment.setVisibility(View.GONE);
			loan.setVisibility(View.GONE);
			type.setVisibility(View.VISIBLE);
			mll_projectsdetails_fullusestime.setVisibility(View.VISIBLE);
			sampleView.setBackgroundColor(getResources().getColor(
					R.color.mortgage_item_gray));
			sampleView.setSurfaceColor(getResources().getColor(
					R.color.mortgage_item_gray_dark));
			sampleView.setDegrees(100, true);
			if (mProjectsDetailsBean.getBorrow_status_nid().equals("repay")) {
				type.setText("还款中");
				type.setTextColor(getResources().getColor(R.color.gray));
				migv_full_projectsdetails
						.setBackgroundResource(R.mipmap.migv_projectsdetails_hk);
				mtv_projectsdetails_fullusestime.setText(mProjectsDetailsBean
						.getUsed_time());
			} else if (mProjectsDetailsBean.getBorrow_status_nid().equals(
					"full")) {
				type.setText("满标\n待审");
				type.setTextColor(getResources().getColor(R.color.gray));
				mll_projectsdetails_fullusestime.setVisibility(View.VISIBLE);
				mtv_projectsdetails_fullusestime.setText(mProjectsDetailsBean
						.getUsed_time());
				migv_full_projectsdetails.setBackgroundResource(R.mipmap.finance_recommend_listitem_fullscale);
			}

			// This label and amount use borrow_account_yes under
			// projectsdetails_active_borrowing_money. The "loan" branch uses borrow_account_wait
			// under projectsdetails_invest_money.
			mtv_projectsdetails_availablemoney.setText(getApplicationContext()
					.getText(R.string.projectsdetails_active_borrowing_money));
			mtv_projectsdetails_availablemoney1.setText(mProjectsDetailsBean
					.getBorrow_account_yes() + "元");
			mtv_projectsdetails_availablemoney1.setTextColor(getResources().getColor(R.color.common_textColor2));
		}
		// This forces sampleView to redraw with the stroke widths, colors and degree set above.
		sampleView.invalidate();

		String url = mProjectsDetailsBean.getPicUrl();
		// The server sends a relative picture path, which is appended to a fixed base address
		// before loading.
		ImageLoader.getInstance().displayImage(
				"https://app.lending.example/" + url,
				migv_projectsdetails_title_leftpic);
		mtv_projectsdetails_title.setText(mProjectsDetailsBean.getName());
		mtv_projectsdetails_year_ratate_1.setText(mProjectsDetailsBean
				.getBorrow_apr()
				+ "%");
		mtv_projectsdetails_year_ratate_2.setText(mProjectsDetailsBean
				.getAward());
		mtv_projectsdetails_borrowing_money.setText(mProjectsDetailsBean
				.getAccount());
		mtv_projectsdetails_limit.setText(mProjectsDetailsBean.getBorrow_period_name());
		mtv_projectsdetails_borrowing_code.setText(mProjectsDetailsBean.getBorrow_nid());
		mtv_projectsdetails_hkstyle.setText(mProjectsDetailsBean.getStyle_title());
		mtv_projects_bid_records.setText(mProjectsDetailsBean.getTender_times());
		String bill_type = String.valueOf(mProjectsDetailsBean.getBill_type());
		
		// Both bill views are hidden for every project, whatever the response holds.
		mtv_projectsdetails_bill_type.setVisibility(View.GONE);
		mtv_projectsdetails_borrowing_bill_tips.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each of the three detail rows does nothing while forbidback is "true". The invest button
		// logs an analytics event before checking login.
		switch (v.getId()) {
		case R.id.mrl_projectsdetails_borrowing_msg:
			if (!forbidback.equals("true")) {
				goLoanInfo();
			} 
			break;
		case R.id.mrl_projectsdetails_bid_records:

			if (!forbidback.equals("true")) {
			go_Bid_Records();
			}
			break;
		case R.id.mrl_projectsdetails_hk_list:
			if (!forbidback.equals("true")) {
			go_hk_list();}
			break;
		case R.id.mbtn_projectsdetails_investment:
		MobclickAgent.onEvent(this, "inverst_detail_sure");
			// A logged-out user is only sent to LoginActivity and the investment chain does not
			// start. After logging in, the user has to tap again.
			if (P2PApplication.getInstance().isUserLogin()) {
				requestData();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onMenuItemSelected(int featureId) {
		// Only the home action is handled, and it takes the same path as the back key, so both
		// honor push_handle.
		switch (featureId) {
		case ACTION_HOME:
			onBackHandle();
			break;
		default:
			break;
		}
	}

	/**
	 * Asks the server whether the user has set a pay password, sending no parameters. If it is
	 * set, the next step is immediately_Investment; if not, UserSecurityController opens in mode
	 * 0. The loading dialog is dismissed in onComplete, whatever the outcome.
	 */
	private void requestData() {
		// 创建对应请求的接口请求管理器，
		// 执行服务器请求内容
		LoadingUtil.getInstance().showDialog(this, this.TAG);
		HashMap<String, String> params = new HashMap<String, String>();

		new HttpManagerImpl().getAppUsersIsSetPayPwd(params,
				new HttpListener(ProjectsDetailsActivity.this) {
					
					@Override
					public void onComplete() {
						LoadingUtil.getInstance().dismissDialog();
					}

					@Override
					public void onSuccess(String data, String message) {
						if (JsonHelper.parseisSetPayPwd(data)) {
							immediately_Investment();
						} else {
							new UserSecurityController().show(
									ProjectsDetailsActivity.this, 0);
						}
					}
				}, this.TAG);
		
	}
	
	/**
	 * 手机物理按键←返回键
	 */
	public void onBackPressed() {
		// super.onBackPressed is not called; onBackHandle does the finish itself.
		onBackHandle();
	}

	/**
	 * 带回一级页面是 finish
	 */
	private void onBackHandle() {
		// jumpMain runs before finish so that, when needed, MainActivity is started before this
		// page closes, and the user lands on it rather than leaving the app.
		jumpMain(this, push_handle);
		finish();
	}
	
	/**
	 * 	如果不存在 mainactivity 那么就 跳到首页去！
	 * @param context
	 * @param push_handle2
	 */
	private void jumpMain(Context context, String push_handle2) {
		// Only the value "1" can start MainActivity, and only when AppUtils reports that none
		// exists. The default "0" just lets the page close.
		if (push_handle2.equals("1")) {
			if (!AppUtils.isExistMainActivity(context)) {
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
			}
		}
	}

	/** 借款信息 */
	protected void goLoanInfo() {
		// The Bundle carries borrow_nid wrapped in a SerializableMap, a relative page path, a
		// title and mTokenType 1 for CommonWebActivity. This page opens without the network check
		// the other two use.
		mIntent = new Intent(this, CommonWebActivity.class);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("borrow_nid", borrow_nid);
		SerializableMap myMap = new SerializableMap();
		myMap.setMap(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", myMap);
		bundle.putString("url", "webborrow/detail/?");
		bundle.putString("title", getResources().getString(R.string.loan_info_ac_title));
		bundle.putInt("mTokenType", 1);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
	}
	/** 还款list */
	protected void go_hk_list(){

	    // With no network a toast is shown and no page opens.
	    if (!IsNetworkUtil.isNetworkConnected(this)) {
	    	ToastUtil.showToast(this,
	    			"当前网络不可用，请检查网络设置");
	    }else{
			mIntent = new Intent(this, CommonWebActivity.class);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("borrow_nid", borrow_nid);
			SerializableMap myMap = new SerializableMap();
			myMap.setMap(map);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", myMap);
			// This page differs from the loan info page only in its relative path and title.
			bundle.putString("url", "webborrow/repayrecord/?");
			bundle.putString("title", getResources().getString(R.string.repayment_list_ac_title));
			bundle.putInt("mTokenType", 1);
			mIntent.putExtras(bundle);
			startActivity(mIntent);
	    
	    }
	}
	/** 投标记录 */
	protected void go_Bid_Records(){

	    if (!IsNetworkUtil.isNetworkConnected(this)) {
	    	ToastUtil.showToast(this,
	    			"当前网络不可用，请检查网络设置");
	    }else{
			mIntent = new Intent(this, CommonWebActivity.class);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("borrow_nid", borrow_nid);
			SerializableMap myMap = new SerializableMap();
			myMap.setMap(map);
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", myMap);
			// Same bundle layout as the other two pages, with the bid records path and title.
			bundle.putString("url", "webborrow/tenderrecord/?");
			bundle.putString("title", getResources().getString(R.string.the_bid_records_ac_title));
			bundle.putInt("mTokenType", 1);
			mIntent.putExtras(bundle);
			startActivity(mIntent);
	    
	    }
	}
	/** 立即投资 */
	protected void immediately_Investment() {
		// There are three outcomes: a network toast, a redirect to login, or the investment-amount
		// request. Login is checked again here even though onClick already checked it.
		if (!IsNetworkUtil.isNetworkConnected(this)) {
			ToastUtil.showToast(this,
					"当前网络不可用，请检查网络设置");
		} else if (!P2PApplication.getInstance().isUserLogin()) {
			mIntent = new Intent();
			mIntent.setClass(this, LoginActivity.class);
			startActivity(mIntent);
		} else {
			getInvestData();
		}
	}

	/**
	 * The investment-amount request keys on borrow_nid, and the loading dialog is closed in
	 * onComplete on both success and failure.
	 */
	private void getInvestData() {
		LoadingUtil.getInstance().showDialog(this, this.TAG);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("borrow_nid", borrow_nid);
		new HttpManagerImpl().getInvestmentMoenyBean(params, new HttpListener(
				ProjectsDetailsActivity.this) {
			
			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}
			
			@Override
			public void onSuccess(String data, String message) {
				// The response data is not read; success alone opens InvestmentActivity with
				// borrow_nid and the borrow_pwd stored by initData.
				mIntent = new Intent();
				mIntent.putExtra("borrow_nid", borrow_nid);
				mIntent.putExtra("borrow_pwd", borrow_pwd);
				mIntent.setClass(ProjectsDetailsActivity.this,
						InvestmentActivity.class);
				startActivity(mIntent);
			}

			@Override
			public void onFail(int resultCode, String message) {
				// Negative codes and every code except 9001 just toast the server message. 9001
				// opens UserSecurityController in mode 1, while requestData uses mode 0.
				if (resultCode < 0) {
					ToastUtil.showToast(
							ProjectsDetailsActivity.this, message);
				} else {
					if (resultCode == 9001) {
						new UserSecurityController().show(
								ProjectsDetailsActivity.this, 1);
					} else {
						ToastUtil.showToast(
								ProjectsDetailsActivity.this, message);
					}
				}
			}
		}, this.TAG);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart here must match the one given to onPageEnd in
		// onPause so MobclickAgent pairs them. Each call sits after the matching super call.
		MobclickAgent.onPageStart("项目详情页面");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("项目详情页面");
	    MobclickAgent.onPause(this);
	}
}
