// Stand-in for the lending service's API server (endpoints of log in, register, passwords and gestures), used by tests and the start command.
package stubserver;


import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.onUser;

/**
 * 注册、找回登录密码、手势密码。
 */
class AccountEndpoints {

    static void register() {
        // 注册第一步：记下昵称、手机号、密码，等短信验证
        on("users/regstep1", req -> {
            String phone = req.p("phone");
            if (isEmpty(req.p("username")) || isEmpty(req.p("password"))) return fail(1010, "请填写昵称和登录密码");
            if (phone == null || !phone.matches("^1\\d{10}$")) return fail(1011, "手机号格式不正确");
            if (req.state.user(phone) != null) return fail(1012, "该手机号已注册");
            State.User u = new State.User();
            u.username = req.p("username");
            u.phone = phone;
            u.password = req.p("password");
            req.state.pendingUsers.put(phone, u);
            return ok(map("status", "1"));
        });
        on("users/getAuthCode", req -> {
            String phone = req.p("phone");
            if (!req.state.pendingUsers.containsKey(phone)) return fail(1013, "请先填写注册信息");
            Endpoints.sendCode(req.state, "register:" + phone);
            return ok(map("status", "1"), "验证码已发送");
        });
        // 注册第二步：验证短信后建用户并登录
        on("users/regstep2", req -> {
            String phone = req.p("phone");
            State.User u = req.state.pendingUsers.get(phone);
            if (u == null) return fail(1013, "请先填写注册信息");
            if (!Endpoints.takeCode(req.state, "register:" + phone, req.p("smscode"))) return fail(1014, "短信验证码错误");
            int max = 0;
            for (State.User o : req.state.users) max = Math.max(max, Integer.parseInt(o.user_id));
            u.user_id = String.valueOf(max + 1);
            u.user_token = Endpoints.newToken();
            req.state.users.add(u);
            req.state.pendingUsers.remove(phone);
            return ok(map("user_id", u.user_id, "user_token", u.user_token, "username", u.username,
                    "phone", u.phone, "handpassword", u.handpassword, "handpwd_switch", u.handpwd_switch,
                    "photourl", u.photourl), "注册成功");
        });

        // 找回登录密码：短信，有实名时验证实名，然后重置
        on("users/sendSmsCode", req -> {
            if (req.state.user(req.p("phone")) == null) return fail(1015, "该手机号未注册");
            Endpoints.sendCode(req.state, "backpwd:" + req.p("phone"));
            return ok(map("status", "1"), "验证码已发送");
        });
        on("users/checkSmsCode", req -> {
            String phone = req.p("phone");
            State.User u = req.state.user(phone);
            if (u == null || !Endpoints.takeCode(req.state, "backpwd:" + phone, req.p("smsCode"))) return fail(1014, "短信验证码错误");
            boolean realName = !isEmpty(u.realname);
            req.state.resets.put(phone, realName ? "realname" : "password");
            return ok(map("realName", realName ? 1 : 0));
        });
        on("users/checkRealname", req -> {
            String phone = req.p("phone");
            State.User u = req.state.user(phone);
            if (u == null || !"realname".equals(req.state.resets.get(phone))) return fail(1016, "请先验证手机号");
            if (!u.realname.equals(req.p("realName")) || !u.card_id.equalsIgnoreCase(req.p("IDNumber"))) {
                return fail(1017, "姓名或身份证号不正确");
            }
            req.state.resets.put(phone, "password");
            return ok(map("status", "1"));
        });
        // type=reset：找回密码；type=edit：登录后修改
        on("users/setPwd", req -> {
            String password = req.p("password");
            State.User u;
            if ("reset".equals(req.p("type"))) {
                u = req.state.user(req.p("phone"));
                if (u == null || !"password".equals(req.state.resets.get(req.p("phone")))) {
                    return fail(1016, "请先验证手机号");
                }
            } else if ((u = req.user) == null) {
                return fail(1, "请先登录");
            }
            if (isEmpty(password) || !password.equals(req.p("confirmPassword"))) return fail(1018, "两次输入的密码不一致");
            u.password = password;
            // 找回密码后，已登录的设备都要重新登录
            if (req.state.resets.remove(u.phone) != null) u.revoked = 11;
            return ok(map("status", "1"), "登录密码修改成功");
        });
        // 邮箱找回：向账号绑定的邮箱发找回密码邮件
        on("users/subEmail", req -> {
            String email = req.p("email");
            State.User u = req.state.user(email);
            if (u == null || !email.equals(u.email)) return fail(1019, "该邮箱未绑定账号");
            // No mail is sent here: a code is only stored in state.smsCodes under "backpwd_mail:"
            // plus the address, while the real service sends the mail that the reply announces.
            Endpoints.sendCode(req.state, "backpwd_mail:" + email);
            return ok(map("status", "1"), "找回密码邮件已发送至" + email + "，请查收");
        });

        // 手势密码：查询、设置（"0" 为清除）、开关
        onUser("users/gethandpwd", (req, u) -> ok(map("handpassword", req.user.handpassword)));
        onUser("users/sethandpwd", (req, u) -> {
            String pwd = req.p("handpassword");
            if (pwd == null || !pwd.equals("0") && !pwd.matches("[1-9]{4,9}")) return fail(1020, "手势密码设置不少于四个点");
            req.user.handpassword = pwd;
            return ok(map("handpassword", pwd));
        });
        onUser("users/handpwdswitch", (req, u) -> {
            String s = req.p("switch");
            if (!"0".equals(s) && !"1".equals(s)) return fail(1021, "参数错误");
            req.user.handpwd_switch = s;
            return ok(map("switch", s));
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
