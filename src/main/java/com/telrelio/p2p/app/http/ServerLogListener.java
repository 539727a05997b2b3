package com.telrelio.p2p.app.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrelio.p2p.app.util.log.LogUtils;

/**
 * Logs the response or the error and nothing more; no callbacks are made.
 */
public class ServerLogListener implements Response.ErrorListener, Response.Listener<String> {
    @Override
    public final void onErrorResponse(VolleyError arg0) {
        // getMessage() may be null, and formatString passes null through.
        LogUtils.i(formatString(arg0.getMessage()));
    }

    @Override
    public void onResponse(String arg0) {
        LogUtils.i(formatString(arg0));
    }

    private String formatString(String str) {
        String timeString = null;
        if (str != null) {
            timeString = str.replaceAll("\ufeff", "");
            timeString = timeString.replaceAll("\n", "");
            timeString = timeString.replaceAll("\t", "");
            timeString = timeString.replaceAll("\r", "");
        }
        return timeString;
    }
}
