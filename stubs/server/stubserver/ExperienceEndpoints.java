// Stand-in for the lending service's API server (endpoints of experience money and credit loans), used by tests and the start command.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onUser;
import static stubserver.StubServer.page;

/**
 * 体验金（中心、收益领取、提升收益、出借体验标）与申请净值借款（worth/*）。
 */
class ExperienceEndpoints {

    /** 借款标准：只有月标，1–12 个月，最低 1000 元，年利率不超过 24% */
    static final BigDecimal LOAN_MIN = new BigDecimal(1000), APR_MAX = new BigDecimal(24);
    static final int PERIOD_MIN = 1, PERIOD_MAX = 12;
    /** 利息收益发放后可领取的天数 */
    static final int CLAIM_DAYS = 30;

    static void register() {
        // 1 = 有未出借的体验金，去出借；0 = 去体验金中心
        onUser("experience/isGoExpTender", (req, u) -> {
            State.Experience e = item(req);
            return ok(map("isGoExpTender", e != null && !e.tendered && !late(e) ? 1 : 0));
        });
        onUser("experience/center", (req, u) -> {
            State.Experience e = item(req);
            if (e == null) return ok(map("is_olduser", "1"));
            BigDecimal total = BigDecimal.ZERO, cashable = BigDecimal.ZERO;
            for (State.Profit p : profits(req)) {
                total = total.add(p.money);
                if (!p.received && !late(p)) cashable = cashable.add(p.money);
            }
            boolean promote = false;
            for (State.Borrow b : req.state.borrows) {
                promote |= "up".equals(b.type) && "loan".equals(b.status);
            }
            return ok(map("is_olduser", "0", "exp_late", late(e) ? "1" : "0", "exp_amount", e.amount,
                    "exp_balance", e.tendered || late(e) ? "0.00" : money(e.amount),
                    "exp_income_total", money(total), "exp_income_cashable", money(cashable),
                    "isshow_promote", promote ? "1" : "0"));
        });
        // 领取收益前的检查：须已实名
        onUser("experience/profitcheck", (req, u) -> {
            if (req.user.realname == null) return fail(13009, "您尚未进行实名认证");
            return ok(map("status", "1"));
        });
        onUser("experience/profitlist", (req, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Profit p : profits(req)) {
                list.add(map("profit_type", p.profit_type, "is_late", late(p) ? "1" : "0",
                        "get_status", p.received ? "1" : "0", "valid_date", p.valid_date, "money", money(p.money),
                        "amount", p.amount, "rate", p.rate, "type", p.type, "days", p.days, "months", p.months));
            }
            return page(list, req);
        });
        // 把该类未领取、未过期的收益转入余额
        onUser("experience/getprofit", (req, u) -> {
            if (u.realname == null) return fail(13009, "您尚未进行实名认证");
            BigDecimal sum = BigDecimal.ZERO;
            for (State.Profit p : profits(req)) {
                if (p.profit_type.equals(req.p("profit_type")) && !p.received && !late(p)) {
                    p.received = true;
                    sum = sum.add(p.money);
                }
            }
            if (sum.signum() == 0) return fail(13010, "暂无可领取的收益");
            u.balance = u.balance.add(sum);
            State.Log l = new State.Log();
            l.user_id = u.user_id;
            l.account_type_name = "体验金收益";
            l.addtime = StubServer.state().now();
            l.balance_change = sum;
            l.balance = u.balance;
            req.state.logs.add(l);
            return ok(map("money", money(sum)), "领取成功，" + money(sum) + "元已转入账户余额");
        });
        onUser("experience/upSetting", (req, u) -> {
            Map<String, State.Tier> t = req.state.expTiers;
            return ok(map("realname_status", req.user.realname != null ? "1" : "0",
                    "one", t.get("one"), "two", t.get("two"), "three", t.get("three")));
        });
        // 所选档（exptimes）第 btype 项期限内的体验金加息标
        on("borrow/up", req -> {
            State.Tier tier = req.state.expTiers.get(req.p("exptimes"));
            int i = "type2".equals(req.p("btype")) ? 1 : 0;
            if (tier == null || tier.borrow.size() <= i) return fail(6, "暂无数据");
            List<Map<String, Object>> list = new ArrayList<>();
            for (State.Borrow b : req.state.borrows) {
                if ("up".equals(b.type) && tier.borrow.get(i).months.contains("" + b.borrow_period)) {
                    list.add(map("borrow_nid", b.borrow_nid, "name", b.name, "picUrl", b.picUrl,
                            "account", b.account, "borrow_apr", b.borrow_apr, "award", b.award,
                            "borrow_period_name", b.periodName(), "status", b.status,
                            "borrow_account_scale", b.scale()));
                }
            }
            return page(list, req);
        });
        onUser("experience/item", (req, u) -> {
            State.Experience e = item(req);
            if (e == null) return fail(13011, "您没有体验金");
            return ok(map("borrow_id", e.borrow_id, "experience_id", e.experience_id, "title", e.title,
                    "rate", e.rate, "type", e.type, "days", e.days, "months", e.months, "amount", e.amount,
                    "interest", e.interest, "interest_genday", e.tendered ? e.interest_genday : genday(e)),
                    e.tendered ? "体验金已出借" : "您有" + e.amount + "元体验金可出借");
        });
        // 出借体验金：记下出借和收益发放日，生成一条到发放日才发放的利息收益
        onUser("experience/tender", (req, u) -> {
            State.Experience e = item(req);
            if (e == null || !e.experience_id.equals(req.p("experience_id")) || !e.borrow_id.equals(req.p("borrow_id"))) {
                return fail(13011, "您没有体验金");
            }
            if (e.tendered) return fail(13012, "体验金已出借");
            if (late(e)) return fail(13013, "体验金已过期");
            e.tendered = true;
            e.interest_genday = genday(e);
            State.Profit p = new State.Profit();
            p.user_id = e.user_id;
            p.profit_type = "interest";
            p.money = e.interest;
            p.paydate = e.interest_genday;
            p.valid_date = LocalDate.parse(p.paydate).plusDays(CLAIM_DAYS).toString();
            p.amount = e.amount.toPlainString();
            p.rate = e.rate;
            p.type = e.type;
            p.days = e.days;
            p.months = e.months;
            req.state.profits.add(p);
            return ok(map("status", "1"), "出借成功");
        });

