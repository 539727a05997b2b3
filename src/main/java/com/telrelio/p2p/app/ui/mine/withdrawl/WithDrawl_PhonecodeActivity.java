/*
 * Sends a withdrawal SMS code and submits the withdrawal with it. The amount and pay password
 * arrive as intent extras. A send-code request fires as soon as the page opens, and again on each
 * tap of the get-code button. A successful send stores the phone from the response, shows the code
 * area and starts a 60-second TimeCount that locks the get-code button. Confirming with a
 * non-empty code posts phone, code, amount and password to getAppWithDrawlSubmit, and on success
 * opens WithDrawlApplySuccessActivity.
 */
package com.telrelio.p2p.app.ui.mine.withdrawl;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.WithDrawSendCodeBean;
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

/**
 * 提现输入手机验证码页面
 */
public class WithDrawl_PhonecodeActivity extends ActionBarActivity {

    @InjectView(R.id.medt_withdrawal_phonecode)
    private EditText medt_withdrawal_phonecode;// 输入验证码
    @InjectView(R.id.mbtn_withdrawal_phonecode_getcode)
    private Button mbtn_withdrawal_phonecode_getcode;// 发送验证码
    @InjectView(R.id.mbtn_withdrawal_phonecode_sure)
    private Button mbtn_withdrawal_phonecode_sure;// 确定申请

    @InjectView(R.id.mtv_withdrawal_phonecode_num)
    private TextView mtv_withdrawal_phonecode_num;// 手机号提示

    @InjectView(R.id.mtv_phone)
    private TextView mtv_phone;// 电话
    
    @InjectView(R.id.mll_code)
    private LinearLayout mll_code;
    
    
    /**
     * Starts as an empty bean and is replaced by each send-code response; it becomes null if a
     * response does not parse.
     */
    private WithDrawSendCodeBean mWithDrawSendCodeBean= new WithDrawSendCodeBean() ;
    
    protected String phonecode;
    /**
     * Set only from a successful send-code response, so it stays null until one arrives.
     */
    protected String phone;
    protected String money;//提取金额
    protected String paypassword;//支付密码
    
