/*
 * Collects a nickname, phone number and password, checks each is non-empty, and sends all three as
 * the first registration request. Only when that request succeeds does it open
 * RegisterPhoneActivity. It passes on only the phone and password; the nickname stays here. A
 * loading dialog covers the request, and the same class-name tag is given to both the dialog and
 * the request.
 */
package com.telrelio.p2p.app.ui.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;

import java.util.HashMap;

/**
 * 功能：用户注册activity
 */

public class RegisterActivity extends ActionBarActivity {

    @InjectView(R.id.medt_register_uname)
    private EditText medt_register_uname;
    @InjectView(R.id.medt_register_phone)
    private EditText medt_register_phone;
    @InjectView(R.id.medt_register_upwd)
    private EditText medt_register_upwd;
    @InjectView(R.id.mbtn_register_next)
    private Button mbtn_register_next;

    /**
     * Set only by judgeEditext on each click; requestData and jumpNext read these fields
     * afterwards, so they always hold the latest validated input.
     */
    private String phone, password, username;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // init runs after setContentView so the layout is in place before the title and click
        // listener are set up.
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        initView();
        setListers();
    }

    /**
     * 初始化view
     */
    private void initView(){
        setTitle(R.string.register);
    }

    /**
     * 设置监听器
     */
    private void setListers(){
        // Only the next button is registered here; the navi_bar_back case in onClick closes the
        // screen.
        addOnClick(R.id.mbtn_register_next);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mbtn_register_next:
                judgeEditext();
                break;
            case R.id.navi_bar_back:
                finish();
                break;
        }
    }

    /**
     * 跳转下一页面
     */
    protected void jumpNext() {
        // mIntent is an inherited field and is replaced on every jump; the nickname is not put in
        // the extras.
        mIntent = new Intent();
        mIntent.setClass(this,RegisterPhoneActivity.class);
        mIntent.putExtra("phone",phone);
        mIntent.putExtra("password",password);
        startActivity(mIntent);
    }

    /**
     * 校验手机号、昵称和密码是否有效
     */
    private void judgeEditext(){
        // Values are trimmed, so a field holding only spaces counts as empty below.
        username = medt_register_uname.getText().toString().trim();
        phone = medt_register_phone.getText().toString().trim();
        password = medt_register_upwd.getText().toString().trim();

        // Checks run in the order phone, nickname, password and stop at the first empty one,
        // showing one toast and making that field focusable; e.g. with both phone and password
        // empty, only the phone prompt appears.
        if (StringUtils.isEmpty(phone)){
            ToastUtil.showToast(RegisterActivity.this,"请输入手机号");
            medt_register_phone.setFocusable(true);
            medt_register_phone.setFocusableInTouchMode(true);
        }else if (StringUtils.isEmpty(username)){
            ToastUtil.showToast(RegisterActivity.this,"请输入昵称");
            medt_register_uname.setFocusable(true);
            medt_register_uname.setFocusableInTouchMode(true);
        }else if (StringUtils.isEmpty(password)){
            ToastUtil.showToast(RegisterActivity.this,"请输入登录密码");
            medt_register_upwd.setFocusable(true);
            medt_register_upwd.setFocusableInTouchMode(true);
        }else {
            // Reached only when all three trimmed values are non-empty.
            requestData();
        }

    }

    /**
     * 请求数据
     */
    private void requestData(){
        //设置请求参数
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("username",username);
        params.put("phone",phone);
        params.put("password",password);
        //获取请求tag
        final String tag = this.getClass().getName();
        LoadingUtil.getInstance().showDialog(this,"请稍候",false,tag);
        new HttpManagerImpl().getAppRegstep1(params,new HttpListener(this){
            @Override
            public void onComplete() {
                // Dismisses the dialog shown before the request, using the shared singleton.
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                // The code screen opens only after the server accepts this first step.
                RegisterActivity.this.jumpNext();
            }
        },tag);
    }
}
