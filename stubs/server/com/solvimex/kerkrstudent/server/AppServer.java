// Stands in for the app's server: accounts, codes, sessions, profile, photo and avatar uploads, credit, wishes, feedback and WeChat's oauth, in memory.
package com.solvimex.kerkrstudent.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app server's calls as the app's ApiService declares them, answered from memory, on this
 * machine's loopback address only. It is also the upload host of qiniu's UploadManager: a form
 * upload to "/" with a token it issued stores the file, and the file is served back under its
 * key.
 * <p>
 * Codes: 1000 success, 1001 no account has this QQ/WeChat id yet, 1002 refused (the message
 * says why), 1003 not logged in or the session has ended.
 * <p>
 * A test reads from it what a person would see elsewhere: the code a phone receives, the
 * credit records, the wishes received, the uploaded files; and it plays WeChat handing the app
 * an authorization code.
 */
public class AppServer {

    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final long VERIFIED_LIFETIME = 30 * 60 * 1000L;
    private static final long UPLOAD_TOKEN_LIFETIME = 60 * 60 * 1000L;
    private static final String DEFAULT_AVATAR = "garreria999";

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final byte[] uploadSecret = new byte[20];
    private final HttpServer http;

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> byPhone = new HashMap<>();
    private final Map<String, Account> byThirdId = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    /** Issued codes by phone + purpose. */
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    /** Phones whose registration code was checked, until when. */
    private final Map<String, Long> verifiedPhones = new HashMap<>();
    private final List<Feedback> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, WeChatUser> weChatCodes = new HashMap<>();
    private final Map<String, WeChatUser> weChatTokens = new HashMap<>();
    /** The parts of the server that answer the calls of one area of the app each. */
    private final List<Area> areas = new ArrayList<>();
    /** Oil and payments; a test plays the payment services through it. */
    public final OilArea oil = new OilArea(this);
    private int accountCount;
    private int feedbackCount;

    private AppServer(int port) throws IOException {
        random.nextBytes(uploadSecret);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        // The areas of the app, each in its own file beside this one.
        areas.add(new HomeArea(this));
        areas.add(new GoodsArea(this));
        areas.add(oil);
        areas.add(new SignArea(this));
        areas.add(new ShareHeroArea(this));
        areas.add(new SessionArea(this));
        areas.add(new CardArea(this));
        areas.add(new EventArea(this));
        areas.add(new CourseArea(this));
        areas.add(new HomeworkArea(this));
    }

    /**
     * Starts listening on the loopback address; port 0 takes a free one.
     */
    public static AppServer start(int port) throws IOException {
        AppServer server = new AppServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address to give the app as its base URL, ending in "/". */
    public String getBaseUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
    }

