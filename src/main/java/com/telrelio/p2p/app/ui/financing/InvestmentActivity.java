/*
 * Screen for lending a chosen amount to one project, whose id comes from the "borrow_nid" intent
 * extra. Each onResume reads that id and fetches the user's balance and the project's open,
 * minimum and maximum amounts, which are kept as ints. Those ints drive both the checks on a typed
 * amount and the auto-fill button; an amount that passes goes to an earnings request, whose answer
 * shows the expected-return row. The confirm button checks that the required fields are filled,
 * then posts the investment; a blacklist reply can resend it with black_switch set to "0". The
 * recharge link checks login, then requests recharge data and the bank card count to choose the
 * recharge screen.
 */
package com.telrelio.p2p.app.ui.financing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.CommonReturnBean;
import com.telrelio.p2p.app.entity.EarningsBean;
import com.telrelio.p2p.app.entity.InvestmentMoenyBean;
import com.telrelio.p2p.app.entity.Recharge_Bank_Card;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.ui.mine.recharge.RechargeNonFirstActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_Bank_card_bindingActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.log.LogUtils;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 出借
 *
 */
public class InvestmentActivity extends ActionBarActivity {

    @InjectView(R.id.medt_investment_money50)
    private EditText medt_investment_money50;// 输入金额
    @InjectView(R.id.medt_investment_pwd)
    private EditText medt_investment_pwd;// 标密码
    @InjectView(R.id.medt_investment_exchangepwd)
    private EditText medt_investment_exchangepwd;// 交易密码
    @InjectView(R.id.mbtn_investment_autowrite)
    private Button mbtn_investment_autowrite;// 自动填写收益
    @InjectView(R.id.mll_investment_earnings)
    private LinearLayout mll_investment_earnings;// 收益的布局
    @InjectView(R.id.mrl_investment_recharge_layout)
    private RelativeLayout mrl_investment_recharge_layout;// 跳转到充值页面
    @InjectView(R.id.mtv_investment_maymoney)
    private TextView mtv_investment_maymoney;// 可投金额
    @InjectView(R.id.mtv_investment_remainingmoney)
    private TextView mtv_investment_remainingmoney;// 剩余余额
    @InjectView(R.id.mbtn_investment_sure)
    private Button mbtn_investment_sure;// 确定
    @InjectView(R.id.mtv_investment_expected_return)
    private TextView mtv_investment_expected_return;// 预期收益
    @InjectView(R.id.mrl_investment_pwd_layout)
    private RelativeLayout mrl_investment_pwd_layout;// 出借密码的布局
    @InjectView(R.id.migv_investment_exchangepwd_line)
    private ImageView migv_investment_exchangepwd_line;


    /**
     * Set in onResume through getIntentData, so every limits, earnings and investment request
     * sends the current extra.
     */
    private String borrow_nid;// 项目id

    /**
     * These four limits are filled only by undateMayMoneyUI and stay 0 until a limits response
     * succeeds. Server strings are parsed as floats and truncated, so a balance of "99.9" is
     * stored as 99.
     */
    private int maymoney;// 可投金额
    private int remainingmoney;// 剩余余额
    private int mayminmoney;// 最低起投金额
    /**
     * A value of 0 is treated as "no maximum" by both the validation and the auto-fill code.
     */
    private int maymaxmoney;// 最大投资额
    private String paypassword;
    private String borrow_password;

    /**
     * A non-empty value shows the project password row and makes that password required in
     * sureInvestment.
     */
    private String borrow_pwd;//有无出借密码

    private InvestmentMoenyBean mInvestmentMoenyBean = null;
    private EarningsBean mEarningsBean = null;// 预期收益
    private CommonReturnBean mCommonReturnBean = null;

    /**
     * Starts as "1" and is changed only to "0", when the user chooses to continue after a
     * blacklist reply; it is not reset afterwards.
     */
    private String black_switch = "1";

    private Recharge_Bank_Card mRecharge_Bank_Card = null;

