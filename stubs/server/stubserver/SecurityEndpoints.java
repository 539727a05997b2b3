// Stand-in for the lending service's API server (endpoints of account information and security), used by tests and the start command.
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onUser;

/**
 * 账户信息、退出、核对登录密码、交易密码、账户安全（邮箱、手机、实名、紧急联系人）。
 * users/setPwd 和手势密码的接口在 AccountEndpoints。
 */
class SecurityEndpoints {

    /** 紧急联系人关系，代码 "1".."8" 依次对应 */
    private static final String[] RELATIONS = {"配偶", "子女", "父母", "兄弟姐妹", "同事", "朋友", "同学", "其它"};
    private static final String PHONE = "1\\d{10}";
    private static final String EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    static void register() {
        // 账户信息：折算年化收益为按投资金额加权的年利率；paypassword "1" 表示已设交易密码
        onUser("users/security", (req, u) -> {
            return ok(map("photourl", u.photourl, "username", u.username, "total_credit", u.total_credit,
                    "rate", rate(req.state, u), "paypassword", u.paypassword == null ? "0" : "1",
                    "handpassword", u.handpassword));
        });
        // 退出：请求多半已不带用户 token（客户端先清了用户），带了就作废它
        on("users/logout", req -> {
            if (req.user != null) req.user.user_token = null;
            return ok(map("status", "1"));
        });
        // 核对当前登录密码，回用户信息（客户端取 phone）
        onUser("users/checkUserPwd", (req, u) -> {
            if (!u.password.equals(req.p("password"))) return fail(1002, "登录密码错误");
            return ok(user(u));
        });
        onUser("users/setPayPwd", (req, u) -> {
            String wrong = twice(req.p("password"), req.p("confirmPassword"));
            if (wrong != null) return fail(1004, wrong);
            u.paypassword = req.p("password");
            return ok(user(u), "交易密码设置成功");
        });
        // 账户安全各项："0" 为未设置，否则为显示的文字
        onUser("account/account_safe", (req, u) -> {
            return ok(map("pay_status", u.paypassword == null ? "0" : "1",
                    "email_status", u.email == null ? "0" : maskEmail(u.email),
                    "phone_status", u.phone == null ? "0" : u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                    "realname_status", u.realname == null ? "0"
                            : u.realname + " " + u.card_id.substring(0, 4) + "**********" + u.card_id.substring(14),
                    "linkman_status", u.linkman == null ? "0" : u.linkman));
        });
        // 绑定邮箱；已有邮箱时须给出原邮箱
        onUser("account/email_auth", (req, u) -> {
            String email = req.p("newEmail");
            if (u.email != null && !u.email.equalsIgnoreCase(String.valueOf(req.p("oldEmail")))) {
                return fail(5001, "原邮箱不正确");
            }
            if (email == null || !email.matches(EMAIL)) return fail(5002, "邮箱格式不正确");
            State.User other = req.state.user(email);
            if (other != null && other != u) return fail(5003, "该邮箱已被使用");
            u.email = email;
            return ok(map("email", maskEmail(email)), "验证邮件已发送");
        });
        // 换手机第一步：核对交易密码
        onUser("account/phone_paypass_auth", (req, u) -> {
            String wrong = payWrong(req.user, req.p("paypass"));
            return wrong != null ? fail(8001, wrong) : ok(map("status", "1"));
        });
        // 给新手机发验证码（测试从 state.smsCodes 读出）；已被绑定的号码答 80032
        onUser("account/getAuthCode", (req, u) -> {
            String phone = req.p("phone");
            if (phone == null || !phone.matches(PHONE)) return fail(8002, "手机号格式不正确");
            if (req.state.user(phone) != null) return fail(80032, "该手机号已被绑定");
            Endpoints.sendCode(req.state, "phone:" + phone);
            return ok(map("status", "1"), "验证码已发送");
        });
        onUser("account/edit_phone", (req, u) -> {
            String phone = req.p("phone"), code = req.state.smsCodes.get("phone:" + phone);
            if (code == null || !code.equals(req.p("clientCode"))) return fail(8003, "验证码错误");
            if (req.state.user(phone) != null) return fail(80032, "该手机号已被绑定");
            req.state.smsCodes.remove("phone:" + phone);
            u.phone = phone;
            return ok(map("status", "1"), "手机号修改成功");
        });
        onUser("account/set_realname", (req, u) -> {
            String name = req.p("realName"), id = req.p("idNumber");
            if (name == null || name.trim().isEmpty()) return fail(7002, "请输入真实姓名");
            if (!idValid(id)) return fail(7003, "身份证号码不正确");
            u.realname = name.trim();
            u.card_id = id.toUpperCase();
            return ok(map("status", "1"), "实名认证成功");
        });
        onUser("account/set_linkMan", (req, u) -> {
            String wrong = payWrong(u, req.p("paypass"));
            if (wrong != null) return fail(8001, wrong);
            String name = req.p("linkman"), phone = req.p("linkmanphone"), relation = req.p("relation");
            if (name == null || name.trim().isEmpty()) return fail(7004, "请输入紧急联系人的真实姓名");
            if (phone == null || !phone.matches(PHONE)) return fail(8002, "手机号格式不正确");
            if (relation == null || !relation.matches("[1-8]")) return fail(7005, "请选择关系");
            u.linkman = name.trim();
            u.linkmanphone = phone;
            u.relation = relation;
            return ok(map("status", "1"), "紧急联系人设置成功");
        });
        // 关系回的是文字
        onUser("account/show_linkMan", (req, u) -> {
            if (u.linkman == null) return fail(6, "暂无数据");
            return ok(map("linkman", u.linkman, "linkmanphone", u.linkmanphone,
                    "relation", RELATIONS[Integer.parseInt(u.relation) - 1]));
        });
    }

    private static Map<String, Object> user(State.User u) {
        return map("user_id", u.user_id, "username", u.username, "phone", u.phone, "email", u.email,
                "handpassword", u.handpassword, "handpwd_switch", u.handpwd_switch, "photourl", u.photourl);
    }

    /** 两次输入的密码：为空或不一致时回错误文字 */
    private static String twice(String password, String confirm) {
        if (password == null || password.isEmpty()) return "请输入密码";
        return password.equals(confirm) ? null : "两次输入的密码不一致";
    }

    private static String payWrong(State.User u, String paypass) {
        if (u.paypassword == null) return "请先设置交易密码";
        return u.paypassword.equals(paypass) ? null : "交易密码错误";
    }

    /** 投资的年利率按金额加权，两位小数加 % */
    private static String rate(State state, State.User u) {
        BigDecimal sum = BigDecimal.ZERO, weighted = BigDecimal.ZERO;
        for (State.Tender t : state.tenders) {
            State.Borrow b = state.borrow(t.borrow_nid);
            if (!t.user_id.equals(u.user_id) || b == null) continue;
            sum = sum.add(t.account);
            weighted = weighted.add(t.account.multiply(new BigDecimal(b.borrow_apr)));
        }
        BigDecimal rate = sum.signum() == 0 ? BigDecimal.ZERO : weighted.divide(sum, 2, RoundingMode.HALF_UP);
        return rate.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }

    /** 18 位身份证号：出生日期合理，末位校验码按 GB 11643 */
    private static boolean idValid(String id) {
        if (id == null || !id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** abcdef@x.com -> ab***@x.com */
    private static String maskEmail(String email) {
        int at = email.indexOf('@');
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
