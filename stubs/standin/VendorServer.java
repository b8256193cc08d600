/*
 * Stand-in for the SDK vendor's servers (sign-in, statistics, ad, config, pay), which cannot be
 * had here: one small in-memory HTTP server on 127.0.0.1 that tests and the start point the
 * system property "union.server" at. It keeps users, passwords, quick sign-up names, SMS codes,
 * phone binds, real names, login tokens ("TOKEN#UID"), the reports it receives and paid orders;
 * a password change must carry its sign. An order stays unpaid unless the caller's own markPaid
 * marks it. Answers are {"ret":1,"content":...} or {"ret":0,"msg":...}, as UserAction reads them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorServer {
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private final Map<String, String> tels = new HashMap<>();
    private final Map<String, String[]> realNames = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    private final Set<String> paidOrders = new HashSet<>();
    private int quickNames = 0;

    /** Starts on a free port of 127.0.0.1 and points union.server at it. */
    public static VendorServer start() throws IOException {
        VendorServer vendor = new VendorServer();
        System.setProperty("union.server", vendor.address());
        return vendor;
    }

    private VendorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("union.server");
        server.stop(0);
    }

    public synchronized void addUser(String userName, String password) {
        passwords.put(userName, password);
        uids.put(userName, String.valueOf(uids.size() + 1));
    }

    public synchronized void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** The SMS code last sent to a number, as the phone would receive it. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** The reports received at a path ("startGame", "loginInfo", "roleInfo", "reportPlatform"). */
    public synchronized List<Map<String, String>> reports(String path) {
        return new ArrayList<>(reports.getOrDefault(path, new ArrayList<>()));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> in = form(exchange.getRequestURI().getRawQuery());
        in.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/ad.png")) {
                body = image();
                type = "image/png";
            } else if (path.equals("/bulletin") || path.equals("/index/pay")) {
                body = ("<html><body>" + path + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                body = answer(path, in).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized JSONObject answer(String path, Map<String, String> in) throws JSONException {
        String user = in.get("user_name") != null ? in.get("user_name") : in.get("username");
        String tel = in.get("tel_num");
        boolean codeOk = tel != null && in.get("code") != null && in.get("code").equals(smsCodes.get(tel));
        switch (path) {
            case "/oauth/authorize":
                if (user == null || !passwords.containsKey(user) || !passwords.get(user).equals(in.get("password"))) {
                    return fail("账号或密码错误");
                }
                return ok(token(user));
            case "/oauth/tokenAuthorize":
                String owner = tokens.get(in.get("access_token"));
                return owner == null ? fail("登录已失效") : ok(token(owner));
            case "/user/userRegV3":
            case "/user/userRegV3/slave":
                if (user == null || user.isEmpty() || in.get("password") == null || in.get("password").isEmpty()) {
                    return fail("账号或密码为空");
                }
                if (passwords.containsKey(user)) {
                    return fail("账号已存在");
                }
                addUser(user, in.get("password"));
                return ok("注册成功");
            case "/user/quickRegV3":
                String name;
                do {
                    name = "bn" + (100000 + ++quickNames);
                } while (passwords.containsKey(name));
                return ok(name + "|" + Integer.toString(100000 + random.nextInt(900000), 36));
            case "/user/sendCode":
            case "/user/yhSendCode":
                if (tel == null || !tel.matches("\\d{11}")) {
                    return fail("手机号格式错误");
                }
                smsCodes.put(tel, String.valueOf(100000 + random.nextInt(900000)));
                return ok(smsCodes.get(tel));
            case "/user/checkCode":
                return codeOk ? ok("验证成功") : fail("验证码错误");
            case "/user/changeUserInfo":
                String bound = userOfTel(tel);
                if (!codeOk || bound == null) {
                    return fail(codeOk ? "手机号未绑定账号" : "验证码错误");
                }
                passwords.put(bound, in.get("password"));
                return ok("重置成功");
            case "/user/userChangePwd":
                String signed = "cur_password=" + in.get("cur_password") + "&new_password=" + in.get("new_password")
                        + "&time=" + in.get("time") + "&user_name=" + user;
                if (!md5(signed).equals(in.get("sign"))) {
                    return fail("签名错误");
                }
                if (user == null || !passwords.containsKey(user) || !passwords.get(user).equals(in.get("cur_password"))) {
                    return fail("原密码错误");
                }
                passwords.put(user, in.get("new_password"));
                return ok("修改成功");
            case "/oauth/smsAuthorize":
                String telUser = userOfTel(tel);
                if (!codeOk || telUser == null) {
                    return fail(codeOk ? "手机号未注册" : "验证码错误");
                }
                return ok(new JSONObject().put("user_name", telUser).put("authorize_code", token(telUser)));
            case "/user/smsReg":
                if (!codeOk || userOfTel(tel) != null) {
                    return fail(codeOk ? "手机号已注册" : "验证码错误");
                }
                String password = Integer.toString(100000 + random.nextInt(900000), 36);
                addUser(tel, password);
                tels.put(tel, tel);
                return ok(new JSONObject().put("user_name", tel).put("password", password));
            case "/user/bindTel":
                if (!passwords.containsKey(user) || !codeOk) {
                    return fail(codeOk ? "账号不存在" : "验证码错误");
                }
                tels.put(user, tel);
                return message(1, "绑定成功");
            case "/user/unbindTel":
                String holder = tokens.get(in.get("access_token"));
                if (holder == null || tel == null || !tel.equals(tels.get(holder)) || !codeOk) {
                    return fail(holder == null ? "登录已失效" : codeOk ? "手机号与账号不符" : "验证码错误");
                }
                tels.remove(holder);
                return message(1, "解绑成功");
            case "/user/checkBindTel":
                if (!passwords.containsKey(user)) {
                    return fail("账号不存在");
                }
                return message(1, tels.containsKey(user) ? "账号已绑定" : "账号未绑定但刚注册");
            case "/user/bindReal":
                if (!passwords.containsKey(user) || !passwords.get(user).equals(in.get("password"))) {
                    return fail("密码错误");
                }
                if (in.get("name") == null || in.get("name").isEmpty() || in.get("id") == null || in.get("id").isEmpty()) {
                    return fail("姓名或身份证号为空");
                }
                realNames.put(user, new String[]{in.get("name"), in.get("id")});
                return message(1, "认证成功");
            case "/user/info":
                if (!passwords.containsKey(user)) {
                    return fail("账号不存在");
                }
                JSONObject info = new JSONObject().put("user_name", user).put("open_real", true);
                if (tels.containsKey(user)) {
                    info.put("tel", tels.get(user));
                }
                if (realNames.containsKey(user)) {
                    info.put("real", new JSONObject().put("name", realNames.get(user)[0]).put("id", realNames.get(user)[1]));
                }
                return ok(info);
            case "/startGame":
            case "/loginInfo":
            case "/roleInfo":
                return report(path.substring(1), in);
            case "/":
                if ("ad.load".equals(in.get("method"))) {
                    return ok(address() + "/ad.png");
                }
                return report(in.get("ct"), in);
            case "/api/getConfig":
                return ok(new JSONObject().put("bulletin_url", address() + "/bulletin"));
            case "/api/backState":
                return paidOrders.contains(in.get("order_id")) ? message(1, "支付成功") : fail("订单未支付");
            default:
                return fail("未知接口 " + path);
        }
    }

    private String token(String user) {
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(token, user);
        return token + "#" + uids.get(user);
    }

    private String userOfTel(String tel) {
        for (Map.Entry<String, String> entry : tels.entrySet()) {
            if (entry.getValue().equals(tel)) {
                return entry.getKey();
            }
        }
        return null;
    }

    private JSONObject report(String path, Map<String, String> in) throws JSONException {
        reports.computeIfAbsent(path, key -> new ArrayList<>()).add(in);
        return message(1, "ok");
    }

    private static JSONObject ok(Object content) throws JSONException {
        return new JSONObject().put("ret", 1).put("content", content);
    }

    private static JSONObject fail(String msg) throws JSONException {
        return message(0, msg);
    }

    private static JSONObject message(int ret, String msg) throws JSONException {
        return new JSONObject().put("ret", ret).put("msg", msg);
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] image() throws IOException {
        BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, new Color(0xE5, 0x39, 0x35).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
