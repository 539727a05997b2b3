/*
 * Shows a splash image, refreshes its cached address from the server, then after a one-second
 * delay opens either the guide screen or the main screen. initData first shows the cached image,
 * or the built-in one, and then requests a new address. Every outcome of that request ends in
 * jumpIntent, which decides first-run status by comparing the installed version code with the one
 * stored under is_show_gudie. Whichever screen opens, this activity finishes itself.
 */
package com.telrelio.p2p.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.telrelio.p2p.app.entity.StartPage;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.ui.common.GuideActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.image.ImageOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AppStart extends Activity {

    private ImageView mrl_appstart_pic;
    private StartPage mStartPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 如果Activity不是从桌面启动的话，关闭Activity
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // Preferences are set up here because initData and the later callbacks all read them.
            SharedPreferenceUtil.getInstance().init(AppStart.this);
            MobclickAgent.updateOnlineConfig(this);
            setContentView(R.layout.activity_appstart);
            // Registered here and removed again in onDestroy.
            AppManager.getInstance().addActivity(this);
            initView();
            initData();
        }
    }

    private void initView() {
        mrl_appstart_pic = (ImageView) findViewById(R.id.mrl_appstart_pic);
    }

    private void initData() {
        // Shows the last saved address, or the packaged image when none is saved, so something
        // appears before the network answers. Only this first display passes ROUNDED_START.
        if (!SharedPreferenceUtil.getInstance().contains("appstart_img")) {
            mrl_appstart_pic.setBackgroundResource(R.mipmap.app_start);
        } else {
            String url = SharedPreferenceUtil.getInstance().getS("appstart_img");
            ImageLoader.getInstance().displayImage(url, mrl_appstart_pic,
                    ImageOption.ROUNDED_START);
        }
        getData();
    }

    private void getData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("app_token", "0");
        new HttpManagerImpl().getAppStartPic(param, new HttpListener(this) {

            @Override
            public void onSuccess(String data, String hint) {
                // A body that does not parse into StartPage is handled the same way as a failed
                // request.
                mStartPage = JsonHelper.toObject(data, StartPage.class);
                if (mStartPage == null) {
                    notNetWork();
                    return;
                }
                // The new address replaces the cached one, so the next launch shows it straight
                // away from initData.
                SharedPreferenceUtil.getInstance().remove("appstart_img");
                String startpic = mStartPage.getPic();
                SharedPreferenceUtil.getInstance().save("appstart_img", startpic);
                ImageLoader.getInstance().displayImage(startpic, mrl_appstart_pic);
                jumpIntent();
            }

            @Override
            public void onFail(int result, String hint) {
                notNetWork();
            }
        }, this.getClass().getName());
    }

    /**
     * Same fallback as initData but without rounded options. It always continues to jumpIntent, so
     * a failed request still leads off the splash.
     */
    private void notNetWork() {
        if (!SharedPreferenceUtil.getInstance().contains("appstart_img")) {
            mrl_appstart_pic.setBackgroundResource(R.mipmap.app_start);
        } else {
            String url = SharedPreferenceUtil.getInstance().getS("appstart_img");
            ImageLoader.getInstance().displayImage(url, mrl_appstart_pic);
        }
        jumpIntent();
    }

    private void jumpIntent() {
        // Example: installed version code 5 with 4 stored sets first_run to true and stores 5, so
        // the guide shows. On the next launch 5 is not greater than 5, so first_run is false and
        // the main screen opens.
        int tempVersionCode = P2PApplication.getInstance().getVersionCode(this);
        int versionCode = SharedPreferenceUtil.getInstance().getI("is_show_gudie");
        if (tempVersionCode > SharedPreferenceUtil.getInstance().getI("is_show_gudie")) {
            SharedPreferenceUtil.getInstance().save("first_run", true);
            // 保存版本号
            SharedPreferenceUtil.getInstance().save("is_show_gudie", tempVersionCode);
        } else {
            SharedPreferenceUtil.getInstance().save("first_run", false);
            // Writes back the value just read, leaving the stored version unchanged.
            SharedPreferenceUtil.getInstance().save("is_show_gudie", versionCode);
        }

        // The splash stays up for one second before navigating. The Runnable runs on the thread
        // that created this Handler.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Both branches above write first_run before this runs. The else branch treats a
                // missing key as a first run.
                if (SharedPreferenceUtil.getInstance().contains("first_run")) {
                    if (SharedPreferenceUtil.getInstance().getB("first_run", false)) {
                        redirectGuideActivity();
                        // Reset after redirecting so that a later launch of the same version goes
                        // to the main screen.
                        SharedPreferenceUtil.getInstance().save("first_run", false);
                    } else {
                        redirectMainActivity();

                    }
                } else {
                    redirectGuideActivity();
                    SharedPreferenceUtil.getInstance().save("first_run", false);
                }
            }
        }, 1000);
    }

    private void redirectMainActivity() {
        Intent intent = new Intent(AppStart.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void redirectGuideActivity() {
        // The guide path switches the voice and viration flags on.
        SharedPreferenceUtil.getInstance().save("voice", true);
        SharedPreferenceUtil.getInstance().save("viration", true);
        Intent intent = new Intent(AppStart.this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // Page start and page end are paired in onResume and onPause under the same page name.
        MobclickAgent.onPageStart("启动页");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd("启动页");
        MobclickAgent.onPause(this);
    }

    /**
     * The empty body ignores Back, so the splash cannot be dismissed before it navigates.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }
}
