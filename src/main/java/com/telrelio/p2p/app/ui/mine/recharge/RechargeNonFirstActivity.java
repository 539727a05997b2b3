/*
 * Non-first recharge screen. On creation it fetches the user's bank cards, and opens the
 * card-binding screen instead when the server's numbers value is not above 0. Otherwise it shows
 * the first card, its masked phone number and the minimum amount as the input hint. Tapping the
 * card row sends the list to a picker, whose returned bean replaces the selected card and its
 * single limit. The recharge button logs analytics, then jumpCharge checks the amount against
 * recharge_min and max_single before getData requests a recharge code and hands phone, amount, id
 * and nid to the phone-code screen.
 */
package com.telrelio.p2p.app.ui.mine.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.Bank_Recharge_CodeBean;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card_Content;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 非首次充值Activity
 */
public class RechargeNonFirstActivity extends ActionBarActivity {

	@InjectView(R.id.mll_rechargenonfirst_bankname)
	private LinearLayout mll_rechargenonfirst_bankname;

	@InjectView(R.id.mtv_rechargenonfirst_bankname)
	private TextView mtv_rechargenonfirst_bankname;

	@InjectView(R.id.mtv_rechargenonfirst_bankcard_phonenum)
	private TextView mtv_rechargenonfirst_bankcard_phonenum;

	@InjectView(R.id.medt_rechargenonfirst_lowmoney)
	private EditText medt_rechargenonfirst_lowmoney;

	@InjectView(R.id.mbtn_rechargenonfirst_recharge)
	private Button mbtn_rechargenonfirst_recharge;

	/**
	 * Reused for every navigation from this screen, and each use builds a fresh Intent.
	 */
	private Intent mIntent;

	/**
	 * 银行卡信息
	 */
	private Recharge_Bank_Card mRecharge_Bank_Card = null;

	/**
	 * 银行卡数据
	 */
	private List<Recharge_Bank_Card_Content> mRecharge_Bank_Card_Contents = null;

	/**
	 * The selected card is either the first card in the server response or the one returned by the
	 * picker. Its id and phone are what getData sends and forwards.
	 */
	private Recharge_Bank_Card_Content mRecharge_Bank_Card_Content;

	/**
	 * 充值信息
	 */
	private Bank_Recharge_CodeBean mBank_Recharge_CodeBean;

	/**
	 * 手机号码
	 */
	private String phonNum;

	/**
	 * 金额
	 */
	protected String money;

	/**
	 * ID
	 */
	protected String id;

