/*
 * Shows a trade-password entry screen for a credit loan application. onCreate tints the status
 * bar, loads the layout and calls init, which finds and injects the views, then attaches click
 * handlers, then copies the loan and award fields from the launching Intent into string fields.
 * Tapping the confirm button logs an analytics event and runs sumbitBtn, which reads and trims the
 * typed password; when it is empty, the field is focused and a toast asks for it. Umeng page
 * timing in onResume and onPause brackets the time the screen is visible.
 */
package com.telrelio.p2p.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.CommonReturnBean;
import com.telrelio.p2p.app.ui.common.BaseActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

/**
 * @ClassName:ApplyForCreditLoanExchangePwdActivity
 * @Description:输入交易密码的activity
 */
public class ApplyForCreditLoanExchangePwdActivity extends BaseActivity {

    @InjectView(R.id.medt_apply_for_credit_loan_exchangepwd)
    private EditText medt_apply_for_credit_loan_exchangepwd;
    @InjectView(R.id.mbtn_apply_for_credit_loan_ok)
    private Button mbtn_apply_for_credit_loan_ok;
    private String loan_borrowing_balance; // 借款金额
    private String loan_life_lan; // 借款期限
    private String period_type; // 借款期限类型
    private String loan_annual_rate; // 借款年利率
    private String award_type;
    private String award_status;
    private String award_scale; // 描述奖励单位
    private String award_account; // 奖励金额
    private String isreward; // 是否支持体验标奖励
    private String borrow_password;
    private String paypwd; // 交易密码
    private CommonReturnBean mCommonReturnBean;
    /**
     * Set once in initView to a value from 0 to 9 inclusive, because nextInt(10) excludes its
     * bound.
     */
    int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.common_head_bg);
        // The layout must be set before init, because initView looks up and injects views from it.
        setContentView(R.layout.activity_apply_for_credit_loan_exchangepwd);
        init();
    }

    private void init() {
        // Order matters: initListener reads the back arrow found and the button injected in
        // initView, so swapping the two calls would attach listeners to null references.
        initView();
        initListener();
        getIntentData();

    }

    /**
     * @Title:initView
     * @Description:实例化view和设置数据
     * @return:void
     */
    private void initView() {
        navi_bar_back = (ImageView) findViewById(R.id.navi_bar_back);
        navi_bar_back.setVisibility(View.VISIBLE);
        navi_bar_title = (TextView) findViewById(R.id.navi_bar_title);
        navi_bar_title
                .setText(R.string.mine_main_gridview_apply_creditor_rights_mortgage);
        // The @InjectView fields are assigned nowhere else in this class, so this must run after
        // setContentView and before initListener uses the confirm button.
        new Injector(this).inject();
        // 实例化一个Random随机对象
        Random random = new Random();
        code = random.nextInt(10);
    }

    /**
     * @Title:initListener
     * @Description:实例化监听器
     * @return:void
     */
    private void initListener() {
        navi_bar_back.setOnClickListener(mClickListener);
        mbtn_apply_for_credit_loan_ok.setOnClickListener(mClickListener);
    }

    /**
     * @Title:getIntentData
     * @Description:获取传递的参数
     * @return:void
     */
    private void getIntentData() {
        mIntent = getIntent();
        // getStringExtra returns null for any key the caller did not put, so each of these fields
        // may be null, and nothing here checks them.
        loan_borrowing_balance = mIntent
                .getStringExtra("loan_borrowing_balance"); // 金额
        loan_life_lan = mIntent.getStringExtra("loan_life_lan"); // 借款期限
        period_type = mIntent.getStringExtra("period_type"); // 期限类型
        loan_annual_rate = mIntent.getStringExtra("loan_annual_rate");
        award_type = mIntent.getStringExtra("award_type");
        award_status = mIntent.getStringExtra("award_status");
        award_scale = mIntent.getStringExtra("award_scale");
        award_account = mIntent.getStringExtra("award_account");
        isreward = mIntent.getStringExtra("isreward");
        borrow_password = mIntent.getStringExtra("borrow_password");
    }

    /**
     * @Title:sumbitBtn
     * @Description:校验输入的交易密码
     * @return:void
     */
    private void sumbitBtn() {
        // Trimming makes input of only spaces count as empty; for example "   " becomes "" and
        // triggers the prompt below.
        paypwd = medt_apply_for_credit_loan_exchangepwd.getText().toString()
                .trim();
        if (StringUtils.isEmpty(paypwd)) {
            /**
             * 如果为空获得焦点
             */
            medt_apply_for_credit_loan_exchangepwd.setFocusable(true);
            // Making the field focusable in touch mode lets requestFocus succeed on touch devices,
            // which puts the cursor back in the password box.
            medt_apply_for_credit_loan_exchangepwd.setFocusableInTouchMode(true);
            medt_apply_for_credit_loan_exchangepwd.requestFocus();
            ToastUtil.showToast(this, "请输入交易密码");
        }
    }

    /**
     * @ClassName:mClickListener
     * @Description:点击事件的监听
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.navi_bar_back:
                    finish();
                    break;
                case R.id.mbtn_apply_for_credit_loan_ok:
                    // The analytics event fires on every confirm tap, before validation, so it
                    // counts attempts whether or not a password was entered.
                    MobclickAgent.onEvent(ApplyForCreditLoanExchangePwdActivity.this, "loaning_applying"); //借款申请
                    sumbitBtn();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so any caller waiting for one gets the default
        // canceled code.
        finish();
    }

    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause, so that the analytics
        // library pairs start and end into one page visit.
        MobclickAgent.onPageStart("申请债权贷输入交易密码页面");
        MobclickAgent.onResume(this);          //统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("申请债权贷输入交易密码页面");
        MobclickAgent.onPause(this);
    }
}
