/*
 * Repayment screen for one installment, identified by borrow_nid and repay_id from the intent.
 * Every onResume fetches the repayment info again, and updateUI shows or hides the password field,
 * confirm button and fee row according to the repayable status. The confirm button checks the
 * network, requires a trade password and compares the cached balance with the total due. If the
 * balance is too low, the user is offered a recharge chain of two requests that ends in the
 * recharge screen or the card-binding screen. Otherwise, after a confirm dialog, the repayment is
 * posted and the success screen opens. displayRepaymentInfo fills the balance and repay_all fields
 * that submitRepayment later reads.
 */
package com.telrelio.p2p.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.CommonReturnBean;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card;
import com.telrelio.p2p.app.entity.RepaymentInfoBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.BaseActivity;
import com.telrelio.p2p.app.ui.mine.recharge.RechargeNonFirstActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_Bank_card_bindingActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 还款页面
 * 
 */

public class RepaymentActivity extends BaseActivity {

    /**
     * 请求与加载框所用的Tag
     */
    private static final String TAG = "RepaymentActivity";

    // UI
    @InjectView(R.id.mtv_available_balance) // 可用余额
    private TextView mtv_available_balance; // 可用余额
    @InjectView(R.id.mtv_should_the_amount) // 应还总额
    private TextView mtv_should_the_amount; // 应还总额
    @InjectView(R.id.mtv_should_be_also_the_principal) // 应还本金
    private TextView mtv_should_be_also_the_principal; // 应还本金
    @InjectView(R.id.mtv_should_also_interest)
    // 应还利息
    private TextView mtv_should_also_interest; // 应还利息
    @InjectView(R.id.mrl_overdue_penalty) // 逾期罚息
    private RelativeLayout mrl_overdue_penalty; // 逾期罚息
    @InjectView(R.id.mtv_overdue_penalty_tv) // 逾期罚息_tv
    private TextView mtv_overdue_penalty_tv; // 逾期罚息_tv
    @InjectView(R.id.mtv_overdue_penalty) // 逾期罚息
    private TextView mtv_overdue_penalty; // 逾期罚息
    @InjectView(R.id.mll_repayment_exchangepwd)
    // 还款交易密码
    private LinearLayout mll_repayment_exchangepwd; // 还款交易密码
    @InjectView(R.id.medt_repayment_exchangepwd)
    // 还款交易密码
    private EditText medt_repayment_exchangepwd; // 还款交易密码
    // 还款确认按钮
    @InjectView(R.id.mbtn_repayment_sure)
    private Button mbtn_repayment_sure;

    /**
     * Holds the parsed submit response; only its balance is read, and it is passed on to the
     * success screen.
     */
    private CommonReturnBean mCommonReturnBean;

    // VO
    private RepaymentInfoBean mRepaymentInfoBean;
    private CommonReturnBean mRechargeCommonReturnBean;
    /**
     * Result of the most recent bank-card request; its card count chooses which recharge screen
     * opens.
     */
    private Recharge_Bank_Card mRecharge_Bank_Card;

    // 页面传递的参数
    private String borrow_nid;
    private String repay_id;

    // 还款提交data
    private String paypassword;

