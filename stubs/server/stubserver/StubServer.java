// Stand-in for the lending service's API server, used by tests and the start command.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * 借贷服务 API 服务器的替身：JDK 自带的 HttpServer，监听 127.0.0.1 的空闲端口，
 * 数据在内存（State，启动时从 /seed.json 读入）。接口按路径登记：on("users/login", req -> ...)。
 */
public class StubServer {

    /** 应用读取的服务地址（AppConfig.BASE_URL） */
    public static final String PROP = "p2p.base.url";

    /** 回复用：金额写成字符串，不转义 = 等字符 */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(BigDecimal.class,
                    (JsonSerializer<BigDecimal>) (v, t, c) -> new JsonPrimitive(v.toPlainString()))
            .create();

    /** 这些字段明文发送，其余参数都是 RSA 密文 */
    private static final Set<String> PLAIN = Set.of("qtype", "token", "apptype", "appversion");

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Object LOCK = new Object();

    private static HttpServer server;
    private static String baseUrl;
    private static State state;
    private static PrivateKey key;

    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** 要登录的接口的处理：user 为请求的 token 对应的用户，不为 null */
    public interface UserHandler {
        Reply handle(Req req, State.User user) throws Exception;
    }

    /** 一次请求：解密后的参数、token 对应的用户（未登录为 null）、服务端数据 */
    public static class Req {
        public final String path;
        public final Map<String, String> params;
        public final State.User user;
        public final State state;

        Req(String path, Map<String, String> params, State.User user, State state) {
            this.path = path;
            this.params = params;
            this.user = user;
            this.state = state;
        }

        public String p(String name) {
            return params.get(name);
        }

        public int i(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }
    }

    /** 回复信封 {returnCode, returnMessage, returnInfo} 与 HTTP 状态 */
    public static class Reply {
        final int status, code;
        final String message;
        final JsonElement info;

        Reply(int status, int code, String message, JsonElement info) {
            this.status = status;
            this.code = code;
            this.message = message;
            this.info = info;
        }
    }

    /**
     * 启动（每个 JVM 一次）并返回服务地址。Robolectric 的沙箱类加载器可能再加载本类一次，
     * 此时沿用已在运行的服务地址；那个加载器里 state() 不可用。
     */
    public static synchronized String start() {
        if (baseUrl != null) return baseUrl;
        String running = System.getProperty(PROP);
        if (running != null && running.startsWith("http://127.0.0.1:") && answers(running)) {
            return baseUrl = running;
        }
        try {
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
                    Base64.getMimeDecoder().decode(resource("/rsa_private_key"))));
            state = load();
            Endpoints.register();
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            s.createContext("/", StubServer::serve);
            // 在守护线程里启动，分发线程随之为守护线程，不拖住 JVM 退出
            Thread t = new Thread(s::start, "stub-server-start");
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            System.setProperty(PROP, baseUrl);
            return baseUrl;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static State state() {
        if (state == null) throw new IllegalStateException("stub server not started in this class loader");
        return state;
    }

    /** 重新读入种子数据 */
    public static void reset() {
        synchronized (LOCK) {
            state = load();
        }
    }

    /** 登记接口，路径如 "users/login"（首尾的 / 和 ? 可有可无） */
    public static void on(String path, Handler handler) {
        ROUTES.put(trim(path), handler);
    }

    /** 登记要登录的接口：没带有效登录的请求答 1 */
    public static void onUser(String path, UserHandler handler) {
        on(path, req -> req.user == null ? fail(1, "请先登录") : handler.handle(req, req.user));
    }

    /** 成功；returnInfo 必须非空，空列表答 6 */
    public static Reply ok(Object info) {
        return ok(info, "成功");
    }

    public static Reply ok(Object info, String message) {
        JsonElement e = GSON.toJsonTree(info);
        if (e.isJsonArray() && e.getAsJsonArray().size() == 0) return fail(6, "暂无数据");
        if (e.isJsonNull() || e.isJsonObject() && e.getAsJsonObject().size() == 0
                || e.isJsonPrimitive() && e.getAsString().isEmpty()) {
            throw new IllegalStateException("code 0 needs a non-empty returnInfo");
        }
        return new Reply(200, 0, message, e);
    }

    public static Reply fail(int code, String message) {
        return new Reply(200, code, message, new JsonPrimitive(""));
    }

    /** 按 page / epage（默认 15）分页，越过末页答 6 */
    public static Reply page(List<?> list, Req req) {
        List<?> rows = slice(list, req);
        return rows == null ? fail(6, "暂无数据") : ok(rows);
    }

