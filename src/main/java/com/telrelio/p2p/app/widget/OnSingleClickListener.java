/*
 * Click listener that drops clicks arriving less than a second after the last accepted one and
 * passes the rest to onSingleClick.
 */
package com.telrelio.p2p.app.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * 防重复点击的点击监听：距上次有效点击不足1秒的点击被忽略。
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    /** 两次有效点击的最短间隔(毫秒) */
    private static final long MIN_CLICK_DELAY_TIME = 1000L;
    /** 上次有效点击的时间，初值保证第一次点击总能通过 */
    private long mLastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Only accepted clicks move the timer: accepted at 5000 ms, a click at 5600 is dropped,
        // one at 6000 passes. elapsedRealtime is unaffected by wall-clock changes.
        if (now - mLastClickTime >= MIN_CLICK_DELAY_TIME) {
            mLastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
