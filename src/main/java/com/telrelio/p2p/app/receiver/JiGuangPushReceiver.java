/*
 * Handles a tap on a JPush notification. It reads the extra JSON, parses it into a PushClass and
 * opens the screen chosen by its push type, with the bundle keys that screen reads. When a gesture
 * verify or gesture edit screen is on top, both are finished first and GestureController is
 * released. The intent starts only when some activity resolves it, and every launch carries
 * push_handler "1".
 */
package com.telrelio.p2p.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.telrelio.p2p.app.AppManager;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.entity.PushClass;
import com.telrelio.p2p.app.http.JsonHelper;
import com.telrelio.p2p.app.singlemanager.GestureController;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.financing.PrepubMessageDetailsActivity;
import com.telrelio.p2p.app.ui.financing.ProjectsDetailsActivity;
import com.telrelio.p2p.app.ui.gesture.GestureEditActivity;
import com.telrelio.p2p.app.ui.gesture.GestureVerifyActivity;
import com.telrelio.p2p.app.update.UpdateDialogActivity;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.log.LogUtils;

import java.util.HashMap;

/**
 * 自定义接收器，处理用户点击推送通知后的跳转
 */
public class JiGuangPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other JPush broadcasts delivered to this receiver are ignored.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            String content = bundle.getString(JPushInterface.EXTRA_EXTRA);
            if (!TextUtils.isEmpty(content)) {

                LogUtils.d(content);

                // When parsing yields null, handling ends without opening anything.
                PushClass mPushClass = JsonHelper.parsePushClass(content);
                if (mPushClass == null) {
                    return;
                }
                String strType = mPushClass.getPushType();

                // Either gesture screen being current is enough to close both of them.
                if (GestureVerifyActivity.class.equals(AppManager.getInstance().currentActivityClass()) ||
                        GestureEditActivity.class.equals(AppManager.getInstance().currentActivityClass())) {
                    AppManager.getInstance().finishActivity(GestureVerifyActivity.class);
                    AppManager.getInstance().finishActivity(GestureEditActivity.class);
                    // onRelease zeroes lastTimeMillis and clears isActive, so the next onResume
                    // runs the first-entry check again and may show the gesture screen above the
                    // target.
                    GestureController.getInstance().onRelease();
                }

                Intent mIntent = new Intent();
                // NEW_TASK is needed because a receiver's Context is not an Activity; CLEAR_TOP
                // finishes activities above an existing instance of the target.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle mBundle = new Bundle();

                // Types "0" to "4" each pick a screen; any other value, null included, opens
                // MainActivity carrying only the push_handler extra.
                if ("0".equals(strType)) {

                    mIntent.setClass(context, PrepubMessageDetailsActivity.class);
                    mBundle.putString("article_id", mPushClass.getProperty().getArticle_id());

                } else if ("1".equals(strType)) {

                    mIntent.setClass(context, CommonWebActivity.class);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("article_id", mPushClass.getProperty().getArticle_id());

                    SerializableMap myMap = new SerializableMap();
                    myMap.setMap(map);

                    mBundle.putSerializable("map", myMap);
                    // Type 1 gives CommonWebActivity a fixed relative url plus article_id in the
                    // serialized map, while type 3 passes the payload's own url and title with
                    // mTokenType 0.
                    mBundle.putString("url", "webmsg/sys/?");
                    mBundle.putString("title", context.getResources().getString(R.string.message_details_ac_title));
                    mBundle.putInt("mTokenType", 1);

                } else if ("2".equals(strType)) {

                    // Type "2" with borrow_nid "88" opens ProjectsDetailsActivity with borrow_nid
                    // "88".
                    mIntent.setClass(context, ProjectsDetailsActivity.class);
                    mBundle.putString("borrow_nid", mPushClass.getProperty().getBorrow_nid());

                } else if ("3".equals(strType)) {

                    mIntent.setClass(context, CommonWebActivity.class);
                    mBundle.putString("url", mPushClass.getProperty().getUrl());
                    mBundle.putString("title", mPushClass.getProperty().getTitle());
                    mBundle.putInt("mTokenType", 0);

                } else if ("4".equals(strType)) {

                    mIntent.setClass(context, UpdateDialogActivity.class);
                    mBundle.putString("title", mPushClass.getProperty().getTitle());
                    // The dialog text is the notification's alert text, not a field of the parsed
                    // payload.
                    mBundle.putString("content", bundle.getString(JPushInterface.EXTRA_ALERT));
                    mBundle.putString("url", mPushClass.getProperty().getUrl());

                } else {
                    mIntent.setClass(context, MainActivity.class);
                }

                // When nothing resolves the intent, nothing is started, so no
                // ActivityNotFoundException can arise here.
                if (mIntent.resolveActivity(context.getPackageManager()) != null) {
                    //标记1
                    mBundle.putString("push_handler", "1");
                    mIntent.putExtras(mBundle);
                    context.startActivity(mIntent);
                }
            }
        }
    }
}
