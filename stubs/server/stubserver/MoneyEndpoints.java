// Stand-in for the lending service's API server (endpoints of recharge and withdraw), used by tests and the start command.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onUser;

/**
 * 充值（绑卡、下单、短信确认支付）与提现（提现卡、手续费、交易密码、短信、扣款）。
 */
class MoneyEndpoints {

    /** 最低充值金额（元） */
    static final int RECHARGE_MIN = 100;
    /** 最低提现金额（元） */
    static final BigDecimal CASH_MIN = new BigDecimal(100);
    /** 提现手续费：每笔 2 元，单笔 5 万元及以上免费 */
    static final BigDecimal CASH_FEE = new BigDecimal("2.00"), CASH_FREE_FROM = new BigDecimal(50000);
    /** 新绑的卡的限额 */
    static final String MAX_SINGLE = "50000", MAX_LIMIT_TXT = "单笔5万元，单日20万元";


    static void register() {
        // 充值前的检查：须已实名
        onUser("recharge/approve", (req, u) -> {
            if (empty(req.user.realname)) return fail(7001, "请先进行实名认证");
            return ok(map("realname_status", "1"));
        });
        // 已绑的充值卡
        onUser("recharge/boundcard", (req, u) -> {
            List<State.Card> list = cards(req);
            return ok(map("numbers", "" + list.size(), "recharge_min", RECHARGE_MIN, "cardlist", list));
        });
        onUser("recharge/realname", (req, u) -> {
            if (empty(req.user.realname)) return fail(7001, "请先进行实名认证");
            return ok(map("realname", req.user.realname, "card_id", req.user.card_id));
        });
        on("recharge/banklist", req -> req.state.banks.isEmpty() ? fail(6, "暂无数据")
                : ok(map("banklist", req.state.banks)));
        // 绑卡：记下卡号、银行、预留手机，发短信
        onUser("recharge/bindsendsms", (req, u) -> {
            String account = req.p("account"), phone = req.p("phone");
            State.Bank bank = bank(req, req.p("bankcode"));
            if (bank == null) return fail(7011, "请选择银行");
            if (account == null || !account.matches("\\d{12,19}")) return fail(7012, "银行卡号格式不正确");
            if (phone == null || !phone.matches("1\\d{10}")) return fail(7013, "预留手机号格式不正确");
            for (State.Card c : req.state.cards) {
                if (c.account.equals(account)) return fail(7014, "该银行卡已绑定");
            }
            req.state.bindings.removeIf(c -> c.account.equals(account));
            State.Card c = new State.Card();
            c.user_id = req.user.user_id;
            c.account = account;
            c.bankcode = bank.bankcode;
            c.card_txt = bank.name + "(" + account.substring(account.length() - 4) + ")";
            c.phone = phone;
            c.picUrl = bank.picUrl;
            c.max_single = MAX_SINGLE;
            c.max_limit_txt = MAX_LIMIT_TXT;
            req.state.bindings.add(c);
            Endpoints.sendCode(req.state, "bind:" + account);
            return ok(map("phone", phone), "验证码已发送");
        });
        onUser("recharge/dealbind", (req, u) -> {
            String account = req.p("account");
            State.Card c = null;
            for (State.Card b : req.state.bindings) {
                if (b.account.equals(account) && b.user_id.equals(req.user.user_id) && b.phone.equals(req.p("phone"))) c = b;
            }
            if (c == null) return fail(7015, "请先获取验证码");
            if (!Endpoints.takeCode(req.state, "bind:" + account, req.p("smscode"))) return fail(7026, "验证码错误");
            req.state.bindings.remove(c);
            int id = 0;
            for (State.Card k : req.state.cards) id = Math.max(id, Integer.parseInt(k.id));
            c.id = "" + (id + 1);
            req.state.cards.add(c);
            return ok(map("status", "1"), "绑定成功");
        });
        // 充值下单并发短信；id 是卡的 id，重发时是上次回复的订单 id
        onUser("recharge/paysendsms", (req, u) -> {
            State.Order o = order(req, req.p("id"));
            if (o == null) {
                State.Card c = null;
                for (State.Card k : cards(req)) {
                    if (k.id.equals(req.p("id"))) c = k;
                }
                if (c == null) return fail(7021, "银行卡不存在");
                BigDecimal money = money(req);
                if (money == null || money.compareTo(new BigDecimal(RECHARGE_MIN)) < 0) {
                    return fail(7022, "充值金额不能少于" + RECHARGE_MIN + "元");
                }
                if (money.compareTo(new BigDecimal(c.max_single)) > 0) {
                    return fail(7023, "每日单笔充值金额不能大于" + c.max_single + "元");
                }
                o = new State.Order();
                o.id = "" + (100001 + req.state.orders.size());
                o.nid = "RC" + System.currentTimeMillis() + o.id;
                o.user_id = req.user.user_id;
                o.card_id = c.id;
                o.money = money;
                req.state.orders.add(o);
            }
            Endpoints.sendCode(req.state, "pay:" + o.nid);
            return ok(map("id", o.id, "nid", o.nid), "验证码已发送");
        });
        onUser("recharge/dealpay", (req, u) -> {
            State.Order o = order(req, req.p("id"));
            if (o == null || !o.nid.equals(req.p("nid"))) return fail(7024, "充值订单不存在");
            if (o.paid) return fail(7025, "该订单已支付");
            String code = req.state.smsCodes.get("pay:" + o.nid);
            if (code == null) return fail(7027, "验证码已失效，请重新获取");
            if (!code.equals(req.p("smscode"))) return fail(7026, "验证码错误");
            req.state.smsCodes.remove("pay:" + o.nid);
            o.paid = true;
            req.user.balance = req.user.balance.add(o.money);
            log(req, "充值", o.money);
            return ok(map("balance", req.user.balance), "充值成功");
        });
        // 提现前的检查与提现卡
        onUser("cash/boundcard", (req, u) -> {
            if (empty(req.user.paypassword)) return fail(8033, "请先设置交易密码");
            if (empty(req.user.realname)) return fail(8050, "请先进行实名认证");
            State.CashCard cash = cashCard(req);
            return ok(map("cash_card_count", cash == null ? "0" : "1", "recharge_card_count", "" + cards(req).size(),
                    "realname", req.user.realname, "card_txt", cash == null ? null : cash.card_txt,
                    "balance_cash", req.user.balance));
        });
        // 设提现卡：从已绑的充值卡中选
        onUser("recharge/cashcarddetail", (req, u) -> {
            State.Card c = null;
            for (State.Card k : cards(req)) {
                if (k.account.equals(req.p("account")) && k.bankcode.equals(req.p("bankcode"))) c = k;
            }
            if (c == null) return fail(8061, "请选择银行卡");
            if (empty(req.p("province_id")) || empty(req.p("city_id"))) return fail(8062, "请选择开户地区");
            if (empty(req.p("branch"))) return fail(8063, "请输入支行名称");
            req.state.cashCards.remove(cashCard(req));
            State.CashCard cash = new State.CashCard();
            cash.user_id = req.user.user_id;
            cash.account = c.account;
            cash.bankcode = c.bankcode;
            cash.card_txt = c.card_txt;
            cash.province_id = req.p("province_id");
            cash.city_id = req.p("city_id");
            cash.branch = req.p("branch");
            req.state.cashCards.add(cash);
            return ok(map("status", "1"), "提现银行卡设置成功");
        });
        onUser("cash/cashfee", (req, u) -> {
            BigDecimal money = money(req);
            String wrong = cashWrong(req, money);
            if (wrong != null) return fail(8041, wrong);
            return ok(map("cash_fee", money.compareTo(CASH_FREE_FROM) >= 0 ? new BigDecimal("0.00") : CASH_FEE));
        });
        // 提现第一步：核对交易密码和金额
        onUser("cash/cashable", (req, u) -> {
            if (req.user.paypassword == null || !req.user.paypassword.equals(req.p("paypassword"))) {
                return fail(8034, "交易密码错误");
            }
            String wrong = cashWrong(req, money(req));
            if (wrong != null) return fail(8041, wrong);
            return ok(map("status", "1"));
        });
        // 提现短信：验证码只发到手机（测试从 state.smsCodes 读出），由 cash/dealcash 核对
        onUser("cash/sendphonesms", (req, u) -> {
            Endpoints.sendCode(req.state, "cash:" + req.user.user_id);
            String phone = req.user.phone;
            return ok(map("phone", phone, "phone_txt", phone.substring(0, 3) + "****" + phone.substring(7)),
                    "验证码已发送");
        });
        onUser("cash/dealcash", (req, u) -> {
            if (req.user.paypassword == null || !req.user.paypassword.equals(req.p("paypassword"))) {
                return fail(8034, "交易密码错误");
            }
            String code = req.state.smsCodes.get("cash:" + req.user.user_id);
            if (code == null || !code.equals(req.p("phonecode")) || !req.user.phone.equals(req.p("phone"))) {
                return fail(8035, "验证码错误");
            }
            if (cashCard(req) == null) return fail(8036, "请先绑定提现银行卡");
            BigDecimal money = money(req);
            String wrong = cashWrong(req, money);
            if (wrong != null) return fail(8041, wrong);
            req.state.smsCodes.remove("cash:" + req.user.user_id);
            req.user.balance = req.user.balance.subtract(money);
            log(req, "提现", money.negate());
            return ok(map("balance", req.user.balance), "提现申请已提交");
        });
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static BigDecimal money(StubServer.Req req) {
        try {
            return new BigDecimal(req.p("money").trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 提现金额不合规时的提示，合规为 null */
    private static String cashWrong(StubServer.Req req, BigDecimal money) {
        if (money == null) return "请输入提现金额";
        if (money.compareTo(CASH_MIN) < 0) return "提现金额最低100元";
        if (money.compareTo(req.user.balance) > 0) return "提现金额大于可提现额度";
        return null;
    }

    private static List<State.Card> cards(StubServer.Req req) {
        List<State.Card> list = new ArrayList<>();
        for (State.Card c : req.state.cards) {
            if (c.user_id.equals(req.user.user_id)) list.add(c);
        }
        return list;
    }

    private static State.CashCard cashCard(StubServer.Req req) {
        for (State.CashCard c : req.state.cashCards) {
            if (c.user_id.equals(req.user.user_id)) return c;
        }
        return null;
    }

    private static State.Bank bank(StubServer.Req req, String bankcode) {
        for (State.Bank b : req.state.banks) {
            if (b.bankcode.equals(bankcode)) return b;
        }
        return null;
    }

    private static State.Order order(StubServer.Req req, String id) {
        for (State.Order o : req.state.orders) {
            if (o.id.equals(id) && o.user_id.equals(req.user.user_id)) return o;
        }
        return null;
    }

    /** 资金记录 */
    private static void log(StubServer.Req req, String type, BigDecimal change) {
        State.Log l = new State.Log();
        l.user_id = req.user.user_id;
        l.account_type_name = type;
        l.addtime = StubServer.state().now();
        l.balance_change = change;
        l.balance = req.user.balance;
        req.state.logs.add(l);
    }
}
