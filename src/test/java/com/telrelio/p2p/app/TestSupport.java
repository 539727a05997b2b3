package com.telrelio.p2p.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import com.android.volley.RequestQueue;
import com.telrelio.p2p.app.http.HttpQueue;

import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.util.cache.CookieUtil;

import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/**
 * 测试公用：启动替身服务（每个 JVM 一次）、等待 Volley 回调、读取界面文字。
 */
public final class TestSupport {

    /**
     * No instances; only static helpers.
     */
    private TestSupport() {
    }

    /** 启动替身服务并让 AppConfig.BASE_URL 指向它；在任何应用类加载前调用 */
    public static void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** 前提：以替身服务里的这个用户登录，保存的内容同 LoginActivity 登录成功时 */
    public static User logIn(String phone) {
        State.User u = StubServer.state().user(phone);
        // The token is built from the id, e.g. user_id 10001 gives token10001, and is written onto
        // the server-side record as well as the client User.
        u.user_token = "token" + u.user_id;
        User user = new User();
        user.setUser_id(u.user_id);
        user.setUser_token(u.user_token);
        user.setUsername(u.username);
        user.setPhone(u.phone);
        user.setEmail(u.email);
        user.setPhoneoremail(phone);
        user.setPassword(u.password);
        user.setHandpassword(u.handpassword);
        user.setHandpwd_switch(u.handpwd_switch);
        user.setPhotourl(u.photourl);
        // The same User goes into the application and into the cookie_user cache, which is where a
        // restarted application reads it back.
        P2PApplication app = P2PApplication.getInstance();
        app.setUser(user);
        new CookieUtil(app).putObject("cookie_user", user);
        // Initialises the preference singleton with the application before any save.
        SharedPreferenceUtil.getInstance().init(app);
        SharedPreferenceUtil.getInstance().save("phoneemail", phone);
        SharedPreferenceUtil.getInstance().save("password", u.password);
        // unixTime is stored in whole seconds; it becomes the last part of the logged-in token
        // that HttpRulesTest checks.
        SharedPreferenceUtil.getInstance().save("unixTime", "" + System.currentTimeMillis() / 1000);
        return user;
    }

    /** 推进主线程（Volley 把回复投递到主 Looper），直到条件成立，最多 20 秒 */
    public static void waitFor(BooleanSupplier condition) {
        // The 20 s deadline is real time. The condition is tested before each step, so a condition
        // that is already true returns without advancing the Looper.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Each step advances the main Looper's clock by 50 ms, running whatever is due. It
            // then sleeps 10 ms of real time so Volley's network threads can make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * 在 @After 里调用：Volley 把同一地址的新请求挂在还没完成的旧请求后面，而 Robolectric 在测试之间
     * 清空主线程队列，没送达的回复会让以后同地址的请求一直等。等在途的回复送达（至多 2 秒），
     * 并丢掉静态的加载框。
     */
    public static void settle() {
        // 加载框是静态单例，留着上个测试的对话框会让下个界面出错
        com.telrelio.p2p.app.singlemanager.LoadingUtil.mLoadingUtil = null;
        try {
            // Reads HttpQueue's private requestQueue by reflection; when the field is still null
            // there is no queue to drain.
            Field field = HttpQueue.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            Object queue = field.get(HttpQueue.getInstance());
            if (queue == null) {
                return;
            }
            // mCurrentRequests is Volley's set of requests that were added and are not yet
            // finished, so an empty set means every reply has been delivered.
            field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            Set<?> current = (Set<?>) field.get(queue);
            // Gives up after 2 s, so a request that never gets a reply only delays the next test
            // rather than failing this one.
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > end || isEmpty(current));
        } catch (ReflectiveOperationException e) {
            // A renamed private field shows up as an assertion failure.
            throw new AssertionError(e);
        }
    }

    private static boolean isEmpty(Set<?> set) {
        // Volley locks mCurrentRequests on the set itself, so reading it while network threads add
        // or remove entries must hold the same monitor.
        synchronized (set) {
            return set.isEmpty();
        }
    }

    /** 等到 MyAlertDialog 弹出 */
    public static Dialog waitForDialog() {
        // The one-element array lets the lambda hand back the dialog it found. Requiring
        // buttonLayout tells a MyAlertDialog apart from other dialogs.
        Dialog[] d = new Dialog[1];
        waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && d[0].findViewById(R.id.buttonLayout) != null);
        return d[0];
    }

    /** MyAlertDialog 的按钮，按加入的顺序 */
    public static Button[] buttons(Dialog dialog) {
        // The buttons are the children of buttonLayout in order; a child that is not a Button
        // throws ClassCastException.
        LinearLayout row = dialog.findViewById(R.id.buttonLayout);
        Button[] b = new Button[row.getChildCount()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (Button) row.getChildAt(i);
        }
        return b;
    }

    /** 等到 activity 启动下一个界面，返回它的 Intent */
    public static Intent waitForStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the Intent it returns, so a second call waits for a
        // further start.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 文字框里的文字 */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 在输入框里填上文字 */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** next 启动的是 expected 这个界面 */
    public static void assertStarted(Class<?> expected, Intent next) {
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /** 界面上所有可见的文字，以 | 分隔 */
    public static String texts(View root) {
        // Walks the tree depth first in child order, so the text follows the layout. For example,
        // a title above a button gives "Title|OK|", because every entry, the last included, is
        // followed by |.
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // An invisible or gone view hides its whole subtree, so its children are never visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so labels and typed input are included; empty
        // text adds nothing.
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append('|');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** 网址的查询串或表单体，按 URL 编码读成表；值里的 = + / 都须已编码 */
    public static Map<String, String> query(String urlOrBody) {
        Map<String, String> m = new HashMap<>();
        // Everything after the first ? is read. With no ?, indexOf gives -1 and the whole string
        // is parsed as a body. For example, "a/?x=1&y=%2B" gives {x=1, y=+}.
        for (String kv : urlOrBody.substring(urlOrBody.indexOf('?') + 1).split("&")) {
            int i = kv.indexOf('=');
            // Each pair must hold exactly one =, so a raw = in a value fails with the pair as the
            // message. A pair with no = passes this check but then throws
            // StringIndexOutOfBoundsException at the substring.
            assertEquals(kv, i, kv.lastIndexOf('='));
            // Values are URL-decoded as UTF-8, so a bare + becomes a space; a repeated key keeps
            // its last value.
            m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** 用替身服务的私钥（类路径 /rsa_private_key，Base64 的 PKCS#8）解开一个参数 */
    public static String decrypt(String value) throws Exception {
        String pem;
        // The key is read from StubServer's class path, and trim drops any trailing newline.
        try (InputStream in = StubServer.class.getResourceAsStream("/rsa_private_key")) {
            pem = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem)));
        // Each parameter is one RSA block with PKCS#1 v1.5 padding; it is Base64-decoded,
        // decrypted and read back as UTF-8 text.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
    }
}
