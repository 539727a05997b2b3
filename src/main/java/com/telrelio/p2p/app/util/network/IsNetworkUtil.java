/*
 * Reports network state from the active network that ConnectivityManager returns, giving false
 * when there is none.
 */
package com.telrelio.p2p.app.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态判断
 */
public class IsNetworkUtil {

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give null, which the checks below treat as
        // no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // 是否有网络连接
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // "Connected" means a connection is set up and data can pass. "Available", below, only
        // means a connection is possible.
        return info != null && info.isConnected();
    }

    // 网络是否可用
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isAvailable();
    }
}
