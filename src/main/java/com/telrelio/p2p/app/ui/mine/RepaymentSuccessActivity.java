/*
 * Shows the outcome of a repayment: the available balance and the amount just repaid, both read
 * from intent extras and shown with a ￥ prefix. The continue button, the title-bar back icon and
 * the system back key all take one path. That path sets the result code RepaymentPlanActivity
 * checks for, then closes this screen and RepaymentActivity through AppManager. Setup in init runs
 * in a fixed order, so injected views exist before listeners attach and extras are read before
 * they are displayed.
 */
package com.telrelio.p2p.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.BaseActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.widget.OnSingleClickListener;

import java.util.ArrayList;

/**
 * 还款成功
 */
public class RepaymentSuccessActivity extends BaseActivity {
    private static final String TAG = RepaymentSuccessActivity.class.getSimpleName();

    private String balance;
    private String repay_all;
    @InjectView(R.id.mbtn_continue_repayment)
    private Button mbtn_continue_repayment;//继续还款

    @InjectView(R.id.mtv_available_balance)
    private TextView mtv_available_balance;//可用余额

    @InjectView(R.id.mtv_repayment_amount)
    private TextView mtv_repayment_amount;//本次还款金额

    /**
     * Both ids fall into the same case, and mcls1 is rebuilt on every click with the two activity
     * classes to close.
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.mbtn_continue_repayment:
                case R.id.navi_bar_back:
                    // The result is set before the activities are finished, so the caller still
                    // receives it.
                    setResult(Constant.REQUEST_CODE_REPAYMENTPLAN);
                    mcls1 = new ArrayList<>();
                    mcls1.add(RepaymentSuccessActivity.class);
                    mcls1.add(RepaymentActivity.class);
                    AppManager.getInstance().finishListActivity(mcls1);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_success);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.common_head_bg);
        init();
    }

    /**
     * The order matters. initView injects the annotated fields that initListener uses, and
     * getIntentData fills the strings that updateUI reads.
     */
    private void init() {
        initView();
        initListener();
        getIntentData();
        updateUI();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        navi_bar_back = (ImageView) findViewById(R.id.navi_bar_back);
        navi_bar_back.setVisibility(View.VISIBLE);
        navi_bar_title = (TextView) findViewById(R.id.navi_bar_title);
        navi_bar_title.setText(R.string.repayment_ac_title);
        // Fills the @InjectView fields from the layout set in onCreate. Until this runs, those
        // fields are null.
        new Injector(this).inject();
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        navi_bar_back.setOnClickListener(mClickListener);
        mbtn_continue_repayment.setOnClickListener(mClickListener);
    }

    private void getIntentData() {
        balance = getIntent().getStringExtra("balance");
        repay_all = getIntent().getStringExtra("repay_all");
    }

    private void updateUI() {
        // getStringExtra returns null for a missing extra. Whenever StringUtils.isEmpty reports
        // the value empty, ￥0.00 is shown instead.
        if (!StringUtils.isEmpty(balance)) {
            mtv_available_balance.setText("￥" + balance);
        } else {
            mtv_available_balance.setText("￥" + "0.00");
        }
        if (!StringUtils.isEmpty(repay_all)) {
            mtv_repayment_amount.setText("￥" + repay_all);
        } else {
            mtv_repayment_amount.setText("￥" + "0.00");
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling without calling super, so this screen closes only
        // through the same AppManager call the buttons use.
        setResult(Constant.REQUEST_CODE_REPAYMENTPLAN);
        mcls1 = new ArrayList<>();
        mcls1.add(RepaymentSuccessActivity.class);
        mcls1.add(RepaymentActivity.class);
        AppManager.getInstance().finishListActivity(mcls1);
    }
}
