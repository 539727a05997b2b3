/*
 * Displays the confirmation screen after a credit loan application. It stamps the current device
 * time, shows an optional message passed by the caller, and closes on confirm or on back. Both
 * exits go through onBackPressed, so the caller always receives RESULT_OK.
 */
package com.telrelio.p2p.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.BaseActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.widget.OnSingleClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName:ApplyForCreditLoanSuccessActivity
 * @Description:申请成功页面
 */
public class ApplyForCreditLoanSuccessActivity extends BaseActivity {

    @InjectView(R.id.mbtn_apply_for_credit_loan_success_confirm)
    private Button mbtn_apply_for_credit_loan_success_confirm;
    @InjectView(R.id.mtv_apply_for_credit_loan_success)
    private TextView mtv_apply_for_credit_loan_success;
    @InjectView(R.id.mtv_apply_for_credit_loan_message)
    private TextView mtv_apply_for_credit_loan_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_credit_loan_success);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.common_head_bg);
        initView();
        setListeners();
    }

    /**
     * @Title:initView
     * @Description:初始化view
     * @return:void
     */
    private void initView() {
        navi_bar_title = (TextView) findViewById(R.id.navi_bar_title);
        navi_bar_title
                .setText(R.string.mine_main_gridview_apply_creditor_rights_mortgage);
        new Injector(this).inject();
        // The time comes from the device clock at creation in the local time zone; HH is the
        // 24-hour field, so an afternoon hour shows as 14 rather than 2.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        mtv_apply_for_credit_loan_success.setText(df.format(new Date()));
        /**
         * 得到结果
         */
        String message = "";
        // The message view is set to an empty string when the caller sent no "message" extra,
        // instead of being left with the layout's text.
        if (getIntent().hasExtra("message")) {
            message = getIntent().getStringExtra("message");
        }
        mtv_apply_for_credit_loan_message.setText(message);
    }

    /**
     * @Title:setListeners
     * @Description:注册点击事件
     * @return:void
     */
    private void setListeners() {
        mbtn_apply_for_credit_loan_success_confirm
                .setOnClickListener(mClickListener);
    }

    /**
     * 实例化点击事件的监听器
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.mbtn_apply_for_credit_loan_success_confirm:
                    // Routing the button through onBackPressed keeps a single exit path, so the
                    // result code is the same whichever way the user leaves.
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finish, so an activity that started this one for a result is
        // told the flow completed, even on hardware back.
        setResult(RESULT_OK);
        finish();
    }

}
