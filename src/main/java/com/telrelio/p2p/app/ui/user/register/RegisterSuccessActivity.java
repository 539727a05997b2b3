/*
 * Last registration screen, shown with the action bar back control hidden. It offers two exits.
 * The finish button calls GestureController's onRelease and closes the screen. The name button
 * opens RealNameActivity, marked with an isRegister extra, and closes this screen. The amount text
 * view is hidden every time the screen is created.
 */
package com.telrelio.p2p.app.ui.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.singlemanager.GestureController;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.util.annotation.InjectView;

/**
 * 功能：注册成功页面，可跳转实名认证
 */

public class RegisterSuccessActivity extends ActionBarActivity {

    @InjectView(R.id.mbtn_register_success_name)
    private Button mbtn_register_success_name;
    @InjectView(R.id.mbtn_register_success_finish)
    private Button mbtn_register_success_finish;
    @InjectView(R.id.mtv_register_succ_money)
    private TextView mtv_register_succ_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        init();
    }

    /**
     * initView, initData and setListers run in this order after the layout is set in onCreate.
     */
    private void init(){
        initView();
        initData();
        setListers();
    }

    /**
     * 加载数据
     */
    private void initData(){
        String temp1 = "<font color="+getResources().getColor(R.color.common_textColor3)+">"+getResources().getString(R.string.register_succ_hint)+"</font>";
        String temp2 = "<font color="+getResources().getColor(R.color.common_textColor3)+">"+getResources().getString(R.string.experience_money)+"</font>";

        // The amount text view is always hidden, whatever the layout declares.
        mtv_register_succ_money.setVisibility(View.GONE);
    }

    private void initView(){
        // Hides the action bar back control, so the two buttons are the exits this class handles.
        hideActionBack();
        setTitle(R.string.register);
    }
    private void setListers(){
        addOnClick(R.id.mbtn_register_success_finish,R.id.mbtn_register_success_name);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mbtn_register_success_finish:
                // GestureController's onRelease is called on the singleton before the screen
                // closes.
                GestureController.getInstance().onRelease();
                finish();
                break;
            case R.id.mbtn_register_success_name:
                mIntent = new Intent();
                mIntent.setClass(this, RealNameActivity.class);
                // isRegister is sent as the String "1", so the receiver must read it as a string
                // extra.
                mIntent.putExtra("isRegister","1");
                startActivity(mIntent);
                // Finishes after starting real-name verification, so going back from there does
                // not return to this screen.
                finish();
                break;
        }
    }
}
