// Stand-in for the JPush client class cn.jpush.android.api.JPushInterface (not served here).
// No push service runs here. It keeps what the app relies on: a registration id that is never
// null (generated once, kept in the app's default SharedPreferences), the stopped state (kept
// there too, so it survives a restart) and the notification builders the app sets.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String KEY_REGISTRATION_ID = "jpush_registration_id";

    private static final String KEY_PUSH_STOPPED = "jpush_push_stopped";

    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS = new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Made locally on first call from 32 random UUID hex digits and kept, so never empty; JPush's
     * id comes from its server and can be empty until registration completes.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = prefs(context);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null || id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_STOPPED, false);
    }

    public static void stopPush(Context context) {
        // Only a flag is stored here; no push service is stopped.
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean(KEY_PUSH_STOPPED, false).commit();
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        synchronized (BUILDERS) {
            BUILDERS.put(builderId, builder);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
