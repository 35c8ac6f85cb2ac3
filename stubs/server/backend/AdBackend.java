package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the backend's ad part: the ad config (data/ad_config.json: each placement's ads,
 * the Pangle app id, the splash seconds), the weather pages' ad config and ad menus
 * (data/weather_ad_config.json), and the record of reward videos, started for a
 * placement and task and finished on close (with whether the ad was clicked).
 */
public final class AdBackend {

    /** One reward video as the app reported it. */
    public static final class RewardVideo {
        public final String id;
        public final String memberId;
        public final String plot;
        public final String task;
        public final int source;
        public boolean finished;
        public boolean clicked;

        RewardVideo(String id, String memberId, String plot, String task, int source) {
            this.id = id;
            this.memberId = memberId;
            this.plot = plot;
            this.task = task;
            this.source = source;
        }
    }

    public static final List<RewardVideo> REWARD_VIDEOS = new ArrayList<>();

    /** While set, the weather ad config is not served (its answer carries no config). */
    public static volatile boolean weatherConfigDown;

    private AdBackend() {
    }

    static void register(BackendServer server) {
        CoreBackend.route(server, "/app/getAdConfig", r -> CoreBackend.ok(read("ad_config.json")));
        CoreBackend.route(server, "/v1/app/getWeatherAdConfig", r -> weatherConfigDown
                ? CoreBackend.error(CoreBackend.BAD_REQUEST, "广告配置暂不可用") : CoreBackend.ok(read("weather_ad_config.json")));
        CoreBackend.route(server, "/coin/ad/start", AdBackend::start);
        CoreBackend.route(server, "/coin/ad/finish", AdBackend::finish);
    }

    private static JsonObject read(String file) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get("stubs", "server", "backend", "data", file));
            return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String start(BackendServer.Request r) {
        String plot = r.param("plot");
        if (plot == null || plot.isEmpty()) {
            return CoreBackend.error(CoreBackend.BAD_REQUEST, "缺少广告位");
        }
        CoreBackend.User u = CoreBackend.user(r);
        String source = r.param("source");
        RewardVideo video = new RewardVideo(String.valueOf(REWARD_VIDEOS.size() + 1), u == null ? null : u.memberId,
                plot, r.param("task"), source == null ? 0 : Integer.parseInt(source));
        REWARD_VIDEOS.add(video);
        return CoreBackend.ok(CoreBackend.object("id", video.id));
    }

    private static String finish(BackendServer.Request r) {
        String id = r.param("id");
        for (RewardVideo video : REWARD_VIDEOS) {
            if (video.id.equals(id) && !video.finished) {
                video.finished = true;
                video.clicked = "true".equals(r.param("clicked"));
                return CoreBackend.ok(null);
            }
        }
        return CoreBackend.error(CoreBackend.BAD_REQUEST, "没有这个视频");
    }
}
