// Stand-in for the lending service's API server (its endpoints), used by tests and the start command.
package stubserver;

import java.math.BigInteger;
import java.security.SecureRandom;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.map;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.on;
import static stubserver.StubServer.url;

/**
 * 各接口按路径登记，回复由请求和内存数据算出。
 */
class Endpoints {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        // 启动图
        on("banner/intro", req -> ok(map("pic", url(req.state.startPic))));
        // 首页轮播图和分享文案
        on("banner/index", req -> req.state.banners.isEmpty() ? fail(6, "暂无数据")
                : ok(map("pic", req.state.banners, "share", req.state.share)));
        on("version/check", req -> {
            State.Version v = req.state.version;
            return ok(map("serverVersion", v.serverVersion, "updatePlan", v.updatePlan, "updateTitle", v.updateTitle,
                    "updateContent", v.updateContent, "url", url(v.url)));
        });
        // 登录用户每次请求前附带的日志，收下即可
        on("users/clienTokenLog", req -> ok(map("status", "1")));
        on("users/login", req -> {
            State.User u = req.state.user(req.p("keywords"));
            if (u == null || !u.password.equals(req.p("password"))) return fail(1002, "用户名或密码错误");
            u.user_token = newToken();
            u.revoked = null;
            return ok(map("user_id", u.user_id, "user_token", u.user_token, "username", u.username,
                    "phone", u.phone, "email", u.email, "phoneoremail", req.p("keywords"),
                    "handpassword", u.handpassword, "handpwd_switch", u.handpwd_switch, "photourl", u.photourl),
                    "登录成功");
        });
        FinancingEndpoints.register();
        AccountEndpoints.register();
        MoreEndpoints.register();
        MineEndpoints.register();
        SecurityEndpoints.register();
        MoneyEndpoints.register();
        ExperienceEndpoints.register();
    }

    /** 发一个 6 位验证码：记在 state.smsCodes（测试从那里读）并返回 */
    static String sendCode(State state, String key) {
        // No SMS or mail is sent here: the code is only kept in state.smsCodes under the caller's
        // key, where the real service would deliver it to the user.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.smsCodes.put(key, code);
        return code;
    }

    /** 与发出的验证码相符时用掉它 */
    static boolean takeCode(State state, String key, String code) {
        if (code == null || !code.equals(state.smsCodes.get(key))) return false;
        state.smsCodes.remove(key);
        return true;
    }

    /** 登录时发给客户端的 user_token：32 位十六进制随机数 */
    static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return String.format("%032x", new BigInteger(1, b));
    }
}
