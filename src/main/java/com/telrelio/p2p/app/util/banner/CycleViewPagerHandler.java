/*
 * A Handler subclass that only keeps the Context given to its constructor and overrides no message
 * handling.
 */
package com.telrelio.p2p.app.util.banner;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler // 内部回调类
{
    Context context;

    public CycleViewPagerHandler(Context context) {
        this.context = context;
    }
}