    /** 请求的那一页（page / epage，默认 15），越过末页为 null */
    public static <T> List<T> slice(List<T> list, Req req) {
        int epage = Math.max(1, req.i("epage", 15));
        int from = (Math.max(1, req.i("page", 1)) - 1) * epage;
        return from >= list.size() ? null : list.subList(from, Math.min(list.size(), from + epage));
    }

    /** 按顺序拼一个 JSON 对象：map("k1", v1, "k2", v2)，值为 null 的键不输出 */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** 相对地址按服务地址补全 */
    public static String url(String s) {
        return s == null || s.contains("://") ? s : baseUrl + s;
    }

    /** files/ 下的文件：app.apk 为 4096 个确定字节（升级下载），其余取自类路径的 /files/ */
    public static byte[] file(String name) {
        if (!"app.apk".equals(name)) {
            try (InputStream in = StubServer.class.getResourceAsStream("/files/" + name)) {
                return in == null ? null : in.readAllBytes();
            } catch (IOException e) {
                return null;
            }
        }
        byte[] b = new byte[4096];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + 7);
        return b;
    }

    private static State load() {
        return GSON.fromJson(resource("/seed.json"), State.class);
    }

    private static String resource(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return new String(in.readAllBytes(), UTF_8).trim();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("missing class path resource " + name, e);
        }
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url + "version/check/").openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(1000);
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|[/?]+$", "");
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = trim(ex.getRequestURI().getPath());
        Reply r;
        try {
            if (path.startsWith("files/") && file(path.substring(6)) != null) {
                sendFile(ex, file(path.substring(6)));
                return;
            }
            Handler h = ROUTES.get(path);
            if (h == null) {
                r = new Reply(404, -1, "未知接口: " + path, new JsonPrimitive(""));
            } else {
                Map<String, String> params = params(ex);
                synchronized (LOCK) {
                    State.User u = userOf(params);
                    // 服务端作废了登录的用户：它的请求都答作废时定下的码，重新登录后恢复
                    r = u != null && u.revoked != null
                            ? fail(u.revoked, u.revoked == 11 ? "登录密码已修改，请重新登录" : "登录已失效，请重新登录")
                            : h.handle(new Req(path, params, u, state));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, -1, "服务器异常: " + e, new JsonPrimitive(""));
        }
        JsonObject o = new JsonObject();
        o.addProperty("returnCode", r.code);
        o.addProperty("returnMessage", r.message);
        o.add("returnInfo", r.info);
        byte[] body = GSON.toJson(o).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(r.status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** 支持下载器续传用的 Range: bytes=N- */
    private static void sendFile(HttpExchange ex, byte[] b) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && range.matches("bytes=\\d+-")) {
            from = Math.min(b.length, Integer.parseInt(range.substring(6, range.length() - 1)));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (b.length - 1) + "/" + b.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(from > 0 ? 206 : 200, b.length - from == 0 ? -1 : b.length - from);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b, from, b.length - from);
        }
    }

    /** GET 的查询串与 POST 体都是 URL 编码的；明文字段以外都解密 */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        split(ex.getRequestURI().getRawQuery(), m);
        if ("POST".equals(ex.getRequestMethod())) {
            split(new String(ex.getRequestBody().readAllBytes(), UTF_8), m);
        }
        for (Map.Entry<String, String> e : m.entrySet()) {
            if (!PLAIN.contains(e.getKey().toLowerCase())) e.setValue(decrypt(e.getValue()));
        }
        return m;
    }

    private static void split(String s, Map<String, String> m) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    /** Base64 后 RSA/ECB/PKCS1Padding 逐块解密；解不开的值原样保留 */
    private static String decrypt(String v) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(v);
            int block = ((RSAPrivateKey) key).getModulus().bitLength() / 8;
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                c.init(Cipher.DECRYPT_MODE, key);
                out.write(c.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return data.length == 0 ? v : out.toString(UTF_8);
        } catch (Exception e) {
            return v;
        }
    }

    /** token 形如 md5_用户id_时间，中间一段为用户（0 = 未登录）；日志请求另带 user_id */
    private static State.User userOf(Map<String, String> params) {
        String[] t = String.valueOf(params.get("token")).split("_");
        State.User u = t.length >= 3 ? state.userById(t[1]) : null;
        return u != null ? u : state.userById(params.get("user_id"));
    }
}
