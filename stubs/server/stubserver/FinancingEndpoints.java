// Stand-in for the lending service's API server (endpoints of project lists, details, investing and messages), used by tests and the start command.
package stubserver;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onUser;
import static stubserver.StubServer.page;

/**
 * 理财：三个项目列表、筛选、项目详情、出借（预填、预期收益、执行），消息（未读数、系统公告、个人消息）。
 */
class FinancingEndpoints {

    /** 筛选的年化收益率档（%，左闭右开）：1 12以下 / 2 12-14 / 3 14-16 / 4 16以上 */
    private static final double[] APR = {0, 12, 14, 16, 1000};
    /** 筛选的期限档（月，左开右闭）：1 1个月以下 / 2 1-3 / 3 3-6 / 4 6-12 / 5 12以上 */
    private static final int[] PERIOD = {0, 1, 3, 6, 12, 1000};
    /** 筛选的还款方式：1 按月付息 / 2 到期还本付息 / 3 等额本息 */
    private static final String[] STYLE = {null, "pay_interest", "debt_maturity", "equal_bx"};

    static void register() {
        on("borrow/recommend", req -> page(rows(req.state, "recommend"), req));
        on("borrow/pawn", req -> page(rows(req.state, "pawn"), req));
        on("borrow/worth", req -> page(rows(req.state, "worth"), req));
        on("borrow/search", FinancingEndpoints::search);
        on("borrow/content", req -> {
            State.Borrow b = req.state.borrow(req.p("borrow_nid"));
            if (b == null) return fail(6, "项目不存在");
            return ok(map("borrow_nid", b.borrow_nid, "name", b.name, "picUrl", b.picUrl, "account", b.account,
                    "borrow_apr", b.borrow_apr, "award", award(b), "borrow_period_name", b.periodName(),
                    "style_title", b.styleTitle(), "borrow_status_nid", b.status, "borrow_account_yes",
                    b.borrow_account_yes, "borrow_account_wait", b.accountWait(), "borrow_account_scale", b.scale(),
                    "tender_times", b.tender_times, "borrow_password", b.borrow_password.isEmpty() ? "" : "1",
                    "used_time", b.usedTime()));
        });
        onUser("users/isSetPayPwd", (req, u) -> ok(map("status", req.user.paypassword == null ? 0 : 1)));
        // 出借前：可用余额与项目的可投、起投、限额
        onUser("tender/prefill", (req, u) -> {
            if (u.realname == null) return fail(9001, "您尚未进行实名认证");
            State.Borrow b = req.state.borrow(req.p("borrow_nid"));
            if (b == null || !"loan".equals(b.status)) return fail(8010, "该项目当前不可出借");
            return ok(map("balance", u.balance, "account_wait", b.accountWait(), "account_min", b.account_min,
                    "account_max", b.account_max));
        });
        onUser("tender/income", (req, u) -> {
            State.Borrow b = req.state.borrow(req.p("borrow_nid"));
            BigDecimal money = money(req.p("account"));
            if (b == null || money == null) return fail(8011, "请输入正确的出借金额");
            return ok(map("income", income(b, money)));
        });
        onUser("tender/execute", FinancingEndpoints::execute);
        onUser("message/noread", (req, u) -> {
            int n = 0;
            for (State.Message m : req.state.messages) {
                if (m.user_id.equals(req.user.user_id) && m.status == 0) n++;
            }
            return ok(map("noread", n));
        });
        on("article/lists", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Article a : req.state.articles) {
                list.add(map("article_id", a.article_id, "name", a.name, "publish", a.publish, "is_prepub", a.is_prepub));
            }
            return page(list, req);
        });
        on("article/detail", req -> {
            for (State.Article a : req.state.articles) {
                if (a.article_id.equals(req.p("article_id"))) {
                    return ok(map("article_id", a.article_id, "name", a.name, "publish", a.publish,
                            "is_prepub", a.is_prepub, "contents", a.contents));
                }
            }
            return fail(6, "公告不存在");
        });
        onUser("message/lists", (req, u) -> {
            List<State.Message> list = new ArrayList<>();
            for (State.Message m : req.state.messages) {
                if (m.user_id.equals(req.user.user_id)) list.add(m);
            }
            return page(list, req);
        });
    }

    /** 列表的一行（RecommendBean） */
    private static Map<String, Object> row(State.Borrow b) {
        return map("borrow_nid", b.borrow_nid, "name", b.name, "picUrl", b.picUrl, "account", b.account,
                "borrow_apr", b.borrow_apr, "award", award(b), "borrow_period_name", b.periodName(),
                "style_title", b.styleTitle(), "status", b.status, "borrow_account_scale", b.scale(),
                "is_mobile_type", b.is_mobile_type);
    }

    /** 活动奖励的标识，"0" 表示没有，发空串 */
    private static String award(State.Borrow b) {
        return "0".equals(b.award) ? "" : b.award;
    }

    private static List<Map<String, Object>> rows(State state, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Borrow b : state.borrows) {
            if (b.type.equals(type)) list.add(row(b));
        }
        return list;
    }

    /** 筛选：各项为 0 表示不限；产品 1 抵押标 / 2 债权贷，不限时为三个列表的全部项目 */
    private static StubServer.Reply search(StubServer.Req req) {
        int product = req.i("productType", 0), apr = req.i("apr", 0), period = req.i("period", 0);
        int style = req.i("repayStyle", 0);
        List<State.Borrow> found = new ArrayList<>();
        String type = product == 0 ? "recommend|pawn|worth" : product == 1 ? "pawn" : "worth";
        for (State.Borrow b : req.state.borrows) {
            double r = Double.parseDouble(b.borrow_apr);
            if (!b.type.matches(type)) continue;
            if (apr > 0 && (r < APR[apr - 1] || r >= APR[apr])) continue;
            if (period > 0 && (b.borrow_period <= PERIOD[period - 1] || b.borrow_period > PERIOD[period])) continue;
            if (style > 0 && !STYLE[style].equals(b.borrow_style)) continue;
            found.add(b);
        }
        String order = String.valueOf(req.p("orderType"));
        Comparator<State.Borrow> c = order.startsWith("apr")
                ? Comparator.comparingDouble(b -> Double.parseDouble(b.borrow_apr))
                : Comparator.comparingInt(b -> b.borrow_period);
        if (order.matches("(apr|period)_up")) found.sort(c);
        if (order.matches("(apr|period)_down")) found.sort(c.reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (State.Borrow b : found) list.add(row(b));
        return page(list, req);
    }

    /** 出借：核对交易密码、标密码、金额（起投、限额、可投、余额）和黑名单，然后扣余额、记投资与资金记录 */
    private static StubServer.Reply execute(StubServer.Req req, State.User u) {
        State.Borrow b = req.state.borrow(req.p("borrow_nid"));
        if (b == null || !"loan".equals(b.status)) return fail(8010, "该项目当前不可出借");
        if (u.paypassword == null || !u.paypassword.equals(req.p("paypassword"))) return fail(8001, "交易密码错误");
        if (!b.borrow_password.isEmpty() && !b.borrow_password.equals(req.p("borrow_password"))) {
            return fail(8002, "出借密码错误");
        }
        BigDecimal money = money(req.p("account"));
        BigDecimal wait = b.accountWait();
        if (money == null) return fail(8011, "请输入正确的出借金额");
        // 剩余可投不足起投金额时，须一次投满
        if (money.compareTo(b.account_min) < 0 && money.compareTo(wait) != 0) {
            return fail(8004, "出借金额不能低于" + b.account_min.toPlainString() + "元");
        }
        if (b.account_max.signum() > 0 && money.compareTo(b.account_max) > 0) {
            return fail(8005, "出借金额不能超过" + b.account_max.toPlainString() + "元");
        }
        if (money.compareTo(wait) > 0) return fail(8006, "出借金额超出可投金额");
        if (money.compareTo(u.balance) > 0) return fail(8007, "可用余额不足，请充值");
        if (u.blacklist.contains(b.user_id) && !"0".equals(req.p("black_switch"))) {
            return fail(8009, "本项目借款者已存在于您的黑名单中");
        }
        String now = StubServer.state().now();
        u.balance = u.balance.subtract(money);
        b.borrow_account_yes = b.borrow_account_yes.add(money);
        b.tender_times++;
        if (b.accountWait().signum() == 0) {
            b.status = "full";
            b.full_time = now;
        }
        State.Tender t = new State.Tender();
        t.tender_id = String.format("T%03d", req.state.tenders.size() + 1);
        t.user_id = u.user_id;
        t.borrow_nid = b.borrow_nid;
        t.account = money;
        t.addtime = now;
        req.state.tenders.add(t);
        State.Log log = new State.Log();
        log.user_id = u.user_id;
        log.account_type_name = "投资";
        log.addtime = now;
        log.balance_change = money.negate();
        log.balance = u.balance;
        req.state.logs.add(log);
        return ok(map("balance", u.balance), "出借成功");
    }

    /** 正的金额（元，至多两位小数），否则 null */
    private static BigDecimal money(String s) {
        try {
            BigDecimal m = new BigDecimal(s.trim());
            return m.signum() > 0 && m.scale() <= 2 ? m : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 预期收益：等额本息按月供算总利息，其余按月单利，保留两位小数 */
    private static String income(State.Borrow b, BigDecimal money) {
        BigDecimal r = new BigDecimal(b.borrow_apr).divide(new BigDecimal(1200), MathContext.DECIMAL64);
        int n = b.borrow_period;
        BigDecimal interest;
        if ("equal_bx".equals(b.borrow_style)) {
            BigDecimal f = r.add(BigDecimal.ONE).pow(n, MathContext.DECIMAL64);
            BigDecimal monthly = money.multiply(r).multiply(f).divide(f.subtract(BigDecimal.ONE), MathContext.DECIMAL64);
            interest = monthly.multiply(new BigDecimal(n)).subtract(money);
        } else {
            interest = money.multiply(r).multiply(new BigDecimal(n));
        }
        return interest.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
