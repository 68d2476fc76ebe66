/*
 * Requests under /api/ go from exchange through the synchronized call, which unwraps and checks
 * the body, to dispatch, which runs the named handler against the shared in-memory maps; other
 * paths get a 404 text page. A Fail, or any other RuntimeException from a handler, becomes an HTTP
 * 200 JSON answer with code 10001, while success wraps the handler's data in code 10000. All calls
 * except the logins, addDevice, getVerificationCode, getAppUpdateInfo and getAdvert need a known
 * userId, whose day counters are rolled before the handler runs. start must run before url, which
 * reads the bound port.
 */
package apistub;

/*
 * Stand-in for the app's API server (the real one cannot be had). A plain JDK HTTP server on
 * 127.0.0.1 that answers every path of ApiService the app calls, written from the app's calls.
 * Each request body is the app's CommonRequest {"aaa": Base64(AES/ECB(params JSON)), "sign"}:
 * it is decrypted with RequestEncryptInterceptor.KEY and both signs are checked with
 * SignatureUtils (outer: signature(aaa); inner: signature(userId), or signature("0") without one).
 *
 * What it keeps, in memory: users (by userId; found again by deviceId, mobile, WeChat id and
 * invite code = h5UserId), each user's coins, sign-in streak and 7-day cycle, task progress,
 * the day's steps (held and paid), three treasure boxes' cool-downs, issued SMS codes (last one
 * per mobile, also printed to stdout), reported devices, and the rewards that can be doubled
 * once (by doubleId). Per-day counters roll over when the user's local date changes.
 */

import com.galvovo.step.network.custom.RequestEncryptInterceptor;
import com.galvovo.step.util.SignatureUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
public class ApiStubServer {

    /** Coins for sign-in days 1..7 of a cycle (day 7 is the "mystery" prize). */
    static final int[] SIGN_IN_COINS = {10, 20, 30, 40, 50, 60, 100};
    static final int BOX_COINS = 50;
    static final long BOX_COOL_DOWN_MS = 30 * 60 * 1000L;
    static final int STEPS_TO_CLAIM = 100;
    static final int STEPS_PER_COIN = 10;
    static final int VIDEO_NUM = 5, SHARE_NUM = 2, NEWS_NUM = 3;
    /** Task id -> {name, remarks, coins}; index 0 unused. */
    static final String[][] TASKS = {null,
            {"绑定手机号", "绑定手机号领金币", "200"},
            {"绑定微信", "绑定微信领金币", "200"},
            {"看视频赚金币", "每天可看" + VIDEO_NUM + "次", "100"},
            {"分享新闻", "每天分享" + SHARE_NUM + "次新闻", "150"},
            {"邀请好友", "好友填写你的邀请码即可领取", "300"},
            {"去提现", "金币可提现到微信", "0"},
            {"新人红包", "新用户专享", "500"},
            {"填写邀请码", "填写好友的邀请码", "300"},
            {"阅读新闻", "每天阅读" + NEWS_NUM + "篇新闻", "200"}};
    /** Advert slot -> code id: s2 splash, s3 reward video, s4 info flow, s5 banner. */
    static final Map<String, String> ADVERT_CODES = Map.of(
            "s2", "887300001", "s3", "945300003", "s4", "945300004", "s5", "945300005");

    static class User {
        String id, h5, mobile, weChatId, inviterCode;
        long coins;
        boolean phoneClaimed, weChatClaimed, newUserClaimed, codeClaimed;
        int invitesPending;
        // the day's counters
        LocalDate day;
        int videos, shares, initialNum, stepsPaid;
        boolean shareClaimed, newsClaimed;
        Set<String> news = new HashSet<>();
        // sign-in
        LocalDate lastSign;
        int streak;
        String[] cycle = new String[7]; // doubleId of each signed day of the current cycle
        long[] boxReadyAt = new long[3];  // 0 = ready
    }

    static class Reward {
        final String userId;
        final long coins;
        boolean used;
        Reward(String userId, long coins) { this.userId = userId; this.coins = coins; }
    }

