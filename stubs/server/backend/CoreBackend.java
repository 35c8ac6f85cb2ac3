package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.UserModel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's own backend (member, coin task, config and report calls): members and
 * their sign-in, bound phone and WeChat, coins, each member's progress on the task catalogue
 * (data/coin_tasks.json), withdraw SKUs (data/withdraw_skus.json) and orders, the cold-start
 * config and A/B values (data/config.json), and the reports it was sent; it starts with the
 * members of data/members.json. Every answer is the envelope {code, message, data}; code 0 is
 * success. Other backend parts reach the state and these helpers through the static members.
 */
public final class CoreBackend {

    public static final int NOT_LOGGED_IN = -10001;
    public static final int BAD_REQUEST = -10002;
    public static final int UNKNOWN_TASK = -20001;
    public static final int TASK_STATE = -20002;

    /** One member and everything the backend keeps for them. */
    public static class User {
        public String memberId;
        public String token;
        public String telephone;
        public String wxOpenId;
        public String wxNickname;
        public String nickname;
        public String registerTime;
        public int coins;
        public int extCoin;
        public int dailyCoins;
        public int totalCoins;
        /** The member's VIP config as the task page gives it (isVip, getCoinImmediately, rewardAdNum); null for none. */
        public JsonObject vip;
        String coinDay;
        final Map<String, TaskState> tasks = new HashMap<>();
        public final List<JsonObject> orders = new ArrayList<>();
    }

    /** A member's progress on one task; a daily task starts over each day. */
    public static class TaskState {
        public int status = 1;
        public int progress;
        public String key;
        String day;
    }

    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    public static final Map<String, User> USERS = new LinkedHashMap<>();
    public static final List<JsonObject> REPORTS = new ArrayList<>();
    public static final JsonArray TASKS = read("coin_tasks.json").getAsJsonArray();
    public static final JsonArray SKUS = read("withdraw_skus.json").getAsJsonArray();
    private static final JsonObject CONFIG = read("config.json").getAsJsonObject();
    private static final Map<String, String> SMS_CODES = new HashMap<>();

