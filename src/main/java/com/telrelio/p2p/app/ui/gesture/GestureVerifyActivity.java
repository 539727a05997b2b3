/*
 * Locks the app behind a gesture pattern until the user redraws it or logs in again. The gesture
 * pad is first built against the pattern cached on the current user. It is then rebuilt once the
 * server returns its copy, or the user is sent to pattern setup if the server has none. A correct
 * pattern tells GestureController and closes the screen. Five wrong patterns, or the forget link,
 * clear the session and open LoginActivity for a result. onActivityResult then routes to gesture
 * editing or the main page, or releases the controller.
 */
package com.telrelio.p2p.app.ui.gesture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.GesturePasswordBean;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.GestureController;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.image.ImageOption;
import com.telrelio.p2p.app.util.log.LogUtils;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.telrelio.p2p.app.widget.gesture.GestureContentView;
import com.telrelio.p2p.app.widget.gesture.GestureDrawline;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 手势密码验证Activity<br>
 */
public class GestureVerifyActivity extends Activity {
    /**
     * Passed as the last argument of the HTTP call, so the request is tagged with this screen's
     * class name.
     */
    private final String TAG = getClass().getName();
    @InjectView(R.id.migv_user_logo)
    private ImageView mImgUserLogo;//用户头像
    @InjectView(R.id.mtv_nickname)
    private TextView mtv_nickname; //昵称
    @InjectView(R.id.mtv_tip)
    private TextView mtv_tip;      //文字提示

    @InjectView(R.id.mfl_gesture_container)
    private FrameLayout mfl_gesture_container;//手势密码容器
    @InjectView(R.id.mtv_forget_gesture)
    private TextView mtv_forget_gesture; //忘记手势密码

    @InjectView(R.id.mtv_other_account)
    private TextView mtv_other_account;   //登录其它账户

    private GestureContentView mGestureContentView;//手势密码交互类
    /**
     * Remaining attempts: starts at 5, drops by one per wrong pattern and is reset to 5 on
     * success. For example, the third wrong pattern leaves 2 and shows "还可输入2次". At 0 the user is
     * logged out.
     */
    private int errorCount = 5;//总共允许后输入错误次数

