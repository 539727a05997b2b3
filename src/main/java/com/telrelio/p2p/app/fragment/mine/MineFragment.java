/*
 * Drives the account tab: a grid with a header view lists entries, and each entry's item id sends
 * the user to another screen. Pull-to-refresh, resume and unhide all reload the summary, which
 * flows from getMyMain through notifyDatas into the adapter. The parsed bean is also kept in
 * myMainBean so the auto-bid gate can read it later. Credit application, withdrawal, recharge,
 * repayment and experience fund first run a server check and pick a screen or a security prompt
 * from the reply. Requests are tagged with TAG, and onStop drops the ones still queued.
 */
package com.telrelio.p2p.app.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.adapter.MineAdapter;
import com.telrelio.p2p.app.entity.MyMainBean;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card;
import com.telrelio.p2p.app.entity.UserSecurityCheckBean;
import com.telrelio.p2p.app.entity.WithDrawlBoundCardBean;
import com.telrelio.p2p.app.fragment.common.BaseFragment;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.HttpQueue;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.singlemanager.UserSecurityController;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.AccountInformationActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.AccountSecurityActivity;
import com.telrelio.p2p.app.ui.mine.applyloan.ApplyForCreditLoanActivity;
import com.telrelio.p2p.app.ui.mine.experiencemoney.EMCenterActivity;
import com.telrelio.p2p.app.ui.mine.experiencemoney.EMInvestmentProjectsActivity;
import com.telrelio.p2p.app.ui.mine.investproject.InvestmentProjectActivity;
import com.telrelio.p2p.app.ui.mine.loanproject.LoanProjectActivity;
import com.telrelio.p2p.app.ui.mine.myassets.AssetsActivity;
import com.telrelio.p2p.app.ui.mine.payment.PaymentPlanActivity;
import com.telrelio.p2p.app.ui.mine.recharge.RechargeNonFirstActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_Bank_card_bindingActivity;
import com.telrelio.p2p.app.ui.mine.repayment.RepaymentPlanActivity;
import com.telrelio.p2p.app.ui.mine.transactionrecord.TransactionRecordsActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawlActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawl_BindingActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.telrelio.p2p.app.widget.HeaderGridView;
import com.telrelio.p2p.app.widget.googlerefresh.SwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Registered as the refresh listener of mSwipeLayout in initView, so a pull from the top calls
 * onRefresh and reloads the summary.
 */
