package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the backend's withdraw part: the withdraw token, the withdraw account (bound phone
 * and WeChat, balance) and its binding, the options of each withdraw page (data/withdraw_skus.json:
 * "pages" names the pages an option is on), withdrawals and the member's orders, and the large
 * reward (data/big_package.json): steps opened one a day, each unlocked by watching its videos.
 * A withdrawal takes the option's coins and records an order; it is refused without the coins,
 * without the binding the option needs (WeChat always), for a daily option already taken today,
 * and for an ad-locked option without its unlock ticket.
 */
final class WithdrawBackend {

    static final int NO_COINS = -30001;
    static final int NOT_BOUND = -30002;
    static final int DAILY_USED = -30003;
    static final int LOCKED = -30004;
    static final int BAD_TOKEN = -30005;
    /** How long a withdraw token lasts, in seconds. */
    static final long TOKEN_SECONDS = 3600;

    private static final JsonObject BIG_PACKAGE = CoreBackend.read("big_package.json").getAsJsonObject();
    private static final Random RANDOM = new Random();
    /** Withdraw tokens: the member each belongs to. */
    private static final Map<String, String> TOKENS = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    /** Large-reward progress by member. */
    static final Map<String, BigState> BIG = new HashMap<>();

    /** A member's large reward: the step now open, its videos watched, and when the next opens. */
    static class BigState {
        int current;
        int videos;
        String taskParam;
        /** Epoch ms when the current step opens; 0 once open. */
        long opensAt;
    }

    private WithdrawBackend() {
    }