        // 申请借款前的检查，依次为实名和邮箱（1101）、交易密码（1135）、紧急联系人（1136）
        onUser("worth/publishable", (req, u) -> {
            if (u.realname == null || u.email == null) {
                return new StubServer.Reply(200, 1101, "请先完善账户信息", StubServer.GSON.toJsonTree(map(
                        "card_checked", u.realname == null ? "0" : "1", "email_checked", u.email == null ? "0" : "1")));
            }
            if (u.paypassword == null) return fail(1135, "请先设置交易密码");
            if (u.linkman == null) return fail(1136, "请先设置紧急联系人");
            return ok(map("status", "1"));
        });
        // 借款标准；信用额不足最低借款额时 status 为 "0"
        onUser("worth/prepub", (req, u) -> {
            BigDecimal credit = credit(req);
            boolean open = credit.compareTo(LOAN_MIN) >= 0;
            return ok(map("status", open ? "1" : "0", "returnMessage", open ? null : "借款信用额不足" + LOAN_MIN + "元，暂不能借款",
                    "credit_worth", money(credit.max(BigDecimal.ZERO)), "styles", "month",
                    "month_period_first", "" + PERIOD_MIN, "month_period_end", "" + PERIOD_MAX,
                    "month_apr_first", LOAN_MIN.toPlainString(), "month_apr_end", money(credit.max(LOAN_MIN))));
        });
        onUser("worth/repayintrest", (req, u) -> {
            String wrong = loanWrong(req);
            return wrong != null ? fail(1137, wrong) : ok(map("interest", money(interest(req))));
        });
        // 发布：校验后以募集中（loan）的净值标记入，借款人为当前用户，奖励比例记在 award 上
        onUser("worth/publish", (req, u) -> {
            String wrong = loanWrong(req);
            if (wrong != null) return fail(1137, wrong);
            BigDecimal amount = new BigDecimal(req.p("loan_borrowing_balance"));
            if (amount.compareTo(credit(req)) > 0) return fail(1137, "借款金额超过借款信用额");
            if (u.paypassword == null) return fail(1135, "请先设置交易密码");
            if (!u.paypassword.equals(req.p("paypassword"))) return fail(1138, "交易密码错误");
            int worth = 0;
            for (State.Borrow b : req.state.borrows) {
                if (b.name.matches("净值标\\d+")) worth = Math.max(worth, Integer.parseInt(b.name.substring(3)));
            }
            State.Borrow b = new State.Borrow();
            int n = req.state.borrows.size() + 1;
            while (req.state.borrow(String.format("B%03d", n)) != null) n++;
            b.borrow_nid = String.format("B%03d", n);
            b.type = "worth";
            b.name = String.format("净值标%03d", worth + 1);
            b.picUrl = "data/upfiles/borrow/worth.jpg";
            b.user_id = u.user_id;
            b.account = amount;
            b.borrow_account_yes = BigDecimal.ZERO;
            b.borrow_apr = new BigDecimal(req.p("loan_annual_rate")).setScale(2, RoundingMode.HALF_UP).toPlainString();
            b.borrow_period = Integer.parseInt(req.p("loan_life_lan"));
            if (req.p("award_scale") != null) b.award = new BigDecimal(req.p("award_scale")).toPlainString();
            b.borrow_style = "pay_interest";
            b.status = "loan";
            b.addtime = StubServer.state().now();
            req.state.borrows.add(b);
            return ok(map("borrow_nid", b.borrow_nid), "借款" + b.name + "已发布，正在募集中");
        });
    }

    /** 用户的体验金（每人一份） */
    private static State.Experience item(StubServer.Req req) {
        for (State.Experience e : req.state.experiences) {
            if (e.user_id.equals(req.user.user_id)) return e;
        }
        return null;
    }

    /** 用户已发放的收益（未到发放日的不算） */
    private static List<State.Profit> profits(StubServer.Req req) {
        List<State.Profit> list = new ArrayList<>();
        for (State.Profit p : req.state.profits) {
            if (p.user_id.equals(req.user.user_id) && (p.paydate == null || p.paydate.compareTo(today()) <= 0)) list.add(p);
        }
        return list;
    }

    private static String today() {
        return StubServer.state().today().toString();
    }

    /** 过了有效期仍未出借 */
    private static boolean late(State.Experience e) {
        return !e.tendered && e.endtime != null && e.endtime.compareTo(today()) < 0;
    }

    private static boolean late(State.Profit p) {
        return !p.received && p.valid_date.compareTo(today()) < 0;
    }

    /** 今天出借时的收益发放日：天标加天数，月标加月数 */
    private static String genday(State.Experience e) {
        LocalDate d = StubServer.state().today();
        return ("1".equals(e.type) ? d.plusDays(Integer.parseInt(e.days)) : d.plusMonths(Integer.parseInt(e.months))).toString();
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** 借款信用额 = 余额 + 待收本金 − 未还清的净值借款 */
    private static BigDecimal credit(StubServer.Req req) {
        BigDecimal c = req.user.balance;
        for (State.Recover r : req.state.recovers) {
            if (r.user_id.equals(req.user.user_id) && !r.paid) c = c.add(r.capital);
        }
        for (State.Borrow b : req.state.borrows) {
            if (req.user.user_id.equals(b.user_id) && "worth".equals(b.type) && !"repaid".equals(b.status)) {
                c = c.subtract(b.account);
            }
        }
        return c;
    }

    /** 金额、期限、年利率或奖励比例（award_scale，选填）不合借款标准时的提示，合标准时为 null */
    private static String loanWrong(StubServer.Req req) {
        if (!"month".equals(req.p("period_type"))) return "暂只支持月标";
        try {
            BigDecimal amount = new BigDecimal(req.p("loan_borrowing_balance"));
            int period = Integer.parseInt(req.p("loan_life_lan"));
            BigDecimal apr = new BigDecimal(req.p("loan_annual_rate"));
            if (amount.compareTo(LOAN_MIN) < 0) return "借款金额不能少于" + LOAN_MIN + "元";
            if (period < PERIOD_MIN || period > PERIOD_MAX) return "借款期限应为" + PERIOD_MIN + "-" + PERIOD_MAX + "个月";
            if (apr.signum() <= 0 || apr.compareTo(APR_MAX) > 0) return "年利率应大于0且不超过" + APR_MAX + "%";
            if (req.p("award_scale") != null && new BigDecimal(req.p("award_scale")).signum() < 0) return "奖励比例不能为负";
            return null;
        } catch (RuntimeException e) {
            return "请输入正确的借款金额、期限、年利率和奖励比例";
        }
    }

    /** 按月计息：金额 × 年利率 ÷ 12 × 月数 */
    private static BigDecimal interest(StubServer.Req req) {
        return new BigDecimal(req.p("loan_borrowing_balance")).multiply(new BigDecimal(req.p("loan_annual_rate")))
                .multiply(new BigDecimal(req.p("loan_life_lan"))).divide(new BigDecimal(1200), 2, RoundingMode.HALF_UP);
    }
}