    /**
     * Holds the most recent countdown so onDestroy can cancel it.
     */
    protected TimeCount time;//倒计时
    Intent mIntent = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_phonecode);
        init();
    }
    
    /**
     * 初始化
     */
    private void init() {
        
        getIntentData();
        initView();
        getSendPhoneCodeData();
        setListeners();
    }
    
    /**
     * 初始化
     */
    private void initView() {
        setTitle(R.string.code);
    }
    
    /**
     * 点击
     */
    private void setListeners() {
        addOnClick(R.id.mbtn_withdrawal_phonecode_getcode,
                R.id.mbtn_withdrawal_phonecode_sure);

    }
    
    /**
     * 获取意图数据
     */
    private void getIntentData() {
        // Either extra is null if the starting intent lacks it; money is forwarded to the success
        // page only when it is non-empty.
        money = getIntent().getStringExtra("money");
        paypassword = getIntent().getStringExtra("paypassword");
       
    }
    
    
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.mbtn_withdrawal_phonecode_getcode:// 发送验证码
            MobclickAgent.onEvent(this,"withdraw_password_cancel");// 友盟统计
            // A tap requests a new code; while the countdown runs, onTick keeps this button
            // unclickable.
            getSendPhoneCodeData();
            break;
            
        case R.id.mbtn_withdrawal_phonecode_sure:// 确定申请
            MobclickAgent.onEvent(this,"withdraw_sure");// 友盟统计      确定申请
            String inputPhoneCode = medt_withdrawal_phonecode.getText().toString();
            // An empty code is rejected here with a toast and focus on the input; no length or
            // format check is made locally.
            if (StringUtils.isEmpty(inputPhoneCode)||inputPhoneCode == null) {
                medt_withdrawal_phonecode.setText("");
                medt_withdrawal_phonecode
                        .setFocusable(true);
                medt_withdrawal_phonecode
                        .setFocusableInTouchMode(true);
                medt_withdrawal_phonecode
                        .requestFocus();
                ToastUtil.showToast(this, "请输入验证码");
                break;
            }else{
                phonecode = inputPhoneCode;// 验证码由服务器核对
                getWithDrawlSubmit(); 
            }
            break;
        case R.id.navi_bar_back:
            finish();
            break;
        }
    }

    /**
     * 发送验证码接口
     */
    private void getSendPhoneCodeData() {
        // The tag joins the class name with a per-request suffix, so the send and submit requests
        // carry different tags for the loading dialog and the request.
        String tag = this.getClass().getName() + "AppWithDrawlSendCode";
        LoadingUtil.getInstance().showDialog(this, tag);// 显示等待

        HttpManagerImpl mHttpManager = new HttpManagerImpl();// 获得接口的对象
        HashMap<String, String> params = new HashMap<String, String>();
        mHttpManager.getAppWithDrawlSendCode(
                params,
                new HttpListener(this) {
                    @Override
                    public void onComplete() {
                        LoadingUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        mWithDrawSendCodeBean = JsonHelper.toObject(data,
                                WithDrawSendCodeBean.class);
                        if (mWithDrawSendCodeBean != null) {

                            phone = mWithDrawSendCodeBean.getPhone();
                            // 60000 ms in total with ticks every 1000 ms counts the label down
                            // from about 59 seconds, and then onFinish makes the button clickable
                            // again.
                            time = new TimeCount(60000,1000);
                            time.start();
                            
                            // The code area and the phone hint appear only after a successful
                            // send.
                            mll_code.setVisibility(View.VISIBLE);//显示验证码区域

                            mtv_phone.setText(R.string.withdrawal_phonecode_prompt1);
                            mtv_withdrawal_phonecode_num.setText(mWithDrawSendCodeBean.getPhone_txt());
                        }
                    }

                }, tag);
    }
    
    
    /**
     * 提现申请接口
     */
    private void getWithDrawlSubmit() {
        String tag = this.getClass().getName() + "AppWithDrawlSubmit";
        LoadingUtil.getInstance().showDialog(this, tag);// 显示等待

        HttpManagerImpl mHttpManager = new HttpManagerImpl();// 获得接口的对象
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        params.put("phonecode", phonecode);
        params.put("money", money);
        params.put("paypassword", paypassword);
        
        mHttpManager.getAppWithDrawlSubmit(
                params,
                new HttpListener(this) {
                    @Override
                    public void onComplete() {
                        LoadingUtil.getInstance().dismissDialog();
                    }

                    @Override
                    public void onSuccess(String data, String message) {
                        
                        // finish is not called here, so this page stays in the back stack under
                        // the success page.
                        mIntent = new Intent();
                        mIntent.setClass(WithDrawl_PhonecodeActivity.this,
                                WithDrawlApplySuccessActivity.class);
                        if (!StringUtils.isEmpty(money)) {
                            mIntent.putExtra("money", money);
                        }
                        startActivity(mIntent);
                    }

                }, tag);
    }
    
    
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mbtn_withdrawal_phonecode_getcode.setText("重新发送");
            mbtn_withdrawal_phonecode_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            mbtn_withdrawal_phonecode_getcode.setClickable(false);
            // Integer division drops the fraction, so 59400 ms remaining shows as 59秒.
            mbtn_withdrawal_phonecode_getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
   
    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: page start and page end are paired with the activity's resume and
        // pause.
        MobclickAgent.onPageStart("提现-输入手机验证码页面"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提现-输入手机验证码页面");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 倒计时随页面结束
        if (time != null) {
            // Cancelling stops further onTick and onFinish calls, which would otherwise keep
            // changing the button after the page has ended.
            time.cancel();
        }
    }
}
