/*
 * Collects a withdrawal amount and trade password, shows the fee for that amount, and on
 * confirmation has the server verify the password before opening the phone-code step. The card
 * holder, card and cash balance arrive as intent extras. balance_cash is the upper limit for the
 * amount and 100 is the lower limit. The shared money field is re-read from the amount box both
 * when that box loses focus and when confirm is tapped, and that value feeds the fee request, the
 * password request and the analytics event. The fee row stays hidden until a fee response arrives
 * and hides again whenever the amount box regains focus.
 */
package com.telrelio.p2p.app.ui.mine.withdrawl;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.CommonReturnBean;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现页面
 */
public class WithDrawlActivity extends ActionBarActivity {

    @InjectView(R.id.mtv_withdrawal_bank_name)
    private TextView mtv_withdrawal_bank_name;
    @InjectView(R.id.mtv_withdrawal_bank_card)
    private TextView mtv_withdrawal_bank_card;
    @InjectView(R.id.mtv_withdrawal_withdrawal_money)
    private TextView mtv_withdrawal_withdrawal_money;
    @InjectView(R.id.medt_withdrawal_currentmoney)
    private EditText medt_withdrawal_currentmoney;
    @InjectView(R.id.mtv_withdrawl_pundage)
    private TextView mtv_withdrawl_pundage;
    @InjectView(R.id.mbtn_withdrawal_sure)
    private Button mbtn_withdrawal_sure;
    @InjectView(R.id.mtv_withdrawl_exchangepwd)
    private EditText mtv_withdrawl_exchangepwd;
    /**
     * Row holding the fee text; it is hidden at start and while the amount is being edited, and
     * only showUI makes it visible.
     */
    @InjectView(R.id.mll_withdrawal_fee)
    private LinearLayout mll_withdrawal_fee;
    /**
     * Cash balance string from the intent; it is parsed again on every check as the upper limit of
     * the amount.
     */
    private String balance_cash;
    /**
     * Last amount read from the input; it is trimmed when read on confirm but not when read on
     * focus loss.
     */
    private String money;
    /**
     * Fee response; showUI reads only its cash fee from it.
     */
    private CommonReturnBean mCommonReturnBean;
    private CommonReturnBean mPayPwdCommonReturnBean;
    private String paypassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        init();
    }

    private void init() {
        initView();
        getIntentData();
        setListeners();

    }

    private void initView() {
        setTitle(R.string.withdrawal);
        mll_withdrawal_fee.setVisibility(View.GONE);
    }

    private void setListeners() {
        addOnClick(R.id.mbtn_withdrawal_sure);
        // 提现金额焦点监听
        medt_withdrawal_currentmoney
                .setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /* 处理焦点改变事件 */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.medt_withdrawal_currentmoney:
                    // Leaving the box validates the amount and, if it is in range, asks the server
                    // for the fee. Entering the box hides the old fee so it is not read as the fee
                    // for the amount being typed.
                    if (!hasFocus) {
                        judgeWithdrawal_CurrentmoneyValue();
                    } else {
                        mll_withdrawal_fee.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtn_withdrawal_sure:
                MobclickAgent.onEvent(this, "withdraw_sure");
                // 下一步：跳转到提交提现
                jumpWith_Sumbit();

                // jumpWith_Sumbit has just stored the input in money, so the event value is the
                // amount typed now. It is sent for any non-empty amount, including one the checks
                // rejected.
                if (!StringUtils.isEmpty(money) && money != null) {
                    int counter = StringUtils.toInt(money);
                    Map<String, String> map_value = new HashMap<>();
                    map_value.put("withdraw", "withdraw");
                    MobclickAgent.onEventValue(this, "withdraw_sure", map_value, counter);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 获取Intent对象
     */
    private void getIntentData() {

        // 传过来的持卡人姓名
        String realName = getIntent().getStringExtra("realName");
        if (!StringUtils.isEmpty(realName)) {
            // Shows only the first character of the holder name followed by three stars, e.g.
            // "Abc" becomes "A***".
            mtv_withdrawal_bank_name.setText(realName.subSequence(0, 1) + "***");
        }
        // 传过来的银行卡
        String cardtxt = getIntent().getStringExtra("cardtxt");
        if (!StringUtils.isEmpty(cardtxt)) {
            mtv_withdrawal_bank_card.setText(cardtxt);
        }
        // 可提现余额
        balance_cash = getIntent().getStringExtra("balance_cash");
        if (!StringUtils.isEmpty(balance_cash)) {
            // The balance is shown in orange before the yuan unit, e.g. "500.00" renders as 500.00
            // 元.
            mtv_withdrawal_withdrawal_money.setText(Html.fromHtml("<font color=#ff8a00>" + balance_cash + " </font>元"));
        }

    }

    /**
     * 跳转到提现提交
     */

    protected void jumpWith_Sumbit() {
        // 得到提交金额
        this.money = medt_withdrawal_currentmoney.getText().toString().trim();
        // 得到交易密码
        this.paypassword = mtv_withdrawl_exchangepwd.getText().toString();
        // 判断：判断 提交金额 是否为空
        if (StringUtils.isEmpty(money)) {
            // Empty amount: the box is cleared and focus moves into it so the user types there
            // next.
            medt_withdrawal_currentmoney.setText("");
            medt_withdrawal_currentmoney.setFocusable(true);    // 设置可以获取焦点
            medt_withdrawal_currentmoney.setFocusableInTouchMode(true); // 设置 触摸模式获取焦点
            medt_withdrawal_currentmoney.requestFocus();    // 申请获取焦点
            ToastUtil.showToast(this, "请输入提现金额");
        } else if (StringUtils.toFloat(money) < 100 || StringUtils.toFloat(money) > StringUtils.toFloat(balance_cash)) {
            // 点按钮不一定让金额框失焦，失焦时的金额检查在此补跑（提示并清空）
            judgeWithdrawal_CurrentmoneyValue();
        } else {

            // 先判断：交易密码 是否为空
            if (StringUtils.isEmpty(paypassword)) {
                // The amount is in range but there is no password: focus moves to the password box
                // and no request is made.
                mtv_withdrawl_exchangepwd.setText("");
                mtv_withdrawl_exchangepwd.setFocusable(true);    // 设置可以获取焦点
                mtv_withdrawl_exchangepwd.setFocusableInTouchMode(true); // 设置 触摸模式获取焦点
                mtv_withdrawl_exchangepwd.requestFocus();    // 申请获取焦点
                ToastUtil.showToast(this, "请输入交易密码");
            } else {
                // Both fields are filled and the amount lies between 100 and the balance, so the
                // server checks the password next; this step does not wait for a fee result.
                getVerifyPwdData();
            }

        }

    }

    /**
     * 判断 提现金额是否正确 ：首先判断 不能大于'可提现额度'
     */
    protected void judgeWithdrawal_CurrentmoneyValue() {
        // Reads the raw text, so surrounding spaces stay in money here, unlike in jumpWith_Sumbit.
        money = medt_withdrawal_currentmoney.getText().toString();
        // Old fee text is cleared before the checks so that a rejected amount shows no fee.
        mtv_withdrawl_pundage.setText("");
        if (StringUtils.isEmpty(money)) {
            ToastUtil.showToast(this, "请输入提现金额");
        } else {
            // 转为浮点后 比较
            double withdrawal_currentmoney = StringUtils.toFloat(money);
            // Example with a balance of 500: 600 is rejected here and cleared; 50 passes this test
            // but fails the next one; 200 passes both and triggers the fee request.
            if (StringUtils.toFloat(withdrawal_currentmoney) > StringUtils
                    .toFloat(balance_cash)) {
                ToastUtil.showToast(this, "提现金额大于可提现额度");
                medt_withdrawal_currentmoney.setText("");
            } else {
                // 最低提现金额要大于等于100元
                if (StringUtils.toFloat(withdrawal_currentmoney) < 100) {
                    ToastUtil.showToast(this, "提现金额最低100元");
                    medt_withdrawal_currentmoney.setText("");
                } else {
                    // 数据对了 进行 手续费请求数据
                    getPundageData();

                }
            }

        }
    }

    /**
     * 得到手续费 数据
     */
    private void getPundageData() {
        // The same tag is given to the loading dialog and to the request.
        String tag = "" + getClass().getName();
        LoadingUtil.getInstance().showDialog(this, tag);    // 显示加载框
        // 访问后台要传输数据
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("money", money);
        new HttpManagerImpl().getAppWithDrawlPoundage(params, new HttpListener(this) {
            @Override
            public void onComplete() {
                // The loading dialog is hidden here and not in onSuccess.
                LoadingUtil.getInstance().dismissDialog();  // 隐藏加载框
            }

            @Override
            public void onSuccess(String data, String message) {
                mCommonReturnBean = JsonHelper.toObject(data, CommonReturnBean.class);
                // A response that does not parse leaves the fee row hidden.
                if (mCommonReturnBean != null) {
                    showUI();
                }
            }
        }, tag);
    }

    /**
     * 显示结果
     */
    private void showUI() {
        mll_withdrawal_fee.setVisibility(View.VISIBLE);
        String fee = mCommonReturnBean.getCash_fee();
        String hint1 = "<font color=" + getResources().getColor(R.color.common_textColor1) + ">"
                + getResources().getString(R.string.withdrawal_poundage) + "</font>";
        String hint2 = "<font color=" + getResources().getColor
                (R.color.common_viewpager_item_textcolor) + ">本次提现免费</font>";
        String hint3 = "<font color=" + getResources().getColor(R.color
                .common_viewpager_item_textcolor) + ">" + fee
                + "元</font>";

        // An exact zero selects the free message. Otherwise the label and amount are joined, e.g.
        // a fee of "2.00" gives the poundage label followed by 2.00元.
        if (0.00 == StringUtils.toDouble(fee)) {
            mtv_withdrawl_pundage.setText(Html.fromHtml(hint2));
        } else {
            mtv_withdrawl_pundage.setText(Html.fromHtml(hint1 + hint3));
        }

    }

    /**
     * 判断交易密码 获取数据
     */
    private void getVerifyPwdData() {
        // This tag differs from the fee request's tag, so the two requests carry different tags.
        String tag = getClass().getName() + "AppVerifyPayPassword";
        LoadingUtil.getInstance().showDialog(this, tag);    // 显示加载框
        // 访问后台要传输数据
        HashMap<String, String> params = new HashMap<String, String>();
        // Both values come from the latest jumpWith_Sumbit call, which checked them before calling
        // here.
        params.put("paypassword", paypassword);
        params.put("money", money);

        new HttpManagerImpl().getAppVerifyPayPassword(params, new HttpListener(this) {
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();  // 隐藏加载框
            }

            @Override
            public void onSuccess(String data, String message) {
                // 跳转到下级页面 向下级页面传输 提现金额
                mIntent = new Intent(WithDrawlActivity.this, WithDrawl_PhonecodeActivity.class);
                // The next screen receives the amount and password as extras only when both are
                // non-empty.
                if (!StringUtils.isEmpty(money) && !StringUtils.isEmpty(paypassword)) {
                    mIntent.putExtra("money", money);
                    mIntent.putExtra("paypassword", paypassword);
                }
                startActivity(mIntent);
            }
        }, tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking start and end are paired across onResume and onPause under the same page
        // name.
        MobclickAgent.onPageStart("提现页面");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提现页面");
        MobclickAgent.onPause(this);
    }

}
