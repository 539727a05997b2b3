// Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent (not served here).
// Only the calls the app makes; analytics reports nothing here, so every call is a no-op.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