public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Filled by Injector in initView from the view inflated in onCreateView, so it is null before
	 * that call.
	 */
	@InjectView(R.id.mgv_mine_main)
	private HeaderGridView mgv_mine_main;
	/**
	 * Created in initView with the header view, and it feeds its own clicks into the same listener
	 * the grid uses.
	 */
	private MineAdapter mMineAdapter = null;
	/**
	 * Holds the last withdrawal card-check reply; it is overwritten on each withdrawal tap and
	 * read only inside that callback.
	 */
	private WithDrawlBoundCardBean mWithDrawlBoundCardBean;
	/**
	 * Holds the last recharge card query result and is replaced on every recharge flow.
	 */
	private Recharge_Bank_Card mRecharge_Bank_Card = null;
	/**
	 * Root view inflated in onCreateView; Injector resolves the annotated views against it, so it
	 * must be set before initView runs.
	 */
	private View mView;

	/**
	 * 5小时过期
	 */
	private final long VALIDITY = 5 * 3600 * 1000 + 0 * 60 * 1000 + 0 * 1000;
	@InjectView(R.id.swipe_container)
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * Summary from the latest successful getMyMain reply. It stays null until the first such reply
	 * and is not cleared on failure or on the logged-out path, so jumpAutoBide can read an older
	 * value.
	 */
	private MyMainBean myMainBean;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		mView = inflater.inflate(R.layout.fragment_mine, container, false);
		// Runs only after mView exists, because injection resolves views from it.
		init();
		return mView;
	}

	private void init() {
		initView();
		setListeners();
	}

	/**
	 * Suppresses the lint warning raised because color resource ids are passed to setColor below.
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {
		// Injection must come first, since mSwipeLayout and mgv_mine_main are null until it runs.
		new Injector(this, mView).injectFragment();
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColor(R.color.common_textgreenColor, R.color.mortgage_item_orange, R.color.common_textgreenColor,
				R.color.mortgage_item_orange);
		mSwipeLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);

		// The header is inflated without a parent and handed to the adapter as well as to the
		// grid.
		View headerView = View.inflate(getActivity(), R.layout.fragment_mine_header, null);
		mMineAdapter = new MineAdapter(getActivity(), headerView);
		// The header is added before setAdapter, and header rows shift the grid positions that
		// reach the click listener.
		mgv_mine_main.addHeaderView(headerView);
		mgv_mine_main.setAdapter(mMineAdapter);
	}

	private void setListeners() {
		// One listener serves both adapter-raised clicks and grid clicks, so both arrive in
		// onItemClick with a position.
		mMineAdapter.addOnItemClickListener(mItemClickListener);
		mgv_mine_main.setOnItemClickListener(mItemClickListener);
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// is_Click rejects position 0, taps without network, and any tap while logged out,
			// which opens login instead.
			if (is_Click(position)) {
				// Position 100 stands apart from the grid rows and opens account information.
				if (position == 100) {
					jumpAccountInfo();
				} else {
					@SuppressWarnings("unchecked")
					int id = (Integer) mMineAdapter.getItem(position - 3).get("id");
					switch (id) {
					case Constant.MINE_ID_REMITTANCE_PLAN:
						jumpPayment();
						break;
					case Constant.MINE_ID_INVESTMENT_PROJECTS:
						jumpInvestProjects();
						break;
					case Constant.MINE_ID_EXCHANGE_RECORDS:
						jumpRecords();
						break;
					case Constant.MINE_ID_HK_PLAN:
						jumpRepayments();
						break;
					case Constant.MINE_ID_BORROW_PROJECTS:
						jumpLoanProjects();
						break;
					case Constant.MINE_ID_APPLEY_ZQD:
						jumpAppCredit();
						break;
					case Constant.MINE_ID_ASSETS:
						jumpAssets();
						break;
					case Constant.MINE_ID_TX:
						jumpWithDrawl();
						break;
					case Constant.MINE_ID_RECHARGE:
						jumpRecharge();
						break;
					case Constant.MINE_ID_ACCOUNTSECURITY:
						jumpAccountSecurity();
						break;
					case Constant.MINE_ID_TYJ:
						jumpEMCenter();
						break;
					case Constant.MINE_ID_AUTOTENDER:
						jumpAutoBide();// 自动投标
						break;
					default:
						break;
					}
				}

			}
		}
	};

	/**
	 * Null means logged out or a failed request; an empty bean is pushed instead so the adapter
	 * still gets an object.
	 */
	private void notifyDatas(MyMainBean myMainBean) {
		if (myMainBean == null)
			myMainBean = new MyMainBean();
		// The gesture password is saved only when the reply carries a non-empty one, so an empty
		// value leaves the stored one as it was.
		if (!StringUtils.isEmpty(myMainBean.getHandpassword()))
			mSp.save("gesture_password", myMainBean.getHandpassword());
		mMineAdapter.refreshDatas(myMainBean);
	}

	private void getData() {
		// Scrolls back to the top before each reload.
		mgv_mine_main.smoothScrollToPosition(0, 0);
		// Logged-out users get no request: the spinner stops and the empty summary is shown.
		if (!P2PApplication.getInstance().isUserLogin()) {
			mSwipeLayout.setRefreshing(false);
			notifyDatas(null);
		} else {
			// The blocking dialog appears only when the adapter asks for it; otherwise the pull
			// spinner alone shows progress.
			if (mMineAdapter.isNeedRefresh())
				LoadingUtil.getInstance().showDialog(getActivity(), TAG);
			new HttpManagerImpl().getMyMain(new HashMap<String, String>(), new HttpListener(getActivity()) {

				@Override
				public void onComplete() {
					// Clears both indicators, whichever one was shown.
					LoadingUtil.getInstance().dismissDialog();
					mSwipeLayout.setRefreshing(false);
				}

				@Override
				public void onSuccess(String data, String message) {
					// Stored in the field as well as shown, so jumpAutoBide can check the card and
					// pay status later.
					myMainBean = JsonHelper.toObject(data, MyMainBean.class);
					notifyDatas(myMainBean);
					// A null "active", or a reply that gives no bean, becomes "", which judgeJump ignores.
					judgeJump(myMainBean == null || myMainBean.getActive() == null ? "" : myMainBean.getActive());
				}

				@Override
				public void onFail(int resultCode, String message) {
					// A failed reload shows the empty summary but keeps myMainBean as it was.
					notifyDatas(null);
				}
			}, TAG);
		}
	}

	/**
	 * Opens the announcement page for a non-empty url at most once per VALIDITY window (5 × 3600 ×
	 * 1000 = 18,000,000 ms, five hours). Example: with a saved time of 1,000,000 and now
	 * 19,000,001, the gap is 18,000,001, which exceeds the window, so the page opens. With now
	 * 10,000,000, the gap is 9,000,000 and nothing opens.
	 */
	private void judgeJump(String url) {
		if (!"".equals(url) && url != null) {
			long sys_date = System.currentTimeMillis();
			// This value is empty when no announcement has been shown yet, so the first one opens
			// at once.
			String current_date = mSp.getS(Constant.CURRENTDAY_DATE);
			if ("".equals(current_date)) {
				jumpActiveWeb(url);
			} else {
				if (sys_date - StringUtils.toLong(current_date) > VALIDITY) {
					jumpActiveWeb(url);
				}
			}
		}
	}

	private void jumpActiveWeb(String url) {
		// The timestamp is saved before launching, so reloads within the next five hours skip the
		// page.
		mSp.save(Constant.CURRENTDAY_DATE, "" + System.currentTimeMillis());
		Intent mIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("title", "公告");
		// Token type 0 here, while the auto-bid page passes 2.
		bundle.putInt("mTokenType", 0);
		mIntent.putExtras(bundle);
		mIntent.setClass(getActivity(), CommonWebActivity.class);
		startActivity(mIntent);
	}

	/**
	 * Position 0 is never clickable; other positions fail only for lack of network or login.
	 */
	private boolean is_Click(int position) {
		boolean clickable = true;
		if (position == 0) {
			clickable = false;
		} else if (!IsNetworkUtil.isNetworkConnected(getActivity())) {
			ToastUtil.showToast(getActivity(), "当前网络不可用，请检查网络设置");
			clickable = false;
		} else if (!P2PApplication.getInstance().isUserLogin()) {
			// On position 2 while logged out, the head-portrait event is logged and both
			// forgot-gesture flags are reset before login opens.
			if (position == 2) {
				MobclickAgent.onEvent(getActivity(), "user_center_Head_portrait");
				mSp.save("forget_gesture_password", Boolean.valueOf(false));
				mSp.save("forget_repeat_gesture_password", Boolean.valueOf(false));
			}
			// With network present, every logged-out tap on a nonzero position ends on the login
			// screen.
			noLogin();
			clickable = false;
		}
		return clickable;
	}

	/**
	 * 账户信息
	 */
	private void jumpAccountInfo() {

		// The analytics event is recorded before account information opens.
		MobclickAgent.onEvent(getActivity(), "user_center_login_Head_portrait");

		mIntent = new Intent(getActivity(), AccountInformationActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 资金概况
	 */
	private void jumpAssets() {
		mIntent = new Intent(getActivity(), AssetsActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 投资记录
	 */
	private void jumpRecords() {
		mIntent = new Intent(getActivity(), TransactionRecordsActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 申请借款
	 */
	private void jumpAppCredit() {
		// 1.控制是否需要实名认证
		// 2.控制是否需要绑定邮箱
		// 3.控制是否需要开户
		// 4.条转申请借款页面
		getApplyForCreditData();
	}

	/**
	 * 
	 * Description:申请借款请求
	 */
	private void getApplyForCreditData() {
		// The dialog is closed by onComplete, which onResponse calls before parsing.
		LoadingUtil.getInstance().showDialog(getActivity(), TAG);
		new HttpManagerImpl().getAppApplyCreditList(new HashMap<String, String>(), new HttpListener(getActivity()) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			// Not an override: only onResponse below calls it, passing the return code so that
			// 1101 can arrive here with data.
			public void onSuccess(int code, String data, String message) {
				// Code 0 opens the application screen and reorders an existing instance to the
				// front rather than stacking a new one.
				if (code == 0) {
					mIntent = new Intent(getActivity(), ApplyForCreditLoanActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(mIntent);
				} else {
					// For 1101 the data shows which check is missing: an unchecked card gives
					// prompt 1, otherwise an unchecked email gives prompt 2. If both pass or
					// parsing yields null, nothing appears.
					UserSecurityCheckBean userSecurityCheckBean = JsonHelper.toObject(data,
							UserSecurityCheckBean.class);
					if (userSecurityCheckBean != null) {
						if ("0".equals(userSecurityCheckBean.getCard_checked())) {
							new UserSecurityController().show(getActivity(), 1);
						} else if ("0".equals(userSecurityCheckBean.getEmail_checked())) {
							new UserSecurityController().show(getActivity(), 2);
						}
					}
				}
			}

			@Override
			public void onResponse(String response) {
				// Replaces the listener's own response handling, and the dialog is dismissed first
				// so it closes on every path.
				onComplete();
				try {
					JSONObject jsonObject = new JSONObject(response);
					int returnCode = jsonObject.optInt("returnCode", -1);
					// Only codes 0 and 1101 pass their returnInfo on. A returnInfo that
					// StringUtils.isDataDisable flags goes to filterFail, as do all other codes
					// and, with -1, unparsable responses.
					if (returnCode == 0 || returnCode == 1101) {
						String returnInfo = jsonObject.optString("returnInfo", "");
						if (StringUtils.isDataDisable(returnInfo)) {
							filterFail(returnCode, jsonObject.optString("returnMessage", "数据无效"));
						} else {
							onSuccess(returnCode, returnInfo, jsonObject.optString("returnMessage", "成功"));
						}
					} else {
						filterFail(returnCode, jsonObject.optString("returnMessage", "数据无效"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					filterFail(-1, "服务器返回异常");
				}
			};

			@Override
			public void onFail(int resultCode, String message) {
				// 1135 and 1136 open security prompts 0 and 3; any other failure shows the server
				// message as a toast.
				switch (resultCode) {
				case 1135:
					new UserSecurityController().show(getActivity(), 0);
					break;
				case 1136:
					new UserSecurityController().show(getActivity(), 3);
					break;
				default:
					ToastUtil.showToast(getActivity(), message);
					break;
				}
			}
		}, TAG);
	}

	/***
	 * 提现
	 */
	private void jumpWithDrawl() {

		// Withdrawal always starts with the bound-card query, and the screen opened depends on its
		// reply.
		getWithDrawlBoundCardData();
	}

	/**
	 * 账户安全
	 */
	private void jumpAccountSecurity() {
		mIntent = new Intent();
		mIntent.setClass(getActivity(), AccountSecurityActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 
	 * Description:提现绑卡查询请求
	 */
	private void getWithDrawlBoundCardData() {
		LoadingUtil.getInstance().showDialog(getActivity(), TAG);
		new HttpManagerImpl().getAppWithDrawlBoundCard(new HashMap<String, String>(), new HttpListener(getActivity()) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {

				mWithDrawlBoundCardBean = JsonHelper.toObject(data, WithDrawlBoundCardBean.class);

				if (mWithDrawlBoundCardBean != null) {

					// The counts are compared as strings. No withdrawal card and no recharge card
					// opens recharge card binding, and no withdrawal card with some recharge card
					// opens withdrawal card binding. Otherwise the withdrawal screen opens with
					// name, card text and balance as extras, and a null bean opens nothing.
					if ("0".equals(mWithDrawlBoundCardBean.getCash_card_count())) {
						// 提现银行卡
						if ("0".equals(mWithDrawlBoundCardBean.getRecharge_card_count())) {
							// 充值银行卡
							mIntent = new Intent(getActivity(), Recharge_Bank_card_bindingActivity.class);
							startActivity(mIntent);
						} else {
							mIntent = new Intent(getActivity(), WithDrawl_BindingActivity.class);
							startActivity(mIntent);
						}

					} else {
						String realName = mWithDrawlBoundCardBean.getRealname();
						String cardtxt = mWithDrawlBoundCardBean.getCard_txt();
						String balance_cash = mWithDrawlBoundCardBean.getBalance_cash();

						mIntent = new Intent(getActivity(), WithDrawlActivity.class);
						mIntent.putExtra("realName", realName);
						mIntent.putExtra("cardtxt", cardtxt);
						mIntent.putExtra("balance_cash", balance_cash);
						startActivity(mIntent);
					}

				}
			}

			@Override
			public void onFail(int resultCode, String message) {
				// 8033 and 8050 open prompts 0 and 1; other codes show the message as a toast.
				switch (resultCode) {
				case 8033:
					new UserSecurityController().show(getActivity(), 0);
					break;
				case 8050:
					new UserSecurityController().show(getActivity(), 1);
					break;
				default:
					ToastUtil.showToast(getActivity(), message);
					break;
				}
			}
		}, TAG);
	}

	/**
	 * 充值
	 */
	private void jumpRecharge() {
		getRechargeData();
	}

	/**
	 * 
	 * Description:充值请求
	 */
	private void getRechargeData() {
		// First of two chained requests: only its success starts the card query, which shows its
		// own dialog.
		LoadingUtil.getInstance().showDialog(getActivity(), TAG);
		new HttpManagerImpl().getAppRecharge(new HashMap<String, String>(), new HttpListener(getActivity()) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {
				// The data of this reply is not read; success alone moves on to the card query.
				getRecharge_Bank_CardData();
			}

			@Override
			public void onFail(int resultCode, String message) {
				switch (resultCode) {
				case 7001:
					// 7001 opens prompt 1; every other failure shows the message as a toast.
					new UserSecurityController().show(getActivity(), 1);
					break;
				default:
					ToastUtil.showToast(getActivity(), message);
					break;
				}
			}
		}, TAG);
	}

	/**
	 * 
	 * Description:充值银行卡查询请求
	 */
	private void getRecharge_Bank_CardData() {
		LoadingUtil.getInstance().showDialog(getActivity(), TAG);
		new HttpManagerImpl().getAppRecharge_Bank_Card(new HashMap<String, String>(), new HttpListener(getActivity()) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String data, String message) {

				mRecharge_Bank_Card = JsonHelper.toObject(data, Recharge_Bank_Card.class);

				if (mRecharge_Bank_Card != null) {
					// A card count above zero opens the repeat-recharge screen after clearing
					// Constant.mboolean_recharge, while zero or less opens card binding. A null
					// bean opens nothing.
					if (StringUtils.toInt(mRecharge_Bank_Card.getNumbers()) > 0) {
						mIntent = new Intent();
						Constant.mboolean_recharge = false;
						mIntent.setClass(getActivity(), RechargeNonFirstActivity.class);
						startActivity(mIntent);
					} else {
						mIntent = new Intent();
						mIntent.setClass(getActivity(), Recharge_Bank_card_bindingActivity.class);
						startActivity(mIntent);
					}
				}

			}
		}, TAG);
	}

	/**
	 * 还款计划
	 */
	private void jumpRepayments() {
		// The repayment plan is gated on a payment-password check.
		requestIsSetPayData();
	}

	/**
	 * 检测是否设置了支付密码
	 */
	private void requestIsSetPayData() {
		LoadingUtil.getInstance().showDialog(getActivity(), TAG);
		HashMap<String, String> hashMapStr = new HashMap<String, String>();
		new HttpManagerImpl().getAppUsersIsSetPayPwd(hashMapStr, new HttpListener(getActivity()) {

			@Override
			public void onComplete() {
				LoadingUtil.getInstance().dismissDialog();
			}

			@Override
			public void onSuccess(String json, String message) {

				// Without a payment password, prompt 0 opens instead of the plan.
				boolean hasPayPwd = JsonHelper.parseisSetPayPwd(json);
				if (hasPayPwd) {// 有支付密码
					mIntent = new Intent(getActivity(), RepaymentPlanActivity.class);
					startActivity(mIntent);
				} else {// 没有支付密码
					UserSecurityController securityController = new UserSecurityController();
					securityController.show(getActivity(), 0);
				}
			};
		}, TAG);

	}

	/**
	 * The payment plan opens directly, with no check.
	 */
	private void jumpPayment() {
		mIntent = new Intent(getActivity(), PaymentPlanActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 出借项目
	 */
	private void jumpInvestProjects() {
		mIntent = new Intent(getActivity(), InvestmentProjectActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 借款项目
	 */
	private void jumpLoanProjects() {
		mIntent = new Intent(getActivity(), LoanProjectActivity.class);
		startActivity(mIntent);
	}

	// 自动投标跳转
	private void jumpAutoBide() {
		// 1、判断实名认证是否认证 2、判断是否开通资金托管
		String card_check = "0";
		// Without a loaded summary both statuses default to "0", so the card check fails and
		// prompt 1 opens. A null field in a loaded bean is not equal to "0" and so passes its
		// check.
		if (myMainBean != null)
			card_check = myMainBean.getCard_checked();
		String pay_status = "0";
		if (myMainBean != null)
			pay_status = myMainBean.getPay_status();
		if ("0".equals(card_check)) {// 跳转实名认证
			new UserSecurityController().show(getActivity(), 1);
		} else if ("0".equals(pay_status)) {// 开通资金托管
			new UserSecurityController().show(getActivity(), 0);
		} else {// 打开自动投标界面
			jumpAutoWeb();
		}
	}

	/**
	 * Passes an empty serializable map, a relative path, a title from resources and token type 2
	 * to the shared web screen.
	 */
	private void jumpAutoWeb() {
		Intent mIntent = new Intent();
		HashMap<String, String> map = new HashMap<String, String>();
		SerializableMap myMap = new SerializableMap();
		myMap.setMap(map);
		Bundle bundle = new Bundle();
		bundle.putSerializable("map", myMap);
		bundle.putString("url", "borrowauto/index/?");
		bundle.putString("title", getResources().getString(R.string.automatic_bid));
		bundle.putInt("mTokenType", 2);
		mIntent.putExtras(bundle);
		mIntent.setClass(getActivity(), CommonWebActivity.class);
		startActivity(mIntent);
	}

	/**
	 * 体验金账户
	 */
	private void jumpEMCenter() {
		getEMCenterData();
	}

	/**
	 * This listener has no onComplete override, so the dialog is dismissed inside each onSuccess
	 * branch and in onFail.
	 */
	private void getEMCenterData() {
		LoadingUtil.getInstance().showDialog(getActivity(), TAG);
		new HttpManagerImpl().getAppExperience_Center_IsGoExpTender(new HashMap<String, String>(),
				new HttpListener(getActivity()) {

					@Override
					public void onSuccess(String data, String message) {
						// True opens the experience-fund center; false opens the experience
						// project list.
						boolean canEnterEMCenter = JsonHelper.parseCheckEMcenter(data);
						if (canEnterEMCenter) {
							mIntent = new Intent(getActivity(), EMCenterActivity.class);
							startActivity(mIntent);
							LoadingUtil.getInstance().dismissDialog();
						} else {
							mIntent = new Intent(getActivity(), EMInvestmentProjectsActivity.class);
							startActivity(mIntent);
							LoadingUtil.getInstance().dismissDialog();
						}
					}

					@Override
					public void onFail(int resultCode, String message) {
						LoadingUtil.getInstance().dismissDialog();
					}

				}, TAG);
	}

	private void noLogin() {
		mIntent = new Intent(getActivity(), LoginActivity.class);
		startActivity(mIntent);
	}

	/**
	 * The page start here is paired with onPageEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我的页面");
		MobclickAgent.onResume(getActivity());
		// Reloads only when visible, since a hidden tab can still receive onResume.
		if (isVisible())
			getData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown again after being hidden, the tab reloads just as it does on resume.
		if (!hidden && isVisible())
			getData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的页面");
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops requests queued under TAG when the fragment stops.
		HttpQueue.getInstance().cancelRequests(TAG);
	}

	/**
	 * Pull-to-refresh runs the same reload as resume.
	 */
	@Override
	public void onRefresh() {
		getData();
	}
}
