/*
 * Drives the app's account screens under Robolectric against a stub server: logging in,
 * registering with an SMS code, recovering a password by phone or mailbox, handling a revoked
 * session, and setting, verifying and skipping a gesture pattern. Each test resets the stub server
 * and the gesture controller, seeds server fields, builds each activity from the intent the
 * previous screen started, then clicks and types into it. Server replies arrive asynchronously, so
 * helpers wait on toasts, dialogs, started activities or server fields instead of asserting
 * straight after a click. Activity results are handed back with receiveResult, because each
 * activity is built separately.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.text;
import static com.telrelio.p2p.app.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.telrelio.p2p.app.entity.User;
import com.telrelio.p2p.app.http.HttpListener;
import com.telrelio.p2p.app.http.HttpManagerImpl;
import com.telrelio.p2p.app.http.HttpQueue;
import com.telrelio.p2p.app.singlemanager.GestureController;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.gesture.GestureEditActivity;
import com.telrelio.p2p.app.ui.gesture.GestureVerifyActivity;
import com.telrelio.p2p.app.ui.gesture.VerifyAccountActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.PasswordManagementActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.ResetLoginPasswordActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.ResetLoginPasswordSuccessActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.ui.user.CheckRealnameActivity;
import com.telrelio.p2p.app.ui.user.ForgotPasswordActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.ui.user.register.RegisterActivity;
import com.telrelio.p2p.app.ui.user.register.RegisterPhoneActivity;
import com.telrelio.p2p.app.ui.user.register.RegisterSuccessActivity;
import com.telrelio.p2p.app.util.cache.CacheTools;
import com.telrelio.p2p.app.util.cache.CookieUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTest {

    /**
     * The stub server's account for PHONE accepts PWD, as the login tests show; other tests use
     * different numbers for accounts in other states.
     */
    private static final String PHONE = "13800138000", PWD = "abc12345";

    @Before
    public void fresh() {
        StubServer.reset();
        // Clearing this static field keeps a controller from an earlier test, with its recorded
        // time, from being reused.
        GestureController.controller = null;
    }

    @Override
    public void settle() {
        // Overrides the ServerTest hook, so state left behind by settling is wiped as well.
        TestSupport.settle();
        fresh();
    }

    @Test
    public void logInKeepsUserSendsTokenAndSavesAccount() {
        LoginActivity login = loginScreen(new Intent());
        login.findViewById(R.id.login_btn).performClick();
        // Empty fields are caught locally: the toast appears at once and no login request is
        // queued.
        assertEquals("请输入账号或密码", ShadowToast.getTextOfLatestToast());
        // 没有发出登录请求：发出的请求在回复送到主线程前一直在 Volley 的队列里
        assertFalse(loginQueued());
        assertEquals("用户名或密码错误", logIn(login, PHONE, "wrong"));
        assertFalse(P2PApplication.getInstance().isUserLogin());

        assertEquals("登录成功", logIn(login, PHONE, PWD));
        // A successful login closes the screen.
        assertTrue(login.isFinishing());
        State.User server = StubServer.state().user(PHONE);
        // 重启后从 cookie_user 恢复的就是他（恢复本身见 HttpRulesTest）
        assertEquals(server.user_token, P2PApplication.getInstance().getCurrentUser().getUser_token());
        assertEquals(server.user_token,
                new CookieUtil(login).getObject("cookie_user", User.class).getUser_token());
        // 之后的请求带着这个用户的 token：服务端改的是他的开关
        switchGesture(login, "1");
        assertEquals("1", server.handpwd_switch);

        // 登录页的历史账号里有他，选中后只填密码即可登录
        LoginActivity again = loginScreen(new Intent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.pull_down_img).getVisibility());
        again.findViewById(R.id.pull_down_img).performClick();
        // 点击只在输入法激活时弹出列表，Robolectric 的输入法从不激活，这里替它弹出
        again.popupWindwShowing();
        // The popup's list holds the saved accounts, and its first item is the one just logged in.
        ListView list = shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        list.performItemClick(null, 0, 0);
        // Picking the item fills in the masked account, and the null account passed below keeps it
        // for the next login.
        assertEquals("138****8000", text(again, R.id.login_username));
        assertEquals("登录成功", logIn(again, null, PWD));
    }

    @Test
    public void registerWithSmsCodeLogsInAndOffersRealName() throws Exception {
        String phone = "13512345678";
        // 登录页标题栏右侧的"注册"
        LoginActivity login = loginScreen(new Intent());
        login.findViewById(R.id.btn_actionbar_more).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(reg, R.id.medt_register_uname, "小明");
        type(reg, R.id.medt_register_phone, phone);
        type(reg, R.id.medt_register_upwd, "pass1234");
        reg.findViewById(R.id.mbtn_register_next).performClick();
        next = TestSupport.waitForStarted(reg);

        ShadowToast.reset();
        RegisterPhoneActivity code = Robolectric.buildActivity(RegisterPhoneActivity.class, next).setup().get();
        // The code screen requests the SMS by itself when created, so the test only waits for the
        // sent toast.
        TestSupport.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sent = StubServer.state().smsCodes.get("register:" + phone);
        // Builds a wrong code by replacing the first digit with 0, or with 1 if it already is 0;
        // e.g. 482913 becomes 082913, so it never matches.
        type(code, R.id.medt_register_phonecode, (sent.charAt(0) == '0' ? "1" : "0") + sent.substring(1));
        assertEquals("短信验证码错误", toastAfter(() -> code.findViewById(R.id.mbtn_register_phonecode_next).performClick()));
        assertFalse(P2PApplication.getInstance().isUserLogin());

        type(code, R.id.medt_register_phonecode, sent);
        code.findViewById(R.id.mbtn_register_phonecode_next).performClick();
        next = TestSupport.waitForStarted(code);
        assertEquals(RegisterSuccessActivity.class.getName(), next.getComponent().getClassName());
        State.User server = StubServer.state().user(phone);
        assertEquals("小明", server.username);
        assertEquals("pass1234", server.password);
        assertEquals(server.user_token, P2PApplication.getInstance().getCurrentUser().getUser_token());
        // The saved history account keeps the phone but no password.
        assertEquals(phone, savedAccount().getPhoneoremail());
        assertNull(savedAccount().getPassword());

        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class, next).setup().get();
        success.findViewById(R.id.mbtn_register_success_name).performClick();
        next = shadowOf(success).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("isRegister"));
    }

    @Test
    public void forgotPasswordByPhoneChecksSmsAndRealNameThenResets() {
        ForgotPasswordActivity forgot = forgotScreen();
        type(forgot, R.id.edt_backpwd_phone, PHONE);
        assertEquals("验证码已发送", toastAfter(() -> forgot.findViewById(R.id.btn_backpwd_code).performClick()));
        // The stub server records issued codes under a purpose prefix plus the target, here
        // backpwd plus the phone.
        type(forgot, R.id.edt_backpwd_code, StubServer.state().smsCodes.get("backpwd:" + PHONE));
        forgot.findViewById(R.id.btn_backpwd_step_one_next).performClick();
        Intent next = TestSupport.waitForStarted(forgot);
        // For this account recovery goes through the real-name check; the next test's account goes
        // straight to the reset screen.
        assertEquals(CheckRealnameActivity.class.getName(), next.getComponent().getClassName());

        CheckRealnameActivity check = Robolectric.buildActivity(CheckRealnameActivity.class, next).setup().get();
        type(check, R.id.edt_backpwd_name, "张三");
        type(check, R.id.edt_backpwd_card_num, "110101199001011237");
        check.findViewById(R.id.btn_backpwd_step_two_next).performClick();
        next = TestSupport.waitForStarted(check);
        assertEquals("reset", next.getStringExtra("type"));

        ResetLoginPasswordActivity reset = Robolectric.buildActivity(ResetLoginPasswordActivity.class, next).setup().get();
        type(reset, R.id.medt_login_password, "newpass99");
        type(reset, R.id.medt_confirm_password, "newpass99");
        reset.findViewById(R.id.mbtn_login_password_confirm).performClick();
        next = TestSupport.waitForStarted(reset);
        assertEquals(ResetLoginPasswordSuccessActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = loginScreen(new Intent());
        // After the reset the old password is refused and the new one is accepted.
        assertEquals("用户名或密码错误", logIn(login, PHONE, PWD));
        assertEquals("登录成功", logIn(login, PHONE, "newpass99"));
    }

    @Test
    public void forgotPasswordWithoutRealNameGoesStraightToReset() {
        String phone = "13900139000";
        ForgotPasswordActivity forgot = forgotScreen();
        type(forgot, R.id.edt_backpwd_phone, phone);
        toastAfter(() -> forgot.findViewById(R.id.btn_backpwd_code).performClick());
        type(forgot, R.id.edt_backpwd_code, StubServer.state().smsCodes.get("backpwd:" + phone));
        forgot.findViewById(R.id.btn_backpwd_step_one_next).performClick();
        Intent next = TestSupport.waitForStarted(forgot);
        assertEquals(ResetLoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The reset screen receives the phone number in its intent.
        assertEquals(phone, next.getStringExtra("phone"));
    }

    @Test
    public void forgotPasswordByMailboxSendsMailToBoundAddress() {
        ForgotPasswordActivity forgot = forgotScreen();
        type(forgot, R.id.edt_backpwd_email, "nobody@example.com");
        // An address with no bound account is refused; the bound one gets a success toast, and the
        // server records a mail code under backpwd_mail.
        assertEquals("该邮箱未绑定账号", toastAfter(() -> forgot.findViewById(R.id.btn_backpwd_email_submit).performClick()));
        type(forgot, R.id.edt_backpwd_email, "test@example.com");
        assertEquals("找回密码邮件已发送至test@example.com，请查收",
                toastAfter(() -> forgot.findViewById(R.id.btn_backpwd_email_submit).performClick()));
        assertNotNull(StubServer.state().smsCodes.get("backpwd_mail:test@example.com"));
    }

    @Test
    public void sessionPromptsLogInAgainOrLogOut() throws Exception {
        State.User server = StubServer.state().user(PHONE);
        // 登录失效：取消则退出登录回首页
        TestSupport.logIn(PHONE);
        // With revoked set to 2, the next screen's request brings up the expired-login dialog.
        server.revoked = 2;
        Activity screen = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        press(dialog("登录已失效，请重新登录"), "取消");
        assertFalse(P2PApplication.getInstance().isUserLogin());
        assertNull(new CookieUtil(screen).getObject("cookie_user", User.class));
        // Cancelling logs out, clears the saved user cookie and returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // 确认则用保存的账号重新登录
        TestSupport.logIn(PHONE);
        // Logged in again while revoked is still 2, so the confirm path can be checked from the
        // same state.
        screen = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        press(dialog("登录已失效，请重新登录"), "重新登录");
        assertEquals(MainActivity.class.getName(), TestSupport.waitForStarted(screen).getComponent().getClassName());
        // Confirming logs in again with the saved account: the server clears revoked and issues
        // the current token, and the saved account still holds no password.
        assertNull(server.revoked);
        assertEquals(server.user_token, P2PApplication.getInstance().getCurrentUser().getUser_token());
        assertNull(savedAccount().getPassword());

        // 登录密码已在别处修改：退出登录，去登录页
        server.revoked = 11;
        // The user is still logged in from the re-login. Revoked 11 brings up the password-changed
        // dialog, whose confirm logs out and goes to the login screen.
        screen = Robolectric.buildActivity(GestureVerifyActivity.class).setup().get();
        press(dialog("登录密码已修改，请重新登录"), "重新登录");
        assertFalse(P2PApplication.getInstance().isUserLogin());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gesturePatternIsSetSwitchedOnAndChangedAfterPasswordCheck() {
        String phone = "13900139000";
        TestSupport.logIn(phone);
        State.User server = StubServer.state().user(phone);
        PasswordManagementActivity manage = Robolectric.buildActivity(PasswordManagementActivity.class).setup().get();
        manage.findViewById(R.id.mswbtn_gesture_password).performClick();
        Intent toVerify = shadowOf(manage).getNextStartedActivity();
        VerifyAccountActivity verify = Robolectric.buildActivity(VerifyAccountActivity.class, toVerify).setup().get();
        // Turning the switch on first asks for the login password; a wrong one only shows a toast.
        type(verify, R.id.login_password, "wrong");
        assertEquals("用户名或密码错误", toastAfter(() -> verify.findViewById(R.id.btnVerification).performClick()));
        type(verify, R.id.login_password, PWD);
        verify.findViewById(R.id.btnVerification).performClick();
        Intent toEdit = TestSupport.waitForStarted(verify);

        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class, toEdit).setup().get();
        // Fewer than four points are rejected with a tip, and a valid pattern must be drawn twice
        // to confirm it.
        draw(edit, "123");
        assertEquals("手势密码设置不少于四个点", text(edit, R.id.mtv_tip));
        draw(edit, "1235");
        draw(edit, "1235");
        TestSupport.waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Results are handed back by hand, first from edit to verify and then verify's own result
        // to manage; manage then turns the switch on, which the wait below watches for.
        shadowOf(verify).receiveResult(toEdit, Activity.RESULT_OK, null);
        shadowOf(manage).receiveResult(toVerify, shadowOf(verify).getResultCode(), null);
        TestSupport.waitFor(() -> "1".equals(P2PApplication.getInstance().getCurrentUser().getHandpwd_switch()));
        assertEquals("1235", server.handpassword);
        assertEquals("1", server.handpwd_switch);

        // 修改手势密码同样先验证登录密码
        manage.findViewById(R.id.mrl_update_gesture_password_layout).performClick();
        VerifyAccountActivity again = Robolectric.buildActivity(VerifyAccountActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        type(again, R.id.login_password, PWD);
        again.findViewById(R.id.btnVerification).performClick();
        edit = Robolectric.buildActivity(GestureEditActivity.class, TestSupport.waitForStarted(again)).setup().get();
        draw(edit, "7415");
        draw(edit, "7415");
        // The changed pattern shows only on the server, so the test waits for the new value there.
        TestSupport.waitFor(() -> "7415".equals(server.handpassword));
    }

    @Test
    public void verifyScreenAsksAfterAwayTooLong() {
        // 本机存的是旧手势，验证界面取到服务端的手势后以它为准
        GestureVerifyActivity verify = lockedUser("9514");
        // The locally cached 9514 is replaced by the server's 1235 once the screen fetches it, so
        // drawing 9514 counts as a wrong attempt.
        TestSupport.waitFor(() -> "1235".equals(P2PApplication.getInstance().getCurrentUser().getHandpassword()));
        draw(verify, "9514");
        assertEquals("密码错了,还可输入4次", text(verify, R.id.mtv_tip));
        draw(verify, "1235");
        assertTrue(verify.isFinishing());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // 锁屏 4 分钟不问，6 分钟要验证
        PowerManager power = (PowerManager) P2PApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsScreenOn(false);
        main.pause().stop();
        // Four minutes away starts nothing and six minutes starts GestureVerifyActivity, so the
        // threshold lies between them. awayFor shifts the recorded time instead of advancing a
        // clock.
        awayFor(Duration.ofMinutes(4));
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop();
        awayFor(Duration.ofMinutes(6));
        main.restart().resume();
        assertEquals(GestureVerifyActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPatternsCountDownToLogOutAndForgotLeadsToLogin() {
        GestureVerifyActivity verify = lockedUser("1235");
        // Four wrong patterns count down 4, 3, 2, 1; the fifth one logs out.
        for (int left = 4; left > 0; left--) {
            draw(verify, "1236");
            assertEquals("密码错了,还可输入" + left + "次", text(verify, R.id.mtv_tip));
        }
        draw(verify, "1236");
        assertFalse(P2PApplication.getInstance().isUserLogin());
        Intent toLogin = shadowOf(verify).getNextStartedActivity();
        // getIntExtra defaults to 1 here, so reading 0 proves the extra is present and set to 0.
        assertEquals(0, toLogin.getIntExtra("gesture_type", 1));

        // 账号只读，填密码重新登录后去设置新手势
        LoginActivity login = loginScreen(toLogin);
        assertFalse(login.findViewById(R.id.login_username).isEnabled());
        assertEquals("登录成功", logIn(login, null, PWD));
        // Handing the login result back makes the verify screen open gesture setup.
        shadowOf(verify).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertEquals(GestureEditActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        // "忘记手势密码"同样退出登录去登录页；"登录其他账户"确认后去登录页
        verify = lockedUser("1235");
        // Forgot-gesture logs out at once and starts login with gesture_type 0.
        verify.findViewById(R.id.mtv_forget_gesture).performClick();
        assertFalse(P2PApplication.getInstance().isUserLogin());
        assertEquals(0, shadowOf(verify).getNextStartedActivity().getIntExtra("gesture_type", 1));
        verify = lockedUser("1235");
        verify.findViewById(R.id.mtv_other_account).performClick();
        press(dialog("更换账号，您需重新登录"), "确定");
        assertFalse(P2PApplication.getInstance().isUserLogin());
        toLogin = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Switching accounts, unlike the other two paths, starts login without gesture_type.
        assertFalse(toLogin.hasExtra("gesture_type"));
    }

    @Test
    public void firstSetCanBeSkipped() {
        State.User server = StubServer.state().user(PHONE);
        server.handpwd_switch = "1";
        TestSupport.logIn(PHONE);
        // With the switch on, MainActivity starts gesture setup straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Once the skip is confirmed, the switch is turned off on the server and for the local
        // user.
        edit.findViewById(R.id.mtv_skip).performClick();
        press(dialog("设置手势密码可以保障账户安全，你确认放弃设置手势密码？"), "确定");
        TestSupport.waitFor(edit::isFinishing);
        assertEquals("0", server.handpwd_switch);
        assertEquals("0", P2PApplication.getInstance().getCurrentUser().getHandpwd_switch());
    }

    /** 开启了手势密码 1235 的登录用户（本机存的手势为 cached），打开验证界面（GestureController 打开它的方式） */
    private static GestureVerifyActivity lockedUser(String cached) {
        State.User server = StubServer.state().user(PHONE);
        server.handpassword = "1235";
        server.handpwd_switch = "1";
        // TestSupport.logIn returns the logged-in user, whose local pattern is then overwritten
        // with cached.
        TestSupport.logIn(PHONE).setHandpassword(cached);
        return Robolectric.buildActivity(GestureVerifyActivity.class,
                new Intent().putExtra("gpwd_type", "firstsetgpwd")).setup().get();
    }

    /** GestureController 按墙上时钟记离开的时刻，Robolectric 推进的是假时钟：把记下的时刻往前挪 */
    private static void awayFor(Duration duration) {
        try {
            Field left = GestureController.class.getDeclaredField("lastTimeMillis");
            left.setAccessible(true);
            // Subtracting moves the recorded leave time back. For example, 1,000,000 minus 360,000
            // for six minutes leaves 640,000, so the elapsed check sees six more minutes.
            // Reflection failures fail the test.
            left.setLong(GestureController.getInstance(), left.getLong(GestureController.getInstance()) - duration.toMillis());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static LoginActivity loginScreen(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Window focus is delivered by hand, so LoginActivity's focus-dependent code runs before
        // the test uses the screen.
        login.onWindowFocusChanged(true);
        return login;
    }

    /** 填账号（null 为不动）和密码，点登录，返回服务端回复的提示 */
    private static String logIn(LoginActivity login, String account, String password) {
        if (account != null) {
            type(login, R.id.login_username, account);
        }
        type(login, R.id.login_password, password);
        // toastAfter clears older toasts, so the text returned belongs to this click.
        return toastAfter(() -> login.findViewById(R.id.login_btn).performClick());
    }

    /** 登录页历史账号里最新的一个 */
    @SuppressWarnings("unchecked")
    private static User savedAccount() throws Exception {
        // Throws, failing the test, if the list under user is missing or empty.
        return ((List<User>) CacheTools.getObject("user")).get(0);
    }

    /** 登录页点"忘记密码？"打开找回密码页 */
    private static ForgotPasswordActivity forgotScreen() {
        LoginActivity login = loginScreen(new Intent());
        login.findViewById(R.id.btn_login_forgotpassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
        // Runs the main-looper tasks due within the next 100 ms of the fake clock before the
        // screen is returned.
        idle(Duration.ofMillis(100));
        return forgot;
    }

    /** Volley 的队列里有没有登录请求（HttpQueue 的队列，取法同 TestSupport.settle） */
    private static boolean loginQueued() {
        try {
            Field field = HttpQueue.class.getDeclaredField("requestQueue");
            field.setAccessible(true);
            Object queue = field.get(HttpQueue.getInstance());
            // A null queue means HttpQueue has not created one yet, so no request can be queued.
            if (queue == null) {
                return false;
            }
            field = RequestQueue.class.getDeclaredField("mCurrentRequests");
            field.setAccessible(true);
            Set<?> current = (Set<?>) field.get(queue);
            // Volley's own threads change this set under its lock, so it is read under the same
            // lock; requests are matched by a URL substring.
            synchronized (current) {
                for (Object request : current) {
                    if (((Request<?>) request).getUrl().contains("users/login")) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** 以当前登录用户发一个开关手势密码的请求，等回复 */
    private static void switchGesture(Activity activity, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("switch", value);
        // A one-element array lets the anonymous listener flag completion from inside its
        // callback.
        boolean[] done = new boolean[1];
        new HttpManagerImpl().getAppSetGesturePwdSwitch(params, new HttpListener(activity) {
            @Override
            public void onComplete() {
                done[0] = true;
            }
        }, "test");
        // Blocks until onComplete runs, so the reply has come back when this returns.
        TestSupport.waitFor(() -> done[0]);
    }

    /** 在九宫格上依次划过这些点（"1".."9"）再抬起 */
    private static void draw(Activity activity, String code) {
        // The container's first child is the grid; children 0 to 8 are the points, and child 9 is
        // the view that takes the touches.
        ViewGroup grid = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mfl_gesture_container)).getChildAt(0);
        // A grid that has not been laid out has no point positions, so it is measured and laid out
        // at 600 by 600 first.
        if (grid.getWidth() == 0) {
            grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 600, 600);
        }
        View line = grid.getChildAt(9);
        long t = SystemClock.uptimeMillis();
        // Runs one step more than the code is long: DOWN on the first point, MOVE on the rest, and
        // UP repeating the last point. For 123 that is DOWN at 1, MOVE at 2, MOVE at 3, UP at 3; a
        // digit minus '1' gives the child index.
        for (int i = 0; i <= code.length(); i++) {
            View p = grid.getChildAt(code.charAt(Math.min(i, code.length() - 1)) - '1');
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == code.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            line.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    (p.getLeft() + p.getRight()) / 2f, (p.getTop() + p.getBottom()) / 2f, 0));
        }
    }

    /** 等到显示这条消息的提示框 */
    private static Dialog dialog(String message) {
        Dialog[] found = new Dialog[1];
        TestSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                TextView m = d.findViewById(R.id.mtv_message_alert);
                // Matches a showing dialog by its message view; contentEquals compares against the
                // CharSequence text.
                if (d.isShowing() && m != null && message.contentEquals(m.getText())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void press(Dialog dialog, String button) {
        ViewGroup buttons = dialog.findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (button.contentEquals(((TextView) buttons.getChildAt(i)).getText())) {
                buttons.getChildAt(i).performClick();
                return;
            }
        }
        // A missing button fails the test, naming its label.
        throw new AssertionError("no button " + button);
    }

    /** 做这个动作，等它带来的提示 */
    private static String toastAfter(Runnable action) {
        ShadowToast.reset();
        action.run();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle(Duration duration) {
        // Advances the main looper's fake clock by the duration, running the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
