// Stand-in for the lending service's API server (its in-memory data), used by tests and the start command.
package stubserver;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务端内存数据，启动时从 /seed.json 读入。字段名即 JSON 键名（Gson 按字段读写）。
 * 金额用 BigDecimal，回复时写成字符串（见 StubServer.GSON）。
 */
public class State {

    /** 服务端的"今天"（种子给定），到期日、发放日、逾期按它算，数据里的日期前后关系不随真实日期变 */
    public String today;
    public Version version;
    public String startPic;
    public String hotline;
    public Share share;
    public List<Banner> banners = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Borrow> borrows = new ArrayList<>();
    public List<Tender> tenders = new ArrayList<>();
    /** 投资人回款计划（每笔投资每期一条） */
    public List<Recover> recovers = new ArrayList<>();
    /** 借款人还款计划（每个借款每期一条） */
    public List<Repay> repays = new ArrayList<>();
    public List<Log> logs = new ArrayList<>();
    public List<Card> cards = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Experience> experiences = new ArrayList<>();
    /** 体验金收益（award 活动奖励 / interest 出借体验金的利息），领取后记入余额 */
    public List<Profit> profits = new ArrayList<>();
    /** 提升收益的三档（键 one / two / three），borrow/up 按所选档的期限筛体验金加息标 */
    public Map<String, Tier> expTiers = new HashMap<>();
    /** 提现卡：每个用户至多一张 */
    public List<CashCard> cashCards = new ArrayList<>();
    /** 充值订单：paysendsms 建立，dealpay 支付 */
    public List<Order> orders = new ArrayList<>();
    /** 已发绑卡短信、待确认的卡（dealbind 不带 bankcode，发短信时记下） */
    public List<Card> bindings = new ArrayList<>();
    /**
     * 发出的验证码：键为 "register:" / "backpwd:" + 手机号、"backpwd_mail:" + 邮箱、"bind:" + 卡号、
     * "pay:" + 订单号 nid、"cash:" + 用户 id、"phone:" + 新手机号
     */
    public Map<String, String> smsCodes = new HashMap<>();
    /** 注册第一步提交、还没验证短信的用户，按手机号 */
    public Map<String, User> pendingUsers = new HashMap<>();
    /** 找回登录密码进行到的一步，按手机号：realname 待验证实名 / password 可以重置 */
    public Map<String, String> resets = new HashMap<>();

    /** 记录时间的格式 */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public LocalDate today() {
        return today == null ? LocalDate.now() : LocalDate.parse(today);
    }

    /** 新记录的时间：服务端的今天加此刻的时分秒 */
    public String now() {
        return today().atTime(LocalTime.now()).format(TIME);
    }

    /** 按手机号或邮箱查用户 */
    public User user(String phoneOrEmail) {
        for (User u : users) {
            if (phoneOrEmail != null && (phoneOrEmail.equals(u.phone) || phoneOrEmail.equals(u.email))) return u;
        }
        return null;
    }

    public User userById(String id) {
        for (User u : users) {
            if (u.user_id.equals(id)) return u;
        }
        return null;
    }

    public Borrow borrow(String nid) {
        for (Borrow b : borrows) {
            if (b.borrow_nid.equals(nid)) return b;
        }
        return null;
    }

    public static class Version {
        public Double serverVersion;
        public int updatePlan;
        public String updateTitle, updateContent;
        /** 相对地址按服务地址补全 */
        public String url;
    }

    public static class Share {
        public String share_content, share_url;
    }

    public static class Banner {
        public String pic, url;
    }

    public static class User {
        public String user_id, user_token, username, phone, email, password;
        /** 交易密码，null 表示未设置 */
        public String paypassword;
        /** "0" 表示未设置手势密码 */
        public String handpassword = "0", handpwd_switch = "0", photourl = "";
        /** 服务端作废了它的登录：null 有效，否则为其请求的回复码（2 登录失效，11 登录密码已修改） */
        public Integer revoked;
        public String realname, card_id;
        public BigDecimal balance = BigDecimal.ZERO, frost = BigDecimal.ZERO;
        /** 积分；紧急联系人（relation 为 "1".."8"，null 表示未设置） */
        public String total_credit = "0", linkman, linkmanphone, relation;
        /** 我的页面：公告地址（null 表示没有）；1 表示提供自动投标 */
        public String active;
        public int active_borrow_auto;
        /** 黑名单里的借款人 user_id（出借其项目前先提示） */
        public List<String> blacklist = new ArrayList<>();
    }

