/*
 * Holds one lazily created Volley RequestQueue behind a static singleton, built from the
 * application context on first use. Requests get their tag as they are added, so cancelRequests
 * can drop every request that shares a tag.
 */
package com.telrelio.p2p.app.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.util.log.LogUtils;

public class HttpQueue {

    private static HttpQueue httpQueue;
    private RequestQueue requestQueue;

    public static HttpQueue getInstance() {
        if (httpQueue == null) {
            httpQueue = new HttpQueue();
        }
        return httpQueue;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(P2PApplication.getInstance());
        }
        return requestQueue;
    }

    public void addRequests(StringRequest request, String tag) {
        // The log line is guarded so that a failure while building it cannot stop the request from
        // being queued.
        try {
            LogUtils.i((request.getMethod() == Request.Method.GET ? "  GET" : "  POST") + " " + tag);
        } catch (Exception e) {

        }

        // The tag must be set before add, because cancelAll(tag) finds requests by this tag.
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public void cancelRequests(String tag) {
        getRequestQueue().cancelAll(tag);
    }

}
