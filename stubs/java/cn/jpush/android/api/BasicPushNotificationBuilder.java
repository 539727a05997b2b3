// Stand-in for the JPush client class cn.jpush.android.api.BasicPushNotificationBuilder (not served
// here): the notification style the app sets, held in the public fields the app writes.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int statusBarDrawable;

    public int notificationFlags;

    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
