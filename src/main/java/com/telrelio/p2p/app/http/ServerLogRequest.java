/*
 * Builds a Volley StringRequest from two groups of fields. The default group holds the token, app
 * type, version and qType; the private group holds the wrapped login token, stored time, user id,
 * user token and client, and is RSA-encrypted and Base64-encoded value by value. post and get both
 * call getArguments, which rebuilds both groups and merges them. get also puts every field into
 * the URL. Results go to the ServerLogListener given to the constructor.
 */
package com.telrelio.p2p.app.http;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.http.rsa.Base64Utils;
import com.telrelio.p2p.app.http.rsa.RSAUtils;
import com.telrelio.p2p.app.util.Constant;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.log.LogUtils;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Like HttpRequest, but the body is a fixed set of fields built from stored login state, plus the
 * default fields.
 */
public class ServerLogRequest {

    private String mUrl;
    private HashMap<String, String> mPrivateParams;
    private ServerLogListener mListener;
    /**
     * This is only ever 0 in this class, so isNeedToken reduces to whether a user is logged in.
     */
    private int mTokenType = 0;


    public ServerLogRequest(String url, HashMap<String, String> privateparams, ServerLogListener listener) {
        this.mUrl = com.telrelio.p2p.app.AppConfig.BASE_URL + url;
        this.mPrivateParams = privateparams;
        this.mListener = listener;
        // A null privateparams throws a NullPointerException here, before any request exists.
        LogUtils.i(mPrivateParams.toString());
    }


    /**
     * RSA with PKCS#1 padding is randomized, so each getArguments call gives different
     * ciphertexts; the logged URL never matches the sent body byte for byte. A value too long to
     * encrypt already fails here, at the logging call, rather than at send time.
     */
    public StringRequest post() {
        // getParams rebuilds and re-encrypts the map on every call.
        StringRequest request = new StringRequest(Request.Method.POST, mUrl, mListener, mListener) {
            @Override
            public HashMap<String, String> getParams() {
                return getArguments();
            }
        };
        // The logged URL comes from a separate getArguments call, not from the map Volley sends.
        LogUtils.i(makePostURL(mUrl, getArguments()));
        return request;
    }


    public StringRequest get() {
        // GET carries every field in the query string, with values URL-encoded.
        String strUrl = makePostURL(mUrl, getArguments());
        // Values were encrypted and Base64-encoded before Uri.encode, so '+', '/' and '=' in the
        // ciphertext reach the server percent-encoded.
        StringRequest request = new StringRequest(Request.Method.GET, strUrl, mListener, mListener);
        LogUtils.i(strUrl);
        return request;
    }

    // 获取请求参数列表
    private HashMap<String, String> getArguments() {
        HashMap<String, String> defaultMaps = buildDefaultMaps();
        // The login token is wrapped by GetToken.getParam and sent as the "para" field.
        String paramTemp = GetToken.getParam(GetToken.getLoginNeedToken(null));
        HashMap<String, String> paramMaps = buildPrivateMaps(paramTemp);
        // None of the private field names match a default, so all of them are encrypted and the
        // default token is kept.
        defaultMaps.putAll(encryption(paramMaps));

        return defaultMaps;
    }

    //参数加密
    private HashMap<String, String> encryption(HashMap<String, String> paramMaps) {
        // The key is reloaded from assets on every call. When it can't be read, the loop is
        // skipped and every private field goes out as plain text.
        PublicKey pK = RSAUtils.loadPublicKey();
        if (pK != null) {
            HashMap<String, String> newMaps = new HashMap<>();
            Set<String> keys = paramMaps.keySet();
            for (String key : keys) {
                // The names are matched ignoring case, so "Token" or "QTYPE" are also left out.
                if (key.equalsIgnoreCase("qType") || key.equalsIgnoreCase("token") || key.equalsIgnoreCase("appType") || key.equalsIgnoreCase("appVersion"))
                    continue;
                // String.valueOf turns a null value, such as an unset preference, into "null"
                // before it is encrypted.
                byte[] tmpByte = RSAUtils.encryptData(String.valueOf(paramMaps.get(key)).getBytes(), pK);
                // A value whose bytes exceed one RSA block makes encryptData throw
                // IllegalArgumentException, which propagates out of getArguments; for example,
                // with a 2048-bit key the limit is 245 bytes.
                newMaps.put(key, Base64Utils.encode(tmpByte));
            }
            // Keys skipped above are dropped from the returned map entirely, not passed through
            // unencrypted.
            paramMaps = newMaps;
        }
        return paramMaps;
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

    private HashMap<String, String> buildPrivateMaps(String para) {
        HashMap<String, String> privateMap = new HashMap<String, String>();
        privateMap.put("para", para);
        // The "unixTime" preference is sent as "timemap".
        privateMap.put("timemap", SharedPreferenceUtil.getInstance().getS("unixTime"));
        privateMap.put("user_id", P2PApplication.getInstance().getCurrentUserId());
        privateMap.put("user_token", P2PApplication.getInstance().getUserToken());
        privateMap.put("client", "android");
        return privateMap;
    }


    /**
     * Each field is appended as "&name=value" in HashMap iteration order, which is unspecified, so
     * the order of fields in the URL can vary.
     */
    private String makePostURL(String p_url, Map<String, String> params) {
        StringBuilder url = new StringBuilder(p_url);
        // When the base already has a query, such as "…/a?b=2" with {x=1}, the result is
        // "…/a?b=2&x=1" and no second '?' is added.
        if (url.indexOf("?") < 0)
            url.append('?');

        for (String name : params.keySet()) {
            url.append('&');
            url.append(name);
            url.append('=');
            url.append(Uri.encode(params.get(name)));
        }

        // Example: base "…/a" with {x=1} gives "…/a?&x=1", then "…/a?x=1".
        return url.toString().replace("?&", "?");
    }

}
