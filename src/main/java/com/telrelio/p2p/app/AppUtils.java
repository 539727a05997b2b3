/*
 * Static helpers that ask Android system services about the screen size, airplane mode, and where
 * this app stands among running tasks and processes. The task checks ask ActivityManager for up to
 * 100 running tasks, or just 1, and match each task's top activity by package or class name. The
 * process checks find the entry named after the package and read its importance. Each call queries
 * the system afresh, and nothing is stored between calls.
 */
package com.telrelio.p2p.app;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.telrelio.p2p.app.util.log.LogUtils;

import java.util.List;

public class AppUtils {

    /**
     * 获取手机屏幕宽高，像素尺寸
     *
     * @param context
     * @return
     */
    public static int[] getScreenDispaly(Context context) {
        // The sizes come from the window manager's default display, in pixels. Index 0 of the
        // result is the width and index 1 is the height, for example {1080, 1920} on a portrait
        // screen.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        int[] result = {width, height};
        return result;

    }

    /**
     * 验证该app是否是在前台运行
     *
     * @param context
     */

    public static boolean topApp(Context context) {
        boolean isAppRunning = false;

        // The result is true only when some task has both its top and its base activity in this
        // app's package. That means the app started the task and is still on top of it. A task of
        // this app with another package's activity on top does not count.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // 100 表示取的最大的任务数，info.topActivity表示当前正在运行的Activity，info.baseActivity表系统后台有此进程在运行
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

        // The scan stops at the first matching task; if no task matches, the result stays false.
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals("com.telrelio.p2p.app") &&
                    info.baseActivity.getPackageName().equals("com.telrelio.p2p.app")) {

                isAppRunning = true;
                break;
            }
        }


        return isAppRunning;
    }

    /**
     * Only the foremost task is read (limit 1), so the method assumes the system reports at least
     * one task. The test is a substring match on the class name of that task's top activity.
     */
    public static boolean isTopActivity(Context context) {
        boolean isActivity = false;
        ActivityManager ativityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = ativityManager.getRunningTasks(1);
        ComponentName topActivity = runningTasks.get(0).topActivity;
        String className = topActivity.getClassName();
        if (className.contains("com.telrelio.p2p.app.ui.gesture.GestureVerifyActivity")) {
            isActivity = true;
        }
        return isActivity;
    }

    /**
     * 开启活动所在的栈
     */
    public static void testActivy(Context mContex) {
        // Logs the top activity's component and the number of activities in that task. The null
        // and empty guard makes the call do nothing when no task is reported.
        ActivityManager activityManger = (ActivityManager) mContex.getSystemService(Context.ACTIVITY_SERVICE);
        //最多获取 1 个栈
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManger.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            LogUtils.i(runningTaskInfos.get(0).topActivity.toString());//打印栈顶activity
            LogUtils.i(runningTaskInfos.get(0).numActivities);//打印activity栈中所有的activity个数
        }
    }

    public static boolean isExistActivity(Context context) {
        boolean isActivity = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the top activity of each of up to 100 tasks is checked. The gesture screen
        // therefore counts as present only while it is on top of some task, not when it sits lower
        // in a stack.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getClassName().contains("com.telrelio.p2p.app.ui.mine.gesture.GestureVerifyActivity")) {
                //找到任务栈activity  activity没有被销毁
                isActivity = true;
                break;
            }
        }
        return isActivity;
    }

    public static boolean isExistMainActivity(Context context) {
        boolean isActivity = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // This uses the same top-of-task scan as isExistActivity, matching the main activity's
        // class name instead.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);

        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getClassName().contains("com.telrelio.p2p.app.ui.common.MainActivity")) {
                //找到任务栈activity  activity没有被销毁
                isActivity = true;
                break;
            }
        }
        return isActivity;
    }

    /**
     * 判断是否在后台
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获取当前正在运行中的进程的list
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // The first process whose name equals the package name decides the result, and the loop
        // breaks there. Only importance exactly IMPORTANCE_BACKGROUND gives true. Foreground,
        // visible, service and any other levels give false, and so does having no matching
        // process.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isBackground = true;
                } else {
                    isBackground = false;
                }
                break;
            }
        }
        return isBackground;
    }

    /**
     * 判断当前应用程序处于前台还是后台
     * true 当前处于前台
     * false 当前处于后台
     *
     * @return
     */
    public static boolean isAppOnForeground() {
        // The application singleton supplies the context, so callers need none. A null process
        // list returns false. Otherwise the result is true only when the process named after the
        // package has importance IMPORTANCE_FOREGROUND.
        boolean isForeground = false;
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) P2PApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = P2PApplication.getInstance().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return isForeground;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isForeground = true;
                break;
            }
        }
        return isForeground;
    }

    /**
     * 判断是否打开飞行模式了
     *
     * @param context
     * @return
     */
    public static boolean IsAirModeOn(Context context) {

        // An unset flag reads as 0, and only the value 1 counts as airplane mode on.
        int state = Settings.System.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        return state == 1;
    }
}
