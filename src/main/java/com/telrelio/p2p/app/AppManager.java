/*
 * Keeps a process-wide stack of open activities so screens can be finished one at a time, by
 * class, or all at once. Activities are pushed by addActivity, and every finishing path ends in
 * finishActivity(Activity), which removes the entry before calling finish. The class-based and
 * bulk methods loop over a copy, so these removals never disturb the loop.
 */
package com.telrelio.p2p.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static AppManager instance;
    /**
     * The most recently added activity is the last element, which is the top of the stack; adding
     * the same activity twice stores it twice.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each create their own
     * instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的 Activity（不在栈中也可）
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束指定类名的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries from activityStack, and
        // changing the live Stack during the loop would throw ConcurrentModificationException; the
        // match is on the exact class, so subclasses are left alone.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 栈顶 Activity 的类，栈空时返回 null
     */
    public Class<?> currentActivityClass() {
        // Returns the class of the last element added, not the activity itself.
        return activityStack.isEmpty() ? null : activityStack.lastElement().getClass();
    }

    /**
     * 结束列表中各个类的 Activity
     */
    public void finishListActivity(List<Class<?>> classes) {
        for (Class<?> cls : classes) {
            finishActivity(cls);
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
        activityStack.clear();
    }
}