    public static class Borrow {
        /** type: recommend / pawn / worth / bill / up（体验金加息标） */
        public String borrow_nid, type, name, picUrl, user_id;
        /** account_max 为 0 表示不限 */
        public BigDecimal account, borrow_account_yes, account_min = new BigDecimal(100), account_max = BigDecimal.ZERO;
        public String borrow_apr, award = "0";
        /** 期限（月） */
        public int borrow_period;
        /** 还款方式：equal_bx / pay_interest / debt_maturity */
        public String borrow_style;
        /** status: loan 募集中 / full 满标 / repay 还款中 / repaid 已还清；borrow_password 为空表示无密码 */
        public String status, borrow_password = "", addtime;
        /** 满标时间（yyyy-MM-dd HH:mm:ss）；募集中的项目为空 */
        public String full_time;
        public int tender_times, is_mobile_type;

        public String periodName() {
            return borrow_period + "个月";
        }

        public String styleTitle() {
            switch (borrow_style) {
                case "equal_bx":
                    return "等额本息";
                case "pay_interest":
                    return "按月付息";
                default:
                    return "到期还本付息";
            }
        }

        public BigDecimal accountWait() {
            return account.subtract(borrow_account_yes);
        }

        /** 满标用时：发布到满标，如“2天3小时15分”；未满标为空 */
        public String usedTime() {
            if (full_time == null) return "";
            Duration d = Duration.between(LocalDateTime.parse(addtime, TIME), LocalDateTime.parse(full_time, TIME));
            return d.toDays() + "天" + d.toHoursPart() + "小时" + d.toMinutesPart() + "分";
        }

        /** 已募集百分比，两位小数 */
        public BigDecimal scale() {
            return borrow_account_yes.multiply(new BigDecimal(100)).divide(account, 2, RoundingMode.DOWN);
        }
    }

    public static class Tender {
        public String tender_id, user_id, borrow_nid, addtime;
        public BigDecimal account;
    }

    public static class Recover {
        public String tender_id, user_id, borrow_nid, day;
        public int recover_period;
        public BigDecimal capital, interest;
        public boolean paid;
    }

    public static class Repay {
        public String repay_id, borrow_nid, user_id, repay_time;
        public int repay_period;
        public BigDecimal capital, interest, fee;
        public boolean paid;
    }

    public static class Log {
        public String user_id, account_type_name, addtime;
        public BigDecimal balance_change, balance;
    }

    public static class Card {
        public String id, user_id, account, bankcode, card_txt, phone, picUrl, max_single, max_limit_txt;
    }

    public static class CashCard {
        public String user_id, account, bankcode, card_txt, province_id, city_id, branch;
    }

    public static class Order {
        public String id, nid, user_id, card_id;
        public BigDecimal money;
        public boolean paid;
    }

    public static class Bank {
        public String name, bankcode, picUrl;
    }

    public static class Article {
        public String article_id, name, publish;
        /** 1 = 预发布公告，contents 为标列表；0 = 普通公告，contents 为正文 */
        public int is_prepub;
        public JsonElement contents;
    }

    public static class Message {
        public String id, user_id, name, addtime, contents;
        /** 0 未读 / 1 已读 */
        public int status;
    }

    public static class Experience {
        public String experience_id, user_id, borrow_id, title, rate, type, days, months, interest_genday;
        public BigDecimal amount, interest;
        public boolean tendered;
        /** 有效期（yyyy-MM-dd），过期未出借即作废 */
        public String endtime;
    }

    public static class Profit {
        /** interest 行另带所出借体验金的 amount、rate、type、days、months */
        public String user_id, profit_type, valid_date, amount, rate, type, days, months;
        /** 发放日（yyyy-MM-dd）：此前未发放，中心和列表都没有它；null 为已发放 */
        public String paydate;
        public BigDecimal money;
        public boolean received;
    }

    public static class Tier {
        public String money_times;
        public List<TierBorrow> borrow = new ArrayList<>();
    }

    public static class TierBorrow {
        public String money_tender, txt;
        /** 期限（月） */
        public List<String> months = new ArrayList<>();
    }
}
