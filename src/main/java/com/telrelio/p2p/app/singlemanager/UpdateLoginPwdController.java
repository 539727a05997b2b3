/*
 * Asks the user to log in again through a two-button alert, and both buttons first drop the
 * in-memory user and its stored cookie. Cancel restarts at MainActivity, while 重新登录 opens
 * LoginActivity and finishes the screen that showed the alert.
 */
package com.telrelio.p2p.app.singlemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.cache.CookieUtil;

public class UpdateLoginPwdController {

    public void show(final Context mContext, String message) {
        MyAlertDialog.showAlertDialog(mContext, "温馨提示", message, "取消", new MyAlertDialog.OnAlertViewClickListener() {
            @Override
            public void OnAlertViewClick() {
                cancel(mContext);
            }
        }, "重新登录", new MyAlertDialog.OnAlertViewClickListener() {
            @Override
            public void OnAlertViewClick() {
                sure(mContext);
            }
        }, false);
    }

    /**
     * 取消重新登录
     */
    @SuppressLint("InlinedApi")
    private void cancel(Context mContext) {

        //清除用户信息
        clearUser(mContext);

        //返回首页
        Intent mIntent = new Intent(mContext, MainActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(mIntent);
    }

    private void clearUser(Context mContext) {
        // Unlike SSOController.cancel, this leaves the personalmessage_isfirst cookie in place.
        P2PApplication.getInstance().setUser(null);
        new CookieUtil(mContext).removeObject("cookie_user");
    }

    /**
     * 重新登录 动作
     */
    @SuppressLint("InlinedApi")
    private void sure(Context mContext) {

        //清除用户信息
        clearUser(mContext);

        // The cast to Activity that follows requires show to have been given an Activity context.
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(mIntent);
        ((Activity) mContext).finish();
    }

}
