/*
 * Exercises the Financing tab end to end against the stub server, which is reset before each test.
 * The tests cover the three paged project lists and the screening form and its results. They also
 * cover project details, investing with its refusals and blacklist prompt, the message centre and
 * the web screen. Expected lists and figures are read from StubServer.state(), so they follow the
 * seeded data in its stored order. Helpers find fragments by pager tag, find the list inside a
 * pull-to-refresh layout, and fake touch gestures. Pull-ups and drags depend on advancing the main
 * looper with idle so that delayed work runs.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telrelio.p2p.app.fragment.financing.FinancingFragment;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.financing.InvestmentActivity;
import com.telrelio.p2p.app.ui.financing.InvestmentSuccessActivity;
import com.telrelio.p2p.app.ui.financing.MessageCenterActivity;
import com.telrelio.p2p.app.ui.financing.PrepubMessageDetailsActivity;
import com.telrelio.p2p.app.ui.financing.ProjectsDetailsActivity;
import com.telrelio.p2p.app.ui.financing.ScreeningActivity;
import com.telrelio.p2p.app.ui.financing.ScreeningResultActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.VerifyLoginPasswordActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.SerializableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

/**
 * 理财标签的工作：项目列表、筛选、项目详情、出借、消息中心、网页。
 */
@RunWith(RobolectricTestRunner.class)
public class FinancingJobsTest extends ServerTest {

    @Before
    public void reset() {
        // Resetting keeps balances, raised amounts and message states from one test out of the
        // next. Several assertions compare against seeded values such as 10000.00 and 40000.
        StubServer.reset();
    }