    static {
        // The members the backend starts with (data/members.json).
        for (JsonElement e : read("members.json").getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            User u = newUser();
            u.telephone = m.get("phone").getAsString();
            u.coins = m.get("coins").getAsInt();
            if (m.get("wechat").getAsBoolean()) {
                u.wxOpenId = "wx" + u.telephone;
                u.wxNickname = "微信用户";
            }
            long registered = System.currentTimeMillis() - m.get("daysSinceRegister").getAsLong() * 86400000L;
            u.registerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(registered));
        }
    }

    private CoreBackend() {
    }

    static void register(BackendServer server) {
        route(server, "/coin/account/index", r -> ok(taskPage(user(r), null)));
        route(server, "/coin/account/getTaskList", r -> ok(taskPage(user(r), r.param("page"))));
        route(server, "/coin/account/getTaskInfo", r -> user(r) == null ? notLoggedIn() : ok(taskPage(user(r), null)));
        route(server, "/coin/account/extraInfo", r -> {
            User u = user(r);
            return u == null ? notLoggedIn() : ok(object("extraCoin", u.extCoin));
        });
        route(server, "/coin/task/getTaskKey", CoreBackend::startTask);
        route(server, "/coin/task/setTaskDone", CoreBackend::finishTask);
        route(server, "/coin/task/getCoin", CoreBackend::claimTask);
        route(server, "/coin/reward/extra", CoreBackend::extraCoin);
        route(server, "/coin/task/startAwardAct", CoreBackend::addTaskCoin);
        route(server, "/coin/task/open", CoreBackend::addTaskCoin);
        route(server, "/coin/clean/index", r -> ok(tasksOf(user(r), "clean")));
        route(server, "/captcha/getSmsCaptcha", CoreBackend::smsCode);
        route(server, "/member/strictLogin", CoreBackend::login);
        route(server, "/memberoauth/bindTelByMember", CoreBackend::bindPhone);
        route(server, "/member/bindWx", CoreBackend::bindWechat);
        route(server, "/member/modify", r -> {
            User u = user(r);
            String nickname = r.param("nickname");
            if (u == null) {
                return notLoggedIn();
            } else if (nickname == null || nickname.isEmpty()) {
                return error(BAD_REQUEST, "昵称不能为空");
            }
            u.nickname = nickname;
            return ok(member(u));
        });
        route(server, "/app/coldStart", r -> {
            JsonObject data = CONFIG.deepCopy();
            User u = user(r);
            if (u != null) {
                data.addProperty("registerTime", u.registerTime);
            }
            return ok(data);
        });
        route(server, "/report", r -> {
            REPORTS.add(GSON.toJsonTree(r.params).getAsJsonObject());
            return ok(null);
        });
    }

    /** Registers a handler that runs under the backend's lock, so the state has one writer. */
    public static void route(BackendServer server, String path, BackendServer.Handler handler) {
        server.route(path, r -> {
            synchronized (CoreBackend.class) {
                return handler.handle(r);
            }
        });
    }

    // ---- answers ----

    public static String ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("message", "ok");
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return answer.toString();
    }

    public static String error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        return answer.toString();
    }

    public static String notLoggedIn() {
        return error(NOT_LOGGED_IN, "请先登录");
    }

    public static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, GSON.toJsonTree(value));
        return o;
    }

    // ---- members ----

    /** The member whose token the request carries, or null. */
    public static User user(BackendServer.Request r) {
        String token = r.param("token");
        for (User u : USERS.values()) {
            if (token != null && token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** The member as the app's sign-in reads it. */
    public static JsonObject member(User u) {
        JsonObject m = new JsonObject();
        m.addProperty("memberId", u.memberId);
        m.addProperty("token", u.token);
        m.addProperty("nickname", u.nickname);
        m.addProperty("telephone", u.telephone);
        m.addProperty("wxNickname", u.wxNickname);
        m.addProperty("guest", false);
        m.addProperty("registerTime", u.registerTime);
        return m;
    }

    private static User newUser() {
        User u = new User();
        u.memberId = String.valueOf(10000 + USERS.size() + 1);
        u.nickname = "用户" + u.memberId;
        u.registerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        USERS.put(u.memberId, u);
        return u;
    }

    private static User signInAs(User u) {
        u.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        return u;
    }

    private static User byPhone(String phone) {
        for (User u : USERS.values()) {
            if (phone.equals(u.telephone)) {
                return u;
            }
        }
        return null;
    }

    private static User byWechat(String openId) {
        for (User u : USERS.values()) {
            if (openId.equals(u.wxOpenId)) {
                return u;
            }
        }
        return null;
    }

    /**
     * For tests: signs the member with this phone in (registering them if new) and keeps them in
     * the app's AccountUtil, as the sign-in screen does after its login call.
     */
    public static synchronized UserModel signIn(String phone) {
        User u = byPhone(phone);
        if (u == null) {
            u = newUser();
            u.telephone = phone;
        }
        UserModel model = GSON.fromJson(member(signInAs(u)), UserModel.class);
        AccountUtil.getInstance().login(model);
        return model;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Checks and uses up the SMS code sent to the phone. */
    private static boolean takeSmsCode(String phone, String code) {
        if (code != null && code.equals(SMS_CODES.get(phone))) {
            SMS_CODES.remove(phone);
            return true;
        }
        return false;
    }

    private static String smsCode(BackendServer.Request r) {
        String phone = r.param("telephone");
        if (!validPhone(phone)) {
            return error(BAD_REQUEST, "请输入正确的手机号");
        }
        String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        SMS_CODES.put(phone, code);
        // The stand-in's SMS: the code travels back in the answer.
        return ok(object("sms", code));
    }

    private static String login(BackendServer.Request r) {
        String wxCode = r.param("wx_code");
        if (wxCode != null && !wxCode.isEmpty()) {
            User u = byWechat(wxCode);
            if (u == null) {
                u = newUser();
                u.wxOpenId = wxCode;
                u.wxNickname = "微信用户";
            }
            return ok(member(signInAs(u)));
        }
        String phone = r.param("telephone");
        if (!validPhone(phone)) {
            return error(BAD_REQUEST, "请输入正确的手机号");
        } else if (!takeSmsCode(phone, r.param("sms_code"))) {
            return error(BAD_REQUEST, "验证码错误");
        }
        User u = byPhone(phone);
        if (u == null) {
            u = newUser();
            u.telephone = phone;
        }
        return ok(member(signInAs(u)));
    }

    private static String bindPhone(BackendServer.Request r) {
        User u = user(r);
        String phone = r.param("telephone");
        if (u == null) {
            return notLoggedIn();
        } else if (!validPhone(phone)) {
            return error(BAD_REQUEST, "请输入正确的手机号");
        } else if (!takeSmsCode(phone, r.param("sms_code"))) {
            return error(BAD_REQUEST, "验证码错误");
        }
        User owner = byPhone(phone);
        if (owner != null && owner != u) {
            return error(BAD_REQUEST, "该手机号已绑定其他账号");
        }
        u.telephone = phone;
        return ok(member(u));
    }

    private static String bindWechat(BackendServer.Request r) {
        User u = user(r);
        String wxCode = r.param("wx_code");
        if (u == null) {
            return notLoggedIn();
        } else if (wxCode == null || wxCode.isEmpty()) {
            return error(BAD_REQUEST, "微信授权失败");
        }
        User owner = byWechat(wxCode);
        if (owner != null && owner != u) {
            return error(BAD_REQUEST, "该微信已绑定其他账号");
        }
        u.wxOpenId = wxCode;
        u.wxNickname = "微信用户";
        return ok(member(u));
    }

    // ---- coins and tasks ----

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** Adds coins to the balance and to today's and the total count. */
    public static int addCoins(User u, int coins) {
        if (!today().equals(u.coinDay)) {
            u.coinDay = today();
            u.dailyCoins = 0;
        }
        u.coins += coins;
        u.dailyCoins += coins;
        u.totalCoins += coins;
        return coins;
    }

    public static JsonObject task(String taskId) {
        for (JsonElement e : TASKS) {
            if (e.getAsJsonObject().get("taskId").getAsString().equals(taskId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public static TaskState state(User u, JsonObject task) {
        String id = task.get("taskId").getAsString();
        TaskState s = u.tasks.get(id);
        boolean daily = task.has("daily") && task.get("daily").getAsBoolean();
        if (s == null || daily && !today().equals(s.day)) {
            s = new TaskState();
            s.day = today();
            u.tasks.put(id, s);
        }
        return s;
    }

    /** The task as the app lists it, with the member's progress (a guest sees it untouched). */
    private static JsonObject taskFor(User u, JsonObject task) {
        TaskState s = u != null ? state(u, task) : new TaskState();
        JsonObject t = task.deepCopy();
        t.remove("page");
        t.remove("daily");
        t.addProperty("status", s.status);
        t.addProperty("progress", s.progress);
        t.addProperty("button", s.status == 1 ? "去完成" : s.status == 2 ? "领取奖励" : "明日再来");
        return t;
    }

    private static JsonArray tasksOf(User u, String page) {
        JsonArray list = new JsonArray();
        for (JsonElement e : TASKS) {
            if (e.getAsJsonObject().get("page").getAsString().equals(page)) {
                list.add(taskFor(u, e.getAsJsonObject()));
            }
        }
        return list;
    }

    private static JsonElement first(User u, String page) {
        JsonArray list = tasksOf(u, page);
        return list.size() > 0 ? list.get(0) : null;
    }

    /** The coin page; with a page name, only that page's tasks. */
    private static JsonObject taskPage(User u, String page) {
        JsonObject data = new JsonObject();
        JsonObject myCoin = new JsonObject();
        myCoin.addProperty("coins", u != null ? u.coins : 0);
        myCoin.addProperty("extCoin", u != null ? u.extCoin : 0);
        myCoin.addProperty("dailyCoins", u != null && today().equals(u.coinDay) ? u.dailyCoins : 0);
        myCoin.addProperty("totalCoins", u != null ? u.totalCoins : 0);
        data.add("myCoin", myCoin);
        if (page == null || page.equals("newbie")) {
            data.add("greenHandTasks", tasksOf(u, "newbie"));
        }
        if (page == null || page.equals("daily")) {
            data.add("dailyTasks", tasksOf(u, "daily"));
        }
        if (page == null || page.equals("newbie_wallet")) {
            data.add("newBieTask", first(u, "newbie_wallet"));
        }
        if (page == null || page.equals("withdraw")) {
            data.add("withdrawTask", first(u, "withdraw"));
        }
        if (page == null || page.equals("daily_share")) {
            data.add("shareTask", first(u, "daily_share"));
        }
        if ((page == null || page.equals("backuser")) && isBackUser(u)) {
            data.add("backUserTask", first(u, "backuser"));
        }
        if (page != null && !PAGES.contains(page)) {
            // Any other page (charge, ...) lists its tasks as the daily ones.
            data.add("dailyTasks", tasksOf(u, page));
        }
        if (u != null && u.vip != null) {
            data.add("vip", u.vip);
        }
        if (u != null) {
            JsonObject checkin = new JsonObject();
            JsonObject checkInTask = task(CHECK_IN_TASK);
            checkin.addProperty("todayCheck", checkInTask != null && state(u, checkInTask).status == 4);
            data.add("checkin", checkin);
        }
        return data;
    }

    private static final List<String> PAGES = java.util.Arrays.asList("newbie", "daily", "newbie_wallet", "withdraw", "daily_share", "backuser");
    private static final String CHECK_IN_TASK = "6002";

    /** A returning member: one registered a week or more ago. */
    private static boolean isBackUser(User u) {
        if (u == null || u.registerTime == null) {
            return false;
        }
        try {
            long registered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(u.registerTime).getTime();
            return System.currentTimeMillis() - registered >= 7 * 86400000L;
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    private static JsonObject coinAdd(String taskId, int coins) {
        JsonObject data = object("coinAdd", coins);
        data.addProperty("taskId", taskId);
        return data;
    }

    /** Hands out the key that finishing the task needs. */
    private static String startTask(BackendServer.Request r) {
        User u = user(r);
        JsonObject task = task(r.param("task_id"));
        if (u == null) {
            return notLoggedIn();
        } else if (task == null) {
            return error(UNKNOWN_TASK, "任务不存在");
        }
        TaskState s = state(u, task);
        s.key = Long.toHexString(RANDOM.nextLong());
        JsonObject data = new JsonObject();
        data.addProperty("taskId", r.param("task_id"));
        data.addProperty("key", s.key);
        data.addProperty("coin", task.get("coin").getAsInt());
        return ok(data);
    }

    /** One step done; the last step makes the coins ready to claim. A key given must be the one handed out. */
    private static String finishTask(BackendServer.Request r) {
        User u = user(r);
        String taskId = r.param("task_id");
        JsonObject task = task(taskId);
        if (u == null) {
            return notLoggedIn();
        } else if (task == null) {
            return error(UNKNOWN_TASK, "任务不存在");
        }
        TaskState s = state(u, task);
        String key = r.param("key");
        if (key != null && !key.isEmpty() && !key.equals(s.key)) {
            return error(TASK_STATE, "任务已失效");
        } else if (s.status != 1) {
            return error(TASK_STATE, "任务已完成");
        }
        s.key = null;
        s.progress++;
        if (s.progress >= task.get("totalProgress").getAsInt() || task.get("subType").getAsInt() == 3) {
            s.status = 2;
        }
        return ok(coinAdd(taskId, 0));
    }

    /**
     * Pays a finished task's coins. A repeatable task (subType 3) with steps left goes back to
     * to-do; any other is done for the day.
     */
    private static String claimTask(BackendServer.Request r) {
        User u = user(r);
        String taskId = r.param("task_id");
        JsonObject task = task(taskId);
        if (u == null) {
            return notLoggedIn();
        } else if (task == null) {
            return error(UNKNOWN_TASK, "任务不存在");
        }
        TaskState s = state(u, task);
        if (s.status != 2) {
            return error(TASK_STATE, s.status == 4 ? "奖励已领取" : "任务未完成");
        }
        boolean again = task.get("subType").getAsInt() == 3 && s.progress < task.get("totalProgress").getAsInt();
        s.status = again ? 1 : 4;
        return ok(coinAdd(taskId, addCoins(u, task.get("coin").getAsInt())));
    }

    /** Extra coins for a started task, paid once per key. */
    private static String extraCoin(BackendServer.Request r) {
        User u = user(r);
        String taskId = r.param("task_id");
        JsonObject task = task(taskId);
        if (u == null) {
            return notLoggedIn();
        } else if (task == null) {
            return error(UNKNOWN_TASK, "任务不存在");
        }
        TaskState s = state(u, task);
        String key = r.param("key");
        if (key == null || !key.equals(s.key)) {
            return error(TASK_STATE, "任务已失效");
        }
        s.key = null;
        int coins = task.get("coin").getAsInt();
        u.extCoin += coins;
        return ok(coinAdd(taskId, coins));
    }

    /** Coins the app has already shown for the task, added to the balance. */
    private static String addTaskCoin(BackendServer.Request r) {
        User u = user(r);
        String taskId = r.param("task_id");
        JsonObject task = task(taskId);
        if (u == null) {
            return notLoggedIn();
        } else if (task == null) {
            return error(UNKNOWN_TASK, "任务不存在");
        }
        return ok(coinAdd(taskId, addCoins(u, task.get("coin").getAsInt())));
    }

    static JsonElement read(String name) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get("stubs", "server", "backend", "data", name));
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend data " + name, e);
        }
    }
}
