// Stand-in for the SDK's back-end server: a small JDK HTTP server on 127.0.0.1 that decodes each request as the SDK
// sends it (Base64 of bb.JD's AES over RequestBuilder.buildSignedPayload) and answers every path the SDK's requests
// use, keeping accounts, sessions and orders in memory. Test hooks: failNext, getRequests, getSmsCode, updateUrl, notice.
package backend;

import bb.JD;

import core.sdk.ApiPaths;
import core.sdk.BuildInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub {

    public static final String CONFIG = "src/main/assets/sdk_config.json";

    /** One request as the stand-in received it: its path and its decoded parameters. */
    public static class Received {
        public final String path;
        public final JSONObject params;

        Received(String path, JSONObject params) {
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static class Account {
        String userId;
        String login = "";
        String password = "";
        String phone = "";
        String nickname = "";
        String groupName = "guest";
        String adUnitId;
        String sessionKey;
    }

    private static class Order {
        String orderId;
        JSONObject fields;
    }

    /** When set, the update check answers this update URL. */
    public volatile String updateUrl;
    /** When set (and no update URL), the update check answers a notice of this type: 1 = web page, other = dialog. */
    public volatile Integer notice;
    /** When set, every received request is printed to standard output. */
    public volatile boolean printRequests;

    private final int port;
    private final String appKey;
    private HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Received> received = new ArrayList<Received>();
    private final Map<String, Integer> failures = new HashMap<String, Integer>();
    private final Map<String, Account> accountsById = new HashMap<String, Account>();
    private final Map<String, Account> accountsByLogin = new HashMap<String, Account>();
    private final Map<String, Account> accountsByDevice = new HashMap<String, Account>();
    private final Map<String, Account> sessions = new HashMap<String, Account>();
    private final Map<String, Order> orders = new HashMap<String, Order>();
    private final List<JSONObject> purchases = new ArrayList<JSONObject>();
    private final List<JSONObject> reports = new ArrayList<JSONObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private int nextUserId = 10001;
    private int nextOrderId = 1000001;
    private int nextSmsId = 1;

    /** The port and the app key AppCore holds (the config's baseUrl entry) from the SDK config. */
    public static BackendStub fromConfig() {
        try {
            return new BackendStub(new URL(readConfig().getString("serverUrl")).getPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This port, and the app key from the SDK config. */
    public BackendStub(int port) {
        this(port, appKeyFromConfig());
    }

    public BackendStub(int port, String appKey) {
        this.port = port;
        this.appKey = appKey;
    }

    private static String appKeyFromConfig() {
        try {
            return readConfig().getString("baseUrl");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject readConfig() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File(CONFIG).toPath()), StandardCharsets.UTF_8));
    }

    public static void main(String[] args) {
        final BackendStub stub = args.length > 0 ? new BackendStub(Integer.parseInt(args[0])) : fromConfig();
        stub.printRequests = true;
        stub.start();
        System.out.println("Back-end stand-in listening on " + stub.getBaseUrl());
    }

    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return port;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The next answer on this path (as the SDK's routes name it, e.g. "/account/login") fails with this code. */
    public synchronized void failNext(String path, int code) {
        failures.put(path, code);
    }

    public synchronized List<Received> getRequests() {
        return new ArrayList<Received>(received);
    }

    /** The last request received on this path, or null. */
    public synchronized Received lastRequest(String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(path)) {
                return received.get(i);
            }
        }
        return null;
    }

    public synchronized void clearRequests() {
        received.clear();
    }

    /** The SMS code last sent to this phone, or null. */
    public synchronized String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        final String path = exchange.getRequestURI().getPath();
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/ucenter/page") || path.equals("/ucenter")) {
                answer = userCenterPage(exchange.getRequestURI().getRawQuery()).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("/conversion")) {
                answer = answer(path, ping(exchange)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                final JSONObject params = decode(read(exchange.getRequestBody()));
                answer = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            answer = error(400, e.toString()).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** A conversion ping (ConversionTracker): its query parameters, and its plain JSON body under "payload". */
    private static JSONObject ping(HttpExchange exchange) throws IOException, JSONException {
        final JSONObject params = new JSONObject();
        final String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            final String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        final String body = read(exchange.getRequestBody());
        if (!body.trim().isEmpty()) {
            params.put("payload", new JSONObject(body));
        }
        return params;
    }

    /** Reverses RequestBuilder.buildSignedPayload: Base64, AES, then the URL-encoded JSON under the blank key. */
    private JSONObject decode(String body) throws GeneralSecurityException, JSONException, IOException {
        if (body.trim().isEmpty()) {
            return new JSONObject();
        }
        final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, JD.key(appKey));
        final byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(body.trim()));
        final JSONObject outer = new JSONObject(new String(plain, StandardCharsets.UTF_8));
        return new JSONObject(URLDecoder.decode(outer.getString(""), "UTF-8"));
    }

    private static String route(String path) {
        for (String prefix : new String[] { BuildInfo.apiPath, ApiPaths.requestPath, ApiPaths.payment }) {
            if (path.startsWith(prefix)) {
                return prefix;
            }
        }
        return path;
    }

    private synchronized JSONObject answer(String path, JSONObject params) throws JSONException {
        received.add(new Received(path, params));
        if (printRequests) {
            System.out.println("[backend] " + path + " " + params);
        }
        final String route = route(path);
        final Integer failure = failures.remove(route);
        if (failure != null) {
            return error(failure, "failure " + failure + " on " + route);
        }
        switch (route) {
            case "/":
                return ok(6).put("", reportPage(params.optString("")));
            case BuildInfo.apiPath:
                return ok(0).put("", guest(params.optString("")).userId);
            case ApiPaths.requestPath:
                return ok(0).put("", params.optString(""));
            case ApiPaths.payment:
                purchases.add(params);
                return loggedIn(params.optString("")) ? ok(0) : error(401, "unknown session");
            case BuildInfo.LOGIN_PATH:
                return loginByPassword(params.optString(""));
            case BuildInfo.APP_INFO_PATH:
                return ok(6).put("", params.toString());
            case BuildInfo.SESSION_PATH:
                return ok(6).put("", new JSONObject().put("", 0).toString());
            case "/update/check":
                return updateCheck(params);
            case "/intro/item":
                return ok(0).put("id", params.optString("id"));
            case "/session/login":
                return relogin(params.optString("userId"), params.optString("adUnitId"));
            case "/guest/login": {
                final String device = params.optString("udid").isEmpty() ? params.optString("deviceId")
                        : params.optString("udid");
                final boolean created = !accountsByDevice.containsKey(device);
                return login(guest(device), created);
            }
            case "/account/login":
                return accountLogin(params.optString("account"), params.optString("secret"));
            case "/account/bind":
                return bind(params);
            case "/account/register":
                return register(params.optString("phone"), params.optString("password"));
            case "/sms/send":
                return sendSms(params.optString("phone"));
            case "/sms/verify":
                return verifySms(params.optString("phone"), params.optString("code"), params.optString("password"));
            case "/pay/page":
                return payPage(params);
            case "/pay/order":
                return order(params.optString("orderId"));
            case "/report/submit":
                reports.add(params);
                return ok(0).put("count", reports.size());
            case "/ucenter/info":
                return userCenterInfo(params.optString("token"), params.optString("accountId"));
            case "/ucenter/status":
                return userCenterStatus(params.optString("token"));
            case "/conversion":
                return ok(0);
            case "/stats/preset":
            case "/stats/event":
            case "/stats/report":
                return ok(0);
            default:
                return error(404, "unknown path " + path);
        }
    }

    private static JSONObject ok(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("", message).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private Account newAccount() {
        final Account account = new Account();
        account.userId = String.valueOf(nextUserId++);
        account.adUnitId = newSecret();
        accountsById.put(account.userId, account);
        return account;
    }

    private Account guest(String device) {
        Account account = accountsByDevice.get(device);
        if (account == null) {
            account = newAccount();
            accountsByDevice.put(device, account);
        }
        return account;
    }

    /** Whether this session value (the adUnitId given at login) belongs to an account logged in here. */
    private boolean loggedIn(String adUnitId) {
        for (Account account : sessions.values()) {
            if (account.adUnitId.equals(adUnitId)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject login(Account account, boolean created) throws JSONException {
        if (account.sessionKey != null) {
            sessions.remove(account.sessionKey);
        }
        account.sessionKey = newSecret();
        sessions.put(account.sessionKey, account);
        final JSONObject extras = new JSONObject().put("", account.phone).put("nickname", account.nickname);
        return ok(0).put("userId", account.userId).put("sessionKey", account.sessionKey)
                .put("groupName", account.groupName).put("adUnitId", account.adUnitId)
                .put("email", account.login.contains("@") ? account.login : "").put("name", account.login)
                .put("extras", extras).put("needsSync", created).put("", account.userId);
    }

    private JSONObject loginByPassword(String password) throws JSONException {
        for (Account account : accountsByLogin.values()) {
            if (!password.isEmpty() && account.password.equals(password)) {
                return login(account, false);
            }
        }
        return error(1, "wrong password");
    }

    private JSONObject relogin(String userId, String adUnitId) throws JSONException {
        final Account account = accountsById.get(userId);
        if (account == null || !account.adUnitId.equals(adUnitId)) {
            return error(2, "unknown account " + userId);
        }
        return login(account, false);
    }

    private JSONObject accountLogin(String login, String secret) throws JSONException {
        final Account account = accountsByLogin.get(login);
        if (account == null || !account.password.equals(secret)) {
            return error(1, "wrong account or password");
        }
        return login(account, false);
    }

    private void setLogin(Account account, String login, String password) {
        account.login = login;
        account.password = password;
        account.groupName = "user";
        if (account.nickname.isEmpty()) {
            account.nickname = login;
        }
        accountsByLogin.put(login, account);
    }

    private JSONObject bind(JSONObject params) throws JSONException {
        final String login = params.optString("login");
        if (accountsByLogin.containsKey(login)) {
            return error(3, "account exists: " + login);
        }
        Account account = sessions.get(params.optString("securityCrc"));
        if (account == null) {
            account = newAccount();
        }
        setLogin(account, login, params.optString("password"));
        if (account.sessionKey == null) {
            login(account, true);
        }
        return ok(0).put("userId", account.userId)
                .put("redirectUrl", getBaseUrl() + "/ucenter/page?token=" + account.sessionKey);
    }

    private JSONObject register(String phone, String password) throws JSONException {
        if (accountsByLogin.containsKey(phone)) {
            return error(3, "account exists: " + phone);
        }
        final Account account = newAccount();
        account.phone = phone;
        setLogin(account, phone, password);
        return ok(0).put("account", account.login).put("nickname", account.nickname).put("avatar", "")
                .put("userId", account.userId);
    }

    private JSONObject sendSms(String phone) throws JSONException {
        final String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        if (printRequests) {
            System.out.println("[backend] SMS code for " + phone + ": " + code);
        }
        return ok(0).put("requestId", String.valueOf(nextSmsId++)).put("phone", phone);
    }

    private JSONObject verifySms(String phone, String code, String password) throws JSONException {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return error(2, "wrong code");
        }
        smsCodes.remove(phone);
        Account account = accountsByLogin.get(phone);
        if (account == null) {
            account = newAccount();
            account.phone = phone;
        }
        setLogin(account, phone, password);
        return ok(0).put("userId", account.userId);
    }

    private JSONObject updateCheck(JSONObject params) throws JSONException {
        final JSONObject answer = ok(0).put("appId", params.optString("appId"));
        if (updateUrl != null && !updateUrl.isEmpty()) {
            answer.put("", updateUrl);
        } else if (notice != null) {
            answer.put("", new JSONObject().put("", notice.intValue()));
        }
        return answer;
    }

    private JSONObject payPage(JSONObject params) throws JSONException {
        final Order order = new Order();
        order.orderId = String.valueOf(nextOrderId++);
        order.fields = new JSONObject(params.toString());
        orders.put(order.orderId, order);
        final String html = "<html><body><h1>Order " + order.orderId + "</h1><p>"
                + escape(params.optString("productName")) + " " + escape(params.optString("price")) + " "
                + escape(params.optString("currency")) + "</p><p>game order " + escape(params.optString("orderId"))
                + "</p></body></html>";
        return ok(0).put("orderId", order.orderId).put("html", html);
    }

    private JSONObject order(String orderId) throws JSONException {
        final Order order = orders.get(orderId);
        if (order == null) {
            return error(5, "unknown order " + orderId);
        }
        return ok(0).put("", order.orderId).put("orderId", order.orderId)
                .put("productId", order.fields.optString("productId")).put("userId", order.fields.optString("userId"));
    }

    private JSONObject userCenterInfo(String token, String accountId) throws JSONException {
        final Account account = sessions.get(token);
        if (account == null || !account.userId.equals(accountId)) {
            return error(4, "not logged in");
        }
        return ok(0).put("url", getBaseUrl() + "/ucenter")
                .put("pageUrl", getBaseUrl() + "/ucenter/page?token=" + token);
    }

    private JSONObject userCenterStatus(String token) throws JSONException {
        final Account account = sessions.get(token);
        if (account == null) {
            return error(4, "not logged in");
        }
        final JSONObject status = new JSONObject().put("userId", account.userId).put("name", account.login)
                .put("group", account.groupName).put("loggedIn", true);
        return ok(0).put("status", status.toString());
    }

    private String reportPage(String user) {
        return "<html><body><h1>Report</h1><p>" + escape(user) + "</p><p>" + reports.size()
                + " submitted</p></body></html>";
    }

    private synchronized String userCenterPage(String query) {
        final String token = query != null && query.startsWith("token=") ? query.substring(6) : "";
        final Account account = sessions.get(token);
        if (account == null) {
            return "<html><body><h1>User center</h1><p>not logged in</p></body></html>";
        }
        return "<html><body><h1>User center</h1><p>" + escape(account.userId) + " " + escape(account.login)
                + "</p></body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
