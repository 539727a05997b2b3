package com.telrelio.p2p.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 程序的启动（README 的启动命令）：在 Robolectric 里对着替身服务运行 AppStart，
 * 跟随它的路由，打印每个界面显示的内容。做宿主的事，不替用户点击。
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        TestSupport.startServer();
        System.out.println("stand-in server: " + System.getProperty("p2p.base.url"));
        System.out.println("== first start of version " + BuildConfig.VERSION_NAME);
        launch();
        System.out.println("== next start");
        launch();
    }

    private void launch() {
        Activity current = Robolectric.buildActivity(AppStart.class).setup().get();
        show(current);
        Intent next = TestSupport.waitForStarted(current);
        Class<? extends Activity> target;
        try {
            // The started Intent only names a class, so the class is loaded by name; a missing
            // class fails the run as an assertion.
            target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        current = Robolectric.buildActivity(target, next).setup().get();
        // 等界面的请求回来
        long end = System.currentTimeMillis() + 1500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        show(current);
    }

    private static void show(Activity activity) {
        System.out.println("screen " + activity.getClass().getName() + ": "
                + TestSupport.texts(activity.getWindow().getDecorView()));
    }
}