    /**
     * Cached by displayRepaymentInfo from the latest info response and null until one arrives;
     * submitRepayment compares balance with repay_all without rereading the bean.
     */
    private String balance;
    private String repay_all;
    private String repay_account_fee;
    private String repayable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment);

        // mTintManager is inherited from BaseActivity and colours the status bar to match the
        // header.
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.common_head_bg);

        init();
    }

    private void init() {
        // initView runs the Injector that fills the @InjectView fields, so it must come before
        // initListener uses mbtn_repayment_sure; no request is sent until onResume, after the
        // intent data is read.
        initView();
        initParams();
        getIntentData();
        initListener();
    }

    private void initView() {
        navi_bar_back = (ImageView) findViewById(R.id.navi_bar_back);
        navi_bar_title = (TextView) findViewById(R.id.navi_bar_title);
        new Injector(this).inject();
    }

    private void initParams() {
        navi_bar_back.setVisibility(View.VISIBLE);
        navi_bar_title.setText(R.string.repayment_ac_title);
    }

    private void initListener() {
        navi_bar_back.setOnClickListener(mClickListener);
        mbtn_repayment_sure.setOnClickListener(mClickListener);
    }

    /**
     * 获取页面传递参数
     */
    private void getIntentData() {
    	// mIntent, navi_bar_back and navi_bar_title are not declared here, so they come from
    	// BaseActivity; mIntent is reused later for each screen this activity starts.
    	mIntent=getIntent();
        borrow_nid = mIntent.getStringExtra("borrow_nid");
        repay_id = mIntent.getStringExtra("repay_id");
    }

    /**
     * 获取网络数据
     */
    private void getData() {
        // Called from every onResume, so the figures reload each time the screen returns to the
        // front, for example after a recharge.
        requestData();
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Concatenating with "" turns a missing extra into the text "null" instead of a null map
        // value.
        params.put("repay_id", "" + repay_id);
        params.put("borrow_nid", "" + borrow_nid);
        new HttpManagerImpl().getAppRepaymentInfo(params, new HttpListener(this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                mRepaymentInfoBean = JSON.parseObject(data, RepaymentInfoBean.class);
                updateUI();
            }
        }, TAG);
        // The dialog is shown right after the request is issued under the same TAG, and onComplete
        // dismisses it.
        LoadingUtil.getInstance().showDialog(this, TAG);
    }

    protected void updateUI() {
        if (mRepaymentInfoBean != null) {
            // Four status strings are recognised: invalid hides the password field and button,
            // normal shows them, and late and advance also show the fee row; any other value
            // leaves the views unchanged.
            if (mRepaymentInfoBean.getRepayable().equals("invalid")) { // 不可还款
                mll_repayment_exchangepwd.setVisibility(View.GONE);
                mbtn_repayment_sure.setVisibility(View.GONE);
                mrl_overdue_penalty.setVisibility(View.GONE);
                // The fee label is reset even while its row is hidden, so a later status change
                // starts from a known text.
                mtv_overdue_penalty_tv.setText(R.string.repayment_ac_no_field_tv);
                displayRepaymentInfo();
            } else if (mRepaymentInfoBean.getRepayable().equals("normal")) { // 正常还款
                mll_repayment_exchangepwd.setVisibility(View.VISIBLE);
                mbtn_repayment_sure.setVisibility(View.VISIBLE);
                mrl_overdue_penalty.setVisibility(View.GONE);
                mtv_overdue_penalty_tv.setText(R.string.repayment_ac_no_field_tv);
                displayRepaymentInfo();
            } else if (mRepaymentInfoBean.getRepayable().equals("late")) { // 逾期还款
                mll_repayment_exchangepwd.setVisibility(View.VISIBLE);
                mbtn_repayment_sure.setVisibility(View.VISIBLE);
                mrl_overdue_penalty.setVisibility(View.VISIBLE);
                mtv_overdue_penalty_tv.setText(R.string.repayment_ac_overdue_penalty_tv);
                displayRepaymentInfo();
            } else if (mRepaymentInfoBean.getRepayable().equals("advance")) { // 提前还款
                mll_repayment_exchangepwd.setVisibility(View.VISIBLE);
                mbtn_repayment_sure.setVisibility(View.VISIBLE);
                mrl_overdue_penalty.setVisibility(View.VISIBLE);
                mtv_overdue_penalty_tv.setText(R.string.repayment_ac_repay_account_fee_tv);
                displayRepaymentInfo();
            }
        }
    };

    private void displayRepaymentInfo() {
        if (mRepaymentInfoBean != null) {
            // 账户余额
            balance = mRepaymentInfoBean.getBalance();
            // Amounts are shown as received, with a currency sign in front; a missing or empty
            // value shows as ¥0.00, so "12.5" appears as ¥12.5.
            if (balance != null && !StringUtils.isEmpty(balance)) {
                mtv_available_balance.setText("¥" + balance);
            } else {
                mtv_available_balance.setText("¥0.00");
            }
            // 应还总额
            repay_all = mRepaymentInfoBean.getRepay_all();
            if (repay_all != null && !StringUtils.isEmpty(repay_all)) {
                mtv_should_the_amount.setText("¥" + repay_all);
            } else {
                mtv_should_the_amount.setText("¥0.00");
            }
            // 应还本金
            String repay_capital = mRepaymentInfoBean.getRepay_capital();
            if (repay_capital != null && !StringUtils.isEmpty(repay_capital)) {
                mtv_should_be_also_the_principal.setText("¥" + repay_capital);
            } else {
                mtv_should_be_also_the_principal.setText("¥0.00");
            }
            // 应还利息
            String repay_interest = mRepaymentInfoBean.getRepay_interest();
            if (repay_interest != null && !StringUtils.isEmpty(repay_interest)) {
                mtv_should_also_interest.setText("¥" + repay_interest);
            } else {
                mtv_should_also_interest.setText("¥0.00");
            }
            // 逾期罚息/提前还款手续费
            repay_account_fee = mRepaymentInfoBean.getRepay_account_fee();
            repayable = mRepaymentInfoBean.getRepayable();
            // The fee amount is written only for advance and late; for other statuses, or an empty
            // fee, the text view keeps whatever it showed before.
            if (!StringUtils.isEmpty(repayable) && repayable != null) {
                if (repayable.equals("advance")) {// 提前还款手续费
                    if (!StringUtils.isEmpty(repay_account_fee) && repay_account_fee != null) {
                        mtv_overdue_penalty.setText("¥" + repay_account_fee);
                    }
                } else if (repayable.equals("late")) {// (已逾期)逾期罚息
                    if (!StringUtils.isEmpty(repay_account_fee) && repay_account_fee != null) {
                        mtv_overdue_penalty.setText("¥" + repay_account_fee);
                    }
                }
            }
        } else {
            mtv_available_balance.setText("¥0.00"); // 可用余额
            mtv_should_the_amount.setText("¥0.00"); // 应还总额
            mtv_should_be_also_the_principal.setText("¥0.00"); // 应还本金
            mtv_should_also_interest.setText("¥0.00"); // 应还利息
            mrl_overdue_penalty.setVisibility(View.GONE);
            mtv_overdue_penalty.setText("¥0.00");// 逾期罚息
        }
    }

    private void submitRepayment() {
        // The password is trimmed, so input made only of spaces counts as empty and takes the
        // toast branch.
        paypassword = medt_repayment_exchangepwd.getText().toString().trim(); // 还款交易密码
        if (StringUtils.isEmpty(paypassword)) {
            // Clearing the field and requesting focus sends the user straight back to the password
            // input.
            medt_repayment_exchangepwd.setText("");
            medt_repayment_exchangepwd.setFocusable(true);
            medt_repayment_exchangepwd.setFocusableInTouchMode(true);
            medt_repayment_exchangepwd.requestFocus();
            ToastUtil.showToast(RepaymentActivity.this, "亲，交易密码还没有输入哦！");
        } else {
            // The comparison uses the cached strings: with balance "100.00" and repay_all
            // "150.00", 100 < 150 gives the recharge prompt, while equal amounts go on to the
            // confirm dialog.
            if (StringUtils.toDouble(balance)<StringUtils.toDouble(repay_all)) {
                // Only the confirm button has a listener, which starts the recharge chain; cancel
                // just closes the dialog.
                MyAlertDialog.showAlertDialog(RepaymentActivity.this, "温馨提示", "您的可用余额不足，充值后即可还款", "取消", null, "确定", new MyAlertDialog.OnAlertViewClickListener() {
                    
                    @Override
                    public void OnAlertViewClick() {
                        jumpRecharge();
                    }
                },true);
            }else{
                // Nothing is submitted until the user taps confirm in this dialog.
                MyAlertDialog.showAlertDialog(RepaymentActivity.this, "温馨提示", "确认还款中，请稍候", "取消", null, "确定", new MyAlertDialog.OnAlertViewClickListener() {
                    
                    @Override
                    public void OnAlertViewClick() {
                        getSumbitData();
                    }
                },true);
            }
        }
    }

    private void getSumbitData() {
        requestSumbitData();
    }

    private void requestSumbitData() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("repay_id", "" + repay_id);
        params.put("borrow_nid", "" + borrow_nid);
        // The trade password typed by the user is sent together with the installment identifiers.
        params.put("paypassword", "" + paypassword);

        // The tag TAG + "1" keeps this request and its loading dialog apart from the info request
        // that uses TAG.
        new HttpManagerImpl().getAppRepaymentSumbit(params, new HttpListener(this) {

            @Override
            public void onComplete() {
            	 LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                mCommonReturnBean = JSON.parseObject(data, CommonReturnBean.class);
                String newbalance = mCommonReturnBean.getBalance();
                // This local repay_all hides the field and is read again from the bean; without a
                // bean it stays null and the extra is left out.
                String repay_all = mRepaymentInfoBean == null ? null : mRepaymentInfoBean.getRepay_all();

                mIntent = new Intent(RepaymentActivity.this, RepaymentSuccessActivity.class);
                // Extras are added only when non-empty, so the success screen may receive neither
                // balance nor repay_all.
                if (newbalance != null && !StringUtils.isEmpty(newbalance)) {
                    mIntent.putExtra("balance", newbalance);
                }
                if (repay_all != null && !StringUtils.isEmpty(repay_all)) {
                    mIntent.putExtra("repay_all", repay_all);
                }
                startActivity(mIntent);

                // Constant.REQUEST_CODE_REPAYMENTPLAN is set as the result code for the caller,
                // and this activity stays open under the success screen.
                setResult(Constant.REQUEST_CODE_REPAYMENTPLAN);
            }
        }, TAG + "1");

        LoadingUtil.getInstance().showDialog(RepaymentActivity.this, TAG + "1");
    }

    private void jumpRecharge() {
        getRechargeData();
    }

    private void getRechargeData() {
        // The tag is built from the class name plus a suffix, so each step of the recharge chain
        // has its own tag.
        String tag = getClass().getName() + "AppRecharge";
        HashMap<String, String> params = new HashMap<String, String>();

        // Unlike requestData, this method shows the dialog before the request starts.
        LoadingUtil.getInstance().showDialog(this, tag);
        new HttpManagerImpl().getAppRecharge(params, new HttpListener(this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                // The recharge response body is ignored; success only chains the bank-card
                // request, which is therefore never sent if this one fails.
                getRecharge_Bank_CardData();
            }
        }, tag);
    }

    private void getRecharge_Bank_CardData() {
        String tag = getClass().getName() + "AppRecharge_Bank_Card";
        HashMap<String, String> params = new HashMap<String, String>();

        LoadingUtil.getInstance().showDialog(this, tag);
        new HttpManagerImpl().getAppRecharge_Bank_Card(params, new HttpListener(this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                mRecharge_Bank_Card = JsonHelper.toObject(data, Recharge_Bank_Card.class);
                if (mRecharge_Bank_Card != null) {

                    long exitTime = 0;

                    // A positive card count opens the non-first recharge screen, while zero or
                    // anything toInt reads as not positive opens card binding.
                    if (StringUtils.toInt(mRecharge_Bank_Card.getNumbers()) > 0) {
                        if ((System.currentTimeMillis() - exitTime) > 1000L) {
                            exitTime = System.currentTimeMillis();
                            mIntent = new Intent();
                            // The static recharge flag is cleared before the recharge screen
                            // opens.
                            Constant.mboolean_recharge=false;
                            mIntent.setClass(RepaymentActivity.this, RechargeNonFirstActivity.class);
                            startActivity(mIntent);

                            // 用于从还款跳转到充值非首页面
                            mSp.save("from_repayment_to_recharge", true);
                        }
                    } else {
                        if ((System.currentTimeMillis() - exitTime) > 1000L) {
                            exitTime = System.currentTimeMillis();
                            mIntent = new Intent();
                            mIntent.setClass(RepaymentActivity.this, Recharge_Bank_card_bindingActivity.class);
                            startActivity(mIntent);
                        }
                    }
                }
            }
        }, tag);
    }

    /**
     * 点击监听
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {

            // The back arrow and the confirm button share this listener and are told apart by view
            // id.
            switch (v.getId()) {
                case R.id.navi_bar_back: // 返回按钮
                    finish();
                    break;
                case R.id.mbtn_repayment_sure: // 还款确认
                    // The analytics event is logged on every tap, before the network check.
                    MobclickAgent.onEvent(RepaymentActivity.this, "repayment_sure");

                    // 如果网络可用则发送请求， 否则提示用户网络不可用
                    if (IsNetworkUtil.isNetworkConnected(RepaymentActivity.this)) {
                        submitRepayment(); // 网络可用则发送请求
                    } else {
                        ToastUtil.showToast(RepaymentActivity.this, "当前网络不可用，请检查网络设置");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back just finishes; a result is set only if a repayment succeeded earlier.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here, not in onCreate, also covers the first display, because onResume always
        // follows onCreate.
        getData();

        // The page start here pairs with the page end in onPause, so each visible period is
        // reported as one page view.
        MobclickAgent.onPageStart("还款页面");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("还款页面");
        MobclickAgent.onPause(this);
    }
}