    /** A refused call: answered with code 10001 and this message. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) { super(message); }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> byDevice = new HashMap<>(), byMobile = new HashMap<>(),
            byWeChat = new HashMap<>(), byCode = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, Reward> rewards = new HashMap<>();
    private final Set<String> advertOff = new HashSet<>();
    private int latestCode = 0;
    private String latestName = "";
    private boolean forceUpdate;
    private int nextUser = 100001, nextDouble = 1;
    private HttpServer http;

    // ---- options and life cycle -----------------------------------------------------------

    /** Publishes a newer version: apps whose versionCode is lower are told to update. */
    public synchronized ApiStubServer setLatestVersion(int versionCode, String versionName, boolean force) {
        latestCode = versionCode;
        latestName = versionName;
        forceUpdate = force;
        return this;
    }

    /** Switches one advert slot (s2 splash, s3 reward video, s4 info flow, s5 banner) off. */
    public synchronized ApiStubServer setAdvertOff(String advertKey) {
        advertOff.add(advertKey);
        return this;
    }

    public ApiStubServer start() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1", e);
        }
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    // ---- test helpers ---------------------------------------------------------------------

    /** The last SMS code issued for this mobile (null if none): what the user would read. */
    public synchronized String lastCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Sets the steps the server holds for this user today (getInitialNum). */
    public synchronized void setInitialNum(String userId, int steps) {
        roll(user(userId)).initialNum = steps;
    }

    /** The user's coin balance. */
    public synchronized long coins(String userId) {
        return user(userId).coins;
    }

    /** What addDevice recorded for this device (pushMark, imei, oaid, token), null if none. */
    public synchronized Map<String, String> device(String deviceId) {
        return devices.get(deviceId);
    }

    /** The local date; a subclass may move it to test day roll-over. */
    protected LocalDate today() {
        return LocalDate.now();
    }

    // ---- HTTP -----------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                String json;
                try {
                    json = gson.toJson(call(path.substring(5), new String(body, StandardCharsets.UTF_8)));
                } catch (Fail f) {
                    json = gson.toJson(answer("10001", f.getMessage(), null));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    json = gson.toJson(answer("10001", "服务器内部错误", null));
                }
                send(ex, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=UTF-8", "没有这个页面".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> answer(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    /** A map of string pairs, in order: map("a", "1", "b", "2"). */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return m;
    }

    /** Decrypts and checks the request, then runs the named call. */
    private synchronized Map<String, Object> call(String name, String body) {
        JsonObject p;
        try {
            JsonObject outer = new JsonParser().parse(body).getAsJsonObject();
            String aaa = outer.get("aaa").getAsString();
            if (!SignatureUtils.signature(aaa).equals(str(outer, "sign"))) {
                throw new Fail("签名错误");
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    RequestEncryptInterceptor.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            p = new JsonParser().parse(new String(cipher.doFinal(Base64.getDecoder().decode(aaa)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Fail f) {
            throw f;
        } catch (Exception e) {
            throw new Fail("请求格式错误");
        }
        String signed = p.has("userId") ? str(p, "userId") : "0";
        if (!SignatureUtils.signature(signed).equals(str(p, "sign"))) {
            throw new Fail("签名错误");
        }
        Object data = dispatch(name, p);
        return answer("10000", "成功", data);
    }

    private Object dispatch(String name, JsonObject p) {
        switch (name) {
            case "touristLogin": return touristLogin(p);
            case "mobileLogin": return mobileLogin(p);
            case "weChatLogin": return weChatLogin(p);
            case "addDevice": return addDevice(p);
            case "getVerificationCode": return getVerificationCode(p);
            case "getAppUpdateInfo": return getAppUpdateInfo(p);
            case "getAdvert": return getAdvert(p);
            default:
        }
        if (!p.has("userId")) {
            throw new Fail("用户不存在");
        }
        User u = roll(user(str(p, "userId")));
        switch (name) {
            case "getUserInfo":
                return map("goldCoins", u.coins, "money",
                        BigDecimal.valueOf(u.coins).divide(BigDecimal.valueOf(10000), 2, RoundingMode.DOWN).toPlainString());
            case "bindMobile": return bindMobile(u, p);
            case "bindWeChat": return bindWeChat(u, p);
            case "fillCode": return fillCode(u, str(p, "code"));
            case "getUserInvite": return map("poster", url() + "/poster/" + u.h5 + ".png");
            case "isReceiveSignIn": return map("status", today().equals(u.lastSign) ? "1" : "0");
            case "receiveSignIn": return receiveSignIn(u);
            case "getSignIn": return getSignIn(u);
            case "getTasks": return getTasks(u);
            case "getReceive": return getReceive(u, p);
            case "completeTask": return completeTask(u, str(p, "taskId"));
            case "finishNews": return finishNews(u, p);
            case "getNewStatus": return map("status", u.newUserClaimed ? "0" : "1", "tasksId", "7");
            case "getInitialNum": return map("initialNum", u.initialNum);
            case "getWalks": {
                int unclaimed = unclaimedSteps(u, p);
                return map("status", unclaimed >= STEPS_TO_CLAIM ? "1" : "0", "unWalkNum", unclaimed);
            }
            case "receiveWalks": return receiveWalks(u, p);
            case "getGifts": return getGifts(u);
            case "receiveGifts": return receiveGifts(u, p);
            case "receiveDouble": return receiveDouble(u, str(p, "doubleId"));
            default:
                throw new Fail("接口不存在: " + name);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String required(JsonObject o, String key, String message) {
        String v = str(o, key);
        if (v.isEmpty()) {
            throw new Fail(message);
        }
        return v;
    }

    /** An int parameter, or 10001 with the message. */
    private static int number(JsonObject o, String key, String message) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            throw new Fail(message);
        }
    }

    private User user(String userId) {
        User u = users.get(userId);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        return u;
    }

    /** Starts a new day's counters when the user's date has changed. */
    private User roll(User u) {
        LocalDate today = today();
        if (!today.equals(u.day)) {
            u.day = today;
            u.videos = u.shares = u.initialNum = u.stepsPaid = 0;
            u.shareClaimed = u.newsClaimed = false;
            u.news.clear();
        }
        return u;
    }

    private String newDouble(User u, long coins) {
        String id = String.valueOf(nextDouble++);
        rewards.put(id, new Reward(u.id, coins));
        return id;
    }

    // ---- users ----------------------------------------------------------------------------

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        do {
            u.h5 = String.valueOf(100000 + random.nextInt(900000));
        } while (byCode.containsKey(u.h5));
        users.put(u.id, u);
        byCode.put(u.h5, u.id);
        return roll(u);
    }

    private static Map<String, Object> login(User u) {
        return map("userId", u.id, "h5UserId", u.h5, "force", "0");
    }

    /** The user the index holds for this key, or a new one recorded under it (made by init). */
    private User findOrCreate(Map<String, String> index, String key, Consumer<User> init) {
        String id = index.get(key);
        if (id != null) {
            return users.get(id);
        }
        User u = newUser();
        init.accept(u);
        index.put(key, u.id);
        return u;
    }

    private Object touristLogin(JsonObject p) {
        String deviceId = required(p, "deviceId", "设备号不能为空");
        return login(findOrCreate(byDevice, deviceId, u -> { }));
    }

    private Object mobileLogin(JsonObject p) {
        String mobile = str(p, "mobile");
        checkCode(mobile, str(p, "code"));
        return login(findOrCreate(byMobile, mobile, u -> u.mobile = mobile));
    }

    private Object weChatLogin(JsonObject p) {
        String weChatId = required(p, "weChatId", "微信授权失败");
        return login(findOrCreate(byWeChat, weChatId, u -> u.weChatId = weChatId));
    }

    private void checkCode(String mobile, String code) {
        if (mobile.isEmpty()) {
            throw new Fail("请输入手机号");
        }
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Fail("验证码错误");
        }
    }

    private Object addDevice(JsonObject p) {
        String deviceId = required(p, "deviceId", "设备号不能为空");
        Map<String, String> d = new LinkedHashMap<>();
        for (String k : new String[]{"pushMark", "imei", "oaid", "token"}) {
            d.put(k, str(p, k));
        }
        devices.put(deviceId, d);
        return null;
    }

    private Object getVerificationCode(JsonObject p) {
        String mobile = str(p, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[ApiStubServer] 短信验证码 " + mobile + ": " + code);
        return null;
    }

    private Object bindMobile(User u, JsonObject p) {
        String mobile = str(p, "mobile");
        checkCode(mobile, str(p, "code"));
        if (u.mobile != null) {
            throw new Fail("已绑定手机号");
        }
        if (byMobile.containsKey(mobile)) {
            throw new Fail("该手机号已被绑定");
        }
        u.mobile = mobile;
        byMobile.put(mobile, u.id);
        return null;
    }

    private Object bindWeChat(User u, JsonObject p) {
        String weChatId = required(p, "weChatId", "微信授权失败");
        if (u.weChatId != null) {
            throw new Fail("已绑定微信");
        }
        if (byWeChat.containsKey(weChatId)) {
            throw new Fail("该微信已被绑定");
        }
        u.weChatId = weChatId;
        byWeChat.put(weChatId, u.id);
        return null;
    }

    private Object fillCode(User u, String code) {
        if (code.isEmpty()) {
            throw new Fail("请输入邀请码");
        }
        if (u.inviterCode != null) {
            throw new Fail("已填写过邀请码");
        }
        if (code.equals(u.h5)) {
            throw new Fail("不能填写自己的邀请码");
        }
        String inviter = byCode.get(code);
        if (inviter == null) {
            throw new Fail("邀请码不存在");
        }
        u.inviterCode = code;
        users.get(inviter).invitesPending++;
        return null;
    }

    // ---- sign-in --------------------------------------------------------------------------

    /** Whether the stored cycle is the one shown today (not broken, not finished before today). */
    private boolean cycleLive(User u) {
        LocalDate today = today();
        return today.equals(u.lastSign) || (today.minusDays(1).equals(u.lastSign) && u.streak % 7 != 0);
    }

    private Object receiveSignIn(User u) {
        LocalDate today = today();
        if (today.equals(u.lastSign)) {
            throw new Fail("今日已签到");
        }
        u.streak = today.minusDays(1).equals(u.lastSign) ? u.streak + 1 : 1;
        int day = (u.streak - 1) % 7;
        if (day == 0) {
            Arrays.fill(u.cycle, null);
        }
        u.lastSign = today;
        long coins = SIGN_IN_COINS[day];
        u.coins += coins;
        u.cycle[day] = newDouble(u, coins);
        return map("signInGoldCoin", coins, "doubleId", u.cycle[day]);
    }

    private Object getSignIn(User u) {
        LocalDate today = today();
        boolean live = cycleLive(u);
        boolean continuing = today.equals(u.lastSign) || today.minusDays(1).equals(u.lastSign);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String id = live ? u.cycle[i] : null;
            String status = id == null ? "0" : rewards.get(id).used ? "2" : "1";
            list.add(map("status", status, "type", i + 1, "goldCoin", SIGN_IN_COINS[i],
                    "signInGoldCoins", SIGN_IN_COINS[i], "doubleId", id == null ? "" : id));
        }
        // today's day of the cycle (signed, or the one a sign-in would give), then tomorrow's
        int todayDay = today.equals(u.lastSign) ? (u.streak - 1) % 7 + 1
                : today.minusDays(1).equals(u.lastSign) ? u.streak % 7 + 1 : 1;
        int tomorrow = todayDay % 7 + 1;
        Map<String, Object> data = map("continuousNum", continuing ? u.streak : 0,
                "tomorrowGoldCoin", tomorrow == 7 ? 0 : SIGN_IN_COINS[tomorrow - 1]);
        data.put("signInList", list);
        return data;
    }

    // ---- tasks ----------------------------------------------------------------------------

    /** {status, successReceiveNum, num} of a task for this user today. */
    private int[] task(User u, int id) {
        switch (id) {
            case 1: return once(u.mobile != null, u.phoneClaimed);
            case 2: return once(u.weChatId != null, u.weChatClaimed);
            case 3: return new int[]{u.videos < VIDEO_NUM ? 0 : 2, u.videos, VIDEO_NUM};
            case 4: return progress(u.shares, SHARE_NUM, u.shareClaimed);
            case 5: return new int[]{u.invitesPending > 0 ? 1 : 0, u.invitesPending, 1};
            case 6: return new int[]{0, 0, 1};
            case 7: return once(true, u.newUserClaimed);
            case 8: return once(u.inviterCode != null, u.codeClaimed);
            case 9: return progress(u.news.size(), NEWS_NUM, u.newsClaimed);
            default: throw new Fail("任务不存在");
        }
    }

    private static int[] once(boolean done, boolean claimed) {
        return new int[]{claimed ? 2 : done ? 1 : 0, done ? 1 : 0, 1};
    }

    private static int[] progress(int count, int num, boolean claimed) {
        return new int[]{claimed ? 2 : count >= num ? 1 : 0, Math.min(count, num), num};
    }

    private Object getTasks(User u) {
        List<Object> list = new ArrayList<>();
        for (int id = 1; id < TASKS.length; id++) {
            int[] t = task(u, id);
            list.add(map("id", id, "status", t[0], "name", TASKS[id][0], "remarks", TASKS[id][1],
                    "goldCoins", TASKS[id][2], "num", t[2], "successReceiveNum", t[1]));
        }
        return list;
    }

    private Object getReceive(User u, JsonObject p) {
        int id = number(p, "taskId", "任务不存在");
        int[] t = task(u, id);
        if (id == 3 ? t[0] == 2 : t[0] != 1) {
            throw new Fail(t[0] == 2 ? (id == 3 ? "今日次数已用完" : "已领取") : "任务未完成");
        }
        long coins = Long.parseLong(TASKS[id][2]);
        switch (id) {
            case 1: u.phoneClaimed = true; break;
            case 2: u.weChatClaimed = true; break;
            case 3: u.videos++; break;
            case 4: u.shareClaimed = true; break;
            case 5: coins *= u.invitesPending; u.invitesPending = 0; break;
            case 7: u.newUserClaimed = true; break;
            case 8: u.codeClaimed = true; break;
            case 9: u.newsClaimed = true; break;
            default:
        }
        u.coins += coins;
        return map("taskGoldCoins", coins, "doubleId", newDouble(u, coins));
    }

    private Object completeTask(User u, String taskId) {
        if (!"4".equals(taskId)) {
            throw new Fail("该任务不能直接完成");
        }
        u.shares++;
        return null;
    }

    private Object finishNews(User u, JsonObject p) {
        u.news.add(required(p, "newsId", "新闻不存在"));
        return null;
    }

    // ---- steps, boxes, doubling -----------------------------------------------------------

    private static int unclaimedSteps(User u, JsonObject p) {
        return Math.max(0, number(p, "walkNum", "步数错误") - u.stepsPaid);
    }

    private Object receiveWalks(User u, JsonObject p) {
        int unclaimed = unclaimedSteps(u, p);
        if (unclaimed < STEPS_TO_CLAIM) {
            throw new Fail("暂无可领取的步数奖励");
        }
        long coins = unclaimed / STEPS_PER_COIN;
        u.stepsPaid += unclaimed;
        u.coins += coins;
        return map("walkGoldCoins", coins);
    }

    private Object getGifts(User u) {
        List<Object> list = new ArrayList<>();
        for (long readyAt : u.boxReadyAt) {
            long left = readyAt - System.currentTimeMillis();
            list.add(left <= 0 ? map("status", "1", "remain_t", 0)
                    : map("status", "0", "remain_t", (left + 999) / 1000));
        }
        return list;
    }

    private Object receiveGifts(User u, JsonObject p) {
        int box = number(p, "type", "宝箱不存在") - 1;
        if (box < 0 || box > 2) {
            throw new Fail("宝箱不存在");
        }
        if (u.boxReadyAt[box] > System.currentTimeMillis()) {
            throw new Fail("宝箱还未开启");
        }
        u.boxReadyAt[box] = System.currentTimeMillis() + BOX_COOL_DOWN_MS;
        u.coins += BOX_COINS;
        return map("giftsGoldCoins", BOX_COINS, "doubleId", newDouble(u, BOX_COINS));
    }

    private Object receiveDouble(User u, String doubleId) {
        Reward r = rewards.get(doubleId);
        if (r == null || !r.userId.equals(u.id)) {
            throw new Fail("翻倍奖励不存在");
        }
        if (r.used) {
            throw new Fail("已经翻倍过了");
        }
        r.used = true;
        u.coins += r.coins;
        return map("doubleGoldCoins", r.coins);
    }

    // ---- update check, adverts --------------------------------------------------------------

    private Object getAppUpdateInfo(JsonObject p) {
        if (latestCode <= number(p, "versionNo", "版本号错误")) {
            return map("status", "0");
        }
        return map("status", "1", "versionName", latestName,
                "updateContent", "新版本 " + latestName + "：优化计步，修复已知问题",
                "forceUpdateFlg", forceUpdate ? "1" : "0", "updateAddress", url() + "/download/app.apk");
    }

    private Object getAdvert(JsonObject p) {
        String key = str(p, "advertKey");
        String code = ADVERT_CODES.get(key);
        if (code == null) {
            throw new Fail("广告位不存在");
        }
        return map("status", advertOff.contains(key) ? "0" : "1", "advertValue", code);
    }
}
