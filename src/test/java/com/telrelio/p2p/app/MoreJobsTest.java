/*
 * Drives the More tab of MainActivity and the push-notification receiver against StubServer. It
 * checks both what the screens show and which activities, services and notifications they start.
 * Each test resets the server state first, then usually opens the tab through moreTab, which waits
 * for the startup replies so later assertions see loaded data. Tests edit fields of
 * StubServer.state() before a click to choose a branch, such as the version's updatePlan.
 * Robolectric does not run started activities or services by itself, so tests build them from the
 * captured Intent and hand results back with receiveResult.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.buttons;
import static com.telrelio.p2p.app.TestSupport.waitForDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.telrelio.p2p.app.entity.BannerBean;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.common.PermissionsActivity;
import com.telrelio.p2p.app.ui.financing.PrepubMessageDetailsActivity;
import com.telrelio.p2p.app.ui.financing.ProjectsDetailsActivity;
import com.telrelio.p2p.app.ui.more.AboutActivity;
import com.telrelio.p2p.app.ui.more.MsgNotifyActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.update.DownloadService;
import com.telrelio.p2p.app.update.UpdateDialogActivity;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.util.cache.CookieUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest extends ServerTest {

    /**
     * Runs before every test so that users, version and share data edited by one test do not leak
     * into the next.
     */
    @Before
    public void seed() {
        StubServer.reset();
    }

    @Test
    public void hotlineShowsTheServersNumberAndDialsItAfterAsking() {
        // Granting CALL_PHONE up front takes the branch that asks in a dialog instead of opening
        // PermissionsActivity; the next test covers that other branch.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = moreTab();
        assertEquals(StubServer.state().hotline, text(main, R.id.financial_hotline));
        main.findViewById(R.id.financial_hotline_layout).performClick();
        Dialog ask = waitForDialog();
        assertTrue(TestSupport.texts(ask.getWindow().getDecorView()).contains("是否立即联系客服人员？"));
        // Button index 1 is the confirming button here, and the call intent carries the server's
        // hotline as a tel: URI.
        buttons(ask)[1].performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + StubServer.state().hotline, call.getDataString());
    }

    @Test
    public void hotlineWithoutCallPermissionAsksAndTheAnswerReachesTheTab() {
        MainActivity main = moreTab();
        main.findViewById(R.id.financial_hotline_layout).performClick();
        // Without the permission the tab starts PermissionsActivity for a result, and the captured
        // intent is used to build that activity.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), ask.intent.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, ask.intent).setup().get();
        permissions.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denied result code is handed back to main by hand, since Robolectric does not route
        // results between activities. The tab then only shows a toast and opens no dialog.
        shadowOf(main).receiveResult(ask.intent, shadowOf(permissions).getResultCode(), null);
        assertEquals("权限未开启", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkForUpdatesOffersTheUpdateAsItsPlanSays() {
        MainActivity main = moreTab();
        State.Version v = StubServer.state().version;
        // A server version of 2.30 is above the app's 2.26, so an update is available. It shows as
        // V2.3 because the double 2.30 prints as 2.3. Plan 2 offers an optional update in a
        // two-button dialog.
        v.serverVersion = 2.30;
        v.updatePlan = 2;
        main.findViewById(R.id.check_updates_layout).performClick();
        Dialog optional = waitForDialog();
        assertEquals("新版本  V2.3", text(main, R.id.current_version));
        assertTrue(TestSupport.texts(optional.getWindow().getDecorView()).contains(v.updateContent));
        // Accepting starts DownloadService with the full download URL, while the main screen stays
        // open.
        buttons(optional)[1].performClick();
        assertEquals(StubServer.url(v.url), shadowOf(main).getNextStartedService().getStringExtra("url"));
        assertFalse(main.isFinishing());

        // Plan 3 forces the update: the dialog has a single button and cannot be cancelled, and
        // after the click the main screen finishes.
        v.updatePlan = 3;
        main.findViewById(R.id.check_updates_layout).performClick();
        Dialog forced = waitForDialog();
        assertEquals(1, buttons(forced).length);
        assertFalse(shadowOf(forced).isCancelable());
        buttons(forced)[0].performClick();
        assertEquals(DownloadService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void checkForUpdatesSaysTheAppIsCurrent() {
        MainActivity main = moreTab();
        // With the seeded version the check ends in the up-to-date toast, and no download service
        // starts.
        main.findViewById(R.id.check_updates_layout).performClick();
        TestSupport.waitFor(() -> "当前软件为最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("当前版本  V2.26", text(main, R.id.current_version));
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void downloadWritesTheFileShowsProgressAndOpensTheInstaller() throws Exception {
        MainActivity main = moreTab();
        StubServer.state().version.serverVersion = 2.30;
        // Plan 1 starts the download without any dialog, so the test only waits for the started
        // service.
        StubServer.state().version.updatePlan = 1;
        main.findViewById(R.id.check_updates_layout).performClick();
        Intent[] start = new Intent[1];
        TestSupport.waitFor(() -> (start[0] = shadowOf(main).getNextStartedService()) != null);
        // The service is built from the captured intent and run with start id 1. It downloads the
        // file, writes it and then opens the installer.
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 1);

        Intent installer = TestSupport.waitForStarted(main);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        // The file sits in the upgrade directory and is named from app_name, then the 2.26
        // version, then .apk.
        assertEquals(new File(P2PApplication.getInstance().createDownLoadUpgradeDir(main),
                main.getString(R.string.app_name) + "2.26.apk"), apk);
        assertArrayEquals(StubServer.file("app.apk"), Files.readAllBytes(apk.toPath()));
        // Notification id 10000 holds the progress view. Inflating its RemoteViews shows the
        // percent reached, which is 100% once the download is done.
        Notification note = shadowOf(notifications()).getNotification(10000);
        View shown = note.contentView.apply(app(), null);
        assertEquals("100%", ((TextView) shown.findViewById(R.id.notificationPercent)).getText().toString());

        // 记着下完了、文件却已删掉：重新下载再打开安装
        assertTrue(apk.delete());
        Robolectric.buildService(DownloadService.class, start[0]).create().startCommand(0, 2);
        TestSupport.waitForStarted(main);
        assertArrayEquals(StubServer.file("app.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadRemovesTheNotification() {
        // This points at a file the stub does not serve, so the download fails. The test waits for
        // the progress notification to be removed and checks that no installer opened.
        Intent start = new Intent(app(), DownloadService.class)
                .putExtra("url", StubServer.url("files/missing.apk")).putExtra("SupportBreakPoint", true);
        Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
        TestSupport.waitFor(() -> shadowOf(notifications()).size() == 0);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void inviteLeadsToLoginThenHandsTheShareTextToTheChooser() {
        MainActivity main = moreTab();
        // Before login, the invite row only redirects to LoginActivity.
        main.findViewById(R.id.inviting_friends_layout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TestSupport.logIn("13800138000");
        // 分享文案由首页轮播图接口带来
        TestSupport.waitFor(() -> new CookieUtil(main).getObject("recommendbanner", BannerBean.class) != null);
        // After login, the share text is built from the cached recommendbanner entry, so the click
        // has to wait until that entry is stored.
        main.findViewById(R.id.inviting_friends_layout).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        State.Share share = StubServer.state().share;
        // The chooser wraps a send intent whose text is the share content, a space, then the share
        // URL.
        assertEquals(share.share_content + " " + share.share_url, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutOpensFromTheMoreTab() {
        MainActivity main = moreTab();
        main.findViewById(R.id.about_edai_layout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        String shown = TestSupport.texts(about.getWindow().getDecorView());
        // Passing the whole text as the message makes a failed assertion show what the screen
        // held.
        assertTrue(shown, shown.contains("关于我们") && shown.contains("版本 V2.26")
                && shown.contains(about.getString(R.string.screens_about_platform)));
    }

    @Test
    public void pushSwitchesKeepStateStopPushAndSetTheBuilder() {
        MainActivity main = moreTab();
        main.findViewById(R.id.message_notification).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MsgNotifyActivity settings = Robolectric.buildActivity(MsgNotifyActivity.class, next).setup().get();
        // Opening the settings screen installs builder 1 with sound, vibration and lights all on.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, defaults());

        // Each switch clears its own flag. Turning off sound leaves VIBRATE|LIGHTS, and turning
        // off vibration after that leaves only LIGHTS.
        settings.findViewById(R.id.msgnotify_voice_switchbutton).performClick();
        assertEquals(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, defaults());
        settings.findViewById(R.id.msgnotify_vibration_switchbutton).performClick();
        assertEquals(Notification.DEFAULT_LIGHTS, defaults());
        // The master switch stops JPush and hides the sound row.
        settings.findViewById(R.id.message_notification_switchbutton).performClick();
        assertTrue(JPushInterface.isPushStopped(settings));
        assertEquals(View.GONE, settings.findViewById(R.id.mrl_msgnotify_voice).getVisibility());

        // 重新打开：开关保持关闭；再打开推送则恢复推送，声音和震动一并打开
        settings = Robolectric.buildActivity(MsgNotifyActivity.class, next).setup().get();
        CheckBox push = settings.findViewById(R.id.message_notification_switchbutton);
        assertFalse(push.isChecked());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(settings));
        assertTrue(((CheckBox) settings.findViewById(R.id.msgnotify_voice_switchbutton)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.msgnotify_vibration_switchbutton)).isChecked());
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS, defaults());
    }

    @Test
    public void pushTapOpensTheScreenOfItsType() {
        // Type 0 opens PrepubMessageDetailsActivity with the article id and push_handler 1. It
        // adds NEW_TASK because a receiver context, not an activity, starts it.
        Intent open = tap("0", "{\"article_id\":\"2\"}");
        assertEquals(PrepubMessageDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("article_id"));
        assertEquals("1", open.getStringExtra("push_handler"));
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Type 1 opens CommonWebActivity on a relative message path with token type 1, and passes
        // the property fields as a SerializableMap.
        open = tap("1", "{\"article_id\":\"1\"}");
        assertEquals(CommonWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("webmsg/sys/?", open.getStringExtra("url"));
        assertEquals(1, open.getIntExtra("mTokenType", -1));
        assertEquals("1", ((SerializableMap) open.getSerializableExtra("map")).getMap().get("article_id"));

        open = tap("2", "{\"borrow_nid\":\"B001\"}");
        assertEquals(ProjectsDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("B001", open.getStringExtra("borrow_nid"));

        // Type 3 opens the given page with its title and token type 0.
        open = tap("3", "{\"url\":\"https://app.lender.example/activity/1.html\",\"title\":\"活动\"}");
        assertEquals(CommonWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://app.lender.example/activity/1.html", open.getStringExtra("url"));
        assertEquals("活动", open.getStringExtra("title"));
        assertEquals(0, open.getIntExtra("mTokenType", -1));

        // An unknown type such as 9 falls back to MainActivity.
        open = tap("9", "{}");
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        String url = StubServer.url("files/app.apk");
        // Type 4 opens UpdateDialogActivity, which shows the property title and the notification's
        // alert text. Confirming starts the download of the given URL and closes the dialog.
        open = tap("4", "{\"url\":\"" + url + "\",\"title\":\"发现新版本\"}");
        assertEquals(UpdateDialogActivity.class.getName(), open.getComponent().getClassName());
        UpdateDialogActivity update = Robolectric.buildActivity(UpdateDialogActivity.class, open).setup().get();
        String shown = TestSupport.texts(update.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本") && shown.contains("新版本上线"));
        update.findViewById(R.id.mbtn_update_dialog_confirm).performClick();
        assertEquals(url, shadowOf(update).getNextStartedService().getStringExtra("url"));
        assertTrue(update.isFinishing());
    }

    /** 点开一条推送通知（JPush 发给接收器的广播），返回接收器打开的界面 */
    private static Intent tap(String type, String property) {
        // The category is the app's package. The extra JSON nests pushType and the raw property
        // object under android, which is the shape the receiver reads.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "新版本上线")
                .putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"android\":{\"pushType\":\"" + type + "\",\"property\":" + property + "}}");
        app().sendBroadcast(opened);
        // Idling the main looper lets the receiver run before its started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** 启动主界面并切到“更多”，等启动时的版本检查和客服热线回复 */
    private static MainActivity moreTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtnMainBottomMore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The startup version check and the hotline request both answer asynchronously. Callers
        // that read either value need this wait until the server version is set and the hotline
        // text matches the stub.
        TestSupport.waitFor(() -> P2PApplication.getInstance().getServerVersion() > 0
                && StubServer.state().hotline.equals(text(main, R.id.financial_hotline)));
        return main;
    }

    private static int defaults() {
        // 推送替身按 id 保存设置给它的通知样式
        Map<Integer, BasicPushNotificationBuilder> builders =
                ReflectionHelpers.getStaticField(JPushInterface.class, "BUILDERS");
        // Reads notificationDefaults from the builder registered under id 1; this is the bitmask
        // the settings switches change.
        return builders.get(1).notificationDefaults;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
