/*
 * Watches foreground and background changes of the app to decide when to show the gesture lock.
 * Every Activity calls onResume and onStop. onStop marks the app inactive and stamps the time when
 * it leaves the foreground or the screen is off. The next onResume, for a logged-in user whose
 * gesture switch is on, opens GestureEditActivity when the gesture password is "0", and otherwise
 * GestureVerifyActivity on first entry or after more than five minutes away. onVerifySuccess
 * restarts the timer, and onRelease resets to first-entry state.
 */
package com.telrelio.p2p.app.singlemanager;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.telrelio.p2p.app.AppUtils;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.ui.gesture.GestureEditActivity;
import com.telrelio.p2p.app.ui.gesture.GestureVerifyActivity;
import com.telrelio.p2p.app.util.log.LogUtils;

/**
 * 手势密码控制类
 */
public class GestureController {

    /**
     * Created lazily by getInstance and then kept for the life of the process.
     */
    public static GestureController controller;

    /**
     * 有效时间 5分钟
     */
    private final long VALIDITY = 1000 * 60 * 5;
    /**
     * False until the first onResume, so the very first resume counts as entering the foreground.
     */
    private boolean isActive = false;

    /**
     * 0 means first entry; otherwise it is when the app last went to the background or the gesture
     * was last verified.
     */
    private long lastTimeMillis = 0;
    private PowerManager mPowerManager;

    private GestureController() {
        // P2PApplication.getInstance() must already return the application when the controller is
        // first created.
        initPowerManager();
    }

    public static GestureController getInstance() {
        if (controller == null) {
            controller = new GestureController();
        }
        return controller;
    }

    private void initPowerManager() {
        mPowerManager = (PowerManager) P2PApplication.getInstance().getSystemService(Context.POWER_SERVICE);
    }

    /**
     * 每个Activity的onResume接口调用该方法检测app是否处于激活状态
     *
     * @param mContext
     */
    public void onResume(Context mContext) {
        if (mContext == null) {
            return;
        }

        LogUtils.d("onResume");

        //进入前台事件
        if (!isActive) {

            LogUtils.d("app 从后台唤醒，进入前台");

            // Set before the login check, so a logged-out resume still uses up the foreground
            // event, and later resumes do nothing until the next onStop.
            isActive = true;

            LogUtils.d("用户登录状态：" + P2PApplication.getInstance().isUserLogin());

            if (!P2PApplication.getInstance().isUserLogin()) {
                return;
            }

            LogUtils.d("手势密码是否开启：" + "1".equals(P2PApplication.getInstance().getCurrentUser().getHandpwd_switch()));

            // Only the trimmed switch value "1" turns the lock on.
            if ("1".equals(P2PApplication.getInstance().getCurrentUser().getHandpwd_switch().trim())) {
                //如果手势密码操作开关打开

                LogUtils.d("手势密码是否为0：" + "0".equals(P2PApplication.getInstance().getCurrentUser().getHandpassword()));

                if ("0".equals(P2PApplication.getInstance().getCurrentUser().getHandpassword())) {
                    //如果手势密码为0，设置手势
                    setGesture(mContext);
                } else {
                    //如果手势密码不为0，首次进入或时间大于5分钟时需要验证手势
                    LogUtils.d("首次进入：" + (lastTimeMillis == 0));
                    
                    if (lastTimeMillis == 0) {
                      //首次进入
                      verifyGesture(mContext);
                    } else {
                        LogUtils.d("时间差：" + (System.currentTimeMillis() - lastTimeMillis) / 1000 + "秒");
                        
                        // Leaving at time t and resuming at t+301 s gives 301000 ms > 300000, so
                        // verification is shown; exactly 300000 ms does not trigger it.
                        if (System.currentTimeMillis() - lastTimeMillis > VALIDITY) {
                          //超过有效时间
                          verifyGesture(mContext);
                        }
                    }
                }
            }
        }
    }

    /**
     * 每个Activity的onStop接口调用该方法检测app是否进入后台
     */
    public void onStop() {
        LogUtils.d("onStop");

        //进入后台事件
        if (!AppUtils.isAppOnForeground() || (mPowerManager != null && !mPowerManager.isScreenOn())) {

            LogUtils.d(!AppUtils.isAppOnForeground() ? "app 进入后台" : "手机已锁屏");

            isActive = false;
            lastTimeMillis = System.currentTimeMillis();
        }
    }

    /**
     * 验证成功调用
     */
    public void onVerifySuccess() {
        // Called after a successful check so that the five-minute window starts from now.
        lastTimeMillis = System.currentTimeMillis();
    }

    /**
     * 停止手势操作，比如用户手动退出登录
     */
    public void onRelease() {
        // With 0 here and isActive false, the next foreground resume treats the user as entering
        // for the first time.
        lastTimeMillis = 0;
        isActive = false;
    }

    private void verifyGesture(Context mContext) {
        Intent intent = new Intent(mContext, GestureVerifyActivity.class);//提示输入手势密码界面
        // The verify and edit screens both receive the same gpwd_type value.
        intent.putExtra("gpwd_type", "firstsetgpwd");
        mContext.startActivity(intent);
    }

    private void setGesture(Context mContext) {
        Intent intent = new Intent(mContext, GestureEditActivity.class);
        intent.putExtra("gpwd_type", "firstsetgpwd");
        mContext.startActivity(intent);
    }
}
