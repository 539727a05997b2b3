/*
 * Second registration step: takes the phone and password from the intent and at once requests an
 * SMS code for that phone. When that request succeeds, it shows the phone prompt and runs a
 * 60-second countdown on the resend button, driven by mHandler and runnable. Submitting a
 * non-empty code posts the phone and code. On success it parses the returned User and stores it in
 * the application object, a cookie, shared preferences and a cached list of recent users. It then
 * opens RegisterSuccessActivity and finishes the registration and login screens. onStop cancels
 * any running countdown and re-enables resending.
 */
package com.telrelio.p2p.app.ui.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.RegularUtil;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.cache.CacheTools;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.network.IsNetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：输入手机验证码信息activity
 */

public class RegisterPhoneActivity extends ActionBarActivity {

    @InjectView(R.id.medt_register_phonecode)
    private EditText medt_register_phonecode;
    @InjectView(R.id.mbtn_register_phonecode_getcode)
    private Button mbtn_register_phonecode_getcode;
    @InjectView(R.id.mbtn_register_phonecode_next)
    private Button mbtn_register_phonecode_next;
    @InjectView(R.id.mtv_register_phone)
    private TextView mtv_register_phone;
    @InjectView(R.id.mll_registerphone_header)
    private LinearLayout mll_registerphone_header;

    /**
     * Seconds left on the resend countdown; reset to 60 on each successful code request and
     * decremented once per tick by runnable.
     */
    private int recLen = 60;
    private String smscode,phone,password;