    /** Runs the server until the process ends: java ... AppServer [port], 8080 by default. */
    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App server at " + server.getBaseUrl());
    }

    // ---- What a test reads or plays ----

    /** The last verification code sent to a phone, as the phone would receive it. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** Adds credit as a finished task or sign-in would, with its record. */
    public synchronized void addCredit(String userId, int count) {
        Account account = accounts.get(userId);
        account.credit += count;
        account.creditRecords.add(new CreditRecord(count, account.credit));
    }

    /** Adds oil as a paid order would. */
    public synchronized void addOil(String userId, int count) {
        accounts.get(userId).oil += count;
    }

    /** The area of this class, for what a test reads from it. */
    public synchronized <T> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) return type.cast(area);
        }
        return null;
    }

    /** Every change to a user's credit balance, oldest first. */
    public synchronized List<CreditRecord> creditRecords(String userId) {
        return new ArrayList<>(accounts.get(userId).creditRecords);
    }

    public synchronized List<String> wishes(String userId) {
        return new ArrayList<>(accounts.get(userId).wishes);
    }

    /** A file uploaded under key, or null. */
    public synchronized byte[] uploadedFile(String key) {
        return files.get(key);
    }

    /** Serves data as the file under key, as an upload would. */
    synchronized void putFile(String key, byte[] data) {
        files.put(key, data);
    }

    /**
     * WeChat signs a user in and hands the app this authorization code.
     */
    public synchronized String authorizeWeChat(String unionid, String nickname, String headimgurl) {
        String code = "wx" + UUID.randomUUID().toString().replace("-", "");
        weChatCodes.put(code, new WeChatUser(unionid, nickname, headimgurl));
        return code;
    }

    // ---- HTTP ----

    private synchronized void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(method) && contentType != null && contentType.startsWith("multipart/form-data")) {
                upload(exchange, Multipart.parse(contentType, body));
                return;
            }
            if ("POST".equals(method)) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            Object answer = route(method + " " + path, params, exchange.getRequestHeaders().getFirst("token"));
            if (answer == null && "GET".equals(method) && files.containsKey(path.substring(1))) {
                send(exchange, 200, "application/octet-stream", files.get(path.substring(1)));
            } else if (answer == null) {
                send(exchange, 404, "application/json", json(reply(404, "not found")));
            } else {
                send(exchange, 200, "application/json", json(answer));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", json(reply(500, String.valueOf(e))));
        }
    }

    private Object route(String call, Map<String, String> p, String token) {
        switch (call) {
            case "POST /user/code":
                return sendCode(p.get("phone"), p.get("purpose"));
            case "POST /user/code/verify":
                return verifyCode(p.get("phone"), p.get("code"));
            case "POST /user/register":
                return register(p);
            case "POST /user/login":
                return login(p.get("phone"), p.get("password"), p.get("deviceId"));
            case "POST /user/password":
                return resetPassword(p.get("phone"), p.get("password"), p.get("code"));
            case "POST /user/third/login":
                return thirdPartyLogin(p.get("openId"), p.get("deviceId"));
            case "POST /user/third/register":
                return thirdPartyRegister(p);
            case "GET /sns/oauth2/access_token":
                return weChatAccessToken(p.get("code"), p.get("grant_type"));
            case "GET /sns/userinfo":
                return weChatUserInfo(p.get("access_token"), p.get("openid"));
            case "GET /user/info":
            case "POST /user/name":
            case "POST /user/grade":
            case "POST /user/location":
            case "GET /user/avatar/token":
            case "POST /user/avatar":
            case "GET /credit":
            case "POST /credit":
            case "POST /wish":
            case "POST /feedback":
            case "GET /feedback":
            case "POST /feedback/delete":
                Account account = token == null ? null : sessions.get(token);
                String user = p.get("user");
                if (account == null || (user != null && !user.isEmpty() && !user.equals(account.id)
                        && !user.equals(token))) {
                    return loggedOut();
                }
                return accountCall(call, account, p);
            default:
                Account session = token == null ? null : sessions.get(token);
                String named = p.get("user");
                if (session != null && named != null && !named.isEmpty() && !named.equals(session.id)
                        && !named.equals(token)) {
                    session = null;
                }
                for (Area area : areas) {
                    Object answer = area.route(call, p, session);
                    if (answer != null) return answer;
                }
                return null;
        }
    }

    /**
     * The calls of one area of the app. An area keeps its own records; the balances that several
     * areas change stand on the account.
     */
    interface Area {
        /**
         * Answers a call ("GET /path"), or returns null when it is not this area's. account is the
         * logged-in user whose data the call names, or null (answer {@link #loggedOut()} where a
         * call needs one).
         */
        Object route(String call, Map<String, String> p, Account account);
    }

    static Map<String, Object> loggedOut() {
        return reply(1003, "登录已过期，请重新登录");
    }

    /** The account with this user id, or null. */
    synchronized Account account(String userId) {
        return accounts.get(userId);
    }

    private Object accountCall(String call, Account account, Map<String, String> p) {
        switch (call) {
            case "GET /user/info":
                String phone = p.get("phone");
                if (phone != null && !phone.isEmpty() && !phone.equals(account.phone)) {
                    return reply(1002, "手机号与登录账号不符");
                }
                return user(account, 1000, "成功");
            case "POST /user/name":
                String name = p.get("userName");
                if (name == null || name.trim().isEmpty()) return reply(1002, "昵称不能为空");
                account.userName = encode(name);
                return reply(1000, "修改成功");
            case "POST /user/grade":
                String grade = p.get("grade");
                if (grade == null || !grade.matches("0[1-9]")) return reply(1002, "年级不正确");
                account.grade = grade;
                return reply(1000, "修改成功");
            case "POST /user/location":
                if (empty(p.get("cityCode")) || empty(p.get("provinceCode"))) return reply(1002, "请选择城市");
                account.cityCode = p.get("cityCode");
                account.provinceCode = p.get("provinceCode");
                return reply(1000, "修改成功");
            case "GET /user/avatar/token":
                return uploadToken(account);
            case "POST /user/avatar":
                return updateAvatar(account, p.get("key"), number(p.get("width")), number(p.get("height")));
            case "GET /credit":
                return credit(1000, "成功", account.credit);
            case "POST /credit":
                int count = number(p.get("count"));
                if (account.credit + count < 0) return credit(1002, "学分不足", account.credit);
                account.credit += count;
                account.creditRecords.add(new CreditRecord(count, account.credit));
                return credit(1000, "成功", account.credit);
            case "POST /wish":
                if (empty(p.get("content"))) return reply(1002, "心愿不能为空");
                account.wishes.add(p.get("content"));
                return reply(1000, "已收到你的心愿");
            case "POST /feedback":
                if (empty(p.get("content"))) return reply(1002, "反馈内容不能为空");
                feedback.add(new Feedback(++feedbackCount, account.id, p.get("content"), p.get("type")));
                return reply(1000, "反馈成功");
            case "GET /feedback":
                return feedbackPage(account, number(p.get("start")), number(p.get("count")));
            default:
                int numb = number(p.get("numb"));
                for (Feedback item : feedback) {
                    if (item.numb == numb && item.accountId.equals(account.id)) {
                        feedback.remove(item);
                        return reply(1000, "删除成功");
                    }
                }
                return reply(1002, "反馈不存在");
        }
    }

    // ---- Accounts ----

    private Object sendCode(String phone, String purpose) {
        if (phone == null || !phone.matches("1\\d{10}")) return reply(1002, "手机号格式不正确");
        boolean registered = byPhone.containsKey(phone);
        if ("register".equals(purpose) && registered) return reply(1002, "该手机号已注册");
        if ("reset".equals(purpose) && !registered) return reply(1002, "该手机号未注册");
        if (!"register".equals(purpose) && !"reset".equals(purpose)) return reply(1002, "未知的验证码用途");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone + "/" + purpose, new Code(code, System.currentTimeMillis() + CODE_LIFETIME));
        lastCodes.put(phone, code);
        return reply(1000, "验证码已发送");
    }

    /** Takes a matching, unexpired code; a code works once. */
    private boolean takeCode(String phone, String purpose, String code) {
        Code issued = codes.get(phone + "/" + purpose);
        if (issued == null || code == null || issued.expires < System.currentTimeMillis()
                || !issued.value.equals(code)) {
            return false;
        }
        codes.remove(phone + "/" + purpose);
        return true;
    }

    private Object verifyCode(String phone, String code) {
        if (!takeCode(phone, "register", code)) return reply(1002, "验证码错误或已过期");
        verifiedPhones.put(phone, System.currentTimeMillis() + VERIFIED_LIFETIME);
        return reply(1000, "验证成功");
    }

    private Object register(Map<String, String> p) {
        String phone = p.get("phone");
        Long verified = verifiedPhones.get(phone);
        if (verified == null || verified < System.currentTimeMillis()) return reply(1002, "请先验证手机号");
        if (byPhone.containsKey(phone)) return reply(1002, "该手机号已注册");
        if (empty(p.get("password"))) return reply(1002, "密码不能为空");
        verifiedPhones.remove(phone);
        Account account = newAccount(p);
        account.phone = phone;
        account.userName = encode("同学" + phone.substring(phone.length() - 4));
        setPassword(account, p.get("password"));
        byPhone.put(phone, account);
        return user(account, 1000, "注册成功");
    }

    private Object login(String phone, String password, String deviceId) {
        Account account = phone == null ? null : byPhone.get(phone);
        if (account == null) return reply(1002, "该手机号未注册");
        if (password == null || !hash(account.salt, password).equals(account.passwordHash)) {
            return reply(1002, "密码错误");
        }
        account.deviceId = deviceId;
        newSession(account);
        return user(account, 1000, "登录成功");
    }

    private Object resetPassword(String phone, String password, String code) {
        Account account = phone == null ? null : byPhone.get(phone);
        if (account == null) return reply(1002, "该手机号未注册");
        if (empty(password)) return reply(1002, "密码不能为空");
        if (!takeCode(phone, "reset", code)) return reply(1002, "验证码错误或已过期");
        setPassword(account, password);
        // The old password's session ends with it.
        sessions.values().remove(account);
        account.token = null;
        return reply(1000, "密码已重置，请重新登录");
    }

    private Object thirdPartyLogin(String openId, String deviceId) {
        if (empty(openId)) return reply(1002, "授权失败");
        Account account = byThirdId.get(openId);
        if (account == null) return reply(1001, "用户未注册");
        account.deviceId = deviceId;
        newSession(account);
        return user(account, 1000, "登录成功");
    }

    private Object thirdPartyRegister(Map<String, String> p) {
        String openId = p.get("openId");
        if (empty(openId)) return reply(1002, "授权失败");
        if (byThirdId.containsKey(openId)) return reply(1002, "该账号已注册");
        Account account = newAccount(p);
        account.thirdId = openId;
        account.userName = encode(empty(p.get("userName")) ? "同学" : p.get("userName"));
        if (!empty(p.get("headUrl"))) account.headUrl = p.get("headUrl");
        byThirdId.put(openId, account);
        return user(account, 1000, "注册成功");
    }

    private Account newAccount(Map<String, String> p) {
        Account account = new Account();
        accountCount++;
        account.id = String.valueOf(100000 + accountCount);
        account.kekeId = String.valueOf(15000000 + accountCount);
        account.grade = empty(p.get("grade")) ? "01" : p.get("grade");
        account.cityCode = p.get("cityCode");
        account.provinceCode = p.get("provinceCode");
        account.deviceId = p.get("deviceId");
        account.headUrl = DEFAULT_AVATAR;
        accounts.put(account.id, account);
        newSession(account);
        return account;
    }

    /** One session per account: a new login ends the one before. */
    private void newSession(Account account) {
        if (account.token != null) sessions.remove(account.token);
        account.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(account.token, account);
    }

    private void setPassword(Account account, String password) {
        byte[] salt = new byte[8];
        random.nextBytes(salt);
        account.salt = Base64.getEncoder().encodeToString(salt);
        account.passwordHash = hash(account.salt, password);
    }

    private Map<String, Object> user(Account account, int code, String message) {
        Map<String, Object> answer = reply(code, message);
        answer.put("userId", account.id);
        answer.put("token", account.token);
        answer.put("kekeId", account.kekeId);
        answer.put("phone", account.phone);
        answer.put("userName", account.userName);
        answer.put("grade", account.grade);
        answer.put("provinceCode", account.provinceCode);
        answer.put("cityCode", account.cityCode);
        answer.put("headUrl", account.headUrl);
        return answer;
    }

    // ---- Avatars: qiniu's form upload ----

    private Object uploadToken(Account account) {
        String key = "avatar/" + account.id + "/" + System.currentTimeMillis() + ".png";
        Map<String, Object> answer = reply(1000, "成功");
        answer.put("key", key);
        answer.put("token", uploadToken("avatars", key));
        return answer;
    }

    /**
     * An upload token in qiniu's form, accessKey:sign:policy, for one key in a space.
     */
    String uploadToken(String space, String key) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", space + ":" + key);
        policy.put("deadline", (System.currentTimeMillis() + UPLOAD_TOKEN_LIFETIME) / 1000);
        String encodedPolicy = base64(json(policy).getBytes(StandardCharsets.UTF_8));
        return "appserver:" + sign(encodedPolicy) + ":" + encodedPolicy;
    }

    private void upload(HttpExchange exchange, Map<String, byte[]> parts) throws IOException {
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        String[] fields = token.split(":");
        Map<String, Object> answer = new LinkedHashMap<>();
        int status = 200;
        if (fields.length != 3 || !sign(fields[2]).equals(fields[1])) {
            status = 401;
            answer.put("error", "bad token");
        } else {
            Policy policy = gson.fromJson(new String(Base64.getUrlDecoder().decode(fields[2]),
                    StandardCharsets.UTF_8), Policy.class);
            if (policy.deadline * 1000 < System.currentTimeMillis()) {
                status = 401;
                answer.put("error", "expired token");
            } else if (policy.scope == null || !policy.scope.substring(policy.scope.indexOf(':') + 1).equals(key)
                    || !parts.containsKey("file")) {
                status = 403;
                answer.put("error", "key doesn't match with scope");
            } else {
                files.put(key, parts.get("file"));
                answer.put("key", key);
                // The hash here is the URL-safe Base64 of the file's plain SHA-1, unlike qiniu's
                // etag, which puts a prefix byte ahead of the digest.
                answer.put("hash", base64(digest("SHA-1", parts.get("file"))));
            }
        }
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        send(exchange, status, "application/json", json(answer));
    }

    private Object updateAvatar(Account account, String key, int width, int height) {
        if (key == null || !key.startsWith("avatar/" + account.id + "/") || !files.containsKey(key)) {
            return reply(1002, "头像文件不存在");
        }
        account.headUrl = getBaseUrl() + key
                + (width > 0 && height > 0 ? "?imageView2/1/w/" + width + "/h/" + height : "");
        Map<String, Object> answer = reply(1000, "上传成功");
        answer.put("headUrl", account.headUrl);
        return answer;
    }

    // ---- Credit and feedback ----

    private Map<String, Object> credit(int code, String message, int balance) {
        Map<String, Object> answer = reply(code, message);
        answer.put("pointCount", String.valueOf(balance));
        return answer;
    }

    private Object feedbackPage(Account account, int start, int count) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            Feedback item = feedback.get(i);
            if (!item.accountId.equals(account.id)) continue;
            Map<String, Object> qa = new LinkedHashMap<>();
            qa.put("numb", item.numb);
            qa.put("content", item.content);
            qa.put("createTime", item.createTime);
            qa.put("replyInfo", item.replyInfo);
            mine.add(qa);
        }
        Map<String, Object> answer = reply(1000, "成功");
        answer.put("QAs", mine.subList(Math.min(Math.max(start, 0), mine.size()),
                Math.min(Math.max(start, 0) + Math.max(count, 0), mine.size())));
        return answer;
    }

    // ---- WeChat's oauth ----

    private Object weChatAccessToken(String code, String grantType) {
        Map<String, Object> answer = new LinkedHashMap<>();
        // A code works once here, as at WeChat, but it never lapses in this stub, while WeChat's
        // expires after five minutes unused.
        WeChatUser user = code == null ? null : weChatCodes.remove(code);
        // Only code and grant_type are checked here; appid and secret are never read, unlike
        // WeChat's endpoint, which refuses a call without a valid appid and secret.
        if (!"authorization_code".equals(grantType)) {
            answer.put("errcode", 40002);
            answer.put("errmsg", "invalid grant_type");
        } else if (user == null) {
            answer.put("errcode", 40029);
            answer.put("errmsg", "invalid code");
        } else {
            String accessToken = UUID.randomUUID().toString().replace("-", "");
            // This access token stays valid for as long as the server runs, despite the expires_in
            // of 7200 sent with it, unlike WeChat's, which lapses after those seconds.
            weChatTokens.put(accessToken, user);
            answer.put("access_token", accessToken);
            answer.put("expires_in", 7200);
            answer.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            answer.put("openid", user.openid);
            answer.put("scope", "snsapi_userinfo");
            answer.put("unionid", user.unionid);
        }
        return answer;
    }

    private Object weChatUserInfo(String accessToken, String openid) {
        Map<String, Object> answer = new LinkedHashMap<>();
        WeChatUser user = accessToken == null ? null : weChatTokens.get(accessToken);
        if (user == null || !user.openid.equals(openid)) {
            answer.put("errcode", 40001);
            answer.put("errmsg", "invalid credential, access_token is invalid or not latest");
        } else {
            // Only these four fields come back in this stub, while WeChat's userinfo answer also
            // carries sex, province, city, country and privilege.
            answer.put("openid", user.openid);
            answer.put("nickname", user.nickname);
            answer.put("headimgurl", user.headimgurl);
            answer.put("unionid", user.unionid);
        }
        return answer;
    }

    // ---- Plumbing ----

    static Map<String, Object> reply(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    String json(Object value) {
        return gson.toJson(value);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) return values;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            values.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return values;
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hash(String salt, String password) {
        return base64(digest("SHA-256", (salt + password).getBytes(StandardCharsets.UTF_8)));
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static class Account {
        String id;
        String kekeId;
        String phone;
        String thirdId;
        String passwordHash;
        String salt;
        String token;
        String userName;
        String grade;
        String provinceCode;
        String cityCode;
        String headUrl;
        String deviceId;
        int credit;
        /** The oil balance, the app's currency. */
        int oil;
        final List<CreditRecord> creditRecords = new ArrayList<>();
        final List<String> wishes = new ArrayList<>();
    }

    /** One change to a credit balance: the amount, and the balance after it. */
    public static class CreditRecord {
        public final int count;
        public final int balance;
        public final long time = System.currentTimeMillis();

        CreditRecord(int count, int balance) {
            this.count = count;
            this.balance = balance;
        }
    }

    private static class Code {
        final String value;
        final long expires;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private static class Feedback {
        final int numb;
        final String accountId;
        final String content;
        final String type;
        final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        final String replyInfo = "";

        Feedback(int numb, String accountId, String content, String type) {
            this.numb = numb;
            this.accountId = accountId;
            this.content = content;
            this.type = type;
        }
    }

    private static class Policy {
        String scope;
        long deadline;
    }

    private static class WeChatUser {
        final String unionid;
        final String openid;
        final String nickname;
        final String headimgurl;

        WeChatUser(String unionid, String nickname, String headimgurl) {
            this.unionid = unionid;
            this.openid = "o" + Integer.toHexString(unionid.hashCode());
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }
    }
}
