/*
 * Walks the account-information and account-security screens end to end against StubServer. It
 * asserts on screen text, on toasts, and on the stub's user records read through user(phone). A
 * test logs in a seeded user, opens a screen with start or overview, and follows each screen
 * change with next, which checks the started class and builds that activity from its Intent. Text
 * checks match whole values framed by bars, as in |220|. Results from one activity to the one that
 * started it are handed over by hand with receiveResult, in the reverse order of opening.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.gesture.GestureEditActivity;
import com.telrelio.p2p.app.ui.gesture.VerifyAccountActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.AccountInformationActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.PasswordManagementActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.ResetLoginPasswordActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.ResetLoginPasswordSuccessActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.VerifyLoginPasswordActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.paypwd.SetPayPwdActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.paypwd.SetPayPwdSuccessActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.AccountSecurityActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.email.EmailActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.email.EmailSuccessActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson.EmergencyPersonActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson.UpdateEmergencyPersonActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.phone.PhoneActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.phone.PhoneSuccessActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.phone.VerifyActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.SharedPreferenceUtil;
import com.telrelio.p2p.app.widget.gesture.GestureContentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest extends ServerTest {

    /** 种子用户：A 各项齐全（登录密码 abc12345，交易密码 123456，无紧急联系人），B 无实名、邮箱和交易密码 */
    private static final String A = "13800138000", B = "13900139000";

    /**
     * Resets the stub so that passwords, emails and phone numbers changed by one test start fresh
     * in the next.
     */
    @Before
    public void seed() {
        StubServer.reset();
    }

    @Test
    public void accountInfoShowsServerDataAndLogOutLeavesMineTabLoggedOut() {
        TestSupport.logIn(A);
        // Keeping the controller allows a pause and resume later, which makes the Mine tab reload
        // after logout.
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainCtl.get();
        main.findViewById(R.id.rbtnMainBottomMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.migv_main_header_headerimg).performClick();
        AccountInformationActivity info = next(main, AccountInformationActivity.class);
        // Waits for the user's name from the server before reading the other values.
        TestSupport.waitFor(() -> text(info).contains("测试用户"));
        // 积分取自服务端；折算年化收益为各笔投资按金额加权的年利率
        assertTrue(text(info), text(info).contains("|220|") && text(info).contains("|11.55%|"));

        info.findViewById(R.id.mbtn_account_info_exit_account).performClick();
        // Logging out asks first. Confirming finishes the info screen, clears the login flag, and
        // blanks the stored password and phoneemail entries.
        clickDialog("确定");
        assertTrue(info.isFinishing());
        assertFalse(P2PApplication.getInstance().isUserLogin());
        assertEquals("", SharedPreferenceUtil.getInstance().getS("password"));
        assertEquals("", SharedPreferenceUtil.getInstance().getS("phoneemail"));
        // Pausing and resuming main makes the Mine tab refresh, after which it shows the login
        // prompt.
        mainCtl.pause().resume();
        TestSupport.waitFor(() -> text(main).contains("登录/注册"));
    }

    @Test
    public void gestureSwitchAndChangeGoThroughLoginPasswordCheck() {
        TestSupport.logIn(A);
        PasswordManagementActivity pm = start(PasswordManagementActivity.class, "paypassword", "1");
        CheckBox sw = pm.findViewById(R.id.mswbtn_gesture_password);
        assertFalse(sw.isChecked());

        // 打开：验证登录密码，画两次新手势，再把开关存到服务端和当前用户
        sw.performClick();
        // Turning the switch on first opens VerifyAccountActivity. verifyAccount fills in the
        // login password there and submits, and that screen then starts GestureEditActivity.
        Intent verifyIntent = TestSupport.waitForStarted(pm);
        VerifyAccountActivity verify = verifyAccount(verifyIntent);
        Intent editIntent = TestSupport.waitForStarted(verify);
        GestureEditActivity edit = Robolectric.buildActivity(GestureEditActivity.class, editIntent).setup().get();
        // The new gesture must be drawn twice to confirm it, and the editor finishes once both
        // drawings match.
        draw(edit, "1235");
        draw(edit, "1235");
        TestSupport.waitFor(edit::isFinishing);
        // Results travel back by hand. The editor's result goes to verify, which then finishes,
        // and verify's result goes to the password screen, which saves the switch.
        shadowOf(verify).receiveResult(editIntent, shadowOf(edit).getResultCode(), null);
        assertTrue(verify.isFinishing());
        shadowOf(pm).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
        // Waits on the current user's switch value, which changes once the server call returns,
        // before checking the stub.
        TestSupport.waitFor(() -> "1".equals(P2PApplication.getInstance().getCurrentUser().getHandpwd_switch()));
        assertEquals("1", user(A).handpwd_switch);
        assertEquals("1235", user(A).handpassword);
        assertTrue(sw.isChecked());

        // 修改手势：同样先验证，再画新手势
        pm.findViewById(R.id.mrl_update_gesture_password_layout).performClick();
        // Changing the gesture needs no manual result handoff, because the edit screen saves the
        // new gesture to the server itself, so the test waits on the stub value.
        verify = verifyAccount(TestSupport.waitForStarted(pm));
        edit = next(verify, GestureEditActivity.class);
        draw(edit, "7412");
        draw(edit, "7412");
        TestSupport.waitFor(() -> "7412".equals(user(A).handpassword));

        // 关闭
        sw.performClick();
        verifyIntent = TestSupport.waitForStarted(pm);
        // Turning the switch off sends closebtn set to close, so verification alone finishes the
        // flow and no gesture is drawn.
        assertEquals("close", verifyIntent.getStringExtra("closebtn"));
        VerifyAccountActivity off = verifyAccount(verifyIntent);
        TestSupport.waitFor(off::isFinishing);
        shadowOf(pm).receiveResult(verifyIntent, shadowOf(off).getResultCode(), null);
        TestSupport.waitFor(() -> "0".equals(P2PApplication.getInstance().getCurrentUser().getHandpwd_switch()));
        assertEquals("0", user(A).handpwd_switch);
        assertFalse(sw.isChecked());
    }

    @Test
    public void changeLoginPasswordChecksOldAndRepeatThenOnlyNewLogsIn() {
        TestSupport.logIn(A);
        PasswordManagementActivity pm = start(PasswordManagementActivity.class, "paypassword", "1");
        pm.findViewById(R.id.mrl_login_password_layout).performClick();
        VerifyLoginPasswordActivity check = next(pm, VerifyLoginPasswordActivity.class);
        // A wrong old password gives an error toast and keeps the screen open, while the right one
        // moves on.
        type(check, R.id.medt_old_login_password, "abc99999");
        check.findViewById(R.id.mbtn_login_password_verify).performClick();
        waitForToast("登录密码错误");
        type(check, R.id.medt_old_login_password, "abc12345");
        check.findViewById(R.id.mbtn_login_password_verify).performClick();

        ResetLoginPasswordActivity reset = next(check, ResetLoginPasswordActivity.class);
        type(reset, R.id.medt_login_password, "new12345");
        // Differing entries give the mismatch toast, and only equal entries reach the success
        // screen.
        type(reset, R.id.medt_confirm_password, "new54321");
        reset.findViewById(R.id.mbtn_login_password_confirm).performClick();
        waitForToast("两次输入的密码不一致");
        type(reset, R.id.medt_login_password, "new12345");
        type(reset, R.id.medt_confirm_password, "new12345");
        reset.findViewById(R.id.mbtn_login_password_confirm).performClick();
        next(reset, ResetLoginPasswordSuccessActivity.class);

        // Logging in fresh shows that the server changed the password: the old one now fails and
        // the new one works.
        assertFalse(logsIn(A, "abc12345"));
        assertTrue(logsIn(A, "new12345"));
    }

    @Test
    public void setTradePasswordAfterLoginPasswordCheck() {
        // B starts without a trade password, so this test sets one through the same login-password
        // check.
        TestSupport.logIn(B);
        AccountInformationActivity info = start(AccountInformationActivity.class, null, null);
        // Waits for B's name so the page has loaded before the test navigates on.
        TestSupport.waitFor(() -> text(info).contains("新用户"));
        info.findViewById(R.id.mrl_password_management_layout).performClick();
        PasswordManagementActivity pm = next(info, PasswordManagementActivity.class);
        pm.findViewById(R.id.mrl_trader_password_layout).performClick();
        VerifyLoginPasswordActivity check = next(pm, VerifyLoginPasswordActivity.class);
        type(check, R.id.medt_old_login_password, "abc12345");
        check.findViewById(R.id.mbtn_login_password_verify).performClick();
        SetPayPwdActivity set = next(check, SetPayPwdActivity.class);
        type(set, R.id.medt_pay_password, "654321");
        type(set, R.id.medt_confirm_password, "654321");
        set.findViewById(R.id.mbtn_confirm_reset_password).performClick();
        next(set, SetPayPwdSuccessActivity.class);
        // The stub record shows the trade password now stored for B.
        assertEquals("654321", user(B).paypassword);
    }

    @Test
    public void securityOverviewShowsStatesAndAsksForTradePasswordFirst() {
        TestSupport.logIn(A);
        AccountSecurityActivity full = overview().get();
        String id = user(A).card_id;
        // The 18-character card id keeps its first four and last four characters with ten stars
        // between, since 4 + 10 + 4 = 18. The phone keeps three leading and four trailing digits,
        // and the email keeps two leading letters. With no emergency contact, the row shows a
        // prompt to set one.
        assertTrue(text(full), text(full).contains("|张三 " + id.substring(0, 4) + "**********" + id.substring(14) + "|")
                && text(full).contains("|138****8000|") && text(full).contains("|te***@example.com|")
                && text(full).contains("|建议设置|"));
        // For A, who has a trade password, the phone row goes straight to VerifyActivity.
        full.findViewById(R.id.mrl_account_security_phone).performClick();
        next(full, VerifyActivity.class);

        TestSupport.logIn(B);
        AccountSecurityActivity bare = overview().get();
        // B has neither a real name nor an email, so both rows read as unverified.
        assertEquals("未认证", ((TextView) bare.findViewById(R.id.mtv_account_security_name)).getText().toString());
        assertEquals("未认证", ((TextView) bare.findViewById(R.id.mtv_account_security_email)).getText().toString());
        // Without a trade password, the emergency contact row asks first. It then sends the user
        // to VerifyLoginPasswordActivity with pwd_type paypwd to set one.
        bare.findViewById(R.id.mrl_account_security_person).performClick();
        clickDialog("确定");
        Intent next = TestSupport.waitForStarted(bare);
        assertEquals(VerifyLoginPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("paypwd", next.getStringExtra("pwd_type"));
    }

    @Test
    public void bindAndChangeEmail() {
        TestSupport.logIn(B);
        AccountSecurityActivity sec = overview().get();
        sec.findViewById(R.id.mrl_account_security_email).performClick();
        EmailActivity bind = next(sec, EmailActivity.class);
        // B has no email yet, so the old-email row is hidden and binding needs only the new
        // address.
        assertEquals(View.GONE, bind.findViewById(R.id.mll_setemail_old).getVisibility());
        type(bind, R.id.medt_setemail_new, "newuser@example.com");
        bind.findViewById(R.id.mbtn_setemail_sumbit).performClick();
        EmailSuccessActivity done = next(bind, EmailSuccessActivity.class);
        // The success screen masks the address to its first two letters.
        assertTrue(text(done), text(done).contains("ne***@example.com"));
        assertEquals("newuser@example.com", user(B).email);

        TestSupport.logIn(A);
        sec = overview().get();
        sec.findViewById(R.id.mrl_account_security_email).performClick();
        EmailActivity change = next(sec, EmailActivity.class);
        // A already has an email, so the old address has to match, and a wrong one gives a toast.
        type(change, R.id.medt_setemail_old, "old@example.com");
        type(change, R.id.medt_setemail_new, "zhang@example.com");
        change.findViewById(R.id.mbtn_setemail_sumbit).performClick();
        waitForToast("原邮箱不正确");
        type(change, R.id.medt_setemail_old, "test@example.com");
        change.findViewById(R.id.mbtn_setemail_sumbit).performClick();
        done = next(change, EmailSuccessActivity.class);
        assertTrue(text(done), text(done).contains("zh***@example.com"));
        assertEquals("zhang@example.com", user(A).email);
    }

    @Test
    public void changePhoneWithTradePasswordAndSmsCode() {
        TestSupport.logIn(A);
        AccountSecurityActivity sec = overview().get();
        sec.findViewById(R.id.mrl_account_security_phone).performClick();
        VerifyActivity verify = next(sec, VerifyActivity.class);
        // A wrong trade password is refused with a toast before the phone screen opens.
        type(verify, R.id.medt_phone_tradpwd, "111111");
        verify.findViewById(R.id.mbtn_phone_verify).performClick();
        waitForToast("交易密码错误");
        type(verify, R.id.medt_phone_tradpwd, "123456");
        verify.findViewById(R.id.mbtn_phone_verify).performClick();

        PhoneActivity phone = next(verify, PhoneActivity.class);
        type(phone, R.id.medt_setphonenum, "13611112222");
        phone.findViewById(R.id.mbtn_setphone_getcode).performClick();
        waitForToast("验证码已发送");
        // The stub keeps sent codes under phone: followed by the number, so the test can read the
        // real code after the sent toast.
        String code = StubServer.state().smsCodes.get("phone:13611112222");
        // A wrong code is refused, and the user's phone stays unchanged.
        type(phone, R.id.medt_setphonecode, "12345");
        phone.findViewById(R.id.mbtn_setphone_next).performClick();
        waitForToast("验证码错误");
        assertEquals(A, user(A).phone);
        type(phone, R.id.medt_setphonecode, code);
        phone.findViewById(R.id.mbtn_setphone_next).performClick();
        next(phone, PhoneSuccessActivity.class);
        // After the right code, the account with user_id 10001 is found under the new number.
        assertEquals("10001", user("13611112222").user_id);
    }

    @Test
    public void realNameIsStoredAndShownInvalidIdRefused() {
        TestSupport.logIn(B);
        ActivityController<AccountSecurityActivity> secCtl = overview();
        AccountSecurityActivity sec = secCtl.get();
        sec.findViewById(R.id.mrl_account_security_name).performClick();
        RealNameActivity real = next(sec, RealNameActivity.class);
        type(real, R.id.medt_setrealname, "王五");
        // The two card ids differ only in their last character, and only the one ending in X is
        // accepted. The refusal leaves realname unset.
        type(real, R.id.medt_setidcard, "110105194912310021");
        real.findViewById(R.id.mbtn_setrealname_sumbit).performClick();
        waitForToast("身份证号码不正确");
        assertNull(user(B).realname);
        type(real, R.id.medt_setidcard, "11010519491231002X");
        real.findViewById(R.id.mbtn_setrealname_sumbit).performClick();
        TestSupport.waitFor(real::isFinishing);
        assertEquals("11010519491231002X", user(B).card_id);
        // Resuming the overview makes it reload, and it now shows the name and the masked card id.
        secCtl.pause().resume();
        TestSupport.waitFor(() -> text(sec).contains("|王五 1101**********002X|"));
    }

    @Test
    public void emergencyContactIsSetWithTradePasswordAndReadBack() {
        TestSupport.logIn(A);
        ActivityController<AccountSecurityActivity> secCtl = overview();
        AccountSecurityActivity sec = secCtl.get();
        sec.findViewById(R.id.mrl_account_security_person).performClick();
        EmergencyPersonActivity set = next(sec, EmergencyPersonActivity.class);
        type(set, R.id.medt_set_emergencyperson, "王芳");
        type(set, R.id.medt_set_emergencyperson_phone, "13500135000");
        ((Spinner) set.findViewById(R.id.msp_set_emergencyperson_realation)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        type(set, R.id.medt_set_emergencyperson_pwd, "123456");
        // Submitting with the trade password saves the contact and finishes the screen.
        set.findViewById(R.id.mbtn_set_updateemergencyperson_sumbit).performClick();
        TestSupport.waitFor(set::isFinishing);
        assertEquals("3", user(A).relation);

        secCtl.pause().resume();
        TestSupport.waitFor(() -> text(sec).contains("|王芳|"));
        sec.findViewById(R.id.mrl_account_security_person).performClick();
        // With a contact set, the row now opens UpdateEmergencyPersonActivity, which shows
        // relation code 3 by its label.
        UpdateEmergencyPersonActivity show = next(sec, UpdateEmergencyPersonActivity.class);
        TestSupport.waitFor(() -> text(show).contains("|王芳|"));
        assertTrue(text(show), text(show).contains("|13500135000|") && text(show).contains("|父母|"));
    }

    @Test
    public void contactScreenRetryLoadsAgainAfterFailedLoad() {
        TestSupport.logIn(A);
        UpdateEmergencyPersonActivity show = start(UpdateEmergencyPersonActivity.class, null, null);
        ViewGroup loading = show.findViewById(R.id.mLoadingView);
        // Child 2 of the loading view is its retry control. Since A has no contact, the first load
        // ends with that control shown.
        View retry = loading.getChildAt(2);
        TestSupport.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // Editing the stub record between tries makes the second load succeed. Relation code 6
        // then shows by its own label and the loading view hides.
        State.User u = user(A);
        u.linkman = "王芳";
        u.linkmanphone = "13500135000";
        u.relation = "6";
        retry.performClick();
        TestSupport.waitFor(() -> text(show).contains("|朋友|"));
        assertEquals(View.GONE, loading.getVisibility());
    }

    // ---- helpers ----

    private static State.User user(String phone) {
        return StubServer.state().user(phone);
    }

    private static String text(Activity a) {
        // The leading bar lets a check framed by bars match the very first text as well.
        return "|" + TestSupport.texts(a.getWindow().getDecorView());
    }

    private static <T extends Activity> T start(Class<T> cls, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // A null key starts the activity without any extras.
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 等 from 启动下一个界面，确认是 cls，并按那个 Intent 启动它 */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Waits until from has started an activity and asserts its class. It then builds the
        // activity from that same Intent so its extras arrive.
        Intent intent = TestSupport.waitForStarted(from);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 从「我的」进入时 MineFragment 不带参数启动账户安全页；等各项状态到达 */
    private static ActivityController<AccountSecurityActivity> overview() {
        // Waits until the phone row has a number after its label, which shows that the user data
        // has loaded.
        ActivityController<AccountSecurityActivity> c = Robolectric.buildActivity(AccountSecurityActivity.class).setup();
        TestSupport.waitFor(() -> text(c.get()).contains("|手机号码|1"));
        return c;
    }

    private static VerifyAccountActivity verifyAccount(Intent intent) {
        VerifyAccountActivity verify = Robolectric.buildActivity(VerifyAccountActivity.class, intent).setup().get();
        // Types A's seeded login password and submits. Callers then wait for what the screen
        // starts or for it to finish.
        type(verify, R.id.login_password, "abc12345");
        verify.findViewById(R.id.btnVerification).performClick();
        return verify;
    }

    /** 以 phone/password 在登录页登录，返回是否成功 */
    private static boolean logsIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The window gets focus before typing, as a screen being shown would.
        login.onWindowFocusChanged(true);
        type(login, R.id.login_username, phone);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_btn).performClick();
        // Stops waiting on either outcome: a success finishes the screen, and a refusal shows the
        // error toast.
        TestSupport.waitFor(() -> login.isFinishing() || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing toasts keeps a later call from seeing this call's error toast and returning
        // early.
        ShadowToast.reset();
        return login.isFinishing();
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void clickDialog(String label) {
        // Clicks every button in the latest dialog whose text equals label; if none matches,
        // nothing is clicked.
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.buttonLayout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button b = (Button) buttons.getChildAt(i);
            if (label.contentEquals(b.getText())) b.performClick();
        }
    }

    /** 在手势九宫格上依次划过 code 里的点（"1".."9"）再抬起 */
    private static void draw(Activity a, String code) {
        // Idling first lets pending work run so the point views have their positions before
        // touches are aimed at them.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup box = a.findViewById(R.id.mfl_gesture_container);
        GestureContentView grid = null;
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof GestureContentView) grid = (GestureContentView) box.getChildAt(i);
        }
        // Child 9 comes after the nine point views and receives the touches. Each digit maps to
        // point child digit minus one, so 1235 hits children 0, 1, 2 and 4.
        View line = grid.getChildAt(9);
        for (int i = 0; i < code.length(); i++) {
            // The first point starts the stroke with DOWN, and the rest extend it with MOVE.
            touch(line, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, grid.getChildAt(code.charAt(i) - '1'));
        }
        // UP is sent at the last point to end the stroke.
        touch(line, MotionEvent.ACTION_UP, grid.getChildAt(code.charAt(code.length() - 1) - '1'));
    }

    private static void touch(View v, int action, View at) {
        long t = SystemClock.uptimeMillis();
        // Aims at the centre of at in the grid's coordinates, since at's bounds are relative to
        // the grid. For example, left 0 and right 100 give x 50.
        MotionEvent e = MotionEvent.obtain(t, t, action, (at.getLeft() + at.getRight()) / 2f,
                (at.getTop() + at.getBottom()) / 2f, 0);
        v.dispatchTouchEvent(e);
        // Recycling returns the event to its pool once it has been dispatched.
        e.recycle();
    }
}
