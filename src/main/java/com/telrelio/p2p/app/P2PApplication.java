/*
 * Holds app-wide state for the process: the logged-in user and cached local and server version
 * numbers. onCreate publishes the instance and starts the image loader and the preference store,
 * and getInstance returns null until then. User access is synchronized because UI and network
 * threads both read it. The cookie is read only on the first access, and setUser marks the user as
 * already restored, so after logout sets null a later read never pulls the old user back from the
 * cookie.
 */
package com.telrelio.p2p.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.cache.CookieUtil;

import java.io.File;

/**
 * 应用入口：保存当前登录用户和版本信息
 */
public class P2PApplication extends Application {

    /**
     * Assigned in onCreate and read through getInstance by code that has no Context of its own.
     */
    private static P2PApplication instance;

    // 当前登录用户，null 表示未登录
    private User mUser;
    // 是否已从 cookie 恢复过（或已设置过）用户：退出后不再从 cookie 读回
    private boolean mUserRestored;
    // 本地版本号，未设置时取 versionName
    private double localVersion = -1;
    // 服务器最新版本号
    private double serverVersion;

    public static P2PApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 图片加载器需在任何 displayImage 之前初始化
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 进程可能直接恢复到任意界面，提前初始化偏好存储
        SharedPreferenceUtil.getInstance().init(this);
    }

    /**
     * The user is treated as logged in exactly when a user object exists, so the first call here
     * may trigger the one-time cookie read.
     */
    public boolean isUserLogin() {
        return getCurrentUser() != null;
    }

    /**
     * 第一次取用户时从 cookie 中恢复上次登录的用户（只恢复一次：网络线程也会来取，
     * 不能在退出登录清 cookie 之前把用户读回来）
     */
    public synchronized User getCurrentUser() {
        // The flag is set before the cookie is read, so the cookie is consulted at most once per
        // process whatever it yields.
        if (!mUserRestored) {
            mUserRestored = true;
            mUser = new CookieUtil(this).getObject(Constant.COOKIE_USER, User.class);
        }
        return mUser;
    }

    /**
     * null 表示退出登录（cookie 由调用方自行删除）
     */
    public synchronized void setUser(User user) {
        this.mUser = user;
        mUserRestored = true;
    }

    /**
     * Returns null when no user is logged in, the same way getCurrentUserId does.
     */
    public String getUserToken() {
        User user = getCurrentUser();
        return user == null ? null : user.getUser_token();
    }

    public String getCurrentUserId() {
        User user = getCurrentUser();
        return user == null ? null : user.getUser_id();
    }

    public int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package gives 0 here and a null name below.
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flags of 0 request only the basic package information, which already includes the
            // version code and name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public double getLocalVersion() {
        // A negative value means the version has not been parsed yet. For example, versionName
        // "2.1" caches 2.1, while "1.2.3" or a null name throws, is caught and caches 0, so
        // parsing is never retried.
        if (localVersion < 0) {
            try {
                localVersion = Double.parseDouble(getVersionName(this));
            } catch (Exception e) {
                localVersion = 0;
            }
        }
        return localVersion;
    }

    public void setLocalVersion(double localVersion) {
        this.localVersion = localVersion;
    }

    public double getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(double serverVersion) {
        this.serverVersion = serverVersion;
    }

    /**
     * 创建升级包下载目录，返回其路径
     */
    public String createDownLoadUpgradeDir(Context context) {
        File dir = new File(Constant.FILE_DOWNLOAD);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return Constant.FILE_DOWNLOAD;
    }
}
