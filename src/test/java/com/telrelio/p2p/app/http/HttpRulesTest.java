/*
 * Pins the app's HTTP rules under Robolectric. It checks how HttpRequest builds GET URLs and POST
 * bodies from plain defaults, a token and RSA-encrypted parameters, and how GetToken chooses
 * between a login token and a salted letters token. It also checks how the two preference helpers
 * and the cookie cache share state across an application restart, and how HttpListener sorts
 * replies and Volley errors into onSuccess, onFail or session dialogs. Recorder logs callbacks as
 * strings, so a whole sequence is compared at once.
 */
package com.telrelio.p2p.app.http;

import static com.telrelio.p2p.app.TestSupport.decrypt;
import static com.telrelio.p2p.app.TestSupport.query;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Context;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.telrelio.p2p.app.AppConfig;
import com.telrelio.p2p.app.P2PApplication;
import com.telrelio.p2p.app.R;
import com.telrelio.p2p.app.ServerTest;
import com.telrelio.p2p.app.TestSupport;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.util.MD5Util;
import com.telrelio.p2p.app.util.SPreferenceUtil;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.cache.CookieUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 请求、token、偏好存储与回复分类的规则 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest extends ServerTest {

    /**
     * A letters token is a 32-hex MD5, then _0_, then ten upper-case letters; assertLettersToken
     * also checks that the hash covers those letters.
     */
    private static final String LETTERS_TOKEN = "([0-9a-f]{32})_0_([A-Z]{10})";

    @Before
    public void seed() {
        // Reset before each test, in addition to ServerTest starting the server before the class.
        StubServer.reset();
    }

    // ---------------- HttpRequest / GetToken ----------------

    @Test
    public void getUrlCarriesPlainDefaultsAndEncryptedParams() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "2");
        params.put("realname", "张三");
        String url = new HttpRequest("borrow/search/?", params, listener(activity())).get().getUrl();

        String base = AppConfig.BASE_URL + "borrow/search/?";
        // The URL must continue straight after the ?, with no empty & first.
        assertTrue(url, url.startsWith(base) && !url.startsWith(base + "&"));
        Map<String, String> q = query(url);
        // Six keys: the four plain defaults plus the two encrypted params, and nothing else.
        assertEquals(6, q.size());
        assertEquals("android", q.get("appType"));
        assertEquals("2.26", q.get("appVersion"));
        assertEquals("api", q.get("qType"));
        // With no user logged in, the token is a letters token.
        assertLettersToken(q.get("token"));
        // The values come back only through the server's private key, so they were sent encrypted
        // rather than as plain text.
        assertEquals("2", decrypt(q.get("page")));
        assertEquals("张三", decrypt(q.get("realname")));

        // 路径不带 ? 时补上
        String up = new HttpRequest("borrow/up/", new HashMap<>(), listener(activity())).get().getUrl();
        assertTrue(up, up.startsWith(AppConfig.BASE_URL + "borrow/up/?") && up.contains("qType=api"));

        // 日志请求同样编码
        String log = new ServerLogRequest("users/clienTokenLog/?", params, new ServerLogListener()).get().getUrl();
        // The log URL carries an encrypted client field that the caller did not pass.
        assertEquals("android", decrypt(query(log).get("client")));
    }

    @Test
    public void loggedInRequestsCarryTheLoginToken() throws Exception {
        User user = TestSupport.logIn("13800138000");
        // logIn stored unixTime; the last part of the token must equal it.
        String time = SharedPreferenceUtil.getInstance().getS("unixTime");
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        String url = new HttpRequest("tender/now/?", new HashMap<>(params), listener(activity())).get().getUrl();
        String expected = query(url).get("token");
        // A logged-in token is 32 hex digits, then _user_id_, then the stored seconds; for
        // example, user_id 7 with unixTime 1000 ends in _7_1000.
        assertTrue(expected, expected.matches("[0-9a-f]{32}_" + user.getUser_id() + "_" + time));

        StringRequest post = new HttpRequest("tender/now/?", new HashMap<>(params), listener(activity())).post();
        // The POST sends the same fields in its form body instead of the URL. Its token equals the
        // GET's, since both come from the same login and unixTime.
        Map<String, String> body = query(new String(post.getBody(), StandardCharsets.UTF_8));
        assertEquals(expected, body.get("token"));
        assertEquals("api", body.get("qType"));
        assertEquals("1", decrypt(body.get("page")));

        // tokenType 非 0（如登录请求）不带登录 token
        String login = new HttpRequest(1, "users/login/?", new HashMap<>(params), listener(activity())).get().getUrl();
        assertLettersToken(query(login).get("token"));

        // getParam writes the defaults as key=value pairs joined by ; in a fixed order, with the
        // given token last.
        assertEquals("appType=android;appVersion=2.26;qType=api;token=" + expected, GetToken.getParam(expected));
    }

    // ---------------- 偏好存储与登录用户 ----------------

    @Test
    public void booleanArraysPackIntoBits() {
        // A boolean array is stored as an int whose bit i is element i, so {true,false,true}
        // becomes 1 + 4 = 5.
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        sp.save("flags", new boolean[]{true, false, true});
        assertEquals(5, sp.getI("flags"));
        // getBA reads back as many bits as asked for, so a fourth element comes back false. An
        // absent key gives null, not an all-false array.
        assertArrayEquals(new boolean[]{true, false, true, false}, sp.getBA("flags", 4));
        assertNull(sp.getBA("absent", 3));

        // Bits 0 and 30 survive over 31 elements; bit 30 is the highest bit of an int below the
        // sign bit.
        boolean[] all = new boolean[31];
        all[30] = true;
        all[0] = true;
        sp.save("flags", all);
        assertArrayEquals(all, sp.getBA("flags", 31));
    }

    @Test
    public void bothPreferenceUtilsShareOneFileAndTheUserSurvivesARestart() {
        P2PApplication app = P2PApplication.getInstance();
        // A value saved by one helper is read by the other in both directions, so both use the
        // same preferences.
        SharedPreferenceUtil.getInstance().save("url", "u1");
        assertEquals("u1", SPreferenceUtil.get(app, "url", ""));
        SPreferenceUtil.put(app, "voice", false);
        assertFalse(SharedPreferenceUtil.getInstance().getB("voice", true));

        // LoginActivity：Gson 读登录回复，fastjson 写进 cookie_user
        User user = new Gson().fromJson("{\"user_id\":\"10001\",\"user_token\":\"t1\",\"username\":\"测试用户\"}", User.class);
        new CookieUtil(app).putObject("cookie_user", user);
        // A fresh P2PApplication is given the old base context by reflection, acting as the
        // application after a restart; it must find the user in the cookie cache.
        P2PApplication restarted = new P2PApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        assertTrue(restarted.isUserLogin());
        assertEquals("10001", restarted.getCurrentUserId());
        assertEquals("t1", restarted.getUserToken());
        assertEquals("测试用户", restarted.getCurrentUser().getUsername());
    }

    // ---------------- HttpListener ----------------

    @Test
    public void replyCodesSortIntoSuccessAndFailure() {
        Recorder r = listener(activity());
        // A byte-order mark and a trailing newline around the JSON are tolerated. Code 0 with an
        // object as returnInfo counts as success, and onComplete comes first in every case here.
        r.onResponse("\ufeff{\"returnCode\":0,\"returnMessage\":\"成功\",\"returnInfo\":{\"a\":1}}\n");
        assertEquals("[complete, success {\"a\":1} 成功]", r.calls.toString());

        // Code 0 with an empty returnInfo counts as failure and keeps the server's code and
        // message. A body that is not JSON becomes code -1 with a fixed message, which is also
        // shown as a toast.
        String[] failures = {
                "{\"returnCode\":0,\"returnMessage\":\"无数据\",\"returnInfo\":\"\"}",
                "{\"returnCode\":6,\"returnMessage\":\"暂无数据\",\"returnInfo\":\"\"}",
                "<html>bad gateway</html>"};
        String[] expected = {"fail 0 无数据", "fail 6 暂无数据",
                "fail -1 服务器返回异常"};
        for (int i = 0; i < failures.length; i++) {
            r.calls.clear();
            r.onResponse(failures[i]);
            assertEquals(failures[i], "[complete, " + expected[i] + "]", r.calls.toString());
        }
        assertEquals("服务器返回异常", ShadowToast.getTextOfLatestToast());

        // Each Volley error type maps to its own code: no connection -2, timeout -3, server -4,
        // network -5, and auth failure -1.
        VolleyError[] errors = {new NoConnectionError(), new TimeoutError(), new ServerError(),
                new NetworkError(), new AuthFailureError()};
        int[] codes = {-2, -3, -4, -5, -1};
        for (int i = 0; i < errors.length; i++) {
            r.calls.clear();
            r.onErrorResponse(errors[i]);
            assertEquals(2, r.calls.size());
            assertTrue(r.calls.toString(), r.calls.get(1).startsWith("fail " + codes[i] + " "));
        }
        // None of these failures opens a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sessionCodesOpenTheirDialogsInsteadOfFailing() {
        TestSupport.logIn("13800138000");
        Recorder r = listener(activity());
        r.onResponse("{\"returnCode\":1,\"returnMessage\":\"登录已失效\",\"returnInfo\":\"\"}");
        // Code 1 calls only onComplete, not onFail. It shows a dialog with the server's message
        // and a second button for logging in again.
        assertEquals("[complete]", r.calls.toString());
        Dialog relogin = ShadowDialog.getLatestDialog();
        assertTrue(relogin.isShowing());
        assertEquals("登录已失效", ((TextView) relogin.findViewById(R.id.mtv_message_alert)).getText().toString());
        assertEquals("重新登录", TestSupport.buttons(relogin)[1].getText().toString());

        r = listener(activity());
        r.onResponse("{\"returnCode\":11,\"returnMessage\":\"密码已修改\",\"returnInfo\":\"\"}");
        assertEquals("[complete]", r.calls.toString());
        Dialog changed = ShadowDialog.getLatestDialog();
        // Code 11 opens a new dialog rather than reusing the first one.
        assertTrue(changed != relogin && changed.isShowing());
        assertEquals("密码已修改", ((TextView) changed.findViewById(R.id.mtv_message_alert)).getText().toString());
    }

    // ---------------- 辅助 ----------------

    /** 记下哪个回调被调用 */
    static class Recorder extends HttpListener {
        /**
         * Callback names in call order. onFail also runs HttpListener's own onFail, so its
         * handling still happens.
         */
        final List<String> calls = new ArrayList<>();

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onSuccess(String data, String completeMessage) {
            calls.add("success " + data + " " + completeMessage);
        }

        @Override
        public void onFail(int code, String error) {
            calls.add("fail " + code + " " + error);
            super.onFail(code, error);
        }
    }

    /**
     * A bare Activity is enough as the listener's context.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Recorder listener(Activity activity) {
        return new Recorder(activity);
    }

    private static void assertLettersToken(String token) {
        // The letters after _0_ start at index 35 (32 hash characters plus 3). Hashing them with
        // the salt must give the first 32 characters.
        assertTrue(token, token.matches(LETTERS_TOKEN));
        // 盐值照代码原样
        assertEquals(MD5Util.get32MD5Str(token.substring(35) + "TOKEN_SALT_PLACEHOLDER"), token.substring(0, 32));
    }
}
