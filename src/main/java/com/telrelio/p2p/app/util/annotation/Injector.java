/*
 * Fills fields marked @InjectView by looking up the annotation's view id, through an Activity or
 * through a root View. The constructors or inject(Object, View) set the target and view source,
 * and each inject call walks the target's class chain and assigns every annotated field.
 */
package com.telrelio.p2p.app.util.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 为带 @InjectView 注解的字段赋值（findViewById）
 */
public class Injector {

    private Object mTarget;
    private Activity mActivity;
    private View mRoot;

    /**
     * Has no target or view source, so only inject(Object, View) does anything after this
     * constructor.
     */
    public Injector() {
    }

    public Injector(Activity activity) {
        this.mTarget = activity;
        this.mActivity = activity;
    }

    public Injector(Fragment fragment, View root) {
        this.mTarget = fragment;
        this.mRoot = root;
    }

    public void inject() {
        injectFields();
    }

    public void injectFragment() {
        injectFields();
    }

    /**
     * Replaces the target and root. An Activity set earlier through the constructor is still used
     * first by findView.
     */
    public void inject(Object target, View root) {
        this.mTarget = target;
        this.mRoot = root;
        injectFields();
    }

    private View findView(int id) {
        // The Activity is preferred when present. findViewById returns null for an id it cannot
        // find, and that null is assigned to the field.
        return mActivity != null ? mActivity.findViewById(id) : mRoot.findViewById(id);
    }

    /**
     * 遍历目标类及其父类（到 android./java. 类为止）的字段；没有根 View 时不处理
     */
    private void injectFields() {
        // Without a target or a place to look up views, nothing is injected.
        if (mTarget == null || (mActivity == null && mRoot == null)) {
            return;
        }
        Class<?> cls = mTarget.getClass();
        // Superclass fields are injected too. The walk stops at framework and JDK classes so it
        // does not scan their fields.
        while (cls != null && !cls.getName().startsWith("android.") && !cls.getName().startsWith("java.")) {
            for (Field field : cls.getDeclaredFields()) {
                InjectView inject = field.getAnnotation(InjectView.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(mTarget, findView(inject.value()));
                } catch (IllegalAccessException e) {
                    // Access failures are rethrown unchecked, so injection stops at the first
                    // failing field.
                    throw new RuntimeException(e);
                }
            }
            cls = cls.getSuperclass();
        }
    }
}
