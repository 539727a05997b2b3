/*
 * Walks the Mine tab and the screens it opens under Robolectric, against the stub server:
 * TestSupport logs a user in, an activity is built, TestSupport.waitFor polls until the
 * asynchronous loads show, and then the shown texts, the started intents and the stub's State are
 * checked. The helpers share conventions: the grid's first 3 cells are header cells, so row and
 * tap add 3; ViewPager pages are found through the fragment manager; and gestures are fed as raw
 * touch events by drag. Several tests change balances, repayments or tenders in State, so the
 * server is reset before each test, and any change a screen reads at startup is made before that
 * screen is built.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.assertStarted;
import static com.telrelio.p2p.app.TestSupport.buttons;
import static com.telrelio.p2p.app.TestSupport.text;
import static com.telrelio.p2p.app.TestSupport.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.telrelio.p2p.app.fragment.mine.MineFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.CollectOrStayFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.IncomeOrSpendingFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.InvestmentOrBorrowFragment;
import com.telrelio.p2p.app.fragment.mine.myassets.OverViewFragment;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.AccountInformationActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.AccountSecurityActivity;
import com.telrelio.p2p.app.ui.mine.investproject.InvestmentProjectActivity;
import com.telrelio.p2p.app.ui.mine.loanproject.LoanProjectActivity;
import com.telrelio.p2p.app.ui.mine.myassets.AssetsActivity;
import com.telrelio.p2p.app.ui.mine.payment.PaymentPlanActivity;
import com.telrelio.p2p.app.ui.mine.payment.PaymentPlanDetailsActivity;
import com.telrelio.p2p.app.ui.mine.repayment.RepaymentActivity;
import com.telrelio.p2p.app.ui.mine.repayment.RepaymentPlanActivity;
import com.telrelio.p2p.app.ui.mine.repayment.RepaymentSuccessActivity;
import com.telrelio.p2p.app.ui.mine.transactionrecord.TransactionRecordsActivity;
import com.telrelio.p2p.app.ui.user.LoginActivity;
import com.telrelio.p2p.app.util.SerializableMap;
import com.telrelio.p2p.app.widget.googlerefresh.SwipeRefreshLayout;
import com.telrelio.p2p.app.widget.ptr.PullToRefreshLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/**
 * “我的”页（issue 9）：概况、资产统计、出借与借款项目、回款与还款计划、还款、交易记录、自动投标，
 * 从程序里的入口起，对着替身服务走完。
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends ServerTest {

    /**
     * In the default stub state, USER owns the figures the screens show; NEW_USER has no trade
     * password and, as the auto-bid test shows, no real-name verification.
     */
    private static final String USER = "13800138000", NEW_USER = "13900139000";

    @Before
    public void freshServer() {
        // Tests change State, so it is reset first to keep the expected figures fixed.
        StubServer.reset();
    }

    @Test
    public void loggedOutMineTabLeadsEveryEntryToLogin() {
        MainActivity main = mine();
        assertTrue(TestSupport.texts(main.findViewById(R.id.mgv_mine_main)).contains("登录/注册"));
        GridView grid = main.findViewById(R.id.mgv_mine_main);
        // Starts at 3 to skip the header cells; every entry row clicked while logged out must
        // start LoginActivity.
        for (int p = 3; p < grid.getCount(); p++) {
            grid.performItemClick(null, p, 0);
            assertStarted(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        }
        main.findViewById(R.id.migv_main_header_headerimg).performClick();
        assertStarted(LoginActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mineTabShowsSummaryRefreshesAndOpensTheAnnouncementOnce() {
        TestSupport.logIn(USER);
        State.User u = StubServer.state().user(USER);
        // Set before the tab is built, because the announcement is opened from the first summary
        // load.
        u.active = "https://app.lender.example/activity/notice.html";
        MainActivity main = mine();
        Intent notice = TestSupport.waitForStarted(main);
        assertStarted(CommonWebActivity.class, notice);
        assertEquals(u.active, notice.getStringExtra("url"));
        // The announcement opens with token type 0, while the account web pages further down use
        // 2.
        assertEquals(0, notice.getIntExtra("mTokenType", -1));
        String header = TestSupport.texts(main.findViewById(R.id.mgv_mine_main));
        // The expected strings follow the output of TestSupport.texts, where each view's text is
        // followed by |.
        assertTrue(header, header.contains("测试用户|10000.00|") && header.contains("100.67|"));
        assertEquals("回款计划|待收金额(元)|6800.45|", row(main, 0));
        assertEquals("出借项目|出借中2笔|", row(main, 1));
        assertEquals("还款计划|待还金额(元)|20320.00|", row(main, 3));
        assertEquals("借款项目|借款3笔|", row(main, 4));
        assertEquals("账户安全|中|", row(main, 9));

        // 下拉刷新：读到服务端的新余额，公告在有效期内不再打开
        u.balance = new BigDecimal("12345.60");
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_container);
        // A 600px pull down from near the top starts the refresh spinner.
        drag(swipe, 600);
        assertTrue(swipe.isRefreshing());
        // 控件在转圈动画结束时才通知监听者，Robolectric 不播放这段视图动画，这里替它通知
        ((MineFragment) main.getSupportFragmentManager().findFragmentByTag("Tag" + R.id.rbtnMainBottomMine)).onRefresh();
        // The new balance shows up only after the refresh has come back from the server.
        TestSupport.waitFor(() -> TestSupport.texts(main.findViewById(R.id.mgv_mine_main)).contains("12345.60"));
        assertFalse(swipe.isRefreshing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void mineRowsOpenTheirScreensOrThePromptForWhatIsMissing() {
        MainActivity main = loggedInMine(USER);
        // Indexed by grid row after the header; rows left null are not tapped in this loop.
        Class<?>[] screens = {PaymentPlanActivity.class, InvestmentProjectActivity.class,
                TransactionRecordsActivity.class, RepaymentPlanActivity.class, LoanProjectActivity.class, null,
                AssetsActivity.class, null, null, AccountSecurityActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                tap(main, i);
                // Waits instead of reading the next intent at once, so a row whose screen starts
                // after an asynchronous step still passes.
                assertStarted(screens[i], TestSupport.waitForStarted(main));
            }
        }
        main.findViewById(R.id.migv_main_header_headerimg).performClick();
        assertStarted(AccountInformationActivity.class, shadowOf(main).getNextStartedActivity());

        // 没有交易密码：还款计划先提示设置
        main = loggedInMine(NEW_USER);
        // NEW_USER has no trade password, so the repayment plan row shows a prompt instead of
        // starting the screen.
        tap(main, 3);
        Dialog prompt = waitForDialog();
        assertTrue(TestSupport.texts(prompt.getWindow().getDecorView()).contains("请先设置交易密码"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void assetsPagesShowTheServersFiguresAndLineCharts() {
        TestSupport.logIn(USER);
        AssetsActivity assets = Robolectric.buildActivity(AssetsActivity.class).setup().get();
        waitForText(page(assets, OverViewFragment.class), "待收本息6800.45元");
        // firstSlices[i] is a text expected on pages[i]; the overview page was already checked
        // above.
        String[] firstSlices = {"已回收利息100.00元", "待收利息100.67元", "投标中金额2000.00元"};
        Class<?>[] pages = {IncomeOrSpendingFragment.class, CollectOrStayFragment.class,
                InvestmentOrBorrowFragment.class};
        // The tab strip's first child holds the tab views; child 0 is the overview, hence i + 1.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) assets.findViewById(R.id.tabstrip)).getChildAt(0);
        for (int i = 0; i < pages.length; i++) {
            tabs.getChildAt(i + 1).performClick();
            waitForText(page(assets, pages[i]), firstSlices[i]);
        }

        // 收入/支出页切到折线图（按月），再按年
        View income = page(assets, IncomeOrSpendingFragment.class);
        ViewGroup chart = income.findViewById(R.id.mrl_line_chart);
        income.findViewById(R.id.migv_switch_chart).performClick();
        TestSupport.waitFor(() -> chart.getChildAt(0) instanceof GraphicalView);
        View month = chart.getChildAt(0);
        income.findViewById(R.id.mbtn_line_chart_year).performClick();
        // Requires a new GraphicalView instance, so the year chart has really replaced the month
        // chart.
        TestSupport.waitFor(() -> chart.getChildAt(0) instanceof GraphicalView && chart.getChildAt(0) != month);
        // The container still holds one child, so the old chart was removed rather than stacked.
        assertEquals(1, chart.getChildCount());

        assets.findViewById(R.id.btn_actionbar_more).performClick();
        Intent web = shadowOf(assets).getNextStartedActivity();
        assertStarted(CommonWebActivity.class, web);
        assertEquals("webaccount/statistics/?", web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("mTokenType", -1));
    }

    @Test
    public void investProjectsListTheUsersTendersByStateAndOpenTheTenderDetail() {
        TestSupport.logIn(USER);
        InvestmentProjectActivity a = Robolectric.buildActivity(InvestmentProjectActivity.class).setup().get();
        String[] names = {"票据贷001", "车贷宝001", "车贷宝000"};
        String[] ids = {"T002", "T001", "T003"};
        // Tabs are visited in order; the tapped row's id is read from the intent's SerializableMap
        // under "id".
        checkPagedTabs(a, R.id.investment_project_tabstrip, names, ids, "id", "webaccount/tenderdetail/?");
    }

    @Test
    public void loanProjectsListTheUsersLoansByStateAndOpenTheLoanDetail() {
        TestSupport.logIn(USER);
        LoanProjectActivity a = Robolectric.buildActivity(LoanProjectActivity.class).setup().get();
        String[] names = {"净值标003", "净值标002", "净值标000"};
        String[] ids = {"B009", "B008", "B010"};
        // Loans are keyed by "borrow_nid" in the detail intent.
        checkPagedTabs(a, R.id.loan_project_tabstrip, names, ids, "borrow_nid", "webaccount/worthdetail/?");
    }

    @Test
    public void projectListsLoadTheNextPageOnPullUpThenTheEnd() {
        TestSupport.logIn(USER);
        State st = StubServer.state();
        // 回收中 17 笔出借（票据贷001 上加 16 笔），募集中 18 笔借款（车贷宝003-019 归到这位用户）
        for (int i = 1; i <= 16; i++) {
            State.Tender t = new State.Tender();
            t.tender_id = "T1" + i;
            t.user_id = "10001";
            t.borrow_nid = "B005";
            t.account = new BigDecimal(100);
            // addtime grows with i, so the last row after paging is the tender added last.
            t.addtime = String.format("2026-10-%02d 09:30:00", i);
            st.tenders.add(t);
        }
        for (State.Borrow b : st.borrows) {
            if (b.borrow_nid.startsWith("R")) b.user_id = "10001";
        }
        pageThrough(Robolectric.buildActivity(InvestmentProjectActivity.class).setup().get(), 17,
                "2026-10-16 09:30:00");
        // The 18 reassigned borrows give a 15-row page plus 3; the last one is named in the
        // expected text.
        pageThrough(Robolectric.buildActivity(LoanProjectActivity.class).setup().get(), 18, "车贷宝019");
    }

    @Test
    public void receivablePlanPagesByMonthRefreshesFromTheStartAndOpensADay() throws Exception {
        TestSupport.logIn(USER);
        PaymentPlanActivity plan = Robolectric.buildActivity(PaymentPlanActivity.class).setup().get();
        ListView list = plan.findViewById(R.id.lv_payment_plan);
        // Two rows: a month header at 0 and one day row at 1.
        TestSupport.waitFor(() -> list.getCount() == 2);
        assertEquals("6800.45元", text(plan, R.id.mtv_the_total_amount_of_income_to_be));
        assertShows(rowTexts(list, 0), "2027-01|");
        assertShows(rowTexts(list, 1), "2027-01-01|", "1笔|", "3333.22元|", "67.00元|");

        PullToRefreshLayout ptr = plan.findViewById(R.id.ptrl_payment_plan);
        // A pull up loads the next month's header and day row, which brings the count from 2 to 4.
        drag(ptr, -600);
        TestSupport.waitFor(() -> list.getCount() == 4);
        assertShows(rowTexts(list, 3), "2027-02-01|", "1笔|", "3366.56元|", "33.67元|");
        drag(ptr, -600);
        // Waits for the loading indicator to clear before checking that no rows were added.
        TestSupport.waitFor(() -> !TestSupport.texts(ptr).contains("正在加载"));
        assertEquals(4, list.getCount());
        // 没有更多月份：再上拉也不加载
        drag(ptr, -600);
        assertFalse(TestSupport.texts(ptr).contains("正在加载"));
        // 下拉刷新从第一个月重新开始，而不是接在后面
        drag(ptr, 600);
        // Count back to 2 means the refresh replaced the list instead of appending to it.
        TestSupport.waitFor(() -> list.getCount() == 2);

        // Position 1 is the day row; its date goes to the details screen, which is built from that
        // same intent.
        list.performItemClick(null, 1, 1);
        Intent day = shadowOf(plan).getNextStartedActivity();
        assertStarted(PaymentPlanDetailsActivity.class, day);
        assertEquals("2027-01-01", day.getStringExtra("date"));
        PaymentPlanDetailsActivity details = Robolectric.buildActivity(PaymentPlanDetailsActivity.class, day)
                .setup().get();
        ListView items = details.findViewById(R.id.lv_payment_plan_details);
        TestSupport.waitFor(() -> items.getCount() == 1);
        assertShows(rowTexts(items, 0), "票据贷001|", "2/3|", "3400.22元|");
    }

    @Test
    public void repayingAnInstallmentMovesMoneyAndLeavesThePlan() {
        TestSupport.logIn(USER);
        RepaymentPlanActivity plan = Robolectric.buildActivity(RepaymentPlanActivity.class).setup().get();
        ListView list = plan.findViewById(R.id.lv_repayment_plan);
        // Four rows, with a date header before each installment, as rows 0 and 1 show.
        TestSupport.waitFor(() -> list.getCount() == 4);
        assertEquals("20320.00元", text(plan, R.id.mtv_total_stay_also));
        assertShows(rowTexts(list, 0), "2027-01-03|", "160.00元|");
        assertShows(rowTexts(list, 1), "净值标002|", "第1期|", "160.00元|");

        // Building RepaymentActivity from the captured intent carries the plan's extras into it.
        list.performItemClick(null, 1, 1);
        Intent request = shadowOf(plan).getNextStartedActivity();
        assertStarted(RepaymentActivity.class, request);
        RepaymentActivity repay = Robolectric.buildActivity(RepaymentActivity.class, request).setup().get();
        // Waits for the installment amount to load before reading the balance fields.
        TestSupport.waitFor(() -> "160.00元".equals(text(repay, R.id.mtv_should_the_amount)));
        assertEquals("10000.00元", text(repay, R.id.mtv_available_balance));
        assertEquals("160.00元", text(repay, R.id.mtv_should_also_interest));
        ((EditText) repay.findViewById(R.id.medt_repayment_exchangepwd)).setText("123456");
        repay.findViewById(R.id.mbtn_repayment_sure).performClick();
        // The second button of the confirmation dialog submits the repayment.
        buttons(waitForDialog())[1].performClick();

        Intent success = TestSupport.waitForStarted(repay);
        assertStarted(RepaymentSuccessActivity.class, success);
        State st = StubServer.state();
        // 10000.00 - 160.00 = 9840.00 for the payer; the receiving user goes from 50000.00 to
        // 50160.00.
        assertEquals(new BigDecimal("9840.00"), st.user(USER).balance);
        assertTrue(st.repays.get(0).paid);
        assertEquals(new BigDecimal("50160.00"), st.user("13700137000").balance);
        RepaymentSuccessActivity done = Robolectric.buildActivity(RepaymentSuccessActivity.class, success)
                .setup().get();
        assertEquals("160.00元", text(done, R.id.mtv_repayment_amount));
        assertEquals("9840.00元", text(done, R.id.mtv_available_balance));

        done.findViewById(R.id.mbtn_continue_repayment).performClick();
        assertTrue(repay.isFinishing());
        // Robolectric does not deliver results between built activities, so the repay screen's
        // result code is fed back into the plan by hand, and that triggers the reload.
        shadowOf(plan).receiveResult(request, shadowOf(repay).getResultCode(), null);
        TestSupport.waitFor(() -> list.getCount() == 2);
        // 20320.00 - 160.00 = 20160.00 still owed, and only the next installment's two rows
        // remain.
        assertEquals("20160.00元", text(plan, R.id.mtv_total_stay_also));
        assertShows(rowTexts(list, 1), "净值标002|", "第2期|", "20160.00元|");
    }

    @Test
    public void repayingRefusesAWrongTradePasswordAndOffersRechargeWhenTheBalanceIsShort() {
        TestSupport.logIn(USER);
        RepaymentActivity repay = repayment("R001");
        ((EditText) repay.findViewById(R.id.medt_repayment_exchangepwd)).setText("654321");
        repay.findViewById(R.id.mbtn_repayment_sure).performClick();
        buttons(waitForDialog())[1].performClick();
        // A wrong password brings only a toast; no success screen starts.
        TestSupport.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(repay).getNextStartedActivity());

        // 20160.00 元的一期超过 10000.00 元的余额：不提交，提示充值
        repay = repayment("R002");
        ((EditText) repay.findViewById(R.id.medt_repayment_exchangepwd)).setText("123456");
        repay.findViewById(R.id.mbtn_repayment_sure).performClick();
        Dialog offer = waitForDialog();
        assertTrue(TestSupport.texts(offer.getWindow().getDecorView()).contains("您的可用余额不足，充值后即可还款"));
        State st = StubServer.state();
        // The balance is unchanged and neither installment is marked paid, so nothing was
        // submitted.
        assertEquals(new BigDecimal("10000.00"), st.user(USER).balance);
        assertFalse(st.repays.get(0).paid || st.repays.get(1).paid);
    }

    @Test
    public void transactionRecordsPageFifteenAtATimeInTheServersOrder() {
        TestSupport.logIn(USER);
        // The expected order is State's own order, filtered to this user.
        List<State.Log> logs = new ArrayList<>();
        for (State.Log l : StubServer.state().logs) {
            if ("10001".equals(l.user_id)) logs.add(l);
        }
        TransactionRecordsActivity records = Robolectric.buildActivity(TransactionRecordsActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_transaction_records);
        // The first page holds 15 rows.
        TestSupport.waitFor(() -> list.getCount() == 15);
        PullToRefreshLayout ptr = records.findViewById(R.id.ptrl_transaction_records);
        drag(ptr, -600);
        // One pull up must load every remaining log, so the remainder has to fit in one page.
        TestSupport.waitFor(() -> list.getCount() == logs.size());
        // Checks both ends of each page: indexes 0 and 14 on the first, 15 and the last on the
        // second.
        for (int i : new int[] {0, 14, 15, logs.size() - 1}) {
            String row = rowTexts(list, i);
            assertTrue(row, row.startsWith(logs.get(i).account_type_name + "|" + logs.get(i).addtime + "|"));
        }
    }

    @Test
    public void autoBidRowIsShownOnlyWhenOfferedAndOpensItsPageAfterTheChecks() {
        MainActivity main = loggedInMine(NEW_USER);
        // 11 rows after the 3 header cells, so index 11, the auto-bid row, is absent until it is
        // offered.
        assertEquals(11, ((GridView) main.findViewById(R.id.mgv_mine_main)).getAdapter().getCount() - 3);
        // 服务端对这位没有实名的用户也提供时，先提示实名认证
        StubServer.state().user(NEW_USER).active_borrow_auto = 1;
        // The activity is rebuilt because the offer flag is read when the summary loads.
        main = loggedInMine(NEW_USER);
        tap(main, 11);
        assertTrue(TestSupport.texts(waitForDialog().getWindow().getDecorView()).contains("实名认证"));

        main = loggedInMine(USER);
        assertEquals("自动投标|", row(main, 11));
        tap(main, 11);
        // USER passes the checks, so the auto-bid page opens directly with token type 2.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertStarted(CommonWebActivity.class, web);
        assertEquals("borrowauto/index/?", web.getStringExtra("url"));
        assertEquals(2, web.getIntExtra("mTokenType", -1));
    }

    /** 第一个标签页：15 行，上拉读到第二页的行，不满一页即到底，再上拉不加载；每次一长划：列表滚到底后接着上拉 */
    private static void pageThrough(Activity a, int total, String last) {
        // Page 0 of the pager; the list is the last child of its pull-to-refresh layout.
        ViewGroup ptr = page(a, 0).findViewById(R.id.ptrl_common);
        ListView list = (ListView) ptr.getChildAt(ptr.getChildCount() - 1);
        // Waits for the first page of 15 rows before checking the next page.
        TestSupport.waitFor(() -> list.getCount() == 15);
        // 刷新/加载的提示（"刷新成功"、"加载成功"）收起、列表回位后再划
        TestSupport.waitFor(() -> !TestSupport.texts(ptr).contains("成功"));
        // A 3000px drag first scrolls the list to its bottom, and the rest of the drag becomes the
        // pull up.
        drag(ptr, -3000);
        TestSupport.waitFor(() -> list.getCount() == total);
        assertTrue(rowTexts(list, total - 1).contains(last));
        TestSupport.waitFor(() -> !TestSupport.texts(ptr).contains("成功"));
        drag(ptr, -3000);
        // After a short page there is no more to load, so the indicator never appears and the
        // count stays at total.
        assertFalse(TestSupport.texts(ptr).contains("正在加载"));
        assertEquals(total, list.getCount());
    }

    /** 三个标签页：各自的第一页，点一行打开详情网页 */
    private static void checkPagedTabs(Activity a, int tabStrip, String[] names, String[] ids, String key,
                                       String url) {
        // The strip's first child holds one tab view per state; tab i selects fragment i.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(tabStrip)).getChildAt(0);
        for (int i = 0; i < names.length; i++) {
            tabs.getChildAt(i).performClick();
            ViewGroup ptr = page(a, i).findViewById(R.id.ptrl_common);
            ListView list = (ListView) ptr.getChildAt(ptr.getChildCount() - 1);
            // The default stub state gives each of these tabs exactly one row.
            TestSupport.waitFor(() -> list.getCount() == 1);
            assertTrue(rowTexts(list, 0).contains(names[i]));
            list.performItemClick(null, 0, 0);
            Intent web = shadowOf(a).getNextStartedActivity();
            assertStarted(CommonWebActivity.class, web);
            assertEquals(url, web.getStringExtra("url"));
            // The detail web page gets the row's id under the given key inside the SerializableMap
            // extra.
            assertEquals(ids[i], ((SerializableMap) web.getSerializableExtra("map")).getMap().get(key));
        }
    }

    private static MainActivity mine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtnMainBottomMine).performClick();
        // Idles the looper so the tab's fragment transaction commits before callers look at its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 登录后的“我的”页，等概况读回 */
    private static MainActivity loggedInMine(String phone) {
        TestSupport.logIn(phone);
        MainActivity main = mine();
        String name = StubServer.state().user(phone).username;
        // The username appearing in the grid shows the summary has come back.
        TestSupport.waitFor(() -> TestSupport.texts(main.findViewById(R.id.mgv_mine_main)).contains(name));
        return main;
    }

    /** 网格第 i 项（不含表头）显示的文字 */
    private static String row(MainActivity main, int i) {
        GridView grid = main.findViewById(R.id.mgv_mine_main);
        // i + 3 skips the header cells; asking the adapter for a new view also works for rows not
        // laid out on screen.
        return TestSupport.texts(grid.getAdapter().getView(i + 3, null, grid));
    }

    private static void tap(MainActivity main, int i) {
        ((AdapterView<?>) main.findViewById(R.id.mgv_mine_main)).performItemClick(null, i + 3, 0);
    }

    private static String rowTexts(ListView list, int i) {
        return TestSupport.texts(list.getAdapter().getView(i, null, list));
    }

    private static RepaymentActivity repayment(String repayId) {
        Intent intent = new Intent(P2PApplication.getInstance(), RepaymentActivity.class)
                .putExtra("borrow_nid", "B008").putExtra("repay_id", repayId);
        RepaymentActivity repay = Robolectric.buildActivity(RepaymentActivity.class, intent).setup().get();
        // Waits until the amount has loaded: it no longer reads 0.00 and still ends in the
        // currency suffix.
        TestSupport.waitFor(() -> !"0.00元".equals(text(repay, R.id.mtv_should_the_amount))
                && text(repay, R.id.mtv_should_the_amount).endsWith("元"));
        return repay;
    }

    /** ViewPager 里第 i 页或某类的页面 */
    private static View page(Activity a, Object which) {
        List<Fragment> all = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments();
        for (Fragment f : all) {
            // An Integer selects by position in the fragment manager's list, anything else by
            // exact class; subclasses do not match.
            if (which instanceof Integer ? all.indexOf(f) == (Integer) which : f.getClass() == which) {
                return f.getView();
            }
        }
        // Fails fast instead of returning null into a later findViewById.
        throw new AssertionError("no page " + which);
    }

    /** 一次手指拖动：dy > 0 下拉，dy < 0 上拉 */
    private static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // A pull down starts 10px from the top edge and a pull up 10px from the bottom, so the
        // whole travel stays on the view.
        float x = v.getWidth() / 2f, y = dy > 0 ? 10 : v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16ms apart split dy evenly; for dy = -600, each move goes up another 60px.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // Released at t + 200, where the final move ended.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** 文字依次含有这些片段 */
    private static void assertShows(String texts, String... parts) {
        int at = 0;
        for (String part : parts) {
            // Each search starts where the previous part was found, so the parts must appear in
            // the given order.
            at = texts.indexOf(part, at);
            assertTrue(texts + " lacks " + part, at >= 0);
        }
    }

    private static void waitForText(View v, String text) {
        // Polls instead of checking once, since page contents come from asynchronous loads.
        TestSupport.waitFor(() -> TestSupport.texts(v).contains(text));
    }
}
