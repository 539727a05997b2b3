/*
 * Asks the user to confirm their account password before gesture settings change. The stored
 * account name is shown formatted, and the password is submitted by the button or the Enter key.
 * It goes to the login API together with the stored, unformatted account name. On success the
 * user, cookie and a timestamp are saved, then the "closebtn" extra picks the next step. On
 * failure the password is cleared. Result code 1006 logs the user out and closes the related
 * account screens.
 */
package com.telrelio.p2p.app.ui.gesture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.ui.common.ActionBarActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.AccountInformationActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.PasswordManagementActivity;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.RegularUtil;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 验证账户密码<br/>
 */
public class VerifyAccountActivity extends ActionBarActivity {

    public static final String TAG = "VerifyAccountActivity";
    @InjectView(R.id.login_username)
    private EditText mLoginUsername;
    @InjectView(R.id.login_password)
    private EditText mLoginPassword;
    @InjectView(R.id.btnVerification)
    private Button mBtnVerification;

    /**
     * username comes from the "phoneemail" preference, not from the text field, which only shows a
     * formatted copy. password is reread from the field on every attempt.
     */
    private String username,password;
    /**
     * Replaced by the user parsed from the login response.
     */
    private User mUser = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_account_ac);
        init();
    }

    private void init() {
        initView();
        initListener();
    }


    /**
     * 初始化View
     */
    private void initView() {
        setTitle(R.string.verify_account_ac_title);

        username = mSp.getS("phoneemail");

        String userName = "";
        if( !StringUtils.isEmpty(username) ){
            String EmailRegular = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            if (username.matches(EmailRegular)) {
                userName = RegularUtil.getEmail(username);
            } else {
                userName = RegularUtil.getPhone(username);
            }
            mLoginUsername.setText(userName);
        }
    }

    /**
     * 添加监听事件
     */
    private void initListener() {
        mLoginPassword.setOnKeyListener(mOnKeyListener);
        // Registers the button so its clicks reach onClick below.
        addOnClick(R.id.btnVerification);
    }

    /**
     * 登录按钮点击事件<br/>
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.navi_bar_back:
                // Hides the soft keyboard before the screen closes, so it does not stay open over
                // the previous screen.
                InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                finish();
                break;
            case R.id.btnVerification:
                verify_account();
                break;
        }

    }

    /**
     * 验证账户
     */
    private void verify_account() {
        password = mLoginPassword.getText().toString();

        // Only emptiness is checked before the request; username is not rechecked here.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, "请输入登录密码");
            return;
        }

        getData();
    }

    /**
     * 调登录接口
     */
    private void getData() {
        // Shown before the request and dismissed in onComplete when the request ends.
        LoadingUtil.getInstance().showDialog(this,TAG);

        HashMap<String, String> params = new HashMap<String, String>();
        // keywords is the stored account name, not the formatted text shown in the field.
        params.put("keywords",username);
        params.put("password",password);
        params.put("app_token", Constant.JGPUSH_ID);
        HttpManagerImpl httpManagerImpl = new HttpManagerImpl();
        httpManagerImpl.userLogin(params, new HttpListener(this) {

            @Override
            public void onComplete() {//请求结束
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                mUser = new Gson().fromJson(data, User.class);
                P2PApplication.getInstance().setUser(mUser);

                CookieUtil cookieUtil = new CookieUtil(VerifyAccountActivity.this);
                cookieUtil.putObject("cookie_user", mUser); //保存用户登录信息
                cookieUtil.removeObject("personalmessage_isfirst");//去掉个人信息判断语句
                // Milliseconds divided by 1000 gives whole seconds; for example, 12345678 ms
                // becomes "12345". The value is written both to mSp and through SPreferenceUtil.
                Long currentTime = System.currentTimeMillis() / 1000;
                String unixTime = currentTime.toString();
                mSp.save("unixTime", unixTime);
                //保存键值对到文件中
                SPreferenceUtil.put(VerifyAccountActivity.this, "unixTime", unixTime);

                //跳转页面
                judgeJumpIntent();
            }

            @Override
            public void onFail(int resultCode, String message) {
                super.onFail(resultCode, message);
                // The typed password is cleared after every failure, whatever the code.
                mLoginPassword.getText().clear();
                // On 1006 the session is cleared and MainActivity is started on a cleared stack.
                // This screen and the two account screens listed below are then finished through
                // AppManager.
                if (resultCode == 1006) {
                    P2PApplication.getInstance().setUser(null);
                    CookieUtil cookieUtil = new CookieUtil(VerifyAccountActivity.this);
                    cookieUtil.removeObject("cookie_user");

                    Intent intent = new Intent(VerifyAccountActivity.this, MainActivity.class); //返回首页
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    List<Class<?>> list = new ArrayList<Class<?>>();
                    list.add(VerifyAccountActivity.class);
                    list.add(PasswordManagementActivity.class);
                    list.add(AccountInformationActivity.class);
                    AppManager.getInstance().finishListActivity(list);
                } else {
                    ToastUtil.showToast(VerifyAccountActivity.this, message);
                }
            }
        }, TAG);
    }
    /**
     * 判断跳转到哪里<br/>
     */
    private void judgeJumpIntent() {
        // "open" opens pattern setup for a result, which onActivityResult passes back. "close"
        // returns RESULT_OK at once. Any other value opens pattern update and closes this screen
        // without setting a result.
        if (getIntent().getStringExtra("closebtn").equals("open")) {
            mIntent = new Intent(this, GestureEditActivity.class);
            mIntent.putExtra("gpwd_type", "setgpwd");
            startActivityForResult(mIntent, 1);
        } else if (getIntent().getStringExtra("closebtn").equals("close")) {
            setResult(RESULT_OK);
            finish();
        } else {
            mIntent = new Intent(this, GestureEditActivity.class);
            mIntent.putExtra("gpwd_type", "updategpwd");
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1, the setup screen's result code is forwarded unchanged to this screen's
        // caller.
        switch (requestCode) {
            case 1:
                setResult(resultCode);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * 输入框监听
     */
    private OnKeyListener mOnKeyListener = new OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Enter on the password field is consumed. Both its key-down and key-up return
            // true, so neither reaches the field.
            boolean isConsume = false;
            switch (v.getId()) {
                case R.id.login_password: //密码
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            isConsume = true;
                            InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Enter comes as a key-down and a key-up; only the key-down verifies.
                            if (event.getAction() == KeyEvent.ACTION_DOWN && mInputMethodManager.isActive()) {
                                mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                                verify_account();
                            }
                            break;
                    }
                    break;
            }
            return isConsume;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so each page-start is paired with its
        // page-end.
        MobclickAgent.onPageStart("验证账户页面"); //统计页面
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("验证账户页面");
        MobclickAgent.onPause(this);
    }
}
