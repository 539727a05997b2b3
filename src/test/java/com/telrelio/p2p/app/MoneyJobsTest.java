/*
 * Drives the recharge and withdrawal screens end to end under Robolectric, with every request
 * answered by StubServer, whose in-memory state each test both seeds and inspects. Each test logs
 * in as a seeded account and opens a page, either through the grid on the "mine" tab or by
 * building it directly. It then follows each Intent the page starts by building the next activity
 * from that Intent. Pages launched for a result hand it back through back(), since separately
 * built activities receive no results on their own. After the UI steps, assertions read
 * StubServer.state() to confirm that cards, orders, balances and logs changed as expected.
 */
package com.telrelio.p2p.app;

import static com.telrelio.p2p.app.TestSupport.assertStarted;
import static com.telrelio.p2p.app.TestSupport.buttons;
import static com.telrelio.p2p.app.TestSupport.text;
import static com.telrelio.p2p.app.TestSupport.type;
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.telrelio.p2p.app.ui.common.MainActivity;
import com.telrelio.p2p.app.ui.mine.accountinfo.passwordmanage.loginpwd.VerifyLoginPasswordActivity;
import com.telrelio.p2p.app.ui.mine.accountsecurity.realname.RealNameActivity;
import com.telrelio.p2p.app.ui.mine.recharge.RechargeFailActivity;
import com.telrelio.p2p.app.ui.mine.recharge.RechargeNonFirstActivity;
import com.telrelio.p2p.app.ui.mine.recharge.RechargeSuccessActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_Bank_card_PhonecodeActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_Bank_card_bindingActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_BindingActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_PhonecodeActivity;
import com.telrelio.p2p.app.ui.mine.recharge.Recharge_SupportBankActivity;
import com.telrelio.p2p.app.ui.mine.repayment.RepaymentActivity;
import com.telrelio.p2p.app.ui.mine.repayment.RepaymentPlanActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawlActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawlApplySuccessActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawlChooseAreaActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawl_BindingActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawl_HistoryBindingActivity;
import com.telrelio.p2p.app.ui.mine.withdrawl.WithDrawl_PhonecodeActivity;

import java.time.Duration;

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

