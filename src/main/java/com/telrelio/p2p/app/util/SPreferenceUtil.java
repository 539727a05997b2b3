/*
 * Static get, put and remove helpers over the context's default SharedPreferences, for string and
 * boolean values.
 */
package com.telrelio.p2p.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 静态的偏好存储工具，与 SharedPreferenceUtil 使用同一个默认文件
 */
public class SPreferenceUtil {

    /**
     * Each call fetches the default preferences again, so any Context of the app reaches the same
     * file.
     */
    private static SharedPreferences sp(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String get(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void put(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        sp(context).edit().putString(key, value).commit();
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    // 删除单个 key
    public static void clear(Context context, String key) {
        // Removes only this key. Other keys in the file stay.
        sp(context).edit().remove(key).commit();
    }
}
