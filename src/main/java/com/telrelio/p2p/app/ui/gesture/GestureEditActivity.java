/*
 * Lets the user draw a gesture password twice and, once both drawings match, sends it to the
 * server. The returned value is stored on the current user, the user is cached under
 * "cookie_user", and the screen finishes with RESULT_OK. The drawing callback is a two-step flow
 * driven by mFirstPassword: while it is empty, the next valid drawing is kept as the first entry;
 * after that, each drawing is compared with it. The "gpwd_type" extra (updategpwd, setgpwd or
 * absent) decides the header title, whether skip is offered and which control restarts the entry.
 * Skip asks for confirmation, then sends a switch value of "0" and also finishes with RESULT_OK.
 */
package com.telrelio.p2p.app.ui.gesture;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.LoadingUtil;
import com.telrelio.p2p.app.util.MyAlertDialog;
import com.telrelio.p2p.app.util.StringUtils;
import com.telrelio.p2p.app.util.ToastUtil;
import com.telrelio.p2p.app.util.annotation.InjectView;
import com.telrelio.p2p.app.util.annotation.Injector;
import com.telrelio.p2p.app.util.cache.CookieUtil;
import com.telrelio.p2p.app.util.image.ImageOption;
import com.telrelio.p2p.app.widget.OnSingleClickListener;
import com.telrelio.p2p.app.widget.gesture.GestureContentView;
import com.telrelio.p2p.app.widget.gesture.GestureDrawline;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @description 修改或者新建手势密码手势脚本处理类
 */
public class GestureEditActivity extends Activity {
    /**
     * Passed with every request and to the loading dialog.
     */
    private final String TAG = getClass().getName();
    /**
     * First accepted drawing; the empty string marks the first step, and both reset controls put
     * it back to empty.
     */
    private String mFirstPassword = "";
    @InjectView(R.id.navi_bar_back)
    private ImageView navi_bar_back;
    @InjectView(R.id.migv_user_logo)
    private ImageView migv_user_logo;
    @InjectView(R.id.mrl_gesture_edit_ac_head)
    private RelativeLayout mrl_gesture_edit_ac_head;
    @InjectView(R.id.navi_bar_more_title)
    private TextView navi_bar_more_title;
    @InjectView(R.id.mtv_skip)
    private TextView mtv_skip;
    @InjectView(R.id.mtv_reset)
    private TextView mtv_reset;
    @InjectView(R.id.mtv_tip)
    private TextView mtv_tip;
    @InjectView(R.id.mtv_bottom)
    private TextView mtv_bottom;
    @InjectView(R.id.mtv_nickname)
    private TextView mtv_nickname;
    @InjectView(R.id.navi_bar_title)
    private TextView navi_bar_title;
    @InjectView(R.id.mfl_gesture_container)
    private FrameLayout mfl_gesture_container;
    private GestureContentView mGestureContentView;
    /**
     * Stays null when the extra is absent.
     */
    private String gpwd_type;


