/*
 * Offers a fresh login when the session is lost, through a two-button alert. Cancel drops the
 * in-memory user and the stored cookies and returns to MainActivity. 重新登录 sends the saved phone or
 * email and password to userLogin behind a loading dialog. On success it stores the returned user,
 * saves its fields and the cached account list through saveUser, and restarts at MainActivity; a
 * failed login falls back to cancel.
 */
package com.telrelio.p2p.app.singlemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.cache.CacheTools;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SSOController {

    public void show(final Context mContext, String message) {
        // The first button runs cancel and the second, 重新登录, runs request.
        MyAlertDialog.showAlertDialog(mContext, "温馨提示", message, "取消", new MyAlertDialog.OnAlertViewClickListener() {
            @Override
            public void OnAlertViewClick() {
                cancel(mContext);
            }
        }, "重新登录", new MyAlertDialog.OnAlertViewClickListener() {
            @Override
            public void OnAlertViewClick() {
                request(mContext);
            }
        }, false);
    }

    /**
     * 取消重新登录
     */
    @SuppressLint("InlinedApi")
    private void cancel(Context mContext) {

        // The user is cleared before MainActivity starts, so the home screen opens in the
        // logged-out state.
        P2PApplication.getInstance().setUser(null);
        new CookieUtil(mContext).removeObject("cookie_user");
        new CookieUtil(mContext).removeObject("personalmessage_isfirst");

        //返回首页
        Intent mIntent = new Intent(mContext, MainActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(mIntent);

    }

    /**
     * 重新登录 动作
     */
    @SuppressLint("InlinedApi")
    private void sure(Context mContext) {
        Intent mIntent = new Intent(mContext, MainActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(mIntent);

    }

    /**
     * 后台发送登录请求
     */
    private void request(final Context mContext) {
        HashMap<String, String> params = new HashMap<>();
        // Credentials come from the values stored in SPreferenceUtil; a missing value is sent as
        // an empty string.
        params.put("keywords", SPreferenceUtil.get(mContext, "phoneemail", ""));
        params.put("password", SPreferenceUtil.get(mContext, "password", ""));
        params.put("app_token", Constant.JGPUSH_ID);

        // The class name is the tag for both the dialog and userLogin, so Back on the dialog also
        // cancels this login request.
        LoadingUtil.getInstance().showDialog(mContext, getClass().getName());
        new HttpManagerImpl().userLogin(params, new HttpListener(mContext) {
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String msg) {
                // Gson maps the data string straight onto User fields.
                User mUser = new Gson().fromJson(data, User.class);//JSON转换JavaBean,其实原理就是反射
                P2PApplication.getInstance().setUser(mUser);
                new CookieUtil(mContext).putObject("cookie_user", mUser);
                new CookieUtil(mContext).removeObject("personalmessage_isfirst");

                // saveUser reads the user back from P2PApplication, so setUser above has to run
                // first; sure runs last so the restart sees the saved state.
                SSOController.this.saveUser(mContext);

                SSOController.this.sure(mContext);
            }

            @Override
            public void onFail(int resultCode, String msg) {
                // The base listener's failure handling runs before the local login state is
                // cleared.
                super.onFail(resultCode, msg);

                SSOController.this.cancel(mContext);
            }
        }, getClass().getName());
    }

    /**
     * 保存用户信息
     */
    private void saveUser(final Context mContext) {
        // init has to run before save or getS.
        SharedPreferenceUtil mSp = SharedPreferenceUtil.getInstance();
        mSp.init(mContext);

        User mUser = P2PApplication.getInstance().getCurrentUser();

        //设置手机号或者邮箱
        mUser.setPhoneoremail(SPreferenceUtil.get(mContext, "phoneemail", ""));
        mUser.setPassword(SPreferenceUtil.get(mContext, "password", ""));

        mSp.save("keywords", mUser.getUsername());//账号
        mSp.save("phoneemail", mUser.getPhoneoremail());
        mSp.save("password", mUser.getPassword());//登录密码
        mSp.save("gesture_password", mUser.getHandpassword());//手势密码
        mSp.save("handpwd_switch", mUser.getHandpwd_switch());//手势密码开关
        mSp.save("photourl", mUser.getPhotourl());

        // Reads back the value just saved: 1 checks the gesture switch button, any other non-empty
        // value unchecks it, and an empty value leaves the earlier state.
        String hand_switch = mSp.getS("handpwd_switch");
        if (!StringUtils.isEmpty(hand_switch)) {
            if (StringUtils.toInt(hand_switch) == 1) {
                mSp.save("switchbtn_checkstate", true);
            } else {
                mSp.save("switchbtn_checkstate", false);
            }
        }

        // Seconds since the epoch, stored as a decimal string.
        Long currentTime = System.currentTimeMillis() / 1000;
        String unixTime = currentTime.toString();
        mSp.save("unixTime", unixTime);
        try {
            CacheTools.initCache(mContext);
            CacheTools.clearObject("personalmessage_isfirst");

            // The cached "user" list holds accounts with the most recent first: the entry with the
            // same phone or email is removed and the current user is inserted at index 0.
            ArrayList<User> mTempLists = new ArrayList<>();
            @SuppressWarnings("unchecked")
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
                // With 11 entries the last is dropped to give 10 and the new user makes 11 again;
                // 10 entries plus the new user also give 11, so the list stays at 11 once it gets
                // there.
                if (mTempLists.size() > 10) {
                    if (mTempLists.get(mTempLists.size() - 1) != null) {
                        mTempLists.remove(mTempLists.size() - 1);
                    }
                    mTempLists.add(0, mUser);
                    CacheTools.clearObject("user");
                    CacheTools.saveObject("user", mTempLists);
                } else {
                    mTempLists.add(0, mUser);
                    CacheTools.clearObject("user");
                    CacheTools.saveObject("user", mTempLists);
                }
            } else {
                // A missing or empty cache gets a one-element list, with nothing cleared first.
                mTempLists.add(0, mUser);
                CacheTools.saveObject("user", mTempLists);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }
}
