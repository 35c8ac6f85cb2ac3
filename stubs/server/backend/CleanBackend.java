package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the backend's clean tool calls: the coins each tool pays (a member's first
 * RUNS_PER_DAY cleans of a tool each day pay), the clean start that pays them, and the reports of
 * what a clean freed (afterclean) and paid (finish), kept in CLEANS.
 */
public final class CleanBackend {

    static final int RUNS_PER_DAY = 3;
    /** The coins of tools 1 to 9 (junk, speed-up, WeChat, cool, apps, video, big files, notifications, power). */
    static final int[] TOOL_COINS = {100, 80, 100, 80, 50, 80, 50, 50, 80};

    /** Reports of cleans: {member, path, from, size or coin}. */
    public static final List<JsonObject> CLEANS = new ArrayList<>();
    private static final Map<String, Integer> RUNS = new HashMap<>();

    private CleanBackend() {
    }

    static void register(BackendServer server) {
        CoreBackend.route(server, "/coin/clean/multiStart", CleanBackend::toolCoins);
        CoreBackend.route(server, "/coin/clean/start", CleanBackend::start);
        CoreBackend.route(server, "/coin/clean/afterclean", r -> report(r, "size"));
        CoreBackend.route(server, "/coin/clean/finish", r -> report(r, "coin"));
    }

    private static String runKey(CoreBackend.User u, int tool) {
        return u.memberId + "/" + tool + "/" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** What the tool pays this member now; a guest sees the first clean's coins. */
    private static int coinOf(CoreBackend.User u, int tool) {
        if (tool < 1 || tool > TOOL_COINS.length) {
            return 0;
        }
        int runs = u == null ? 0 : RUNS.getOrDefault(runKey(u, tool), 0);
        return runs < RUNS_PER_DAY ? TOOL_COINS[tool - 1] : 0;
    }

    private static String toolCoins(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        JsonArray list = new JsonArray();
        for (int tool = 1; tool <= TOOL_COINS.length; tool++) {
            JsonObject coin = new JsonObject();
            coin.addProperty("toolId", tool);
            coin.addProperty("coin", coinOf(u, tool));
            coin.addProperty("show", coinOf(u, tool) > 0);
            list.add(coin);
        }
        return CoreBackend.ok(list);
    }

    /** Pays the clean of tool "from" to the member; 0 coins once the day's paid cleans are used. */
    private static String start(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        int from = parse(r.param("from"));
        if (u == null) {
            return CoreBackend.notLoggedIn();
        } else if (from < 1 || from > TOOL_COINS.length) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "未知的清理工具");
        }
        int coin = coinOf(u, from);
        if (coin > 0) {
            RUNS.merge(runKey(u, from), 1, Integer::sum);
            CoreBackend.addCoins(u, coin);
        }
        JsonObject data = new JsonObject();
        data.addProperty("coin", coin);
        data.addProperty("awardType", "0");
        data.addProperty("taskId", "clean_" + from);
        data.addProperty("subTaskId", Long.toHexString(System.nanoTime()));
        data.addProperty("awardExtraTxt", "");
        data.addProperty("awardExtraAnima", false);
        return CoreBackend.ok(data);
    }

    private static String report(BackendServer.Request r, String field) {
        CoreBackend.User u = CoreBackend.user(r);
        JsonObject clean = new JsonObject();
        clean.addProperty("member", u != null ? u.memberId : null);
        clean.addProperty("path", r.path);
        clean.addProperty("from", parse(r.param("from")));
        clean.addProperty(field, parse(r.param(field)));
        CLEANS.add(clean);
        return CoreBackend.ok(null);
    }

    private static int parse(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