    // 1. 推荐：轮播图和前 15 个项目，上拉下一页，到底关闭上拉；点轮播图开网页，点一行开项目详情
    @Test
    public void recommendListPagesAndOpensBannerAndProjects() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 0 of the financing pager is the recommend list.
        Fragment page = page(main, 0);
        ListView list = list(page);
        View banner = list.getAdapter().getView(0, null, list).findViewById(R.id.fragment_cycle_viewpager_content);
        // The flipper sits two levels inside the banner view. Its child count equals the number of
        // banners only after the banner request has been answered.
        ViewFlipper flipper = (ViewFlipper) ((ViewGroup) ((ViewGroup) banner).getChildAt(0)).getChildAt(0);
        TestSupport.waitFor(() -> flipper.getChildCount() == StubServer.state().banners.size());
        // The tap lands at (50, 50). The flipper's displayed child decides which banner's URL is
        // expected, and banner pages use token type 0.
        tap(banner);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(StubServer.state().banners.get(flipper.getDisplayedChild()).url, web.getStringExtra("url"));
        assertEquals(0, web.getIntExtra("mTokenType", -1));
        // 轮播图是列表的头部
        pagesThrough(page, borrows("recommend"), 1);
    }

    // 2. 抵押标、债权贷：各自的列表，同样分页，点一行开项目详情
    @Test
    public void mortgageAndDebtPagesPageThroughTheirOwnLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Pages 1 and 2 list the pawn and worth borrows. Neither has a banner, so the header count
        // is 0.
        pager.setCurrentItem(1);
        pagesThrough(page(main, 1), borrows("pawn"), 0);
        pager.setCurrentItem(2);
        pagesThrough(page(main, 2), borrows("worth"), 0);
    }

    // 3. 筛选：表单的选择作为筛选参数，结果正是符合的项目
    @Test
    public void screeningShowsExactlyTheMatchingProjects() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This title view opens the screening form.
        main.findViewById(R.id.navi_bar_back_title).performClick();
        Intent form = shadowOf(main).getNextStartedActivity();
        ScreeningActivity screening = Robolectric.buildActivity(ScreeningActivity.class, form).setup().get();
        // The rate-sort row is clicked twice on purpose. The expected result below is ordered from
        // the highest rate down.
        for (int id : new int[] {R.id.mtv_screening_producttype_mortgages, R.id.mtv_screening_Interest_rate_14,
                R.id.mtv_screening_the_term_3_6, R.id.mtv_screening_repayment_equal_bx,
                R.id.mrl_screening_sort_Interest_rate, R.id.mrl_screening_sort_Interest_rate}) {
            screening.findViewById(id).performClick();
        }
        screening.findViewById(R.id.btn_actionbar_more).performClick();
        Intent next = shadowOf(screening).getNextStartedActivity();
        ScreeningResultActivity result = Robolectric.buildActivity(ScreeningResultActivity.class, next).setup().get();
        ListView list = result.findViewById(R.id.lv_viewpager_recommend);
        // The four expected names follow the stub's filtered data in descending rate order.
        TestSupport.waitFor(() -> list.getCount() > 0);
        // 抵押标、12%-14%、3-6个月、等额本息，按利率从高到低
        assertEquals(Arrays.asList("房产抵押016", "房产抵押003", "房产抵押002", "房产抵押007"), rows(list, 0));

        // 回到筛选页选"不限"再搜：不再带上次的排序
        screening.findViewById(R.id.mtv_screening_sort_unlimit).performClick();
        // The form is reused, so the earlier filter choices stay selected. Only the sort is reset,
        // which the two extras below confirm.
        screening.findViewById(R.id.btn_actionbar_more).performClick();
        Intent unsorted = shadowOf(screening).getNextStartedActivity();
        assertNull(unsorted.getStringExtra("orderType"));
        // The rate filter picked earlier is still sent, as apr 2, while orderType is absent.
        assertEquals(2, unsorted.getIntExtra("apr", 0));
    }

    // 4. 项目详情：服务端的数据；只有募集中才有出借按钮；三个链接开网页
    @Test
    public void projectDetailsShowTheProjectAndOpenItsPages() {
        // The forbidback extra is passed as the string "false", not as a boolean.
        ProjectsDetailsActivity open = details("B001");
        TestSupport.waitFor(() -> TestSupport.texts(open.getWindow().getDecorView()).contains("车贷宝001"));
        String texts = TestSupport.texts(open.getWindow().getDecorView());
        // 40.00% is the raised 40000 out of the 100000 total, and 60000元 is what remains to raise.
        for (String s : new String[] {"12.00%", "100000", "6个月", "40.00%", "60000元", "等额本息"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        assertEquals(View.VISIBLE, open.findViewById(R.id.mbtn_projectsdetails_investment).getVisibility());

        // Each link opens the web screen with its own path and token type 1, and carries the
        // project's borrow_nid in the map extra.
        int[] links = {R.id.mrl_projectsdetails_borrowing_msg, R.id.mrl_projectsdetails_hk_list,
                R.id.mrl_projectsdetails_bid_records};
        String[] urls = {"webborrow/detail/?", "webborrow/repayrecord/?", "webborrow/tenderrecord/?"};
        for (int i = 0; i < 3; i++) {
            open.findViewById(links[i]).performClick();
            Intent web = shadowOf(open).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
            assertEquals(1, web.getIntExtra("mTokenType", -1));
            assertEquals("B001", ((SerializableMap) web.getSerializableExtra("map")).getMap().get("borrow_nid"));
        }

        // B003 is fully raised, so the invest button is hidden and the progress ring and status
        // text show instead.
        ProjectsDetailsActivity full = details("B003");
        TestSupport.waitFor(() -> TestSupport.texts(full.getWindow().getDecorView()).contains("房产抵押001"));
        assertTrue(TestSupport.texts(full.getWindow().getDecorView()).contains("80000元"));
        assertEquals(View.GONE, full.findViewById(R.id.mbtn_projectsdetails_investment).getVisibility());
        // 满标：进度环和状态字看得见，满标用时是发布到满标的时长
        assertTrue(full.findViewById(R.id.way_of_refresh).isShown());
        assertTrue(full.findViewById(R.id.way_of_type).isShown());
        assertEquals("满标\n待审", text(full, R.id.way_of_type));
        assertFalse(full.findViewById(R.id.way_of_loan).isShown());
        // The full-use time is the span from publishing to becoming full, printed as days, hours
        // and minutes.
        assertEquals("3天6小时25分", text(full, R.id.mtv_projectsdetails_fullusestime));
    }

    // 5. 出借：未登录去登录，没有交易密码去设置；出借后余额和已募集改变，成功页显示金额和余额
    @Test
    public void investMovesMoneyAndShowsTheNewBalance() {
        // The same button is clicked three times. Logged out it leads to login, for the account
        // without a trade password it prompts and leads to password setup, and for the account
        // with one it opens the investment form.
        ProjectsDetailsActivity open = details("B001");
        View invest = open.findViewById(R.id.mbtn_projectsdetails_investment);
        TestSupport.waitFor(() -> invest.getVisibility() == View.VISIBLE);
        invest.performClick();
        assertEquals(LoginActivity.class.getName(), TestSupport.waitForStarted(open).getComponent().getClassName());

        TestSupport.logIn("13900139000");
        invest.performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请先设置交易密码"));
        click(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(VerifyLoginPasswordActivity.class.getName(),
                TestSupport.waitForStarted(open).getComponent().getClassName());

        TestSupport.logIn("13800138000");
        invest.performClick();
        Intent form = TestSupport.waitForStarted(open);
        assertEquals(InvestmentActivity.class.getName(), form.getComponent().getClassName());
        InvestmentActivity activity = Robolectric.buildActivity(InvestmentActivity.class, form).setup().get();
        // The remaining money is the investor's 10000.00 balance, and the investable amount is the
        // project's unraised 60000.
        TestSupport.waitFor(() -> "10000.00".equals(text(activity, R.id.mtv_investment_remainingmoney)));
        assertEquals("60000", text(activity, R.id.mtv_investment_maymoney));

        EditText money = activity.findViewById(R.id.medt_investment_money50);
        EditText pwd = activity.findViewById(R.id.medt_investment_exchangepwd);
        money.requestFocus();
        money.setText("1000");
        // Moving focus from the amount to the password is what the test relies on to trigger the
        // estimate. Worked figure: monthly rate 1%, payment 1000 × 0.01 × 1.01^6 / (1.01^6 − 1) ≈
        // 172.55, six payments ≈ 1035.29, interest 35.29.
        pwd.requestFocus();
        // 等额本息 12%、6 个月，1000 元的利息
        TestSupport.waitFor(() -> "35.29".equals(text(activity, R.id.mtv_investment_expected_return)));
        pwd.setText("123456");
        activity.findViewById(R.id.mbtn_investment_sure).performClick();
        Intent success = TestSupport.waitForStarted(activity);
        assertEquals(InvestmentSuccessActivity.class.getName(), success.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(InvestmentSuccessActivity.class, success).setup().get();
        String texts = TestSupport.texts(done.getWindow().getDecorView());
        // The success screen shows the 1000 invested and the new balance 10000.00 − 1000 =
        // 9000.00.
        assertTrue(texts, texts.contains("1000元") && texts.contains("9000.00元"));
        assertEquals("9000.00", user("13800138000").balance.toPlainString());
        // The raised amount grows from 40000 to 41000.
        assertEquals("41000", StubServer.state().borrow("B001").borrow_account_yes.toPlainString());
    }

    // 5. 出借被拒：交易密码错、低于起投、超过余额，显示服务端的提示，数据不变
    @Test
    public void refusedInvestmentsShowTheServerMessageAndChangeNothing() {
        TestSupport.logIn("13800138000");
        InvestmentActivity activity = investment("B001");
        // Each case holds the amount, the password and the expected toast. 50 is under the 100
        // minimum, and 20000 is over the 10000.00 balance.
        String[][] cases = {{"1000", "000000", "交易密码错误"}, {"50", "123456", "出借金额不能低于100元"},
                {"20000", "123456", "可用余额不足，请充值"}};
        for (String[] c : cases) {
            ((EditText) activity.findViewById(R.id.medt_investment_money50)).setText(c[0]);
            ((EditText) activity.findViewById(R.id.medt_investment_exchangepwd)).setText(c[1]);
            activity.findViewById(R.id.mbtn_investment_sure).performClick();
            // Waiting for each case's own toast makes sure that request was answered before the
            // next case overwrites the fields.
            TestSupport.waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("10000.00", user("13800138000").balance.toPlainString());
        assertEquals("40000", StubServer.state().borrow("B001").borrow_account_yes.toPlainString());
        // No screen was started by any refused attempt.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // 5. 黑名单里的借款人：先问，确认后以 black_switch=0 再发
    @Test
    public void blacklistedBorrowerAsksBeforeInvesting() {
        TestSupport.logIn("13800138000");
        // R01's borrower is on the blacklist, so the first submit only asks for confirmation and
        // moves no money.
        InvestmentActivity activity = investment("R01");
        ((EditText) activity.findViewById(R.id.medt_investment_money50)).setText("1000");
        ((EditText) activity.findViewById(R.id.medt_investment_exchangepwd)).setText("123456");
        activity.findViewById(R.id.mbtn_investment_sure).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && TestSupport.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("黑名单"));
        assertEquals("10000.00", user("13800138000").balance.toPlainString());
        // Choosing to continue resends the request, and the money moves only then.
        click(ShadowDialog.getLatestDialog(), "继续出借");
        Intent success = TestSupport.waitForStarted(activity);
        // The success intent carries the new balance as a string extra.
        assertEquals("9000.00", success.getStringExtra("balance"));
        assertEquals("1000", StubServer.state().borrow("R01").borrow_account_yes.toPlainString());
    }

    // 6. 消息中心：未读标记跟随服务端；系统消息开网页或预发布详情；个人消息开网页
    @Test
    public void messageCentreFollowsUnreadAndOpensMessages() {
        TestSupport.logIn("13800138000");
        // The controller is kept so the screen can be paused and resumed, which makes it check the
        // unread state again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View icon = main.findViewById(R.id.navi_bar_more_title);
        // The icon's background resource tells whether unread messages exist.
        TestSupport.waitFor(() -> background(icon) == R.mipmap.finance_title_right_new_message);
        for (State.Message m : StubServer.state().messages) {
            // Marking every stub message as read before the pause and resume should switch the
            // icon to the no-new-message image.
            m.status = 1;
        }
        controller.pause().resume();
        TestSupport.waitFor(() -> background(icon) == R.mipmap.finance_title_right_no_new_message);

        icon.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), next.getComponent().getClassName());
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, next).setup().get();
        // Page 0 of the message pager holds the two system messages.
        ListView system = list(fragment(centre, 0));
        TestSupport.waitFor(() -> system.getCount() == 2);
        // The first system message opens a web page with article_id 1. The second opens the
        // pre-publish details screen instead.
        system.performItemClick(null, 0, 0);
        Intent web = shadowOf(centre).getNextStartedActivity();
        assertEquals("webmsg/sys/?", web.getStringExtra("url"));
        assertEquals("1", ((SerializableMap) web.getSerializableExtra("map")).getMap().get("article_id"));
        system.performItemClick(null, 1, 0);
        Intent prepub = shadowOf(centre).getNextStartedActivity();
        assertEquals(PrepubMessageDetailsActivity.class.getName(), prepub.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(PrepubMessageDetailsActivity.class, prepub).setup().get();
        ListView rows = notice.findViewById(R.id.mlv_prepub_message_details);
        TestSupport.waitFor(() -> rows.getAdapter().getCount() == 1);
        assertTrue(TestSupport.texts(notice.getWindow().getDecorView()).contains("新标预告"));
        assertTrue(TestSupport.texts(rows.getAdapter().getView(0, null, rows)).contains("车贷宝"));
        // 下拉刷新失败：已显示的行留着，不被无数据页盖住
        StubServer.state().articles.clear();
        // The articles were just cleared, so this pull-down (press at 100, drag to 150 then 400,
        // release) refresh gets no data. The row already shown must stay visible.
        drag(notice.findViewById(R.id.mptrl_prepub_message_details), 100, 150, 400, 400);
        TestSupport.waitFor(() -> TestSupport.texts(notice.getWindow().getDecorView()).contains("刷新失败"));
        // Advancing the clock a second lets delayed work after the failure run before the no-data
        // view is checked.
        idle(1000);
        assertEquals(View.GONE, notice.findViewById(R.id.loadv_viewpager_recommend).getVisibility());

        ((ViewPager) centre.findViewById(R.id.message_viewpager)).setCurrentItem(1);
        // Personal messages open with token type 2 and pass the message id instead of article_id.
        ListView personal = list(fragment(centre, 1));
        TestSupport.waitFor(() -> personal.getCount() == 2);
        personal.performItemClick(null, 0, 0);
        web = shadowOf(centre).getNextStartedActivity();
        assertEquals("message/detail/?", web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("mTokenType", -1));
        assertEquals("1", ((SerializableMap) web.getSerializableExtra("map")).getMap().get("id"));
    }

    // 6. 未登录时个人消息显示登录提示；登录回来后未读标记更新、提示隐藏，翻到个人消息页加载他的消息
    @Test
    public void personalMessagesAskLoggedOutUsersToLogIn() {
        // The centre is built on its own while logged out, with an empty intent.
        ActivityController<MessageCenterActivity> controller = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent()).setup();
        MessageCenterActivity centre = controller.get();
        Fragment personal = fragment(centre, 1);
        View prompt = personal.getView().findViewById(R.id.mll_btn_login);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        ListView list = list(personal);
        // While logged out, the personal list stays empty and the login prompt is shown.
        assertEquals(0, list.getCount());
        personal.getView().findViewById(R.id.login_prompt_btn).performClick();
        Intent login = shadowOf(centre).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        TestSupport.logIn("13800138000");
        // The result is delivered by hand after logging in, and the pause and resume make the
        // centre refresh.
        shadowOf(centre).receiveResult(login, Activity.RESULT_OK, null);
        controller.pause().resume();
        // The personal tab's label is the second child inside the tab strip's first child. A
        // drawable in slot 2 (the right side) is the unread marker.
        TextView tab = (TextView) ((ViewGroup) ((ViewGroup) centre.findViewById(R.id.message_center_tabstrip))
                .getChildAt(0)).getChildAt(1);
        TestSupport.waitFor(() -> tab.getCompoundDrawables()[2] != null);
        assertEquals(View.GONE, prompt.getVisibility());
        ((ViewPager) centre.findViewById(R.id.message_viewpager)).setCurrentItem(1);
        // The personal messages are loaded only when that page is shown, which is why the count is
        // checked after setCurrentItem.
        TestSupport.waitFor(() -> list.getCount() == 2);
        assertTrue(TestSupport.texts(list.getAdapter().getView(0, null, list)).contains("投资成功"));
    }

    // 7. 网页：按调用者给的地址、token 种类加载，参数按代码加密
    @Test
    public void webScreenLoadsTheUrlWithTokenAndEncryptedParameters() throws Exception {
        TestSupport.logIn("13800138000");
        // Each case holds the path, the parameter name, the parameter value, the token type, and a
        // piece the token must contain for that type.
        String[][] cases = {{"webborrow/detail/?", "borrow_nid", "B001", "1", "_0_"},
                {"message/detail/?", "id", "1", "2", "_10001_"}};
        for (String[] c : cases) {
            HashMap<String, String> map = new HashMap<>();
            map.put(c[1], c[2]);
            SerializableMap serializable = new SerializableMap();
            serializable.setMap(map);
            Intent intent = new Intent().putExtra("map", serializable).putExtra("url", c[0])
                    .putExtra("title", "t").putExtra("mTokenType", Integer.parseInt(c[3]));
            CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
            String url = shadowOf((WebView) web.findViewById(R.id.the_bid_records_webview_content)).getLastLoadedUrl();
            Map<String, String> q = TestSupport.query(url);
            // Relative paths are prefixed with the stub server's base URL, taken from the system
            // property named by StubServer.PROP.
            assertTrue(url, url.startsWith(System.getProperty(StubServer.PROP) + c[0]));
            assertEquals("web", q.get("qType"));
            assertTrue(q.get("token"), q.get("token").contains(c[4]));
            // The parameter value in the URL is encrypted, and decrypting it must give back the
            // value passed in the map.
            assertEquals(c[2], TestSupport.decrypt(q.get(c[1])));
        }
        // A full URL with token type 0 is loaded exactly as given, with no prefix or added
        // parameters.
        Intent banner = new Intent().putExtra("url", "https://app.lender.example/activity/1.html")
                .putExtra("title", "t").putExtra("mTokenType", 0);
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, banner).setup().get();
        assertEquals("https://app.lender.example/activity/1.html",
                shadowOf((WebView) web.findViewById(R.id.the_bid_records_webview_content)).getLastLoadedUrl());
    }

    private static ProjectsDetailsActivity details(String nid) {
        Intent intent = new Intent().putExtra("borrow_nid", nid).putExtra("forbidback", "false");
        return Robolectric.buildActivity(ProjectsDetailsActivity.class, intent).setup().get();
    }

    /** 同项目详情打开出借页 */
    private static InvestmentActivity investment(String nid) {
        // An empty project password is passed. Waiting for the investable amount to appear makes
        // sure the project data has loaded before the form is filled.
        Intent intent = new Intent().putExtra("borrow_nid", nid).putExtra("borrow_pwd", "");
        InvestmentActivity activity = Robolectric.buildActivity(InvestmentActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> !text(activity, R.id.mtv_investment_maymoney).isEmpty());
        return activity;
    }

    private static Fragment page(MainActivity main, int position) {
        Fragment financing = main.getSupportFragmentManager().findFragmentByTag("Tag" + R.id.rbtnMainBottomFinance);
        assertTrue(financing instanceof FinancingFragment);
        // The tag has the form "android:switcher:<pager id>:<position>", which is what
        // FragmentPagerAdapter gives the fragments it adds.
        return financing.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private static Fragment fragment(MessageCenterActivity centre, int position) {
        return centre.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.message_viewpager + ":" + position);
    }

    private static ListView list(Fragment page) {
        // The list is found among the direct children of the pull-to-refresh layout. If none is a
        // ListView, the test fails.
        ViewGroup ptr = page.getView().findViewById(R.id.ptrl_common);
        for (int i = 0; i < ptr.getChildCount(); i++) {
            if (ptr.getChildAt(i) instanceof ListView) {
                return (ListView) ptr.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    /** 第 1 页 15 个，上拉加载其余；不满一页即到底，不能再上拉；点最后一行开它的详情 */
    private static void pagesThrough(Fragment page, List<State.Borrow> borrows, int header) {
        ListView list = list(page);
        // Example with the recommend page: header 1 plus 15 projects gives a count of 16 before
        // the first pull-up.
        TestSupport.waitFor(() -> list.getCount() == header + 15);
        assertEquals(names(borrows.subList(0, 15)), rows(list, header));
        pullUp(page);
        // After one pull-up every project of the type is listed, so the rest fit on the second
        // page.
        TestSupport.waitFor(() -> list.getCount() == header + borrows.size());
        assertEquals(names(borrows), rows(list, header));
        // The clock is advanced so the first load's delayed work finishes before the second
        // pull-up. Otherwise that pull might still be caught up in the earlier load.
        idle(1000);
        pullUp(page);
        // No loading text after the second pull-up means loading more was switched off once the
        // end was reached.
        assertFalse(TestSupport.texts(page.getView()).contains("正在加载"));

        // The last row is clicked because its project is known from the stub list. The id argument
        // is not used by the check.
        list.performItemClick(null, list.getCount() - 1, 0);
        Intent details = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ProjectsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(borrows.get(borrows.size() - 1).borrow_nid, details.getStringExtra("borrow_nid"));
    }

    /** 列表各行的项目名，从 first 行起（跳过头部） */
    private static List<String> rows(ListView list, int first) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Rows before first are headers, such as the banner, and are skipped.
        for (int i = first; i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.mtv_finance_recommend_listitem_headertitle);
            names.add(title.getText().toString());
        }
        return names;
    }

    private static List<State.Borrow> borrows(String type) {
        List<State.Borrow> list = new ArrayList<>();
        // Filtering keeps the stub's stored order, which the expected name lists rely on.
        for (State.Borrow b : StubServer.state().borrows) {
            if (b.type.equals(type)) {
                list.add(b);
            }
        }
        return list;
    }

    private static List<String> names(List<State.Borrow> borrows) {
        List<String> names = new ArrayList<>();
        for (State.Borrow b : borrows) {
            names.add(b.name);
        }
        return names;
    }

    private static State.User user(String phone) {
        return StubServer.state().user(phone);
    }

    /** 列表滑到底后向上拖动 */
    private static void pullUp(Fragment page) {
        ListView list = list(page);
        // Selecting the last row scrolls the list to the bottom, and the short idle lets that
        // layout happen before the drag.
        list.setSelection(list.getCount() - 1);
        idle(100);
        // The finger moves from 400 up to 100, an upward drag that pulls in the load-more footer.
        drag(page.getView().findViewById(R.id.ptrl_common), 400, 350, 100, 100);
    }

    /** 手指在这些高度依次按下、移动、抬起 */
    private static void drag(View view, float... ys) {
        // Events are spaced 10 ms apart from one start time. The first height gets DOWN, the last
        // gets UP, and those between get MOVE. Given a single height, only DOWN is sent.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The x coordinate is fixed at 100, so only the vertical position changes.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 100, ys[i], 0));
        }
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A tap is a DOWN and an UP at the same point 10 ms apart, with no movement, so it reads
        // as a click and not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    private static void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs any tasks that become due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static int background(View view) {
        // The resource id the background was inflated from is compared with mipmap ids by the
        // caller.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** 点对话框里文字为 label 的按钮 */
    private static void click(Dialog dialog, String label) {
        View button = find(dialog.getWindow().getDecorView(), label);
        // A missing button fails with the label as the message instead of a NullPointerException.
        assertNotNull(label, button);
        button.performClick();
    }

    private static View find(View v, String label) {
        // contentEquals compares the label with any CharSequence, so styled text also matches.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            // The search is depth-first in child order, and the first match wins. Null means no
            // TextView in the subtree has that exact text.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
