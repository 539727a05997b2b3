/*
 * Drives the experience-money screens of the Mine tab and the credit-loan flow against the stub
 * server. The server is reset before every test. Tests switch between two phone-number accounts.
 * The first has already been through real-name verification and has profits to collect. The second
 * lacks real-name verification and the other pieces the loan flow checks for. Fields of
 * StubServer.state() are changed directly between steps, so the next request the app makes sees
 * the new value without any extra call. Navigation goes through the helpers at the bottom: mineTab
 * builds the main screen on the Mine tab, clickRow taps a grid cell, assertStarted finds the
 * screen launched, and dialog and confirm answer prompts.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.telrelio.p2p.app.fragment.mine.MineFragment;
import com.telrelio.p2p.app.fragment.mine.loanproject.RaisedFragment;
import com.telrelio.p2p.app.ui.common.CommonWebActivity;
import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.financing.ScreeningResultActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.VerifyLoginPasswordActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.email.EmailActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.emergencyperson.EmergencyPersonActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.ui.mine.applyloan.ApplyForCreditLoanActivity;
import com.telrelio.p2p.app.ui.mine.applyloan.ApplyForCreditLoanSuccessActivity;
import com.telrelio.p2p.app.ui.mine.experiencemoney.EMCenterActivity;
import com.telrelio.p2p.app.ui.mine.experiencemoney.EMCenterReceiveActivity;
import com.telrelio.p2p.app.ui.mine.experiencemoney.EMEnhanceRevenueActivity;
import com.telrelio.p2p.app.ui.mine.experiencemoney.EMInvestmentProjectsActivity;
import com.telrelio.p2p.app.ui.mine.loanproject.LoanProjectActivity;
import com.telrelio.p2p.app.widget.HeaderGridView;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ExperienceJobsTest extends ServerTest {

    /** 我的页面格子（标题行占 3 格）：借款项目、申请借款、体验金 */
    private static final int ROW_LOAN_PROJECTS = 7, ROW_APPLY_LOAN = 8, ROW_EXPERIENCE = 13;

    /**
     * Without this reset, balances, profits, experiences and borrows changed by an earlier test
     * would leak into the next one, for example the 8.00 already received or a borrow added by the
     * loan test.
     */
    @Before
    public void seed() {
        StubServer.reset();
    }

    @Test
    public void experienceRowOpensInvestScreenWhileUninvestedElseCentre() {
        // The same MainActivity is reused after the account switch below, so the choice between
        // the two screens is made on each click and not when the tab is built.
        TestSupport.logIn("13800138000");
        MainActivity main = mineTab();
        clickRow(main, ROW_EXPERIENCE);
        assertStarted(EMInvestmentProjectsActivity.class, main);

        TestSupport.logIn("13900139000");
        clickRow(main, ROW_EXPERIENCE);
        assertStarted(EMCenterActivity.class, main);
    }

    @Test
    public void centreShowsServerFiguresRulesAndChecksRealNameBeforeReceiving() {
        TestSupport.logIn("13800138000");
        EMCenterActivity centre = Robolectric.buildActivity(EMCenterActivity.class).setup().get();
        // Waiting on the receivable figure first makes sure the centre's response has been applied
        // before the total and usable amounts are read without waiting.
        TestSupport.waitFor(() -> "8.00".equals(text(centre, R.id.mtv_mscenter_receivebenefits)));
        assertEquals("8.00", text(centre, R.id.mtv_mscenter_investtotal));
        assertEquals("5000.00", text(centre, R.id.mtv_mscenter_usemoney));
        assertEquals(View.VISIBLE, centre.findViewById(R.id.mbtn_emcenter_promote).getVisibility());

        centre.findViewById(R.id.mtv_emcenter_userule).performClick();
        // The rules page is opened with token type 1, unlike banner pages, which use 0.
        Intent rules = assertStarted(CommonWebActivity.class, centre);
        assertEquals("experience/webrule/?", rules.getStringExtra("url"));
        assertEquals(1, rules.getIntExtra("mTokenType", 0));
        centre.findViewById(R.id.mll_mscenter_receivebenefits).performClick();
        assertStarted(EMCenterReceiveActivity.class, centre);

        // This account has no real name, so receiving is refused with a prompt instead of opening
        // the receive list.
        TestSupport.logIn("13900139000");
        EMCenterActivity other = Robolectric.buildActivity(EMCenterActivity.class).setup().get();
        View receive = other.findViewById(R.id.mll_mscenter_receivebenefits);
        // The row only reacts once it is enabled after loading, so the click waits for that
        // instead of clicking straight away.
        TestSupport.waitFor(receive::isEnabled);
        receive.performClick();
        // The same prompt text appears on two dialogs in a row, and the real-name screen is only
        // started after both are confirmed.
        confirm("您尚未进行实名认证");
        confirm("您尚未进行实名认证");
        assertStarted(RealNameActivity.class, other);
    }

    @Test
    public void receivingProfitMovesItToBalanceAndListShowsItReceived() {
        TestSupport.logIn("13800138000");
        // The balance is read before receiving so the exact 8.00 increase can be checked
        // afterwards.
        BigDecimal balance = StubServer.state().user("13800138000").balance;
        EMCenterReceiveActivity screen = Robolectric.buildActivity(EMCenterReceiveActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_viewpager_recommend);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // A null convertView makes the adapter build a fresh row from its current data, which is
        // why the same call is repeated below to see the row change to received.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(TestSupport.texts(row).contains("活动奖励体验金|"));
        assertTrue(TestSupport.texts(row).contains("8.00元|"));
        assertTrue(TestSupport.texts(row).contains("立即领取|"));

        row.findViewById(R.id.mbtn_emcenter_receive_item_money).performClick();
        TestSupport.waitFor(() -> "领取成功，8.00元已转入账户余额".equals(ShadowToast.getTextOfLatestToast()));
        // Example: a balance b must become exactly b + 8.00. BigDecimal.equals also compares
        // scale, so the stored balance must keep the scale of that sum, not just its value.
        assertEquals(balance.add(new BigDecimal("8.00")), StubServer.state().user("13800138000").balance);
        TestSupport.waitFor(() -> TestSupport.texts(list.getAdapter().getView(0, null, list)).contains("已领取|"));
        // 已领取的按钮不能再点
        assertFalse(list.getAdapter().getView(0, null, list).findViewById(R.id.mbtn_emcenter_receive_item_money)
                .isClickable());
    }

    @Test
    public void receiveListLoadsTheNextPageOnPullUp() {
        TestSupport.logIn("13800138000");
        // Together with the one seeded award the user now has 16 profits. The first page shows 15,
        // so exactly one row is left for the second page.
        for (int i = 0; i < 15; i++) {
            State.Profit p = new State.Profit();
            p.user_id = "10001";
            p.profit_type = "award";
            p.money = new BigDecimal("1.00");
            p.valid_date = "2030-06-30";
            StubServer.state().profits.add(p);
        }
        EMCenterReceiveActivity screen = Robolectric.buildActivity(EMCenterReceiveActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_viewpager_recommend);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 15);
        // onLoadMore is called directly with the pull-to-refresh layout instead of simulating a
        // drag gesture.
        screen.onLoadMore(screen.findViewById(R.id.ptrl_viewpager_recommend));
        // 第二页只有第 16 条，不是第一页重来一遍
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 16);
    }

    @Test
    public void raisingYieldOpensTierProjectsOrRealNameFirst() {
        TestSupport.logIn("13800138000");
        // The controller is kept because the screen is recreated later in this test.
        ActivityController<EMEnhanceRevenueActivity> screen = Robolectric.buildActivity(EMEnhanceRevenueActivity.class).setup();
        EMEnhanceRevenueActivity enhance = screen.get();
        // Each radio tier shows its reward on two lines, for example 20 for the first tier and 100
        // for the third.
        TestSupport.waitFor(() -> text(enhance, R.id.rb_em_enhance_revenue_one).equals("20元\n体验金收益"));
        assertEquals("100元\n体验金收益", text(enhance, R.id.rb_em_enhance_revenue_three));
        TestSupport.waitFor(() -> TestSupport.texts(enhance.findViewById(R.id.fl_contents)).contains("出借1万元|"));
        enhance.findViewById(R.id.btn_em_enhance_revenue).performClick();
        Intent tier = assertStarted(ScreeningResultActivity.class, enhance);
        assertEquals("one", tier.getStringExtra("times"));
        assertEquals("type1", tier.getStringExtra("type"));
        // The intent from the button is replayed into a real ScreeningResultActivity to show that
        // the tier's list contains the experience-only project.
        ScreeningResultActivity projects = Robolectric.buildActivity(ScreeningResultActivity.class, tier).setup().get();
        ListView list = projects.findViewById(R.id.lv_viewpager_recommend);
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
        assertTrue(TestSupport.texts(list.getAdapter().getView(0, null, list)).contains("体验金专享001|"));

        // A different radio tier changes the times extra (one, two) while type stays type1. Only
        // the pager page changes type.
        enhance.findViewById(R.id.rb_em_enhance_revenue_two).performClick();
        TestSupport.waitFor(() -> TestSupport.texts(enhance.findViewById(R.id.fl_contents)).contains("出借2万元|"));
        enhance.findViewById(R.id.btn_em_enhance_revenue).performClick();
        tier = assertStarted(ScreeningResultActivity.class, enhance);
        assertEquals("two", tier.getStringExtra("times"));
        assertEquals("type1", tier.getStringExtra("type"));
        ((ViewPager) enhance.findViewById(R.id.viewpager)).setCurrentItem(1);
        // With the pager on its second page, the type extra becomes type2.
        enhance.findViewById(R.id.btn_em_enhance_revenue).performClick();
        assertEquals("type2", assertStarted(ScreeningResultActivity.class, enhance).getStringExtra("type"));
        // 停在第二档时重建（如旋转）：数据到了才显示并选中第一档
        EMEnhanceRevenueActivity again = screen.recreate().get();
        // After recreation the screen was left on the second pager page and the second tier. Once
        // data arrives the button must act for the first tier again, giving times one.
        TestSupport.waitFor(() -> text(again, R.id.rb_em_enhance_revenue_one).length() > 0);
        again.findViewById(R.id.btn_em_enhance_revenue).performClick();
        assertEquals("one", assertStarted(ScreeningResultActivity.class, again).getStringExtra("times"));

        // The second account without a real name is sent to real-name verification when it presses
        // the button, instead of to the tier's projects.
        TestSupport.logIn("13900139000");
        EMEnhanceRevenueActivity other = Robolectric.buildActivity(EMEnhanceRevenueActivity.class).setup().get();
        TestSupport.waitFor(() -> text(other, R.id.rb_em_enhance_revenue_one).length() > 0);
        other.findViewById(R.id.rb_em_enhance_revenue_two).performClick();
        other.findViewById(R.id.btn_em_enhance_revenue).performClick();
        Intent verify = assertStarted(RealNameActivity.class, other);
        // The real-name screen is built from the intent the enhance screen sent, then filled in
        // and submitted. The test waits until it finishes.
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, verify).setup().get();
        ((EditText) realName.findViewById(R.id.medt_setrealname)).setText("王小明");
        ((EditText) realName.findViewById(R.id.medt_setidcard)).setText("110101199505054564");
        realName.findViewById(R.id.mbtn_setrealname_sumbit).performClick();
        TestSupport.waitFor(realName::isFinishing);
        // The result is passed back by hand with receiveResult, using the result code the
        // real-name screen set, so the enhance screen's result handler runs.
        shadowOf(other).receiveResult(verify, shadowOf(realName).getResultCode(), null);
        // The newest dialog after the result is taken as the reload in progress. Once it is no
        // longer showing, the reload has finished.
        Dialog reloading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !reloading.isShowing());
        // 认证后重新载入显示第一档，按钮也按第一档
        other.findViewById(R.id.btn_em_enhance_revenue).performClick();
        // After the reload the button again acts for the first tier, even though the second tier
        // had been selected before verification.
        assertEquals("one", assertStarted(ScreeningResultActivity.class, other).getStringExtra("times"));
    }

    @Test
    public void investingExperienceIsRecordedAndItsInterestIsReceivableFromThePayoutDate() {
        TestSupport.logIn("13800138000");
        EMInvestmentProjectsActivity invest = Robolectric.buildActivity(EMInvestmentProjectsActivity.class).setup().get();
        TestSupport.waitFor(() -> "体验金专享001".equals(text(invest, R.id.tv_investment_projects_title)));
        // Worked figure for the earnings line: 5000 at 8.00% for one month is 5000 × 0.08 / 12 =
        // 33.33.
        assertEquals("8.00%", text(invest, R.id.tv_investment_projects_APR));
        assertEquals("期限:1月", text(invest, R.id.tv_investment_projects_deadline));
        assertEquals("5000元", text(invest, R.id.tv_investment_projects_put));
        assertEquals("33.33元", text(invest, R.id.tv_investment_projects_earnings));

        invest.findViewById(R.id.btn_investment_projects).performClick();
        // The second step becoming enabled is the sign that the invest request has been answered.
        TestSupport.waitFor(() -> invest.findViewById(R.id.tv_investment_projects_step_two).isEnabled());
        // The interest date is the stub server's today plus one month. It must appear in the tips
        // and be stored on the first experience, which is now marked tendered.
        String genday = StubServer.state().today().plusMonths(1).toString();
        assertTrue(text(invest, R.id.tv_investment_projects_tips).contains(genday));
        State.Experience e = StubServer.state().experiences.get(0);
        assertTrue(e.tendered);
        assertEquals(genday, e.interest_genday);

        MainActivity main = mineTab();
        clickRow(main, ROW_EXPERIENCE);
        EMCenterActivity centre = Robolectric.buildActivity(EMCenterActivity.class,
                assertStarted(EMCenterActivity.class, main)).setup().get();
        // 利息到发放日才发放：中心只有活动奖励
        TestSupport.waitFor(() -> "8.00".equals(text(centre, R.id.mtv_mscenter_investtotal)));
        // After investing, the usable amount drops from 5000.00 to 0.00, and the receivable figure
        // still shows only the 8.00 award.
        assertEquals("8.00", text(centre, R.id.mtv_mscenter_receivebenefits));
        assertEquals("0.00", text(centre, R.id.mtv_mscenter_usemoney));

        // The interest profit created by the investment is the last one in the list, and its pay
        // date starts at the interest date.
        State.Profit interest = StubServer.state().profits.get(StubServer.state().profits.size() - 1);
        assertEquals(genday, interest.paydate);
        // Moving the pay date to today makes the interest payable, so the receivable figure
        // becomes 8.00 + 33.33 = 41.33.
        interest.paydate = StubServer.state().today().toString();
        EMCenterActivity paid = Robolectric.buildActivity(EMCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> "41.33".equals(text(paid, R.id.mtv_mscenter_receivebenefits)));
        EMCenterReceiveActivity receive = Robolectric.buildActivity(EMCenterReceiveActivity.class).setup().get();
        ListView list = receive.findViewById(R.id.lv_viewpager_recommend);
        // The receive list now holds two rows: the award first and the interest second. That is
        // why row index 1 is inspected.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        String row = TestSupport.texts(list.getAdapter().getView(1, null, list));
        // The row text is passed as the assertion message so a failure shows what the row actually
        // contained.
        assertTrue(row, row.contains("出借体验金|") && row.contains("33.33元|") && row.contains("立即领取|"));
    }

    @Test
    public void applyLoanRowAsksForEachMissingPieceInTurn() {
        // For this account the checks run in a fixed order: real name, email, trade password, then
        // emergency contact. Each missing field is filled on the stub user before the next click,
        // and only when all four are set does the loan form open.
        TestSupport.logIn("13900139000");
        State.User u = StubServer.state().user("13900139000");
        MainActivity main = mineTab();
        clickRow(main, ROW_APPLY_LOAN);
        confirm("您尚未进行实名认证，现在要进行实名认证吗？");
        assertStarted(RealNameActivity.class, main);
        u.realname = "王小明";
        clickRow(main, ROW_APPLY_LOAN);
        confirm("您尚未进行邮箱认证，现在要进行邮箱认证吗？");
        assertStarted(EmailActivity.class, main);
        u.email = "new@example.com";
        clickRow(main, ROW_APPLY_LOAN);
        confirm("请先设置交易密码");
        assertStarted(VerifyLoginPasswordActivity.class, main);
        u.paypassword = "654321";
        clickRow(main, ROW_APPLY_LOAN);
        confirm("为确保您的账户安全，请设置紧急联系人");
        assertStarted(EmergencyPersonActivity.class, main);
        u.linkman = "王五";
        clickRow(main, ROW_APPLY_LOAN);
        assertStarted(ApplyForCreditLoanActivity.class, main);
    }

    @Test
    public void creditLoanApplicationComputesInterestAndPublishesARaisingLoan() {
        TestSupport.logIn("13900139000");
        State.User u = StubServer.state().user("13900139000");
        // A trade password is set up front so that the later publish with the matching password
        // can succeed.
        u.paypassword = "654321";
        // 信用额（余额 + 待收本金 − 未还清的净值借款）不足最低借款额时不能发布
        ApplyForCreditLoanActivity closed = Robolectric.buildActivity(ApplyForCreditLoanActivity.class).setup().get();
        // With nothing on the account the credit is 0.00. That is below the 1000 minimum, so a
        // toast explains why and publishing is disabled.
        TestSupport.waitFor(() -> text(closed, R.id.mtv_apply_for_credit_loan_credit).equals("借款信用额：0.00元"));
        assertEquals("借款信用额不足1000元，暂不能借款", ShadowToast.getTextOfLatestToast());
        assertFalse(closed.findViewById(R.id.mbtn_apply_for_credit_loan_publish).isEnabled());

        // A balance of 50000.00 gives a credit of 50000.00, which also becomes the upper bound in
        // the amount hint.
        u.balance = new BigDecimal("50000.00");
        ApplyForCreditLoanActivity apply = Robolectric.buildActivity(ApplyForCreditLoanActivity.class).setup().get();
        TestSupport.waitFor(() -> text(apply, R.id.mtv_apply_for_credit_loan_credit).equals("借款信用额：50000.00元"));
        EditText amount = apply.findViewById(R.id.medt_apply_for_credit_loan_amount);
        assertEquals("借款金额（1000-50000.00元）", amount.getHint().toString());
        // Only the month-based period option is visible.
        assertEquals(View.GONE, apply.findViewById(R.id.rb_apply_for_credit_loan_day).getVisibility());
        amount.setText("10000");
        ((EditText) apply.findViewById(R.id.medt_apply_for_credit_loan_period)).setText("3");
        ((EditText) apply.findViewById(R.id.medt_apply_for_credit_loan_rate)).setText("12");
        ((EditText) apply.findViewById(R.id.medt_apply_for_credit_loan_reward)).setText("1.5");
        // Worked figure: 10000 at 12% for 3 months gives 10000 × 0.12 × 3 / 12 = 300.00.
        apply.findViewById(R.id.mbtn_apply_for_credit_loan_calculate).performClick();
        TestSupport.waitFor(() -> text(apply, R.id.mtv_apply_for_credit_loan_interest).equals("预计利息：300.00元"));

        EditText password = apply.findViewById(R.id.medt_apply_for_credit_loan_exchangepwd);
        password.setText("123456");
        apply.findViewById(R.id.mbtn_apply_for_credit_loan_publish).performClick();
        TestSupport.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The count is taken after the rejected attempt, so the plus-one check below counts only
        // the accepted publish.
        int borrows = StubServer.state().borrows.size();
        password.setText("654321");
        apply.findViewById(R.id.mbtn_apply_for_credit_loan_publish).performClick();
        Intent success = assertStarted(ApplyForCreditLoanSuccessActivity.class, apply);

        assertEquals(borrows + 1, StubServer.state().borrows.size());
        // The new borrow is appended, so it sits at the index equal to the old count.
        State.Borrow loan = StubServer.state().borrows.get(borrows);
        assertEquals(u.user_id, loan.user_id);
        assertEquals("loan", loan.status);
        assertEquals("worth", loan.type);
        assertEquals(new BigDecimal("10000"), loan.account);
        // The rate is stored with two decimals (12.00) even though 12 was typed. The reward keeps
        // the text as typed (1.5).
        assertEquals("12.00", loan.borrow_apr);
        assertEquals(3, loan.borrow_period);
        assertEquals("1.5", loan.award);
        ApplyForCreditLoanSuccessActivity done = Robolectric.buildActivity(ApplyForCreditLoanSuccessActivity.class,
                success).setup().get();
        assertEquals("借款" + loan.name + "已发布，正在募集中", text(done, R.id.mtv_apply_for_credit_loan_message));

        // 我的借款项目：募集中一页里有这笔借款
        MainActivity main = mineTab();
        clickRow(main, ROW_LOAN_PROJECTS);
        LoanProjectActivity loans = Robolectric.buildActivity(LoanProjectActivity.class,
                assertStarted(LoanProjectActivity.class, main)).setup().get();
        // The raising-loans page is found by its fragment type. get() throws if no such fragment
        // exists.
        View raising = loans.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RaisedFragment).findFirst().get().getView();
        // The expected text has the loan's name directly followed by its add time, so both must
        // appear next to each other in the list.
        TestSupport.waitFor(() -> TestSupport.texts(raising).contains(loan.name + "|" + loan.addtime + "|"));
        assertTrue(TestSupport.texts(raising).contains("10000元|"));
    }

    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtnMainBottomMine).performClick();
        // Idling the main looper lets the tab switch and its fragment transaction finish before
        // the grid is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    private static void clickRow(MainActivity main, int position) {
        // The Mine fragment is found by the tag "Tag" followed by the bottom button's id, the same
        // pattern used for the financing tab.
        MineFragment mine = (MineFragment) main.getSupportFragmentManager()
                .findFragmentByTag("Tag" + R.id.rbtnMainBottomMine);
        HeaderGridView grid = mine.getView().findViewById(R.id.mgv_mine_main);
        // No view is passed, and the position doubles as the item id. The position counts the
        // header cells too, which is why the row constants start after them.
        grid.performItemClick(null, position, position);
    }

    /** 等到 activity 启动 cls（略过之前启动的其它界面，如公告页） */
    private static Intent assertStarted(Class<? extends Activity> cls, Activity activity) {
        // A one-element array lets the lambda hold on to the matching intent. Each
        // getNextStartedActivity call takes one intent off the queue, so intents for other screens
        // are passed over.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    private static Dialog dialog(String message) {
        Dialog[] d = new Dialog[1];
        // Only the newest dialog is checked. It must be showing and contain the message somewhere
        // in its view tree.
        TestSupport.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing()
                && TestSupport.texts(d[0].getWindow().getDecorView()).contains(message));
        return d[0];
    }

    /** 在提示 message 的对话框上点“确定” */
    private static void confirm(String message) {
        // Index 1 of the dialog's buttons is the one clicked to confirm.
        TestSupport.buttons(dialog(message))[1].performClick();
    }
}
