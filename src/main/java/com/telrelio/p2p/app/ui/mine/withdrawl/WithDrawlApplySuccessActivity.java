/*
 * Confirms that a withdrawal request was submitted, showing the amount passed in as the money
 * extra and the current system time in both time labels. The only way out is the confirm button,
 * because back presses are swallowed. The button broadcasts refreshMineFragment for the asset
 * screen and then finishes each screen of the withdrawal flow through AppManager.
 */
package com.telrelio.p2p.app.ui.mine.withdrawl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.DateTimeUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现申请成功
 */
public class WithDrawlApplySuccessActivity extends ActionBarActivity {

    @InjectView(R.id.mtv_withdrawal_applaysucc_money)
    private TextView mtv_withdrawal_applaysucc_money;
    @InjectView(R.id.mtv_withdrawal_applysucc_time1)
    private TextView mtv_withdrawal_applysucc_time1;
    @InjectView(R.id.mtv_withdrawal_applysucc_time2)
    private TextView mtv_withdrawal_applysucc_time2;
    @InjectView(R.id.mbtn_withdrawal_applaysucc_money_sure)
    private Button mbtn_withdrawal_applaysucc_money_sure;
    private String money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_applysuccess);
        init();
    }

    private void init() {
        initView();
        getIntentData();
        setListeners();
    }

    private void initView() {
        // The back arrow is hidden, matching the disabled back key below.
        hideActionBack();
        setTitle(R.string.withdrawal);
    }

    private void setListeners() {
        addOnClick(R.id.mbtn_withdrawal_applaysucc_money_sure);
    }

    private void getIntentData() {
        // 传递过来的 提现金额
        money = getIntent().getStringExtra("money");
        if (!StringUtils.isEmpty(money)) {
            mtv_withdrawal_applaysucc_money.setText(money + "元");
        } else {
            // A missing or empty amount is shown as 0.00元 rather than left blank.
            mtv_withdrawal_applaysucc_money.setText("0.00元");
        }

        // 提交提现申请时间：
        mtv_withdrawal_applysucc_time1.setText(DateTimeUtil.getSystemDatetime());
        // 联行工作日24小时内到帐：时间
        mtv_withdrawal_applysucc_time2.setText(DateTimeUtil.getSystemDatetime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mbtn_withdrawal_applaysucc_money_sure:
                //发广播给我的资产界面，更新其界面上的内容
                Intent intent = new Intent("refreshMineFragment");
                // The broadcast is sent before any of the withdrawal screens are finished.
                sendBroadcast(intent);
                // 关闭提现流程的页面，回到 我的资产 界面
                List<Class<?>> cls = new ArrayList<Class<?>>();
                // This screen is in the list too, so it closes itself along with the earlier
                // withdrawal steps.
                cls.add(WithDrawlActivity.class);
                cls.add(WithDrawl_PhonecodeActivity.class);
                cls.add(WithDrawlApplySuccessActivity.class);
                AppManager.getInstance().finishListActivity(cls);
                break;
            default:
                break;
        }
    }

    /**
     * The empty body ignores the back key, leaving the confirm button as the only way to leave.
     */
    @Override
    public void onBackPressed() {
    }
}
