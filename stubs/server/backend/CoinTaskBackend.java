package backend;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the backend's coin extras: the ad-menu tasks asked for by id (the fake push's
 * 6063), the limited-time red wallet offered after a member's first withdrawal, and the red-packet
 * rain, which opens data/red_rain.json's wait after a member (or a guest) first asks about it and
 * then leads to its page (served here, opened in the app's web page); and the watch timer, which
 * adds up how long each member (or guest) has watched videos (WATCHED, in ms).
 */
public final class CoinTaskBackend {

    private static final JsonObject RAIN = CoreBackend.read("red_rain.json").getAsJsonObject();
    static final long RAIN_WAIT_MILLIS = RAIN.get("waitSeconds").getAsLong() * 1000;
    /** How long the limited-time red wallet stays open, in seconds. */
    static final long TIME_PACKET_SECONDS = 24 * 3600L;

    private static final Map<String, Long> RAIN_START = new HashMap<>();
    /** The video each member's timer runs for, and the milliseconds each has watched. */
    public static final Map<String, String> WATCHING = new HashMap<>();
    public static final Map<String, Long> WATCHED = new HashMap<>();

    private CoinTaskBackend() {
    }

    static void register(BackendServer server) {
        CoreBackend.route(server, "/coin/account/getTaskByIds", CoinTaskBackend::tasksByIds);
        CoreBackend.route(server, "/coin/pay/timePacketIndex", CoinTaskBackend::timePacket);
        CoreBackend.route(server, "/coin/redRain/index", CoinTaskBackend::redRain);
        CoreBackend.route(server, "/coin/timer/setAct", CoinTaskBackend::timerStart);
        CoreBackend.route(server, "/coin/timer/endAct", CoinTaskBackend::timerEnd);
        server.file(RAIN.get("page").getAsString(), RAIN.get("html").getAsString().getBytes(StandardCharsets.UTF_8));
    }

    private static String watcher(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        return u == null ? "guest" : u.memberId;
    }

    private static String timerStart(BackendServer.Request r) {
        if (r.param("video_id") == null) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "缺少视频");
        }
        WATCHING.put(watcher(r), r.param("video_id"));
        return CoreBackend.ok(new JsonObject());
    }

    /** Adds the play time of the video the timer was started for; another video's end is refused. */
    private static String timerEnd(BackendServer.Request r) {
        String who = watcher(r);
        if (r.param("video_id") == null || !r.param("video_id").equals(WATCHING.remove(who))) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "计时未开始");
        }
        long total = WATCHED.merge(who, Long.parseLong(r.param("play_time")), Long::sum);
        JsonObject data = new JsonObject();
        data.addProperty("watched", total);
        return CoreBackend.ok(data);
    }

    /** Each task asked for as task&lt;id&gt;: {taskId, status (1 to start, 2 to receive), coin, finished}. */
    private static String tasksByIds(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        String ids = r.param("task_ids");
        if (u == null) {
            return CoreBackend.notLoggedIn();
        } else if (ids == null || ids.isEmpty()) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "缺少任务");
        }
        JsonObject data = new JsonObject();
        for (String id : ids.split(",")) {
            JsonObject task = CoreBackend.task(id.trim());
            if (task == null) {
                continue;
            }
            CoreBackend.TaskState s = CoreBackend.state(u, task);
            JsonObject t = new JsonObject();
            t.addProperty("taskId", Integer.parseInt(id.trim()));
            t.addProperty("status", s.status == 4 ? 4 : s.status);
            t.addProperty("coin", task.get("coin").getAsInt());
            t.addProperty("finished", s.status == 4);
            data.add("task" + id.trim(), t);
        }
        return CoreBackend.ok(data);
    }

    /** Open to a member with a withdraw order; the amount is the first order's. */
    private static String timePacket(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        if (u == null) {
            return CoreBackend.notLoggedIn();
        } else if (u.orders.isEmpty()) {
            return CoreBackend.error(CoreBackend.TASK_STATE, "完成首次提现后可领取限时红包");
        }
        JsonObject first = u.orders.get(0);
        JsonObject data = new JsonObject();
        data.addProperty("amount", first.has("amount") ? first.get("amount").getAsString() : "0.3");
        data.addProperty("remainTime", TIME_PACKET_SECONDS);
        return CoreBackend.ok(data);
    }

    private static String redRain(BackendServer.Request r) {
        CoreBackend.User u = CoreBackend.user(r);
        String who = u == null ? "" : u.memberId;
        long now = System.currentTimeMillis();
        Long start = RAIN_START.get(who);
        if (start == null) {
            start = now + RAIN_WAIT_MILLIS;
            RAIN_START.put(who, start);
        }
        JsonObject data = new JsonObject();
        data.addProperty("showRain", true);
        data.addProperty("countDown", now < start);
        data.addProperty("lastTime", Math.max(0, (start - now + 999) / 1000));
        String page = "http://" + r.headers.get("host") + RAIN.get("page").getAsString();
        data.addProperty("jumpUrl", "qkan://app/web_activity?url=" + URLEncoder.encode(page, StandardCharsets.UTF_8));
        data.addProperty("coverUrl", "");
        return CoreBackend.ok(data);
    }
}