    /**
     * Last amount taken from the input field. Validation, auto-fill and sureInvestment set it; the
     * earnings request and the confirm analytics read it.
     */
    private String inputMoney;// 输入的金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investment);
        initView();
        setListeners();
        // The three ids listed here are the ones onClick switches on.
        addOnClick(R.id.mrl_investment_recharge_layout,
                R.id.mbtn_investment_autowrite, R.id.mbtn_investment_sure);
    }


    private void initView() {

        setTitle(R.string.investment);

        // When the extra holds a non-empty password flag, both the password row and its divider
        // line are shown.
        borrow_pwd = getIntent().getStringExtra("borrow_pwd");

        if (!StringUtils.isEmpty(borrow_pwd) && borrow_pwd != null) {
            mrl_investment_pwd_layout.setVisibility(View.VISIBLE);
            migv_investment_exchangepwd_line.setVisibility(View.VISIBLE);
        }
    }

    private void setListeners() {
        medt_investment_money50.setOnKeyListener(mOnKeyListener);
        medt_investment_money50.setOnFocusChangeListener(mOnFocusChangeListener);
    }


    /**
     * Checks the amount when focus leaves the amount field, so moving to a password field runs the
     * same checks as pressing Enter.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.medt_investment_money50:
                    if (!hasFocus) {
                        judgeEditTextValue();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Both the down and the up event of one Enter press reach this block; only the up
            // event validates, so one press checks the amount once. Returning true consumes Enter
            // so it does not reach the field.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //隐藏软键盘,实现具体操作
                InputMethodManager mInputMethodManager = (InputMethodManager) v
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The hide-and-validate step also needs the input method to report itself active;
                // otherwise Enter is still consumed but nothing is checked.
                if (mInputMethodManager.isActive() && event.getAction() == KeyEvent.ACTION_UP) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    judgeEditTextValue();
                }
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Hides any earlier expected return first, so a rejected amount never shows a stale figure.
     * The branches are tested in order and the first match wins. Example with open 500, minimum
     * 100, balance 300 and maximum 0: an entry of 50 gets the minimum message, 400 gets the
     * balance message, and 200 passes every check and is sent to sumbitData. Each rejected amount
     * clears the field.
     */
    protected void judgeEditTextValue() {
        mll_investment_earnings.setVisibility(View.GONE);
        inputMoney = medt_investment_money50.getText().toString().trim();
        int money = StringUtils.toInt(inputMoney);

        if (money <= 0) {
            medt_investment_money50.setText("");
            ToastUtil.showToast(this, "输入金额必须大于0元");
        } else if ((mayminmoney <= maymoney && money < mayminmoney)) {
            ToastUtil.showToast(this, "输入金额不能低于" + mayminmoney + "元");
            medt_investment_money50.setText("");
        } else if ((maymoney < mayminmoney && money != maymoney)) {
            ToastUtil.showToast(this, "可投金额小于" + mayminmoney + "元时，输入金额应等于可投金额");
            medt_investment_money50.setText("");
        } else if (remainingmoney < money) {
            showToast(showmsg);
            medt_investment_money50.setText("");
        } else if (maymoney < money) {
            ToastUtil.showToast(this, "输入金额超出可投余额");
            medt_investment_money50.setText("");
        } else if (maymaxmoney != 0 && maymaxmoney < money) {
            LogUtils.i("=====" + maymaxmoney);

            ToastUtil.showToast(this, "输入金额超出最大金额限制");
            medt_investment_money50.setText("");
        } else {
            sumbitData();
        }
    }

    /**
     * Requests the expected return for the stored project id and inputMoney. The tag ends in "1";
     * the other requests here use "2", "3", "4" or no suffix. If the response cannot be parsed,
     * the earnings row stays hidden.
     */
    protected void sumbitData() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("borrow_nid", borrow_nid);
        params.put("account", "" + inputMoney);
        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        mHttpManagerImpl.getEarningBean(params, new HttpListener(this) {

            @Override
            public void onSuccess(String data, String message) {
                mEarningsBean = JsonHelper.toObject(data, EarningsBean.class);
                if (mEarningsBean != null) {
                    undateInComeUI();
                }
            }

        }, getClass().getName() + "1");
    }

    /**
     * Shows the income string exactly as the server returned it.
     */
    protected void undateInComeUI() {
        mll_investment_earnings.setVisibility(View.VISIBLE);
        mtv_investment_expected_return.setText(mEarningsBean.getIncome());
    }

    /**
     * Recharge, auto-fill and confirm each log their own analytics event before doing their work.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mrl_investment_recharge_layout:// 去充值
                MobclickAgent.onEvent(this, "invest_recharge");
                jumpRecharge();
                break;
            case R.id.mbtn_investment_autowrite:// 自动填写
                MobclickAgent.onEvent(this, "invest_atuo");
                autoWrite_acculte_Income();
                break;
            case R.id.mbtn_investment_sure:// 确定
                MobclickAgent.onEvent(this, "invest_sure");
                // The value event uses inputMoney as last stored, before sureInvestment reads the
                // field again, and is skipped when no amount has been stored yet.
                if (!StringUtils.isEmpty(inputMoney) && inputMoney != null) {
                    int counter = StringUtils.toInt(inputMoney);
                    Map<String, String> map_value = new HashMap<String, String>();
                    map_value.put("invest", "invest");
                    map_value.put("borrow_nid", borrow_nid);

                    MobclickAgent.onEventValue(this, "invest_sure", map_value, counter);
                }

                sureInvestment();
                break;
        }
    }

    /**
     * A logged-out user gets a network warning when offline, or otherwise a dialog whose login
     * button opens LoginActivity. Only a logged-in user goes on to the recharge requests.
     */
    private void jumpRecharge() {

        if (!P2PApplication.getInstance().isUserLogin()) {

            if (!IsNetworkUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
            } else {
                MyAlertDialog.showAlertDialog(InvestmentActivity.this,
                        "温馨提示", "亲，您还没有登录！", "取消", null, "登录",
                        new MyAlertDialog.OnAlertViewClickListener() {

                            @Override
                            public void OnAlertViewClick() {
                                mIntent = new Intent();
                                mIntent.setClass(InvestmentActivity.this,
                                        LoginActivity.class);
                                startActivity(mIntent);
                            }
                        }, true);
            }
        } else {
            getRechargeData();
        }
    }

    /**
     * The data from this response is not used; a success only leads on to the bank card request.
     * The loading dialog is closed in onComplete.
     */
    private void getRechargeData() {
        LoadingUtil.getInstance().showDialog(this, getClass().getName() + 2);
        HttpManagerImpl mHmHttpManagerImpl = new HttpManagerImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        mHmHttpManagerImpl.getAppRecharge(params, new HttpListener(this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                getRecharge_Bank_CardData();
            }

        }, getClass().getName() + 2);
    }


    /**
     * 判断当前银行卡数，跳转相应页面
     */
    private void getRecharge_Bank_CardData() {
        // Opens RechargeNonFirstActivity and clears Constant.mboolean_recharge when the card count
        // parses above zero; a count of zero or less opens the card binding screen. An unparsable
        // response opens neither.
        LoadingUtil.getInstance().showDialog(this, getClass().getName() + 3);
        HttpManagerImpl mHmHttpManagerImpl = new HttpManagerImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        mHmHttpManagerImpl.getAppRecharge_Bank_Card(params, new HttpListener(this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                mRecharge_Bank_Card = JsonHelper.toObject(data,
                        Recharge_Bank_Card.class);
                if (mRecharge_Bank_Card != null) {
                    if (StringUtils.toInt(mRecharge_Bank_Card.getNumbers()) > 0) {
                        mIntent = new Intent();
                        Constant.mboolean_recharge = false;
                        mIntent.setClass(InvestmentActivity.this,
                                RechargeNonFirstActivity.class);
                        startActivity(mIntent);
                    } else {
                        mIntent = new Intent();
                        mIntent.setClass(InvestmentActivity.this,
                                Recharge_Bank_card_bindingActivity.class);
                        startActivity(mIntent);
                    }
                }

            }

        }, getClass().getName() + 3);
    }


    /**
     * The limits are fetched on every resume, so returning from a recharge or from real-name
     * verification shows the updated balance and open amount.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("出借页面");
        MobclickAgent.onResume(this);

        initData();
    }

    private void initData() {
        getIntentData();
        initMayInvestMoney();
    }

    /**
     * Reads the extra again each time, on every resume.
     */
    private void getIntentData() {
        borrow_nid = getIntent().getStringExtra("borrow_nid");
    }

    /**
     * Shared by the validation and auto-fill paths whenever the balance cannot cover the amount.
     */
    private String showmsg = "可用余额不足，请充值";

    /**
     * 初始化可投金额
     */
    private void initMayInvestMoney() {
        // A success with a parsable body turns the three controls on and stores the limits. A
        // success that cannot be parsed, or any failure, turns them off. A negative result code
        // only shows a toast. Code 9001 opens a real-name prompt where one choice closes this
        // screen and the other opens RealNameActivity. Any other code shows a one-button dialog
        // that closes the screen.
        LoadingUtil.getInstance().showDialog(this,
                getClass().getName());

        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("borrow_nid", borrow_nid);
        mHttpManagerImpl.getInvestmentMoenyBean(params, new HttpListener(this) {

            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                mInvestmentMoenyBean = JsonHelper.toObject(data,
                        InvestmentMoenyBean.class);
                if (mInvestmentMoenyBean == null) {
                    isViewClick(false);
                } else {
                    isViewClick(true);
                    undateMayMoneyUI();
                }

            }

            @Override
            public void onFail(int resultCode, String message) {
                isViewClick(false);
                if (resultCode < 0) {
                    ToastUtil.showToast(InvestmentActivity.this, message);
                } else {
                    if (resultCode == 9001) {// 未实名认证
                        MyAlertDialog.showAlertDialog(InvestmentActivity.this,
                                "您尚未进行实名认证，现在要进行实名认证吗？",
                                new MyAlertDialog.OnAlertViewClickListener() {

                                    @Override
                                    public void OnAlertViewClick() {
                                        finish();
                                    }
                                },
                                new MyAlertDialog.OnAlertViewClickListener() {

                                    @Override
                                    public void OnAlertViewClick() {
                                        startActivity(new Intent(
                                                InvestmentActivity.this,
                                                RealNameActivity.class));
                                    }
                                });
                    } else {
                        MyAlertDialog.showAlertDialog(InvestmentActivity.this,
                                "温馨提示", message, "确定", new MyAlertDialog.OnAlertViewClickListener() {

                                    @Override
                                    public void OnAlertViewClick() {
                                        finish();
                                    }
                                }, null, null, false);
                    }
                }
            }

        }, getClass().getName());
    }

    /**
     * Changes only whether the three controls are clickable; the amount field stays editable, so
     * the focus and Enter checks can still run while the buttons are off.
     */
    private void isViewClick(boolean isClick) {
        mrl_investment_recharge_layout.setClickable(isClick);
        mbtn_investment_autowrite.setClickable(isClick);
        mbtn_investment_sure.setClickable(isClick);
    }

    /**
     * Local doubles share the field names, so the fields are written through this. The casts
     * truncate, while the text views show the raw strings, so a displayed "1000.50" is checked as
     * 1000.
     */
    protected void undateMayMoneyUI() {
        double remainingmoney = StringUtils.toFloat(
                mInvestmentMoenyBean.getBalance());
        this.remainingmoney = (int) remainingmoney;
        double maymoney = StringUtils.toFloat(
                mInvestmentMoenyBean.getAccount_wait());
        this.maymoney = (int) maymoney;
        double mayminmoney = StringUtils.toFloat(
                mInvestmentMoenyBean.getAccount_min());
        this.mayminmoney = (int) mayminmoney;
        double maymaxmoney = StringUtils.toFloat(
                mInvestmentMoenyBean.getAccount_max());
        this.maymaxmoney = (int) maymaxmoney;

        mtv_investment_maymoney.setText(mInvestmentMoenyBean.getAccount_wait());
        mtv_investment_remainingmoney.setText(mInvestmentMoenyBean.getBalance());
    }

    /**
     * Fills the balance when it lies between the minimum and the open amount. When the balance
     * exceeds the open amount, it fills the open amount, lowered to a nonzero maximum. When the
     * balance is below the minimum but the minimum fits the open amount, it only warns.
     */
    protected void autoWrite_acculte_Income1() {
        mll_investment_earnings.setVisibility(View.GONE);

        if (mayminmoney <= remainingmoney && remainingmoney <= maymoney) {
            medt_investment_money50.setText("" + remainingmoney);
            inputMoney = medt_investment_money50.getText().toString().trim();
            sumbitData();
        } else if (maymoney < remainingmoney) {
            medt_investment_money50.setText("" + maymoney);
            inputMoney = medt_investment_money50.getText().toString().trim();
            if (maymaxmoney > 0 && StringUtils.toInt(inputMoney) > maymaxmoney) {
                medt_investment_money50.setText("" + maymaxmoney);
                inputMoney = medt_investment_money50.getText().toString().trim();
            }

            sumbitData();
        } else if (remainingmoney < mayminmoney && mayminmoney <= maymoney) {
            ToastUtil.showToast(this, "您的余额不足");
        }
    }

    /**
     * Picks an amount to fill from the limits and sends it straight to the earnings request,
     * without the checks in judgeEditTextValue. Open 500, balance 1000, maximum 200 fills 200; the
     * same with maximum 0 fills 500. Open 500, balance 300, minimum 100 fills 300, or 250 if the
     * maximum is 250.
     */
    private void autoWrite_acculte_Income() {
        mll_investment_earnings.setVisibility(View.GONE);

        // When the open amount is at or below the minimum, only the full open amount is offered,
        // for example 80 with a minimum of 100; a balance below 80 shows the recharge message.
        if (maymoney <= mayminmoney) {//可投金额小于等于最低投资额
            if (maymoney > remainingmoney) {//余额不足可投金额
                showToast(showmsg);
            } else {
                setEditTextValue(maymoney);
            }
        } else {
            if (maymoney <= remainingmoney) {//可投金额不超过余额
                // With a maximum of 0 and a positive open amount, this test fails and the branch
                // below treats 0 as no cap.
                if (maymoney <= maymaxmoney) {
                    setEditTextValue(maymoney);
                } else {
                    if (maymaxmoney == 0) {
                        setEditTextValue(maymoney);
                    } else {
                        setEditTextValue(maymaxmoney);
                    }
                }
            } else if (remainingmoney < mayminmoney) {//余额不足
                showToast(showmsg);
            } else {//可投金额大于余额，余额不低于最低投资额
                if (remainingmoney > maymaxmoney) {
                    if (maymaxmoney == 0) {
                        setEditTextValue(remainingmoney);
                    } else {
                        setEditTextValue(maymaxmoney);
                    }
                } else {
                    setEditTextValue(remainingmoney);
                }
            }
        }
    }

    /**
     * 设置输入框值
     */
    private void setEditTextValue(int money) {
        // inputMoney is read back from the field so that it matches the text exactly as the
        // earnings request sends it.
        medt_investment_money50.setText("" + money);
        inputMoney = medt_investment_money50.getText().toString().trim();
        sumbitData();
    }

    /**
     * Toast helper used with showmsg.
     */
    private void showToast(String msg){
        ToastUtil.showToast(this, msg);
    }

    /**
     * 确认出借
     */
    protected void sureInvestment() {

        // Reads all three fields again so the request uses what is on screen now. The amount is
        // checked only for emptiness here, not against the limits. Missing fields are reported in
        // order (amount, trade password, then project password, which is required only when
        // borrow_pwd is set), and focus moves to the first one missing.
        inputMoney = medt_investment_money50.getText().toString().trim();
        paypassword = medt_investment_exchangepwd.getText().toString().trim();
        borrow_password = medt_investment_pwd.getText().toString().trim();

        if (!StringUtils.isEmpty(borrow_pwd) && borrow_pwd != null) {
            if (StringUtils.isEmpty(inputMoney)) {
                ToastUtil.showToast(this, "请输入出借金额");
                medt_investment_money50.requestFocus();
                medt_investment_money50.setFocusable(true);
                medt_investment_money50.setFocusableInTouchMode(true);
                medt_investment_pwd.clearFocus();
            } else if (StringUtils.isEmpty(paypassword)) {
                ToastUtil.showToast(this, "请输入交易密码");
                medt_investment_exchangepwd.requestFocus();
                medt_investment_exchangepwd.setFocusable(true);
                medt_investment_exchangepwd.setFocusableInTouchMode(true);
                medt_investment_pwd.clearFocus();
            } else if (StringUtils.isEmpty(borrow_password)) {
                ToastUtil.showToast(this, "请输入出借密码");
                medt_investment_pwd.requestFocus();
                medt_investment_pwd.setFocusable(true);
                medt_investment_pwd.setFocusableInTouchMode(true);
            } else {
                getSureData();
            }
        } else {
            if (StringUtils.isEmpty(inputMoney)) {
                ToastUtil.showToast(this, "请输入出借金额");
                medt_investment_money50.requestFocus();
                medt_investment_money50.setFocusable(true);
                medt_investment_money50.setFocusableInTouchMode(true);
                medt_investment_exchangepwd.clearFocus();
            } else if (StringUtils.isEmpty(paypassword)) {
                ToastUtil.showToast(this, "请输入交易密码");
                medt_investment_exchangepwd.requestFocus();
                medt_investment_exchangepwd.setFocusable(true);
                medt_investment_exchangepwd.setFocusableInTouchMode(true);
            } else {
                getSureData();
            }
        }
    }

    /**
     * Sends the project id, amount, both passwords and black_switch, all taken from fields, so a
     * resend after the blacklist prompt repeats the same values with only the switch changed. On a
     * parsed success it opens InvestmentSuccessActivity with the returned balance and the amount,
     * then closes this screen; an unparsable success leaves the user here.
     */
    private void getSureData() {
        LoadingUtil
                .getInstance()
                .showDialog(this, "请稍候", false, getClass().getName() + 4);
        HttpManagerImpl mHttpManagerImpl = new HttpManagerImpl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("borrow_nid", borrow_nid);
        params.put("account", inputMoney);
        params.put("paypassword", paypassword);
        params.put("borrow_password", borrow_password);
        params.put("black_switch", black_switch);


        mHttpManagerImpl.getCommonReturnBean_Excute_Investment(params,
                new HttpListener(this) {

                    @Override
                    public void onComplete() {
                        LoadingUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        mCommonReturnBean = JsonHelper.toObject(data, CommonReturnBean.class);
                        if (mCommonReturnBean != null) {
                            String balance = mCommonReturnBean.getBalance();
                            Intent mIntent = new Intent();
                            mIntent.putExtra("balance", balance);
                            mIntent.putExtra("inputMoney", inputMoney);
                            mIntent.setClass(InvestmentActivity.this, InvestmentSuccessActivity.class);
                            startActivity(mIntent);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(int resultCode, String message) {
//                        8009 黑名单借款标，用户选择继续借款

                        if (resultCode == 8009) {
                            MyAlertDialog.showAlertDialog(
                                    InvestmentActivity.this,
                                    "温馨提示", "本项目借款者已存在于您的黑名单中，请谨慎出借", "取消",
                                    new MyAlertDialog.OnAlertViewClickListener() {

                                        @Override
                                        public void OnAlertViewClick() {
                                            finish();
                                        }
                                    }, "继续出借", new MyAlertDialog.OnAlertViewClickListener() {

                                        @Override
                                        public void OnAlertViewClick() {
                                            black_switch = "0";
                                            getSureData();
                                        }
                                    }, false);
                        } else {
                            ToastUtil.showToast(InvestmentActivity.this, message);
                        }
                    }
                }, getClass().getName() + 4);
    }

    /**
     * Ends the page timing started in onResume so the analytics page start and end calls stay
     * paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("出借页面");
        MobclickAgent.onPause(this);
    }
}
