/*
 * Builds Volley StringRequests for BASE_URL plus a path, using one HttpListener for both the
 * success and the error callback. getArguments assembles every request's fields: the fixed fields,
 * an optional login token, and then the caller's parameters, each RSA-encrypted and Base64-encoded
 * when a public key loads. post sends these fields as form parameters, while get appends them to
 * the URL through makePostURL, which post also uses for its log line.
 */
package com.telrelio.p2p.app.http;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.http.rsa.Base64Utils;
import com.telrelio.p2p.app.http.rsa.RSAUtils;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.log.LogUtils;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpRequest {

    private String mUrl;
    private HashMap<String, String> mPrivateParams;
    private HttpListener mListener;
    /**
     * Type 0 adds the login token only while a user is logged in, and any other value never adds
     * it.
     */
    private int mTokenType = 0;


    public HttpRequest(String url, HashMap<String, String> privateparams, HttpListener listener) {
        this.mUrl = com.telrelio.p2p.app.AppConfig.BASE_URL + url;
        this.mPrivateParams = privateparams;
        this.mListener = listener;
        LogUtils.i(mPrivateParams.toString());
    }

    public HttpRequest(int tokenType, String url, HashMap<String, String> privateparams, HttpListener listener) {
        this.mTokenType = tokenType;
        this.mUrl = com.telrelio.p2p.app.AppConfig.BASE_URL + url;
        this.mPrivateParams = privateparams;
        this.mListener = listener;
        LogUtils.i(mPrivateParams.toString());
    }

    public StringRequest post() {
        StringRequest request = new StringRequest(Request.Method.POST, mUrl, mListener, mListener) {
            // Volley reads getParams when it writes the body, so the arguments are rebuilt and
            // re-encrypted at that point, separately from the copy built for the log.
            @Override
            public HashMap<String, String> getParams() {
                return getArguments();
            }
        };
        LogUtils.i(makePostURL(mUrl, getArguments()));
        return request;
    }


    public StringRequest get() {
        // GET carries every field in the query string, with values URL-encoded.
        String strUrl = makePostURL(mUrl, getArguments());
        StringRequest request = new StringRequest(Request.Method.GET, strUrl, mListener, mListener);
        LogUtils.i(strUrl);
        return request;
    }



    // 获取请求参数列表
    private HashMap<String, String> getArguments() {
        HashMap<String, String> defaultMaps = buildDefaultMaps();

        HashMap<String, String> paramMaps = mPrivateParams;
        if (isNeedToken()) {
            // The login token is computed from the caller's raw, unencrypted parameters and
            // replaces the not-login token that buildDefaultMaps set.
            defaultMaps.put("token", GetToken.getLoginNeedToken(paramMaps));
        }
        // Caller fields are merged last, so they override the defaults. When encryption runs, it
        // drops the four reserved keys; when no key loads, the raw map goes in with those keys
        // included.
        defaultMaps.putAll(encryption(paramMaps));

        return defaultMaps;
    }

    // 检测是否需要Token
    private boolean isNeedToken() {
        boolean needToken = false;

        switch (mTokenType) {
            case 0:
                needToken = P2PApplication.getInstance().isUserLogin();
                break;

            default:
                break;
        }

        return needToken;
    }


    // 请求参数
    private HashMap<String, String> buildDefaultMaps() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("token", GetToken.getLoginNotNeedToken());
        headers.put("appType", "android");
        headers.put("appVersion", "2.26");
        headers.put("qType", Constant.qTypeApi);
        return headers;
    }


    //参数加密
    private HashMap<String, String> encryption(HashMap<String, String> paramMaps) {
        PublicKey pK = RSAUtils.loadPublicKey();
        // Without a loaded public key, the caller's map is returned unchanged.
        if (pK != null) {
            HashMap<String, String> newMaps = new HashMap<>();
            Set<String> keys = paramMaps.keySet();
            for (String key : keys) {
                if (key.equals("qType") || key.equals("token") || key.equals("appType") || key.equals("appVersion"))
                    continue;
                // String.valueOf turns a null value into the text "null" before encryption, and
                // getBytes uses the platform default charset.
                byte[] tmpByte = RSAUtils.encryptData(String.valueOf(paramMaps.get(key)).getBytes(), pK);
                newMaps.put(key, Base64Utils.encode(tmpByte));
            }
            paramMaps = newMaps;
        }
        return paramMaps;
    }


    private String makePostURL(String p_url, Map<String, String> params) {
        StringBuilder url = new StringBuilder(p_url);
        // Example: "/a" with {x=1} becomes "/a?&x=1", and the final replace gives "/a?x=1". A URL
        // that already has "?" just gets "&x=1" appended.
        if (url.indexOf("?") < 0)
            url.append('?');

        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            // Only the values are escaped, the names are appended as they are, and the order
            // follows HashMap iteration.
            url.append(Uri.encode(params.get(name)));
        }
        return url.toString().replace("?&", "?");
    }

}
