// Stand-in for the lending service's API server (endpoints of the Mine tab, records, plans and repaying), used by tests and the start command.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.onUser;
import static stubserver.StubServer.page;

/**
 * 我的：概况、出借项目、借款项目、回款计划、还款计划与还款、交易记录、资产统计（饼图与折线图）。
 * 金额都由用户的投资、回款计划、借款、还款计划和资金记录算出。
 */
class MineEndpoints {

    /** 回款计划每页的月数、还款计划每页的天数 */
    private static final int MONTHS_A_PAGE = 1, DAYS_A_PAGE = 10;

    static void register() {
        onUser("account/index", (req, u) -> {
            List<State.Recover> wait = recovers(req.state, u, false);
            int safe = (int) Stream.of(u.phone, u.email, u.realname, u.paypassword, u.linkman)
                    .filter(s -> s != null && !s.isEmpty()).count();
            boolean exp = req.state.experiences.stream().anyMatch(e -> e.user_id.equals(u.user_id) && !e.tendered
                    && (e.endtime == null || e.endtime.compareTo(req.state.today().toString()) >= 0));
            return ok(map("username", u.username, "photourl", u.photourl, "balance", u.balance,
                    "recover_clear_interest", sum(wait, r -> r.interest),
                    "recover_wait_account", sum(wait, MineEndpoints::amount),
                    "repay_wait_account", sum(repays(req.state, u, false), MineEndpoints::amount),
                    "tender_succ_num", "" + tenders(req.state, u, b -> !"repaid".equals(b.status)).size(),
                    "loan_succ_num", "" + borrows(req.state, u, b -> true).size(),
                    "user_safe", safe <= 2 ? "低" : safe < 5 ? "中" : "高", "isExpTender", exp ? "1" : "0",
                    "active_borrow_auto", u.active_borrow_auto, "handpassword", u.handpassword,
                    "active", u.active == null ? "" : u.active, "card_checked", u.realname == null ? "0" : "1",
                    "pay_status", u.paypassword == null ? "0" : "1"));
        });
        // 出借项目：投标中（募集中、满标）、回收中、已结清
        tenderList("tender/now", "loan", "full");
        tenderList("tender/recover", "repay");
        tenderList("tender/over", "repaid");
        // 借款项目：募集中（loan 对应 first）、还款中、已结清
        loanList("loan/collecting", "loan", "full");
        loanList("loan/repaying", "repay");
        loanList("loan/repaid", "repaid");
        // 回款计划：未回款的按月、按日汇总，month 为上一页最后一月，空为第一页
        onUser("tender/wait", (req, u) -> {
            List<State.Recover> wait = recovers(req.state, u, false);
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Map.Entry<String, List<State.Recover>> m : after(wait, r -> r.day.substring(0, 7), req.p("month"),
                    MONTHS_A_PAGE)) {
                List<Map<String, Object>> days = new ArrayList<>();
                for (Map.Entry<String, List<State.Recover>> d : after(m.getValue(), r -> r.day, "", 31)) {
                    days.add(map("day", d.getKey(), "items", "" + d.getValue().size(),
                            "capital_day", sum(d.getValue(), r -> r.capital),
                            "interest_day", sum(d.getValue(), r -> r.interest), "late_days", "" + late(d.getKey())));
                }
                lists.add(map("month", m.getKey(), "recover_day", days));
            }
            if (lists.isEmpty()) return fail(6, "暂无数据");
            return ok(map("reover_total_wait", sum(wait, MineEndpoints::amount), "lists", lists));
        });
        // 某日的待回款
        onUser("tender/waitlist", (req, u) -> ok(recovers(req.state, u, false).stream()
                .filter(r -> r.day.equals(req.p("date"))).map(r -> {
                    State.Borrow b = req.state.borrow(r.borrow_nid);
                    return map("picUrl", b.picUrl, "borrow_name", b.name, "post_type", b.type,
                            "late_days", "" + late(r.day), "recover_period", r.recover_period + "/" + b.borrow_period,
                            "recover_account", amount(r));
                }).collect(Collectors.toList())));
        // 还款计划：未还的按日汇总，day 为上一页最后一天，空为第一页
        onUser("loan/repayplan", (req, u) -> {
            List<State.Repay> wait = repays(req.state, u, false);
            List<Map<String, Object>> lists = new ArrayList<>();
            for (Map.Entry<String, List<State.Repay>> d : after(wait, r -> r.repay_time, req.p("day"), DAYS_A_PAGE)) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (State.Repay r : d.getValue()) {
                    State.Borrow b = req.state.borrow(r.borrow_nid);
                    items.add(map("repay_id", r.repay_id, "borrow_nid", r.borrow_nid, "borrow_name", b.name,
                            "late_days", "" + late(r.repay_time), "repay_time", r.repay_time,
                            "repay_period", "" + r.repay_period, "repay_account", amount(r), "picUrl", b.picUrl));
                }
                lists.add(map("day", d.getKey(), "day_account", sum(d.getValue(), MineEndpoints::amount),
                        "day_list", items));
            }
            if (lists.isEmpty()) return fail(6, "暂无数据");
            return ok(map("repay_total_wait", sum(wait, MineEndpoints::amount), "lists", lists));
        });
        onUser("repay/view", (req, u) -> {
            State.Repay r = repay(req, u);
            if (r == null) return fail(5004, "还款记录不存在");
            return ok(map("repayable", r.paid ? "invalid" : late(r.repay_time) > 0 ? "late" : "normal",
                    "balance", u.balance, "repay_all", amount(r), "repay_capital", r.capital,
                    "repay_interest", r.interest, "repay_account_fee", r.fee));
        });
        onUser("repay/execute", MineEndpoints::execute);
        // 交易记录：按服务端保存的顺序，每页 15 条
        onUser("account/log", (req, u) -> {
            List<State.Log> logs = req.state.logs.stream().filter(l -> l.user_id.equals(u.user_id))
                    .collect(Collectors.toList());
            List<State.Log> pageLogs = StubServer.slice(logs, req);
            if (pageLogs == null) return fail(6, "暂无数据");
            List<Map<String, Object>> rows = pageLogs.stream()
                    .map(l -> map("account_type_name", l.account_type_name, "addtime", l.addtime,
                            "balance_change", l.balance_change, "balance", l.balance))
                    .collect(Collectors.toList());
            return ok(map("loglist", rows, "pageBar", map("current", Math.max(1, req.i("page", 1)), "recordNum", logs.size(),
                    "pageNum", (logs.size() + 14) / 15)));
        });
        onUser("chart/stat_bing", MineEndpoints::pie);
        onUser("chart/stat_zhe", MineEndpoints::line);
    }

    private static void tenderList(String path, String... statuses) {
        onUser(path, (req, u) -> page(tenders(req.state, u, b -> Arrays.asList(statuses).contains(b.status)).stream()
                .map(t -> {
                    State.Borrow b = req.state.borrow(t.borrow_nid);
                    long repaid = "repaid".equals(b.status) ? b.borrow_period : req.state.recovers.stream()
                            .filter(r -> r.tender_id.equals(t.tender_id) && r.paid).count();
                    return map("tender_id", t.tender_id, "picUrl", b.picUrl, "borrow_name", b.name,
                            "addtime", t.addtime, "account", t.account, "borrow_account_scale", "" + b.scale().intValue(),
                            "change_status", "0", "repay_times", "" + repaid, "borrow_period", "" + b.borrow_period);
                }).collect(Collectors.toList()), req));
    }

    private static void loanList(String path, String... statuses) {
        onUser(path, (req, u) -> page(borrows(req.state, u, b -> Arrays.asList(statuses).contains(b.status)).stream()
                .map(b -> map("borrow_nid", b.borrow_nid, "picUrl", b.picUrl, "borrow_name", b.name,
                        "addtime", b.addtime, "account", b.account,
                        "borrow_status", "loan".equals(b.status) ? "first" : b.status,
                        "borrow_account_scale", b.scale()))
                .collect(Collectors.toList()), req));
    }

    /** 还一期：核对交易密码和余额，借款人付出本息，出借人收回，全部还清时借款结清 */
    private static StubServer.Reply execute(StubServer.Req req, State.User u) {
        State.Repay r = repay(req, u);
        if (r == null) return fail(5004, "还款记录不存在");
        if (r.paid) return fail(5003, "该期已还款");
        if (u.paypassword == null || !u.paypassword.equals(req.p("paypassword"))) return fail(5001, "交易密码错误");
        BigDecimal all = amount(r);
        if (u.balance.compareTo(all) < 0) return fail(5002, "可用余额不足，请充值");
        String now = StubServer.state().now();
        log(req.state, u, "还款", all.negate(), now);
        r.paid = true;
        for (State.Recover rc : req.state.recovers) {
            if (rc.borrow_nid.equals(r.borrow_nid) && rc.recover_period == r.repay_period && !rc.paid) {
                rc.paid = true;
                log(req.state, req.state.userById(rc.user_id), "回款", amount(rc), now);
            }
        }
        if (req.state.repays.stream().filter(x -> x.borrow_nid.equals(r.borrow_nid)).allMatch(x -> x.paid)) {
            req.state.borrow(r.borrow_nid).status = "repaid";
        }
        return ok(map("balance", u.balance), "还款成功");
    }

    /** 资产饼图：type 0 总览，1 收入/支出，2 待收/待还，3 出借/借款 */
    private static StubServer.Reply pie(StubServer.Req req, State.User u) {
        State st = req.state;
        List<State.Recover> wait = recovers(st, u, false), got = recovers(st, u, true);
        List<State.Repay> toPay = repays(st, u, false), paid = repays(st, u, true);
        BigDecimal zero = BigDecimal.ZERO.setScale(2);
        switch (req.i("type", 0)) {
            case 1: {
                BigDecimal income = sum(got, r -> r.interest), fee = sum(paid, r -> r.fee),
                        interest = sum(paid, r -> r.interest);
                return ok(map("income_all", income, "income_other_all", zero, "income_reward", zero,
                        "red_envelope", zero, "income_interest", income, "outcome_all", fee.add(interest),
                        "outcome_other_all", zero, "service_fee", fee, "lose_interest", interest));
            }
            case 2: {
                BigDecimal capital = sum(toPay, r -> r.capital);
                return ok(map("recover_wait_all", sum(wait, MineEndpoints::amount),
                        "await_interest", sum(wait, r -> r.interest), "await_principal", sum(wait, r -> r.capital),
                        "repay_wait_all", sum(toPay, MineEndpoints::amount),
                        "total_interest_wait", sum(toPay, MineEndpoints::amount).subtract(capital),
                        "total_capital_wait", capital));
            }
            case 3: {
                List<State.Tender> tenders = tenders(st, u, b -> true);
                BigDecimal all = sum(tenders, t -> t.account), await = sum(wait, r -> r.capital),
                        frost = sum(tenders(st, u, b -> "loan".equals(b.status) || "full".equals(b.status)),
                                t -> t.account);
                BigDecimal raising = sum(borrows(st, u, b -> "loan".equals(b.status) || "full".equals(b.status)),
                        b -> b.borrow_account_yes);
                BigDecimal lent = sum(borrows(st, u, b -> "repay".equals(b.status) || "repaid".equals(b.status)),
                        b -> b.account);
                BigDecimal repaying = sum(toPay, r -> r.capital);
                return ok(map("tender_all", all, "frost_tender", frost, "await_principal", await,
                        "income_principal", all.subtract(frost).subtract(await), "borrow_all", raising.add(lent),
                        "total_borrow_yes", raising, "bs_repayment", repaying,
                        "bs_has_interest", lent.subtract(repaying)));
            }
            default: {
                BigDecimal recover = sum(wait, MineEndpoints::amount);
                return ok(map("total", u.balance.add(u.frost).add(recover), "balance", u.balance, "frost", u.frost,
                        "recover_wait_account", recover));
            }
        }
    }

    /** 资产折线图：time_type month 为今年 1-12 月，year 为记录最早一年到最晚一年（至少含今年） */
    private static StubServer.Reply line(StubServer.Req req, State.User u) {
        State st = req.state;
        List<SimpleEntry<String, BigDecimal>> a, b;
        String k1, k2;
        switch (req.i("type", 1)) {
            case 2:
                k1 = "recover";
                a = dated(recovers(st, u, false), r -> r.day, MineEndpoints::amount);
                k2 = "repay";
                b = dated(repays(st, u, false), r -> r.repay_time, MineEndpoints::amount);
                break;
            case 3:
                k1 = "invest";
                a = dated(tenders(st, u, x -> true), t -> t.addtime, t -> t.account);
                k2 = "borrow";
                b = dated(borrows(st, u, x -> true), x -> x.addtime, x -> x.account);
                break;
            default:
                k1 = "income";
                a = dated(recovers(st, u, true), r -> r.day, r -> r.interest);
                k2 = "outcome";
                b = dated(repays(st, u, true), r -> r.repay_time, r -> r.interest.add(r.fee));
                break;
        }
        int year = StubServer.state().today().getYear();
        boolean byYear = "year".equals(req.p("time_type"));
        List<String> keys = new ArrayList<>();
        if (byYear) {
            int first = Stream.concat(a.stream(), b.stream()).mapToInt(e -> Integer.parseInt(e.getKey().substring(0, 4)))
                    .min().orElse(year);
            int last = Stream.concat(a.stream(), b.stream()).mapToInt(e -> Integer.parseInt(e.getKey().substring(0, 4)))
                    .max().orElse(year);
            for (int y = Math.min(first, year); y <= Math.max(last, year); y++) keys.add("" + y);
        } else {
            for (int m = 1; m <= 12; m++) keys.add(String.format("%d-%02d", year, m));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String key : keys) {
            rows.add(map("num", byYear ? key : "" + Integer.parseInt(key.substring(5)),
                    k1, sum(a, e -> e.getKey().startsWith(key) ? e.getValue() : BigDecimal.ZERO),
                    k2, sum(b, e -> e.getKey().startsWith(key) ? e.getValue() : BigDecimal.ZERO)));
        }
        return ok(rows);
    }

    private static <T> List<SimpleEntry<String, BigDecimal>> dated(List<T> items, Function<T, String> date,
                                                                  Function<T, BigDecimal> value) {
        return items.stream().filter(x -> date.apply(x) != null).map(x -> new SimpleEntry<>(date.apply(x), value.apply(x)))
                .collect(Collectors.toList());
    }

    /** 按键升序分组，取 cursor（空为从头）之后的 n 组 */
    private static <T> List<Map.Entry<String, List<T>>> after(List<T> items, Function<T, String> key, String cursor,
                                                              int n) {
        TreeMap<String, List<T>> groups = items.stream()
                .collect(Collectors.groupingBy(key, TreeMap::new, Collectors.toList()));
        return (cursor == null || cursor.isEmpty() ? groups : groups.tailMap(cursor, false)).entrySet().stream()
                .limit(n).collect(Collectors.toList());
    }

    private static State.Repay repay(StubServer.Req req, State.User u) {
        return req.state.repays.stream().filter(r -> r.repay_id.equals(req.p("repay_id"))
                && r.borrow_nid.equals(req.p("borrow_nid")) && r.user_id.equals(u.user_id)).findFirst().orElse(null);
    }

    private static List<State.Tender> tenders(State st, State.User u, Predicate<State.Borrow> borrow) {
        return st.tenders.stream().filter(t -> t.user_id.equals(u.user_id) && borrow.test(st.borrow(t.borrow_nid)))
                .collect(Collectors.toList());
    }

    private static List<State.Borrow> borrows(State st, State.User u, Predicate<State.Borrow> borrow) {
        return st.borrows.stream().filter(b -> u.user_id.equals(b.user_id) && borrow.test(b))
                .collect(Collectors.toList());
    }

    private static List<State.Recover> recovers(State st, State.User u, boolean paid) {
        return st.recovers.stream().filter(r -> r.user_id.equals(u.user_id) && r.paid == paid)
                .sorted(Comparator.comparing(r -> r.day)).collect(Collectors.toList());
    }

    private static List<State.Repay> repays(State st, State.User u, boolean paid) {
        return st.repays.stream().filter(r -> r.user_id.equals(u.user_id) && r.paid == paid)
                .sorted(Comparator.comparing(r -> r.repay_time)).collect(Collectors.toList());
    }

    private static BigDecimal amount(State.Recover r) {
        return r.capital.add(r.interest);
    }

    private static BigDecimal amount(State.Repay r) {
        return r.capital.add(r.interest).add(r.fee);
    }

    /** 合计，两位小数 */
    private static <T> BigDecimal sum(List<T> items, Function<T, BigDecimal> value) {
        return items.stream().map(value).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2, RoundingMode.HALF_UP);
    }

    /** 逾期天数：到期日之后的天数，未到期为 0 */
    private static long late(String day) {
        return Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(day), StubServer.state().today()));
    }

    private static void log(State st, State.User u, String name, BigDecimal change, String now) {
        u.balance = u.balance.add(change);
        State.Log log = new State.Log();
        log.user_id = u.user_id;
        log.account_type_name = name;
        log.addtime = now;
        log.balance_change = change;
        log.balance = u.balance;
        st.logs.add(log);
    }
}
