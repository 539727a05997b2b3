/*
 * Subclass of the support library pull-to-refresh layout that adds a project-level listener
 * interface, setColor and setMode on top of the base behaviour.
 */
package com.telrelio.p2p.app.widget.googlerefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，基于support库的SwipeRefreshLayout，加上本项目用的监听接口、setColor和setMode。
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /** 刷新方向：从顶部下拉 */
    public enum Mode {
        PULL_FROM_START
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // Wraps the listener in the base class's listener type; each call replaces the previous
        // listener.
        super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    /** 进度圈的四个颜色(颜色资源id) */
    public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        // The arguments are colour resource ids that the base class resolves, not colour values.
        setColorSchemeResources(colorRes1, colorRes2, colorRes3, colorRes4);
    }

    /** 基类只支持从顶部下拉，PULL_FROM_START就是它的默认行为 */
    public void setMode(Mode mode) {
    }
}