/**
 * 充值与提现（issue 11）：从“我的”页的入口起，对着替身服务走完每个流程。
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends ServerTest {

    /** “我的”页网格：表头占一行三格，提现、充值是第 8、9 项 */
    private static final int WITHDRAW = 3 + 7, RECHARGE = 3 + 8;

    /**
     * Tests clear card lists and set paid flags on the shared StubServer state, so the state is
     * reset before each one to keep the tests independent of their order.
     */
    @Before
    public void freshServer() {
        StubServer.reset();
    }

    /**
     * The same MainActivity is reused while the login changes, so each tap must route by the
     * account logged in at that moment. An account without real-name verification gets a prompt
     * whose second button opens RealNameActivity. A verified account with no bound card goes to
     * card binding, and one with a bound card goes straight to RechargeNonFirstActivity.
     */
    @Test
    public void rechargeRoutesByRealNameAndBoundCards() throws Exception {
        TestSupport.logIn("13900139000");
        MainActivity main = mine();
        tap(main, RECHARGE);
        Dialog prompt = waitForDialog();
        assertTrue(TestSupport.texts(prompt.getWindow().getDecorView()).contains("实名认证"));
        buttons(prompt)[1].performClick();
        assertStarted(RealNameActivity.class, shadowOf(main).getNextStartedActivity());

        TestSupport.logIn("13700137000");
        tap(main, RECHARGE);
        assertStarted(Recharge_Bank_card_bindingActivity.class, TestSupport.waitForStarted(main));

        TestSupport.logIn("13800138000");
        tap(main, RECHARGE);
        assertStarted(RechargeNonFirstActivity.class, TestSupport.waitForStarted(main));
    }

    /**
     * Binding flow: the page shows the masked identity, a bank is chosen from the support list,
     * card and phone are entered and the SMS code is confirmed, after which a new card record for
     * the user must exist on the server.
     */
    @Test
    public void bindCardThenRecharge() throws Exception {
        TestSupport.logIn("13700137000");
        Recharge_Bank_card_bindingActivity bind = Robolectric.buildActivity(Recharge_Bank_card_bindingActivity.class)
                .setup().get();
        // The ID text is filled in only after the user info arrives, so the masked-value checks
        // wait for it.
        TestSupport.waitFor(() -> text(bind, R.id.mtv_bank_card_binding_uID).length() > 0);
        assertEquals("*四", text(bind, R.id.mtv_bank_card_binding_uName));
        String id = StubServer.state().user("13700137000").card_id;
        // The ID keeps its first four characters and everything from index 14, with ten stars
        // between; for an 18-character ID that shows four characters at each end.
        assertEquals(id.substring(0, 4) + "**********" + id.substring(14), text(bind, R.id.mtv_bank_card_binding_uID));

        bind.findViewById(R.id.mtv_bank_card_binding_choice_bank1).performClick();
        Intent pick = TestSupport.waitForStarted(bind);
        Recharge_SupportBankActivity banks = open(pick);
        AdapterView<?> list = banks.findViewById(R.id.mlv_recharge_supportbank);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
        // Position 1 is the second of the three banks returned; back() then delivers the picker's
        // result so the binding page can show the bank's name.
        list.performItemClick(null, 1, 0);
        back(bind, pick, banks);
        assertEquals("建设银行", text(bind, R.id.mtv_bank_card_binding_choice_bank1));

        type(bind, R.id.medt_bank_card_binding_bank_card_consistent, "6217000010001111222");
        type(bind, R.id.medt_bank_card_binding_bank_phonenumber_input, "13700137000");
        bind.findViewById(R.id.mbtn_investment_sure).performClick();
        Recharge_Bank_card_PhonecodeActivity sms = open(started(bind, Recharge_Bank_card_PhonecodeActivity.class));
        // Once the code row is visible, the code has been issued and recorded in smsCodes, so it
        // can be read below.
        TestSupport.waitFor(() -> sms.findViewById(R.id.mll_code).getVisibility() == View.VISIBLE);
        assertEquals("137****7000", text(sms, R.id.mtv_withdrawal_phonecode_num));
        // The right code is read from server state under "bind:" plus the card number, so the test
        // never needs it from the page.
        type(sms, R.id.medt_withdrawal_phonecode, StubServer.state().smsCodes.get("bind:6217000010001111222"));
        sms.findViewById(R.id.mbtn_withdrawal_phonecode_sure).performClick();
        started(sms, RechargeNonFirstActivity.class);

        // The newly bound card is appended, so the last entry is the one just created.
        State.Card card = StubServer.state().cards.get(StubServer.state().cards.size() - 1);
        assertEquals("10003", card.user_id);
        assertEquals("CCB", card.bankcode);
        assertEquals("13700137000", card.phone);
        // The label is the bank name plus the last four digits of 6217000010001111222, that is
        // 1222.
        assertEquals("建设银行(1222)", card.card_txt);
    }

    /**
     * The first page load fills the bank list from the server. Clearing the server's banks before
     * the second load means its three rows can only come from what the first load kept. A pick
     * from that list must still return a result carrying the chosen bank.
     */
    @Test
    public void cachedBankListCanBePickedWhenTheServerFails() throws Exception {
        TestSupport.logIn("13700137000");
        Recharge_SupportBankActivity first = Robolectric.buildActivity(Recharge_SupportBankActivity.class).setup().get();
        AdapterView<?> list = first.findViewById(R.id.mlv_recharge_supportbank);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);

        StubServer.state().banks.clear();
        Recharge_SupportBankActivity cached = Robolectric.buildActivity(Recharge_SupportBankActivity.class).setup().get();
        AdapterView<?> cachedList = cached.findViewById(R.id.mlv_recharge_supportbank);
        TestSupport.waitFor(() -> cachedList.getAdapter().getCount() == 3);
        cachedList.performItemClick(null, 2, 0);
        assertEquals(3002, shadowOf(cached).getResultCode());
        assertEquals("ABC", ((com.telrelio.p2p.app.entity.BankListBean) shadowOf(cached).getResultIntent()
                .getSerializableExtra("banklist")).getBankcode());
    }

    /**
     * Covers the amount limits and a card switch: 50 is under the 100 minimum and 30000 is over
     * the 20000 single-payment cap, so both are rejected with a toast, while 500 on the second
     * card goes through and raises the balance.
     */
    @Test
    public void rechargeWithAnotherCardWithinItsLimit() throws Exception {
        TestSupport.logIn("13800138000");
        RechargeNonFirstActivity pay = Robolectric.buildActivity(RechargeNonFirstActivity.class).setup().get();
        TestSupport.waitFor(() -> text(pay, R.id.mtv_rechargenonfirst_bankname).equals("工商银行(4567)"));
        assertEquals("最低充值金额为100元",
                ((EditText) pay.findViewById(R.id.medt_rechargenonfirst_lowmoney)).getHint().toString());

        pay.findViewById(R.id.mll_rechargenonfirst_bankname).performClick();
        Intent pick = started(pay, Recharge_BindingActivity.class);
        Recharge_BindingActivity cards = open(pick);
        ((AdapterView<?>) cards.findViewById(R.id.mlv_recharge)).performItemClick(null, 1, 0);
        back(pay, pick, cards);
        assertEquals("建设银行(6543)", text(pay, R.id.mtv_rechargenonfirst_bankname));

        type(pay, R.id.medt_rechargenonfirst_lowmoney, "50");
        pay.findViewById(R.id.mbtn_rechargenonfirst_recharge).performClick();
        assertEquals("充值金额不能少于100元", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.medt_rechargenonfirst_lowmoney, "30000");
        pay.findViewById(R.id.mbtn_rechargenonfirst_recharge).performClick();
        assertEquals("每日单笔充值金额不能大于20000元", ShadowToast.getTextOfLatestToast());
        // No order exists after both rejections, so the limit checks run before any order is
        // created on the server.
        assertTrue(StubServer.state().orders.isEmpty());

        Recharge_PhonecodeActivity sms = toCode(pay, "500");
        // The order is made against card "2", the card picked above, not the default first card.
        assertEquals("2", StubServer.state().orders.get(0).card_id);
        type(sms, R.id.medt_withdrawal_phonecode, code());
        sms.findViewById(R.id.mbtn_withdrawal_phonecode_sure).performClick();
        RechargeSuccessActivity done = open(started(sms, RechargeSuccessActivity.class));
        String shown = TestSupport.texts(done.getWindow().getDecorView());
        // The bars around each amount stop "500元" from matching as the tail of a longer text such
        // as the new balance.
        assertTrue(shown, shown.contains("|500元|") && shown.contains("|10500.00元|"));
        // The 10000.00 starting balance plus the 500 recharge gives 10500.00.
        assertEquals("10500.00", StubServer.state().user("13800138000").balance.toPlainString());
    }

    /**
     * Checks that a recharge, launched from the repayment page when the balance falls short,
     * leaves the repayment plan reading from the server again once the user comes back.
     */
    @Test
    public void rechargeStartedFromRepayingReloadsTheRepaymentPlan() throws Exception {
        TestSupport.logIn("13800138000");
        ActivityController<RepaymentPlanActivity> plan = Robolectric.buildActivity(RepaymentPlanActivity.class).setup();
        ListView rows = plan.get().findViewById(R.id.lv_repayment_plan);
        TestSupport.waitFor(() -> rows.getCount() == 4);
        // 第 2 期 20160.00 元，超过 10000.00 元的余额：提示充值，确定后去充值
        rows.performItemClick(null, 3, 3);
        RepaymentActivity repay = open(started(plan.get(), RepaymentActivity.class));
        // Pausing and stopping the plan page mimics it going to the background while the repayment
        // page is on top, so the later restart and resume follow the lifecycle of a real return.
        plan.pause().stop();
        TestSupport.waitFor(() -> "20160.00元".equals(text(repay, R.id.mtv_should_the_amount)));
        type(repay, R.id.medt_repayment_exchangepwd, "123456");
        repay.findViewById(R.id.mbtn_repayment_sure).performClick();
        buttons(waitForDialog())[1].performClick();
        RechargeNonFirstActivity pay = open(started(repay, RechargeNonFirstActivity.class));
        TestSupport.waitFor(() -> text(pay, R.id.mtv_rechargenonfirst_bankname).length() > 0);
        // 10160 is the shortfall: the 20160.00 instalment minus the 10000.00 balance.
        Recharge_PhonecodeActivity sms = toCode(pay, "10160");
        type(sms, R.id.medt_withdrawal_phonecode, code());
        sms.findViewById(R.id.mbtn_withdrawal_phonecode_sure).performClick();
        RechargeSuccessActivity done = open(started(sms, RechargeSuccessActivity.class));
        done.findViewById(R.id.mbtn_currentinvestment_continue_rechargesuccess).performClick();
        // The continue button on the success page finishes it, returning toward the repayment
        // page.
        assertTrue(done.isFinishing());

        // 其间服务端的计划有变（第 1 期已还）；从还款页返回，还款计划重新读取
        StubServer.state().repays.get(0).paid = true;
        repay.onBackPressed();
        plan.restart().resume();
        TestSupport.waitFor(() -> rows.getCount() == 2);
        assertEquals("20160.00元", text(plan.get(), R.id.mtv_total_stay_also));
    }

    /**
     * A wrong code must leave the user on the code page with the field emptied and nothing
     * started. A failure of another kind, here an order already marked paid, must open the fail
     * screen and leave the balance untouched.
     */
    @Test
    public void wrongRechargeCodeStaysOtherFailureShowsFailScreen() throws Exception {
        TestSupport.logIn("13800138000");
        RechargeNonFirstActivity pay = Robolectric.buildActivity(RechargeNonFirstActivity.class).setup().get();
        TestSupport.waitFor(() -> text(pay, R.id.mtv_rechargenonfirst_bankname).length() > 0);
        Recharge_PhonecodeActivity sms = toCode(pay, "500");

        type(sms, R.id.medt_withdrawal_phonecode, wrong(code()));
        sms.findViewById(R.id.mbtn_withdrawal_phonecode_sure).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(sms, R.id.medt_withdrawal_phonecode));
        assertNull(shadowOf(sms).getNextStartedActivity());
        assertFalse(sms.isFinishing());

        // 订单在别处已付过：其他失败
        StubServer.state().orders.get(0).paid = true;
        type(sms, R.id.medt_withdrawal_phonecode, code());
        sms.findViewById(R.id.mbtn_withdrawal_phonecode_sure).performClick();
        started(sms, RechargeFailActivity.class);
        assertEquals("10000.00", StubServer.state().user("13800138000").balance.toPlainString());
    }

    /**
     * Withdrawal checks run in order. A missing pay password is reported first, even for an
     * account that also lacks real-name verification, then real-name, then a bound recharge card,
     * then a withdrawal card.
     */
    @Test
    public void withdrawRoutesByPayPasswordRealNameAndCards() throws Exception {
        TestSupport.logIn("13900139000");
        MainActivity main = mine();
        tap(main, WITHDRAW);
        Dialog prompt = waitForDialog();
        assertTrue(TestSupport.texts(prompt.getWindow().getDecorView()).contains("请先设置交易密码"));
        buttons(prompt)[1].performClick();
        assertStarted(VerifyLoginPasswordActivity.class, shadowOf(main).getNextStartedActivity());

        // Setting the pay password directly on the server, with no new login, must be enough for
        // the next tap to pass that check.
        StubServer.state().user("13900139000").paypassword = "123456";
        tap(main, WITHDRAW);
        // The first dialog may still be reported as the latest, so the wait requires a different
        // dialog that is showing and asks for real-name verification.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("实名认证"));

        TestSupport.logIn("13700137000");
        tap(main, WITHDRAW);
        // Having no bound card blocks withdrawal too and sends the user to the recharge card
        // binding page.
        assertStarted(Recharge_Bank_card_bindingActivity.class, TestSupport.waitForStarted(main));

        TestSupport.logIn("13800138000");
        // Clearing cashCards leaves this account with a bound card but no withdrawal card.
        StubServer.state().cashCards.clear();
        tap(main, WITHDRAW);
        assertStarted(WithDrawl_BindingActivity.class, TestSupport.waitForStarted(main));
    }

    /**
     * The withdrawal card is taken from the recharge cards already bound, the region from the area
     * list and the branch from typed text; the saved record must combine all three.
     */
    @Test
    public void bindWithdrawCardFromBoundCardAndShippedAreas() throws Exception {
        TestSupport.logIn("13800138000");
        StubServer.state().cashCards.clear();
        WithDrawl_BindingActivity bind = Robolectric.buildActivity(WithDrawl_BindingActivity.class).setup().get();
        TestSupport.waitFor(() -> text(bind, R.id.mtv_bank_card_binding_uID).length() > 0);
        assertEquals("张***", text(bind, R.id.mtv_bank_card_binding_uName));
        String id = StubServer.state().user("13800138000").card_id;
        // Here five leading characters are kept and the tail starts at index 15, unlike the
        // recharge binding page.
        assertEquals(id.substring(0, 5) + "**********" + id.substring(15), text(bind, R.id.mtv_bank_card_binding_uID));

        bind.findViewById(R.id.mrl_bank_card_binding_choice_bank1).performClick();
        Intent pick = started(bind, WithDrawl_HistoryBindingActivity.class);
        WithDrawl_HistoryBindingActivity cards = open(pick);
        AdapterView<?> list = cards.findViewById(R.id.mlv_recharge);
        // The adapter may still be null until the card list arrives, hence the null check before
        // counting.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        back(bind, pick, cards);
        assertEquals("建设银行(6543)", text(bind, R.id.mtv_bank_card_binding_choice_bank1));

        // Advances the main looper's clock by one second so that tasks the page posted with a
        // delay run before the next click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bind.findViewById(R.id.mrl_bank_card_binding_choice_bank_region).performClick();
        Intent area = started(bind, WithDrawlChooseAreaActivity.class);
        WithDrawlChooseAreaActivity areas = open(area);
        ExpandableListView provinces = areas.findViewById(R.id.elv_withdrawal_choose_area);
        provinces.expandGroup(2);
        // With only group 2 expanded, flat positions 0 to 2 are the first three groups and
        // position 3 is that group's first child, so position 4 is its second child.
        provinces.performItemClick(null, 4, 0);
        back(bind, area, areas);
        assertEquals("河北省唐山市", text(bind, R.id.mtv_bank_card_binding_choice_bank_region));

        // This field takes the branch name on this page, as cash.branch confirms below.
        type(bind, R.id.medt_bank_card_binding_bank_phonenumber_input, "唐山分行营业部");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bind.findViewById(R.id.mbtn_investment_sure).performClick();
        Dialog done = waitForDialog();
        assertTrue(TestSupport.texts(done.getWindow().getDecorView()).contains("提现银行卡设置成功"));
        // The first dialog button closes the dialog and finishes the binding page.
        buttons(done)[0].performClick();
        assertTrue(bind.isFinishing());

        State.CashCard cash = StubServer.state().cashCards.get(0);
        assertEquals("6217000010009876543", cash.account);
        assertEquals("130000", cash.province_id);
        assertEquals("130200", cash.city_id);
        assertEquals("唐山分行营业部", cash.branch);
    }

    /**
     * Walks the withdrawal page through the minimum amount, the fee shown after the amount field
     * loses focus, a wrong pay password and a wrong SMS code, each of which blocks progress. A
     * correct attempt then lowers the balance and logs the withdrawal.
     */
    @Test
    public void withdrawWithFeePasswordAndCode() throws Exception {
        TestSupport.logIn("13800138000");
        MainActivity main = mine();
        tap(main, WITHDRAW);
        WithDrawlActivity draw = open(started(main, WithDrawlActivity.class));
        assertEquals("张***", text(draw, R.id.mtv_withdrawal_bank_name));
        assertEquals("10000.00 元", text(draw, R.id.mtv_withdrawal_withdrawal_money));

        // 金额框未失焦就点按钮：金额检查照样进行
        type(draw, R.id.mtv_withdrawl_exchangepwd, "123456");
        type(draw, R.id.medt_withdrawal_currentmoney, "50");
        draw.findViewById(R.id.mbtn_withdrawal_sure).performClick();
        assertEquals("提现金额最低100元", ShadowToast.getTextOfLatestToast());
        // A rejected amount is also cleared from the field.
        assertEquals("", text(draw, R.id.medt_withdrawal_currentmoney));

        EditText amount = draw.findViewById(R.id.medt_withdrawal_currentmoney);
        assertTrue(amount.requestFocus());
        amount.setText("1000");
        // Moving focus away from the amount field is what brings up the fee row for 1000.
        draw.findViewById(R.id.mtv_withdrawl_exchangepwd).requestFocus();
        TestSupport.waitFor(() -> draw.findViewById(R.id.mll_withdrawal_fee).getVisibility() == View.VISIBLE);
        assertTrue(text(draw, R.id.mtv_withdrawl_pundage).endsWith("2.00元"));

        type(draw, R.id.mtv_withdrawl_exchangepwd, "654321");
        draw.findViewById(R.id.mbtn_withdrawal_sure).performClick();
        TestSupport.waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(draw).getNextStartedActivity());

        type(draw, R.id.mtv_withdrawl_exchangepwd, "123456");
        draw.findViewById(R.id.mbtn_withdrawal_sure).performClick();
        WithDrawl_PhonecodeActivity sms = open(started(draw, WithDrawl_PhonecodeActivity.class));
        TestSupport.waitFor(() -> sms.findViewById(R.id.mll_code).getVisibility() == View.VISIBLE);
        assertEquals("138****8000", text(sms, R.id.mtv_withdrawal_phonecode_num));
        // The real withdrawal code is available only from server state, under this key.
        String code = StubServer.state().smsCodes.get("cash:10001");

        // 验证码由服务器核对，发码的回复里没有它
        type(sms, R.id.medt_withdrawal_phonecode, wrong(code));
        sms.findViewById(R.id.mbtn_withdrawal_phonecode_sure).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(sms).getNextStartedActivity());
        // The balance stays at 10000.00 after the wrong code, so nothing is debited until the
        // server accepts the code.
        assertEquals("10000.00", StubServer.state().user("13800138000").balance.toPlainString());

        type(sms, R.id.medt_withdrawal_phonecode, code);
        sms.findViewById(R.id.mbtn_withdrawal_phonecode_sure).performClick();
        WithDrawlApplySuccessActivity done = open(started(sms, WithDrawlApplySuccessActivity.class));
        assertEquals("1000元", text(done, R.id.mtv_withdrawal_applaysucc_money));
        assertTrue(text(done, R.id.mtv_withdrawal_applysucc_time1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // 10000.00 minus the 1000 withdrawal leaves 9000.00, and the newest log entry records the
        // same change as -1000.
        assertEquals("9000.00", StubServer.state().user("13800138000").balance.toPlainString());
        State.Log log = StubServer.state().logs.get(StubServer.state().logs.size() - 1);
        assertEquals("提现", log.account_type_name);
        assertEquals("-1000", log.balance_change.toPlainString());
    }

    /** 主界面切到“我的”页 */
    private static MainActivity mine() {
        // idle() runs the main-thread work queued by the tab click, so the grid is in place before
        // a caller taps it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtnMainBottomMine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The position already counts the three header cells, as WITHDRAW and RECHARGE do.
     */
    private static void tap(MainActivity main, int position) {
        ((AdapterView<?>) main.findViewById(R.id.mgv_mine_main)).performItemClick(null, position, 0);
    }

    /** 在充值页输入金额、确认，打开验证码页 */
    private static Recharge_PhonecodeActivity toCode(RechargeNonFirstActivity pay, String money) throws Exception {
        // After confirming, waits for the started Intent, checks that it targets the code page and
        // builds that page from it.
        type(pay, R.id.medt_rechargenonfirst_lowmoney, money);
        pay.findViewById(R.id.mbtn_rechargenonfirst_recharge).performClick();
        return open(started(pay, Recharge_PhonecodeActivity.class));
    }

    /** 唯一一笔充值订单的短信验证码 */
    private static String code() {
        // orders.get(0) relies on this test having created exactly one order, whose code is keyed
        // "pay:" plus its nid.
        return StubServer.state().smsCodes.get("pay:" + StubServer.state().orders.get(0).nid);
    }

    /**
     * Returns a six-digit code that always differs from the given one: 111111, unless that is the
     * real code, in which case 222222.
     */
    private static String wrong(String code) {
        return code.equals("111111") ? "222222" : "111111";
    }

    /**
     * Waits for the next activity started from the given page, asserts its class and returns the
     * Intent so open() can build the activity with the same extras.
     */
    private static Intent started(Activity from, Class<?> expected) {
        Intent next = TestSupport.waitForStarted(from);
        assertStarted(expected, next);
        return next;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** 把被叫页的结果交回调用页 */
    private static void back(Activity caller, Intent request, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