    static void register(BackendServer server) {
        CoreBackend.route(server, "/qapptoken", WithdrawBackend::token);
        CoreBackend.route(server, "/withdraw/getBindInfo", r -> withToken(r, u -> CoreBackend.ok(bindInfo(u))));
        CoreBackend.route(server, "/withdraw/phoneCode", r -> withToken(r, u -> {
            String phone = r.param("telephone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return CoreBackend.error(CoreBackend.BAD_REQUEST, "请输入正确的手机号");
            }
            String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
            SMS_CODES.put(phone, code);
            JsonObject data = new JsonObject();
            data.addProperty("nonce", phone + ":" + code.hashCode());
            // The stand-in's SMS: the code travels back in the answer.
            data.addProperty("sms", code);
            return CoreBackend.ok(data);
        }));
        CoreBackend.route(server, "/withdraw/phoneReplace", r -> withToken(r, u -> bindPhone(u, r.param("telephone"), r.param("sms_code"), bindInfo(u))));
        CoreBackend.route(server, "/withdraw/phoneConfirm", r -> withToken(r, u -> bindPhone(u, r.param("telephone"), r.param("sms_code"), "ok")));
        CoreBackend.route(server, "/withdraw/bindFromToken", r -> withToken(r, u -> {
            // The phone the member signed in with is bound without a new code.
            String phone = r.param("telephone");
            if (phone == null || !phone.equals(u.telephone)) {
                return CoreBackend.error(CoreBackend.BAD_REQUEST, "请使用登录手机号");
            }
            return CoreBackend.ok("ok");
        }));
        CoreBackend.route(server, "/withdraw/bindWx", r -> withToken(r, u -> {
            String code = r.param("code");
            if (code == null || code.isEmpty()) {
                return CoreBackend.error(CoreBackend.BAD_REQUEST, "微信授权失败");
            }
            u.wxOpenId = code;
            u.wxNickname = r.param("nickname") != null ? r.param("nickname") : "微信用户";
            return CoreBackend.ok(bindInfo(u));
        }));
        CoreBackend.route(server, "/withdraw/sku/list", r -> {
            CoreBackend.User u = CoreBackend.user(r);
            JsonObject answer = com.google.gson.JsonParser.parseString(CoreBackend.ok(skus(u, "withdraw"))).getAsJsonObject();
            answer.addProperty("coins", u != null ? u.coins : 0);
            return answer.toString();
        });
        CoreBackend.route(server, "/coin/pay/singleIndex", r -> {
            JsonArray list = skus(CoreBackend.user(r), "single");
            return list.size() == 0 ? CoreBackend.error(CoreBackend.BAD_REQUEST, "暂无可提现商品") : CoreBackend.ok(list.get(0));
        });
        CoreBackend.route(server, "/coin/pay/redPacketIndex", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("title", "恭喜获得红包");
            data.addProperty("rules", "红包可提现到微信，每天可提现一次0.3元红包。");
            data.add("items", skus(CoreBackend.user(r), "red_packet"));
            return CoreBackend.ok(data);
        });
        CoreBackend.route(server, "/withdraw/order/create", r -> {
            String token = r.param("access_token");
            if (token != null && !token.isEmpty() && !valid(token, CoreBackend.user(r))) {
                return CoreBackend.error(BAD_TOKEN, "提现凭证已失效，请重试");
            }
            return withdraw(CoreBackend.user(r), r.param("sku_id"), r.param("unlock_param"));
        });
        CoreBackend.route(server, "/coin/pay/exchange", r -> withToken(r, u -> withdraw(u, r.param("sku_id"), r.param("alias"))));
        CoreBackend.route(server, "/coin/pay/singleWithdraw", r -> withdraw(CoreBackend.user(r), r.param("sku_id"), r.param("auth_code")));
        CoreBackend.route(server, "/coin/pay/redPacketWithdraw", r -> withdraw(CoreBackend.user(r), r.param("sku_id"), r.param("unlock_param")));
        CoreBackend.route(server, "/pay/order/list", r -> {
            CoreBackend.User u = CoreBackend.user(r);
            if (u == null) {
                return CoreBackend.notLoggedIn();
            }
            JsonArray list = new JsonArray();
            for (int i = u.orders.size() - 1; i >= 0; i--) {
                list.add(u.orders.get(i));
            }
            return CoreBackend.ok(list);
        });
        CoreBackend.route(server, "/coin/pay/bigPacketIndex", r -> {
            CoreBackend.User u = CoreBackend.user(r);
            return u == null ? CoreBackend.notLoggedIn() : CoreBackend.ok(bigPackage(u));
        });
        CoreBackend.route(server, "/coin/pay/bigPacketDaily", r -> bigStep(r, false));
        CoreBackend.route(server, "/coin/pay/taskSubmit", r -> bigStep(r, true));
        CoreBackend.route(server, "/coin/pay/bigPacketWithdraw", WithdrawBackend::bigWithdraw);
    }

    interface MemberCall {
        String answer(CoreBackend.User u);
    }

    private static String token(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        if (u == null) {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", CoreBackend.NOT_LOGGED_IN);
            answer.addProperty("errmsg", "请先登录");
            return answer.toString();
        }
        String token = Long.toHexString(RANDOM.nextLong());
        TOKENS.put(token, u.memberId + "@" + (System.currentTimeMillis() + TOKEN_SECONDS * 1000));
        JsonObject payload = new JsonObject();
        payload.addProperty("accessToken", token);
        payload.addProperty("expireIn", TOKEN_SECONDS);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("payload", payload);
        return answer.toString();
    }

    private static boolean valid(String token, CoreBackend.User u) {
        String owner = token != null ? TOKENS.get(token) : null;
        if (owner == null || u == null) {
            return false;
        }
        String[] parts = owner.split("@");
        return parts[0].equals(u.memberId) && Long.parseLong(parts[1]) > System.currentTimeMillis();
    }

    /** Runs the call for the member whose withdraw token the request carries. */
    private static String withToken(BackendServer.Request r, MemberCall call) {
        CoreBackend.User u = CoreBackend.user(r);
        if (u == null) {
            return CoreBackend.notLoggedIn();
        } else if (!valid(r.param("access_token"), u)) {
            return CoreBackend.error(BAD_TOKEN, "提现凭证已失效，请重试");
        }
        return call.answer(u);
    }

    private static JsonObject bindInfo(CoreBackend.User u) {
        JsonObject data = new JsonObject();
        data.addProperty("isBindWx", u.wxOpenId != null ? 1 : 0);
        data.addProperty("isBindTel", u.telephone != null ? 1 : 0);
        data.addProperty("wxNickname", u.wxNickname);
        data.addProperty("coins", u.coins);
        return data;
    }

    private static String bindPhone(CoreBackend.User u, String phone, String code, Object answer) {
        if (phone == null || code == null || !code.equals(SMS_CODES.get(phone))) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "验证码错误");
        }
        SMS_CODES.remove(phone);
        u.telephone = phone;
        return CoreBackend.ok(answer instanceof JsonObject ? bindInfo(u) : answer);
    }

    private static JsonObject sku(String skuId) {
        for (JsonElement e : CoreBackend.SKUS) {
            if (e.getAsJsonObject().get("skuId").getAsString().equals(skuId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static boolean usedToday(CoreBackend.User u, JsonObject sku) {
        if (!sku.has("daily") || !sku.get("daily").getAsBoolean()) {
            return false;
        }
        for (JsonObject order : u.orders) {
            if (order.get("skuId").getAsString().equals(sku.get("skuId").getAsString()) && today().equals(order.get("day").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The options of a page as the app reads them, with whether the member may take each now. */
    private static JsonArray skus(CoreBackend.User u, String page) {
        JsonArray list = new JsonArray();
        for (JsonElement e : CoreBackend.SKUS) {
            JsonObject sku = e.getAsJsonObject();
            if (!sku.getAsJsonArray("pages").contains(new com.google.gson.JsonPrimitive(page))) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.add("skuId", sku.get("skuId"));
            m.addProperty("cash", sku.get("amount").getAsString());
            m.addProperty("coins", sku.get("coin").getAsInt());
            m.addProperty("title", sku.has("title") ? sku.get("title").getAsString() : sku.get("amount").getAsString() + "元");
            for (String key : new String[]{"ruleTitle", "rules", "kaAd"}) {
                if (sku.has(key)) {
                    m.add(key, sku.get(key));
                }
            }
            boolean used = u != null && usedToday(u, sku);
            m.addProperty("laotieQualify", !used);
            if (used) {
                m.addProperty("reason", "今日已提现，明天再来");
            }
            list.add(m);
        }
        return list;
    }

    private static String withdraw(CoreBackend.User u, String skuId, String ticket) {
        JsonObject sku = skuId != null ? sku(skuId) : null;
        if (u == null) {
            return CoreBackend.notLoggedIn();
        } else if (sku == null) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "提现商品不存在");
        } else if (u.wxOpenId == null) {
            return CoreBackend.error(NOT_BOUND, "请先绑定微信");
        } else if ("phone".equals(sku.get("needBind").getAsString()) && u.telephone == null) {
            return CoreBackend.error(NOT_BOUND, "请先绑定手机号");
        } else if (usedToday(u, sku)) {
            return CoreBackend.error(DAILY_USED, "今日已提现，明天再来");
        } else if (sku.has("kaAd") && sku.get("kaAd").getAsInt() == 1 && (ticket == null || ticket.isEmpty())) {
            return CoreBackend.error(LOCKED, "请先完成任务解锁");
        } else if (u.coins < sku.get("coin").getAsInt()) {
            return CoreBackend.error(NO_COINS, "金币余额不足");
        }
        u.coins -= sku.get("coin").getAsInt();
        return CoreBackend.ok(order(u, skuId, sku.get("amount").getAsString(), sku.get("coin").getAsInt()));
    }

    /** Records an order of the member and gives it as the app reads it. */
    private static JsonObject order(CoreBackend.User u, String skuId, String amount, int coins) {
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "W" + System.currentTimeMillis() + u.orders.size());
        order.addProperty("skuId", skuId);
        order.addProperty("amount", amount);
        order.addProperty("cash", amount);
        order.addProperty("coins", coins);
        order.addProperty("status", "审核中");
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        order.addProperty("day", today());
        u.orders.add(order);
        return order;
    }

    // ---- large reward ----

    private static BigState big(CoreBackend.User u) {
        BigState s = BIG.computeIfAbsent(u.memberId, k -> new BigState());
        if (s.opensAt > 0 && System.currentTimeMillis() >= s.opensAt) {
            s.opensAt = 0;
        }
        return s;
    }

    private static int videos() {
        return BIG_PACKAGE.get("videos").getAsInt();
    }

    private static JsonObject bigPackage(CoreBackend.User u) {
        BigState s = big(u);
        JsonArray steps = BIG_PACKAGE.getAsJsonArray("steps");
        JsonArray items = new JsonArray();
        double left = 0;
        for (int i = 0; i < steps.size(); i++) {
            JsonObject step = steps.get(i).getAsJsonObject().deepCopy();
            int status;
            if (i < s.current) {
                status = 3;
            } else if (i > s.current) {
                status = 2;
            } else if (s.opensAt > 0) {
                status = 4;
                step.addProperty("seconds", (s.opensAt - System.currentTimeMillis() + 999) / 1000);
            } else {
                status = s.videos >= videos() ? 0 : 1;
            }
            step.addProperty("stepStatus", status);
            if (status != 3) {
                left += Double.parseDouble(step.get("cash").getAsString());
            }
            items.add(step);
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", BIG_PACKAGE.get("title").getAsString());
        data.add("items", items);
        data.addProperty("leftCash", String.format(Locale.US, "%.2f", left));
        data.addProperty("leftDays", steps.size() - s.current);
        double total = 0;
        for (JsonElement e : steps) {
            total += Double.parseDouble(e.getAsJsonObject().get("cash").getAsString());
        }
        data.addProperty("totalCash", String.format(Locale.US, "%.0f", total));
        data.addProperty("totalDays", steps.size());
        return data;
    }

    /** The unlock progress of the step now open; {@code submit} counts one more video watched. */
    private static String bigStep(BackendServer.Request r, boolean submit) {
        CoreBackend.User u = CoreBackend.user(r);
        if (u == null) {
            return CoreBackend.notLoggedIn();
        }
        BigState s = big(u);
        JsonArray steps = BIG_PACKAGE.getAsJsonArray("steps");
        boolean isCurrent = s.current < steps.size()
                && steps.get(s.current).getAsJsonObject().get("skuId").getAsString().equals(r.param("sku_id"));
        if (!isCurrent || s.opensAt > 0) {
            return CoreBackend.error(CoreBackend.TASK_STATE, "任务还未开启");
        }
        if (submit && s.videos < videos()) {
            s.videos++;
            if (s.videos >= videos()) {
                s.taskParam = Long.toHexString(RANDOM.nextLong());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("progress", s.videos);
        data.addProperty("total", videos());
        data.addProperty("taskParam", s.videos >= videos() ? s.taskParam : null);
        return CoreBackend.ok(data);
    }

    /** Withdraws the open, unlocked step; the next opens tomorrow. */
    private static String bigWithdraw(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        if (u == null) {
            return CoreBackend.notLoggedIn();
        }
        BigState s = big(u);
        JsonArray steps = BIG_PACKAGE.getAsJsonArray("steps");
        if (s.current >= steps.size() || s.opensAt > 0
                || !steps.get(s.current).getAsJsonObject().get("skuId").getAsString().equals(r.param("sku_id"))) {
            return CoreBackend.error(DAILY_USED, "该金额还不能提现");
        } else if (s.videos < videos() || !r.param("task_param").equals(s.taskParam)) {
            return CoreBackend.error(LOCKED, "请先完成任务解锁");
        } else if (u.wxOpenId == null) {
            return CoreBackend.error(NOT_BOUND, "请先绑定微信");
        }
        JsonObject step = steps.get(s.current).getAsJsonObject();
        order(u, step.get("skuId").getAsString(), step.get("cash").getAsString(), 0);
        s.current++;
        s.videos = 0;
        s.taskParam = null;
        if (s.current < steps.size()) {
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_YEAR, 1);
            tomorrow.set(Calendar.HOUR_OF_DAY, 0);
            tomorrow.set(Calendar.MINUTE, 0);
            tomorrow.set(Calendar.SECOND, 0);
            s.opensAt = tomorrow.getTimeInMillis();
        }
        return CoreBackend.ok(null);
    }
}
