/*
 * Serves as both the success callback and the error callback of a Volley request, writing each
 * result to the info log on one line.
 */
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

    /**
     * Strips byte-order marks, tabs and line breaks so a multi-line body logs as one line; for
     * example "{\n\t"a":1\r\n}" becomes "{"a":1}".
     */
    private String formatString(String str) {
        String formatted = null;
        if (str != null) {
            formatted = str.replaceAll("\ufeff", "");
            formatted = formatted.replaceAll("\n", "");
            formatted = formatted.replaceAll("\t", "");
            formatted = formatted.replaceAll("\r", "");
        }
        return formatted;
    }
}