	/**
	 * 每日单笔充值限额
	 */
	private int max_single;
	/**
	 * 最低充值金额
	 */
	private int recharge_min;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rechargenonfirst);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initView();
		// requestServerData is asynchronous, so recharge_min and max_single keep their default 0
		// until the response arrives.
		requestServerData();
		setListeners();
	}

	/**
	 * 设置标题
	 */
	private void initView() {
		setTitle(R.string.recharge);
	}

	@Override
	protected void requestServerData() {
		onLoading();
		HashMap<String, String> map = new HashMap<String, String>();
		// The parameter map is empty because the card list request passes no arguments from this
		// screen.
		new HttpManagerImpl().getAppRecharge_Bank_Card(map, new HttpListener(
				RechargeNonFirstActivity.this, true) {

			@Override
			public void onSuccess(String json, String message) {
				mRecharge_Bank_Card = JsonHelper.toObject(json,
						Recharge_Bank_Card.class);
				if (mRecharge_Bank_Card != null) {
					mRecharge_Bank_Card_Contents = mRecharge_Bank_Card
							.getCardlist();
					// numbers is parsed with StringUtils.toInt. A value above 0 leads to showing a
					// card; anything else opens the binding screen.
					int numbers = StringUtils.toInt(mRecharge_Bank_Card
							.getNumbers());
					if (numbers > 0 ) {						
						// recharge_min is taken even when the card list is empty, while max_single
						// comes only from the first card.
						recharge_min=mRecharge_Bank_Card.getRecharge_min();
						if (mRecharge_Bank_Card_Contents!=null && mRecharge_Bank_Card_Contents.size() > 0) {
							mRecharge_Bank_Card_Content = mRecharge_Bank_Card_Contents
									.get(0);
							max_single = StringUtils
									.toInt(mRecharge_Bank_Card_Content
											.getMax_single());
						}

						// refreshUI does nothing without a selected card, so an empty list leaves
						// the labels and hint unchanged.
						refreshUI();
					} else {
						// This screen stays underneath the binding flow. After a successful bind,
						// the phone-code screen restarts it with CLEAR_TOP, which reloads the
						// cards.
						mIntent = new Intent();
						mIntent.setClass(RechargeNonFirstActivity.this,
								Recharge_Bank_card_bindingActivity.class);
						startActivity(mIntent);
					}
				}
			}

		}, TAG);
	}

	/**
	 * 刷新UI界面
	 */
	private void refreshUI() {
		// This also sets id and phonNum, which getData and the phone-code screen use, so it must
		// run whenever the selected card changes.
		if (mRecharge_Bank_Card_Content != null) {
			id = mRecharge_Bank_Card_Content.getId();
			phonNum = mRecharge_Bank_Card_Content.getPhone();
			mtv_rechargenonfirst_bankname.setText(mRecharge_Bank_Card_Content
					.getCard_txt());
			// The formatted number is only displayed; the raw phonNum is what gets forwarded.
			mtv_rechargenonfirst_bankcard_phonenum.setText(StringUtils
					.getPhone(phonNum));
			// Example: recharge_min 100 gives the hint 最低充值金额为100元.
			medt_rechargenonfirst_lowmoney.setHint("最低充值金额为"+recharge_min+"元");
		}
	}

	/**
	 * 每个控件的点击事件
	 */
	private void setListeners() {
		addOnClick(R.id.mll_rechargenonfirst_bankname, R.id.mbtn_rechargenonfirst_recharge);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mll_rechargenonfirst_bankname:
			// With no cards there is nothing to pick from, so the tap is ignored.
			if (mRecharge_Bank_Card_Contents == null
					|| mRecharge_Bank_Card_Contents.size()==0 ) {
				break;
			}
			mIntent = new Intent();
			Bundle mBundle = new Bundle();
			// The list is cast to Serializable for the Bundle. The picker's choice comes back in
			// onActivityResult under the key bean with Constant.REQUEST_CODE.
			mBundle.putSerializable("list",(Serializable) mRecharge_Bank_Card_Contents);
			mIntent.putExtras(mBundle);
			mIntent.setClass(this, Recharge_BindingActivity.class);
			startActivityForResult(mIntent, Constant.REQUEST_CODE);
			break;
		case R.id.mbtn_rechargenonfirst_recharge:
			MobclickAgent.onEvent(this, "recharge_sure");
			// This analytics step runs before validation. Any non-empty amount is reported,
			// including ones jumpCharge later rejects.
			if (medt_rechargenonfirst_lowmoney != null
					&& !StringUtils.isEmpty(medt_rechargenonfirst_lowmoney
							.getText().toString().trim())) {
				// counter is the typed amount parsed as an int and sent as the event's numeric
				// value.
				int counter = StringUtils.toInt(medt_rechargenonfirst_lowmoney
						.getText().toString());
				Map<String, String> map_value = new HashMap<String, String>();
				map_value.put("recharge", "recharge");
				MobclickAgent.onEventValue(this, "recharge_sure", map_value,
						counter);
			}
			// Validation and the recharge request happen here whether or not the analytics branch
			// ran.
			jumpCharge();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code and non-null data are checked, not resultCode.
		if (requestCode == Constant.REQUEST_CODE && data != null) {
			mRecharge_Bank_Card_Content = (Recharge_Bank_Card_Content) data
					.getSerializableExtra("bean");
			if (mRecharge_Bank_Card_Content != null) {
				// refreshUI does not read max_single, so updating the limit after it is harmless.
				refreshUI();
				max_single = StringUtils
						.toInt(mRecharge_Bank_Card_Content.getMax_single());
			}
		}

	}

	/**
	 * 跳转充值
	 */
	protected void jumpCharge() {
		// Checks run in order: empty, below recharge_min, then above max_single. Example with
		// recharge_min 100 and max_single 5000: 50 fails the minimum, 8000 fails the limit, and
		// 500 reaches getData. Each failure clears and refocuses the field.
		money = medt_rechargenonfirst_lowmoney.getText().toString().trim();
		if (StringUtils.isEmpty(money)) {
			ToastUtil.showToast(RechargeNonFirstActivity.this, "请输入充值金额");
			medt_rechargenonfirst_lowmoney.setText("");
			medt_rechargenonfirst_lowmoney.setFocusable(true);
			medt_rechargenonfirst_lowmoney.setFocusableInTouchMode(true);
			medt_rechargenonfirst_lowmoney.requestFocus();
		} else if (StringUtils.toInt(money) < recharge_min) {
			ToastUtil.showToast(RechargeNonFirstActivity.this, "充值金额不能少于"+recharge_min+"元");
			medt_rechargenonfirst_lowmoney.setText("");
			medt_rechargenonfirst_lowmoney.setFocusable(true);
			medt_rechargenonfirst_lowmoney.setFocusableInTouchMode(true);
			medt_rechargenonfirst_lowmoney.requestFocus();

		} else if (StringUtils.toInt(money) > max_single) {
			ToastUtil.showToast(RechargeNonFirstActivity.this, "每日单笔充值金额不能大于"
					+ max_single + "元");
			medt_rechargenonfirst_lowmoney.setText("");
			medt_rechargenonfirst_lowmoney.setFocusable(true);
			medt_rechargenonfirst_lowmoney.setFocusableInTouchMode(true);
			medt_rechargenonfirst_lowmoney.requestFocus();
		} else {
			getData();
		}
	}

	private void getData() {
		// The blocking dialog is tagged with TAG and dismissed in onComplete whatever the outcome.
		LoadingUtil.getInstance().showDialog(this, "请稍候", false, TAG);
		HashMap<String, String> params = new HashMap<String, String>();
		// id is the selected card's id set by refreshUI, and money is the validated text, sent as
		// a string.
		params.put("id", id);
		params.put("money", money);
		new HttpManagerImpl().getAppBank_Recharge_CodeBean(params,
				new HttpListener(this) {

					@Override
					public void onComplete() {
						LoadingUtil.getInstance().dismissDialog();
					}

					@Override
					public void onSuccess(String json, String message) {
						mBank_Recharge_CodeBean = JsonHelper.toObject(json,
								Bank_Recharge_CodeBean.class);
						if (mBank_Recharge_CodeBean != null) {
							mIntent = new Intent();
							// The id and nid forwarded here come from the server's recharge
							// response, not the card id sent in the request.
							mIntent.putExtra("phoneNum", phonNum);
							mIntent.putExtra("money", money);
							mIntent.putExtra("id",
									mBank_Recharge_CodeBean.getId());
							mIntent.putExtra("nid",
									mBank_Recharge_CodeBean.getNid());
							mIntent.setClass(RechargeNonFirstActivity.this,
									Recharge_PhonecodeActivity.class);
							startActivity(mIntent);
						}
					}

				}, TAG);
	}

	@Override
	public void onResume() {
	super.onResume();
	// Umeng page and session tracking, paired with onPageEnd and onPause below.
	MobclickAgent.onPageStart("充值页面"); //统计页面
	MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd("充值页面");
	MobclickAgent.onPause(this);
	}
}