    @InjectView(R.id.mtv_cancel)
    private TextView mtv_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_verify);
        init();
    }

    /**
     * Injection must happen first because every later step reads injected fields. The server
     * request runs after the pad exists, so until the reply arrives the pad checks against the
     * locally cached pattern. Registering with AppManager is undone in onDestroy.
     */
    private void init() {
        initViews();
        setListeners();
        notifyDatas();
        //请求该手势密码
        requestGesturePassword();
        AppManager.getInstance().addActivity(this);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Fills the @InjectView fields from the layout. This method runs again after the server
        // reply, so injection and pad construction repeat then.
        new Injector(this).inject();
        // The pad takes the pattern to check at build time. A new handpassword on the user only
        // takes effect when initViews runs again.
        mGestureContentView = new GestureContentView(GestureVerifyActivity.this, true, P2PApplication.getInstance().getCurrentUser().getHandpassword(), new GestureDrawline.GestureCallBack() {

            @Override
            public void onGestureCodeInput(String inputCode) {
                LogUtils.i("手势密码输入完成：" + inputCode);
            }

            @Override
            public void checkedSuccess() {
                // A correct trace is cleared at once, while a wrong one stays visible for 600 ms
                // before clearing.
                mGestureContentView.clearDrawlineState(0L);
                errorCount = 5;
                GestureController.getInstance().onVerifySuccess();
                finish();
            }

            @Override
            public void checkedFail() {
                mGestureContentView.clearDrawlineState(600L);
                mtv_tip.setVisibility(View.VISIBLE);
                errorCount--;
                mtv_tip.setText("密码错了,还可输入" + errorCount + "次");
                Animation mShakeAnimation = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                mtv_tip.startAnimation(mShakeAnimation);
                // Running out of attempts takes the same logout-and-login path as the forget link.
                if (errorCount == 0) {
                    forgetGesturePassword();
                }
            }
        });
        // 设置手势解锁容器
        mGestureContentView.setParentView(mfl_gesture_container);
    }

    /**
     * 设置相关监听事件
     */
    private void setListeners() {
        mtv_cancel.setOnClickListener(mClickListener);
        mtv_forget_gesture.setOnClickListener(mClickListener);
        mtv_other_account.setOnClickListener(mClickListener);
    }

    /**
     * 填充数据
     */
    private void notifyDatas() {
        // The nickname is shown with StringUtils.replaceStar applied. The avatar is loaded
        // rounded; both are filled only while a user is logged in.
        if (P2PApplication.getInstance().isUserLogin()) {
            User mUser = P2PApplication.getInstance().getCurrentUser();
            mtv_nickname.setText(StringUtils.replaceStar(mUser.getUsername()));
            ImageLoader.getInstance().displayImage(mUser.getPhotourl(), mImgUserLogo, ImageOption.ROUNDED);
        }
    }

    /**
     * 获取手势密码
     */
    private void requestGesturePassword() {
        HashMap<String, String> params = new HashMap<String, String>();
        HttpManagerImpl httpManagerImpl = new HttpManagerImpl();
        // Sent with no parameters. Only onSuccess is handled here; other outcomes are left to
        // HttpListener.
        httpManagerImpl.getAppGetGesturePassword(params, new HttpListener(this) {
            @Override
            public void onSuccess(String data, String message) {
                GesturePasswordBean mGesturePassword = JsonHelper.toObject(data, GesturePasswordBean.class);
                // A pattern of "0" from the server means none is set, so this screen is replaced
                // by the gesture setup screen.
                if (mGesturePassword.getHandpassword().equals("0")) { //用户未设置手势密码
                    Intent intent = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Otherwise the server's pattern is stored on the user and in the cookie
                    // cache. The pad is then rebuilt so later checks use it.
                    User mUser = P2PApplication.getInstance().getCurrentUser();
                    mUser.setHandpassword(mGesturePassword.getHandpassword());
                    new CookieUtil(getContext()).putObject("cookie_user", mUser);
                    mfl_gesture_container.removeAllViews();//按服务端的手势密码校验
                    initViews();
                }
            }
        }, TAG);
    }

    /**
     * 忘记手势密码
     */
    private void forgetGesturePassword() {
        //注销
        P2PApplication.getInstance().setUser(null);
        // The in-memory user and the cached cookie are both cleared, so login starts with no
        // session.
        new CookieUtil(this).removeObject("cookie_user");

        Intent mIntent = new Intent(this, LoginActivity.class);
        // Request code 1 ties the login result to the forget-pattern branch of onActivityResult.
        mIntent.putExtra("gesture_type", 0);
        this.startActivityForResult(mIntent, 1);
    }

    /**
     * 登录其它账户
     */
    private void otherUserLogin() {
        //注销
        P2PApplication.getInstance().setUser(null);
        new CookieUtil(this).removeObject("cookie_user");

        Intent mIntent = new Intent(this, LoginActivity.class);
        // Request code 2 marks a plain account switch, with no gesture_type extra.
        this.startActivityForResult(mIntent, 2);
    }

    /**
     * One listener serves cancel, forget and other-account, switching on the clicked view's id.
     */
    private View.OnClickListener mClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.mtv_forget_gesture:
                    MobclickAgent.onEvent(GestureVerifyActivity.this,
                            "gesture_passwordlost");
                    forgetGesturePassword();
                    break;
                case R.id.mtv_cancel:
                    finish();
                    break;
                case R.id.mtv_other_account:
                    MobclickAgent.onEvent(GestureVerifyActivity.this,
                            "gesture_other_users");
                    // Only the confirm button ("确定") switches accounts; the cancel button has no
                    // listener, so it just closes the dialog.
                    MyAlertDialog.showAlertDialog(GestureVerifyActivity.this, "温馨提示", "更换账号，您需重新登录",
                        "取消", null, "确定", new MyAlertDialog.OnAlertViewClickListener() {

                            @Override
                            public void OnAlertViewClick() {
                                otherUserLogin();
                            }
                        }, true);
                    break;
            }
        }
    };

    /**
     * The empty body ignores the back key. The screen closes only through cancel, a correct
     * pattern or the login flows.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 1, a successful login leads to setting a new pattern. For code 2, it releases
        // the controller and just closes. Any other outcome clears the stack to MainActivity in a
        // new task.
        switch (requestCode) {
            case 1: //忘记手势密码
                if (resultCode == Activity.RESULT_OK) { //重新设置手势密码
                    Intent intent = new Intent(GestureVerifyActivity.this, GestureEditActivity.class);
                    startActivity(intent);
                    finish();
                } else { //直接在主页面
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                }
                break;
            case 2: //登录其它账户
                if (resultCode == Activity.RESULT_OK) {
                    GestureController.getInstance().onRelease();
                    finish();
                } else { //直接在主页面
                    Intent mIntent = new Intent();
                    mIntent.setClass(this, MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from AppManager, balancing addActivity in init.
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
