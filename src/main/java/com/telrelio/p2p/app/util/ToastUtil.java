/*
 * Shows short toasts through one shared static Toast so each new message cancels the one still
 * showing.
 */
package com.telrelio.p2p.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类：新提示替换还在显示的旧提示
 */
public class ToastUtil {

    /**
     * Shared across all callers. Only the most recent toast is kept.
     */
    private static Toast mToast;

    public static void showToast(Context context, String msg) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the static field from holding on to an Activity.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