    /**
     * Created in initView; the success callback of getData posts runnable to it, so initView must
     * run before any request completes.
     */
    private Handler mHandler;
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        init();

    }

    /**
     * Order matters: initView creates mHandler and getIntentData sets phone, and getData and
     * initData both need phone.
     */
    private void init(){
        initView();
        getIntentData();
        getData();
        initData();
        setListers();
    }

    /**
     * 获取数据
     */
    private void getData(){
        // The header stays hidden until a code request succeeds; a failure leaves it hidden and
        // makes the next button unclickable.
        mll_registerphone_header.setVisibility(View.GONE);
        HashMap<String,String> params = new HashMap<>();
        params.put("phone",phone);
        //获取请求tag
        final String tag = this.getClass().getName();
        LoadingUtil.getInstance().showDialog(this, "请稍候", false, tag);
        new HttpManagerImpl().getAppRegstepGetCode(params,new HttpListener(this){
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                ToastUtil.showToast(RegisterPhoneActivity.this, message);
                // Makes next clickable again after an earlier failed request had disabled it.
                mbtn_register_phonecode_next.setClickable(true);
                mll_registerphone_header.setVisibility(View.VISIBLE);
                RegisterPhoneActivity.this.initData();
                // Reset before posting, so the first tick shows "59秒".
                recLen = 60;
                mHandler.post(runnable);//开始倒计时
            }

            @Override
            public void onFail(int resultCode, String message) {
                super.onFail(resultCode, message);
                mbtn_register_phonecode_next.setClickable(false);
            }
        },tag);
    }

    private void getIntentData() {
        // Extras set by RegisterActivity; getStringExtra gives null for any extra that was not
        // supplied.
        phone = getIntent().getStringExtra("phone");
        password = getIntent().getStringExtra("password");
    }

    private void initView(){
        setTitle(R.string.register);
        mHandler = new Handler();
    }

    private void initData(){
        String temp1 = getResources().getString(R.string.withdrawal_phonecode_prompt1);
        // The prompt is the withdrawal_phonecode_prompt1 string, then the phone as formatted by
        // RegularUtil.getPhone, then registerphone_input_hint_upwd.
        String temp2 = RegularUtil.getPhone(phone);
        String temp3 = getResources().getString(R.string.registerphone_input_hint_upwd);

        mtv_register_phone.setText(temp1+temp2+temp3);

    }

    private void setListers(){
        addOnClick(R.id.mbtn_register_phonecode_getcode,R.id.mbtn_register_phonecode_next);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mbtn_register_phonecode_getcode:
                getCode();
                break;
            case R.id.mbtn_register_phonecode_next:
                judgeEditext();
                break;
            case R.id.navi_bar_back:
                finish();
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getCode(){
        // Only a resend checks connectivity first; the automatic request made from init has no
        // such check.
        if (!IsNetworkUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(RegisterPhoneActivity.this, "当前网络不可用，请检查网络设置");
        } else {
            getData();
        }
    }

    /**
     * 校验短信验证码
     */
    private void judgeEditext(){
       // Trimmed, so a code of only spaces counts as empty.
       smscode = medt_register_phonecode.getText().toString().trim();
        if (StringUtils.isEmpty(smscode)){
            ToastUtil.showToast(RegisterPhoneActivity.this,"请输入短信验证码");
            medt_register_phonecode.setFocusable(true);
            medt_register_phonecode.setFocusableInTouchMode(true);
        }else {
            getNextData();
        }
    }

    /**
     * 提交短信验证码
     */
    private void getNextData(){
        //设置请求参数
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("phone",phone);
        params.put("smscode",smscode);
        //获取请求tag
        final String tag = this.getClass().getName()+"AppRegstep2Next";
        LoadingUtil.getInstance().showDialog(this,"请稍候",false,tag);
        new HttpManagerImpl().getAppRegstep2Next(params,new HttpListener(this){
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                // The parsed user is set on P2PApplication before saveUser runs, because saveUser
                // reads it back through getCurrentUser.
                mUser =  JsonHelper.toObject(data,User.class);
                P2PApplication. getInstance().setUser(mUser);//注册成功存储到全局对象
                //存入cookie
                CookieUtil cookie = new CookieUtil(RegisterPhoneActivity.this);
                cookie.putObject("cookie_user", mUser);

                RegisterPhoneActivity.this.saveUser(RegisterPhoneActivity.this);//进行登录成功的本地保存
                //跳转下一页面
                mIntent = new Intent();
                mIntent.setClass(RegisterPhoneActivity.this,RegisterSuccessActivity.class);
                startActivity(mIntent);
                // Runs after startActivity, so the success screen is already launched when this
                // screen, RegisterActivity and LoginActivity are closed through AppManager.
                RegisterPhoneActivity.this.finishActivity();
            }
        },tag);
    }

    /**
     * 注册完成，清除相关activity的堆栈记录
     */
    private void finishActivity(){
        ArrayList<Class<?>> mcls1 = new ArrayList<>();
        mcls1.add(RegisterPhoneActivity.class);
        mcls1.add(RegisterActivity.class);
        mcls1.add(LoginActivity.class);
        AppManager.getInstance().finishListActivity(mcls1);
    }

    /*
    保存所有信息到本地缓存中
     */
    private void saveUser(Context mContext) {
        SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
        mSp.init(mContext);
        // Adds the phone and password from this screen to the current user; this same object is
        // cached in the "user" list below.
        User mUser = P2PApplication.getInstance().getCurrentUser();
        //更新User对象,缓存手势密码
        mUser.setPhoneoremail(phone);
        mUser.setPassword(password);
        // Nickname, phone, password, gesture password, gesture switch and photo URL are each
        // stored under their own preference key.
        mSp.save("keywords", mUser.getUsername());
        mSp.save("phoneemail", phone);//记录登录的手机号

        mSp.save("password", password);
        mSp.save("gesture_password", mUser.getHandpassword());
        mSp.save("handpwd_switch", mUser.getHandpwd_switch());

        mSp.save("photourl", mUser.getPhotourl());
        //标记手势密码开关状态
        String hand_switch = mSp.getS("handpwd_switch");
        if (!StringUtils.isEmpty(hand_switch)) {
            if (StringUtils.toInt(hand_switch) == 1) {
                mSp.save("switchbtn_checkstate", true);
            } else {
                mSp.save("switchbtn_checkstate", false);
            }
        }

        //缓存个人信息登录时间
        Long currentTime = System.currentTimeMillis() / 1000;
        String unixTime = currentTime.toString();
        mSp.save("unixTime", unixTime);
        try {
            //每次登录时，清除个人信息缓存文件
            CacheTools.initCache(mContext);
            CacheTools.clearObject("personalmessage_isfirst");
            //用户信息登录自动填充
            ArrayList<User> mTempLists = new ArrayList<User>();
            List<User> mlist = (List<User>) CacheTools.getObject("user");
            if (mlist != null && mlist.size() > 0) {
                mTempLists.addAll(mlist);
            }
            if (mTempLists != null && mTempLists.size() > 0) {
                for (int i = 0; i < mTempLists.size(); i++) {
                    String phoneoremail = mTempLists.get(i).getPhoneoremail();
                    if (phoneoremail.equals(SPreferenceUtil.get(mContext, "phoneemail", ""))) {
                        mTempLists.remove(i);
                    }
                }
                if (mTempLists.size() > 10) {
                    if (mTempLists.get(mTempLists.size() - 1) != null)
                        mTempLists.remove(mTempLists.size() - 1);
                    mTempLists.add(0, mUser);
                    CacheTools.clearObject("user");
                    CacheTools.saveObject("user", mTempLists);
                } else {
                    mTempLists.add(0, mUser);
                    CacheTools.clearObject("user");
                    CacheTools.saveObject("user", mTempLists);
                }
            } else {
                mTempLists.add(0, mUser);
                // With no usable cached list, a new list holding only this user is saved.
                CacheTools.saveObject("user", mTempLists);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tick decrements recLen first. While it is above zero, the tick shows the seconds on a
     * disabled button and re-posts itself one second later. At zero it shows "重新获取" and enables
     * the button, so a countdown started at 60 ends after 59 ticks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            recLen--;
            if (recLen <= 0) {
                mbtn_register_phonecode_getcode.setText("重新获取");
                mbtn_register_phonecode_getcode.setEnabled(true);
            } else {
                mbtn_register_phonecode_getcode.setText(recLen + "秒");
                mbtn_register_phonecode_getcode.setEnabled(false);
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // Removes any pending tick and resets the button, so the countdown does not continue while
        // the screen is stopped; this class does not restart it.
        if (mHandler != null && runnable != null) {
            mHandler.removeCallbacks(runnable);
            mbtn_register_phonecode_getcode.setText("重新获取");
            mbtn_register_phonecode_getcode.setEnabled(true);
        }
    }
}