    private View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.mtv_skip://跳过
                    MobclickAgent.onEvent(GestureEditActivity.this, "gesture_pass");
                    createDialog();
                    break;
                // Shown after a first drawing when gpwd_type is neither named value; clearing
                // mFirstPassword makes the next drawing count as a first entry again.
                case R.id.mtv_bottom://手势密码设置,重新绘制手势密码
                    MobclickAgent.onEvent(GestureEditActivity.this, "gesture_reset");
                    mFirstPassword = "";
                    mtv_reset.setText(getString(R.string.please_setup_gesture_code));
                    ToastUtil.showToast(GestureEditActivity.this, getString(R.string.please_setup_gesture_code));
                    break;
                case R.id.mtv_cancel:
                // The hardware back key is ignored, so this arrow is the way to leave without
                // saving, reporting RESULT_CANCELED.
                case R.id.navi_bar_back:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                // Same reset as the bottom text but also clears and hides the tip; this control is
                // offered for updategpwd and setgpwd.
                case R.id.navi_bar_more_title: // 重新设置手势密码
                    mtv_tip.setText("");
                    mFirstPassword = "";
                    mtv_reset.setText(getString(R.string.please_setup_gesture_code));
                    mtv_tip.setVisibility(View.GONE);
                    ToastUtil.showToast(GestureEditActivity.this, getString(R.string.please_setup_gesture_code));
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_edit);
        init();
    }

    /**
     * initViews must come first because its injection fills the fields that initData,
     * getIntentData and setListeners use; the AppManager registration is undone in onDestroy.
     */
    private void init() {
        initViews();
        initData();
        getIntentData();
        setListeners();
        AppManager.getInstance().addActivity(this);
    }

    /**
     * 视图相关初始化
     */
    private void initViews() {
        // 找控件
        new Injector(this).inject();
        navi_bar_back = (ImageView) findViewById(R.id.navi_bar_back);
        navi_bar_back.setVisibility(View.VISIBLE);
        navi_bar_title = (TextView) findViewById(R.id.navi_bar_title);
        navi_bar_more_title = (TextView) findViewById(R.id.navi_bar_more_title);
        // Default title; getIntentData replaces it with the update title for updategpwd.
        navi_bar_title.setText(R.string.setup_gesture_code);
        // The prompt stays unclickable until a first drawing has been stored.
        mtv_reset.setClickable(false);
        // Each finished drawing arrives in onGestureCodeInput as a string; the two check callbacks
        // do nothing on this screen.
        mGestureContentView = new GestureContentView(this, false, "", new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
                // A drawing that fails validation is rejected with a tip and cleared at once (0 ms
                // delay), and mFirstPassword is left unchanged.
                if (!isInputPassValidate(inputCode)) {
                    mtv_tip.setVisibility(View.VISIBLE);
                    mtv_tip.setText("手势密码设置不少于四个点");
                    mGestureContentView.clearDrawlineState(0L);
                } else {
                    mtv_tip.setText("");
                    // First step: store the drawing, clear the pad and switch the prompt to
                    // confirmation; both named types put the redraw action in the header,
                    // otherwise it appears as the bottom text.
                    if (TextUtils.isEmpty(mFirstPassword)) {
                        mFirstPassword = inputCode;
                        mGestureContentView.clearDrawlineState(0L);
                        mtv_reset.setClickable(true);
                        mtv_reset.setText(getString(R.string.confirm_gesture_code));
                        ToastUtil.showToast(GestureEditActivity.this, "确认手势密码");
                        if (!StringUtils.isEmpty(gpwd_type) && "updategpwd".equalsIgnoreCase(gpwd_type)) {
                            mtv_bottom.setVisibility(View.GONE);
                            navi_bar_more_title.setVisibility(View.VISIBLE);
                            navi_bar_more_title.setText(R.string.reset_gesture_code);
                        } else if (!StringUtils.isEmpty(gpwd_type) && "setgpwd".equalsIgnoreCase(gpwd_type)) {
                            mtv_bottom.setVisibility(View.GONE);
                            navi_bar_more_title.setVisibility(View.VISIBLE);
                            navi_bar_more_title.setText(R.string.reset_gesture_code);
                        } else {
                            mtv_bottom.setVisibility(View.VISIBLE);
                            mtv_bottom.setText(R.string.reset_gesture_code);
                            navi_bar_more_title.setVisibility(View.GONE);
                        }
                    } else if (inputCode.equals(mFirstPassword)) {
                        mtv_tip.setVisibility(View.GONE);
                        setGesturePassword();
                    } else {
                        mtv_tip.setVisibility(View.VISIBLE);
                        mtv_tip.setText("两次密码不一致");
                        mGestureContentView.clearDrawlineState(600L);
                    }
                    // The tip shakes after every drawing of valid length, including a matching
                    // one.
                    Animation shakeAnimation = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                    mtv_tip.startAnimation(shakeAnimation);
                }
            }

            @Override
            public void checkedSuccess() {

            }

            @Override
            public void checkedFail() {

            }
        });
        // 设置手势解锁显示到哪个布局里面
        mGestureContentView.setParentView(mfl_gesture_container);
    }

    private void getIntentData() {
        // These checks are case-sensitive, while the drawing callback ignores case; any other
        // value leaves skip and the header in their layout state.
        if (getIntent().hasExtra("gpwd_type")) {
            gpwd_type = getIntent().getStringExtra("gpwd_type");
            if ("updategpwd".equals(gpwd_type)) {//修改手势密码
                mtv_skip.setVisibility(View.GONE);
                mrl_gesture_edit_ac_head.setVisibility(View.VISIBLE);
                navi_bar_title.setVisibility(View.VISIBLE);
                navi_bar_title.setText(R.string.update_gesture_code);
                navi_bar_back.setVisibility(View.VISIBLE);
            } else if ("setgpwd".equals(gpwd_type)) {//设置手势密码
                mtv_skip.setVisibility(View.GONE);
                mrl_gesture_edit_ac_head.setVisibility(View.VISIBLE);
                navi_bar_title.setVisibility(View.VISIBLE);
                navi_bar_title.setText(R.string.setup_gesture_code);
                navi_bar_back.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the extra, skip is offered and the header with its title and back arrow is
            // hidden.
            mtv_skip.setVisibility(View.VISIBLE);
            mrl_gesture_edit_ac_head.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The masked nickname and avatar are filled only for a logged-in user; otherwise the
        // layout defaults remain.
        if (P2PApplication.getInstance().isUserLogin()) {
            User mUser = P2PApplication.getInstance().getCurrentUser();
            mtv_nickname.setText(StringUtils.replaceStar(mUser.getUsername()));
            ImageLoader.getInstance().displayImage(mUser.getPhotourl(), migv_user_logo, ImageOption.ROUNDED);
        }
    }

    /**
     * 设置手势密码
     */
    private void setGesturePassword() {
        // Reached only after the second drawing equalled the first, so sending mFirstPassword
        // sends the confirmed value.
        requestData(mFirstPassword);
    }

    /**
     * 关闭手势密码开关
     */
    private void resetGesturePassword() {
        reSetGesturePwdSwitch("0");
    }


    /**
     * 请求设置手势密码开关接口
     */
    private void reSetGesturePwdSwitch(String mhandSwitch) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("switch", mhandSwitch);
        // Expects a current user; on success the parsed switch value is set on it and the user
        // object is written back to the cookie cache before finishing. The dialog is shown after
        // the request is issued and dismissed in onComplete.
        new HttpManagerImpl().getAppSetGesturePwdSwitch(params, new HttpListener(this) {
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                String strHandSwitch = JsonHelper.parseHandSwitch(data);
                User mUser = P2PApplication.getInstance().getCurrentUser();
                mUser.setHandpwd_switch(strHandSwitch);
                new CookieUtil(GestureEditActivity.this).putObject("cookie_user", mUser);
                setResult(RESULT_OK);
                finish();
            }
        }, TAG);
        LoadingUtil.getInstance().showDialog(GestureEditActivity.this, TAG);

    }

    private void requestData(final String password) {
        LoadingUtil.getInstance().showDialog(this, TAG);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("handpassword", password);

        // Shows the dialog first and dismisses it in onComplete. On success the parsed password is
        // set on the current user, the user is re-cached under "cookie_user", and the screen
        // finishes with RESULT_OK. With no onFail override here, the screen stays open on failure.
        new HttpManagerImpl().getAppSetGesturePassword(params, new HttpListener(this) {
            @Override
            public void onComplete() {
                LoadingUtil.getInstance().dismissDialog();
            }

            @Override
            public void onSuccess(String data, String message) {
                String strHandPassword = JsonHelper.parseHandPassword(data);
                User mUser = P2PApplication.getInstance().getCurrentUser();
                mUser.setHandpassword(strHandPassword);
                new CookieUtil(GestureEditActivity.this).putObject("cookie_user", mUser);
                setResult(RESULT_OK);
                finish();
            }
        }, TAG);

    }

    private void setListeners() {
        // 重新绘制手势密码
        mtv_bottom.setOnClickListener(mClickListener);
        // 跳过设置
        mtv_skip.setOnClickListener(mClickListener);
        navi_bar_back.setOnClickListener(mClickListener);
        navi_bar_more_title.setOnClickListener(mClickListener);
    }

    private void createDialog() {
        // Cancel has no listener and only closes the dialog; confirm sends the switch request
        // through resetGesturePassword.
        MyAlertDialog.showAlertDialog(this, "温馨提示", "设置手势密码可以保障账户安全，你确认放弃设置手势密码？", "取消", null, "确定", new MyAlertDialog.OnAlertViewClickListener() {
            @Override
            public void OnAlertViewClick() {
                resetGesturePassword();
            }
        }, true);
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * 校验手势密码格式
     */
    private boolean isInputPassValidate(String inputPassword) {
        // Null, empty or shorter than 4 characters is rejected: a length of 3 returns false, a
        // length of 4 returns true.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes this screen from AppManager before the framework teardown, matching addActivity
        // in init.
        AppManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
