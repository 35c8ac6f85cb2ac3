package backend;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.common.codec.MessageRegistry;
import com.kuaishou.common.codec.ProtoEncoder;
import com.kuaishou.kwai.kwai.KwaiMessages;
import com.kuaishou.livestream.message.nano.LiveExtraMessages;
import com.kuaishou.livestream.message.nano.LiveShopMessages;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;
import com.kuaishou.merchant.message.nano.LiveRoomSignalMessage;
import com.middleware.security.SecuritySdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The content network's part of the backend stand-in: the live rooms of the data file
 * data/live_rooms.json, their streams (a header: size, frame rate, ended) and pushed frames,
 * signed start-play requests, audience lists, end figures, goods pages and event reports. It
 * serves no images, so pictures show their placeholders.
 * Room state (entered, pushes, end) lives here until reset().
 */
public final class ContentBackend {
    private static final int GOODS_PAGE_SIZE = 5;
    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();
    private static JSONObject data;
    private static String base;
    private static int reports;

    private static final class Room {
        final JSONObject def;
        final long startedAt;
        long endedAt;
        long likes;
        boolean entered;
        final List<String> frames = new ArrayList<>();

        Room(JSONObject def) {
            this.def = def;
            startedAt = System.currentTimeMillis() - def.optLong("startedSecondsAgo") * 1000;
            likes = def.optLong("likes");
        }
    }

    private ContentBackend() {
    }

    static void register(BackendServer server) {
        base = server.url();
        reset();
        server.route("/rest/e/live/feed", r -> feed());
        server.route("/rest/e/live/startPlay", ContentBackend::startPlay);
        server.route("/rest/e/live/stream", r -> {
            Room room = room(r);
            return new JSONObject().put("width", room.def.optInt("width")).put("height", room.def.optInt("height"))
                    .put("fps", room.def.optInt("fps")).put("ended", room.endedAt > 0).toString();
        });
        server.route("/rest/e/live/push", ContentBackend::push);
        server.route("/rest/e/live/audience", ContentBackend::audience);
        server.route("/rest/e/live/end", r -> {
            Room room = room(r);
            long end = room.endedAt > 0 ? room.endedAt : System.currentTimeMillis();
            return ok().put("qLivePushEndInfo", new JSONObject().put("displayLikeUserCount", String.valueOf(room.likes))
                    .put("liveDuration", end - room.startedAt)
                    .put("displayWatchingUserCount", String.valueOf(room.def.optInt("watchers")))).toString();
        });
        server.route("/rest/e/live/goods", ContentBackend::goods);
        server.route("/rest/e/report", r -> {
            synchronized (ContentBackend.class) {
                reports++;
            }
            return ok().toString();
        });
    }

    /** Rooms back as the data file has them: not entered, nothing pushed, not ended. */
    public static synchronized void reset() {
        try {
            data = new JSONObject(CoreBackend.read("live_rooms.json").toString());
        } catch (Exception e) {
            throw new IllegalStateException("backend data live_rooms.json", e);
        }
        ROOMS.clear();
        JSONArray rooms = data.optJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) {
            ROOMS.put(rooms.optJSONObject(i).optString("liveStreamId"), new Room(rooms.optJSONObject(i)));
        }
    }

    /** Pushes a message to a room's long connection, plain or gzip. */
    public static synchronized void push(String liveStreamId, int payloadType, MessageNano message, boolean gzip) {
        Room room = ROOMS.get(liveStreamId);
        if (message instanceof LiveStreamMessages.SCFeedPush && ((LiveStreamMessages.SCFeedPush) message).likeCount > 0) {
            room.likes = ((LiveStreamMessages.SCFeedPush) message).likeCount;
        }
        KwaiMessages.PayloadMessage payload = MessageRegistry.wrap(message, payloadType);
        if (gzip) {
            payload.compressionType = 2;
            payload.payload = gzip(payload.payload);
        }
        room.frames.add(Base64.getEncoder().encodeToString(new ProtoEncoder().encode(payload)));
    }

    /** The streamer ends the live. */
    public static synchronized void endLive(String liveStreamId) {
        ROOMS.get(liveStreamId).endedAt = System.currentTimeMillis();
    }

    private static Room room(BackendServer.Request r) {
        Room room = ROOMS.get(r.param("liveStreamId"));
        if (room == null) {
            throw new IllegalArgumentException("no live " + r.param("liveStreamId"));
        }
        return room;
    }

    private static JSONObject ok() throws org.json.JSONException {
        return new JSONObject().put("result", 1);
    }

    private static String url(String path, String liveStreamId) {
        return base + path + "?liveStreamId=" + liveStreamId;
    }

    private static JSONArray cdnNodes(String id) throws org.json.JSONException {
        return new JSONArray().put(new JSONObject().put("cdn", "stand-in").put("url", url("/rest/e/live/stream", id)));
    }

    private static synchronized String feed() throws Exception {
        JSONArray list = new JSONArray();
        for (Room room : ROOMS.values()) {
            JSONObject d = room.def;
            String id = d.optString("liveStreamId");
            list.put(new JSONObject().put("liveInfo", new JSONObject().put("liveStreamId", id)
                    .put("user", new JSONObject().put("userId", d.optString("authorId")).put("userName", d.optString("authorName")))
                    .put("liveStreamPlayCdnList", cdnNodes(id))
                    .put("liveUrl", url("/rest/e/live/audience", id))
                    .put("extraInfo", id)));
        }
        return ok().put("config", data.optJSONObject("config")).put("liveList", list).toString();
    }

    /** Answers only a request whose __sig3 signs its other parameters. */
    private static synchronized String startPlay(BackendServer.Request r) throws Exception {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().startsWith("__")) {
                pairs.add(e.getKey() + "=" + e.getValue());
            }
        }
        java.util.Collections.sort(pairs);
        String source = base + r.path + "&" + String.join("&", pairs);
        String sig = SecuritySdk.getInstance().getSigner().atlasSign("KwaiLiveAudience", "YOUR_APP_KEY", 0, source);
        if (!sig.equals(r.param("__sig3"))) {
            return new JSONObject().put("result", 109).put("errorMsg", "bad signature").toString();
        }
        Room room = room(r);
        String id = room.def.optString("liveStreamId");
        return ok().put("liveStreamId", id).put("cdnNodes", cdnNodes(id)).toString();
    }

    /** Frames after the cursor; entering a room queues the pushes the data file has for it. */
    private static synchronized String push(BackendServer.Request r) throws Exception {
        Room room = room(r);
        if (!room.entered) {
            room.entered = true;
            JSONArray pushes = room.def.optJSONArray("pushes");
            for (int i = 0; pushes != null && i < pushes.length(); i++) {
                JSONObject p = pushes.optJSONObject(i);
                push(room.def.optString("liveStreamId"), p.optInt("type"), scripted(room, p), p.optBoolean("gzip"));
            }
        }
        int cursor = Integer.parseInt(r.param("cursor"));
        JSONArray frames = new JSONArray();
        for (int i = cursor; i < room.frames.size(); i++) {
            frames.put(room.frames.get(i));
        }
        return new JSONObject().put("cursor", room.frames.size()).put("frames", frames).toString();
    }

    private static MessageNano scripted(Room room, JSONObject p) {
        if (p.optInt("type") == 310) {
            LiveStreamMessages.SCFeedPush feed = new LiveStreamMessages.SCFeedPush();
            feed.likeCount = p.optLong("likeCount");
            JSONArray comments = p.optJSONArray("comments");
            feed.commentFeeds = new LiveStreamMessages.CommentFeed[comments.length()];
            for (int i = 0; i < comments.length(); i++) {
                LiveStreamMessages.CommentFeed comment = new LiveStreamMessages.CommentFeed();
                comment.id = room.def.optString("liveStreamId") + "-" + i;
                comment.user = new LiveStreamMessages.UserInfo();
                comment.user.userName = comments.optJSONArray(i).optString(0);
                comment.content = comments.optJSONArray(i).optString(1);
                feed.commentFeeds[i] = comment;
            }
            return feed;
        }
        return itemSignal(room.def.optString("liveStreamId"), p.optInt("changeType"), p.optString("itemId"), p.optString("title"));
    }

    /** A shop state push: the streamer starts (2) or stops (3) talking about an item. */
    public static LiveShopMessages.SCLiveShopState itemSignal(String liveStreamId, int changeType, String itemId, String title) {
        LiveRoomSignalMessage.LiveItemChangeSignal change = new LiveRoomSignalMessage.LiveItemChangeSignal();
        change.changeType = changeType;
        LiveRoomSignalMessage.ItemInfo item = new LiveRoomSignalMessage.ItemInfo();
        item.itemId = itemId;
        item.title = title;
        change.itemInfo = new LiveRoomSignalMessage.ItemInfo[]{item};
        LiveShopMessages.SCLiveShopState state = new LiveShopMessages.SCLiveShopState();
        state.state = new LiveExtraMessages.LiveCommonAbstractSignal();
        state.state.payloadType = changeType == 2 ? "liveItemStartRecord" : "liveItemStopRecord";
        state.state.liveStreamId = liveStreamId;
        state.state.payload = MessageNano.toByteArray(change);
        return state;
    }

    /** The viewers after the asked sequence: the next ones of the room's pool, one more each time. */
    private static synchronized String audience(BackendServer.Request r) throws Exception {
        Room room = room(r);
        int sequence = Integer.parseInt(r.param("sequenceId")) + 1;
        JSONArray pool = room.def.optJSONArray("audience");
        JSONArray users = new JSONArray();
        for (int i = 0; i < Math.min(3, pool.length()); i++) {
            users.put(new JSONObject().put("userName", pool.optString((sequence + i) % pool.length())));
        }
        return ok().put("sequenceId", sequence).put("pendingDuration", room.def.optInt("pendingDuration"))
                .put("displayWatchingCount", String.valueOf(room.def.optInt("watchers") + sequence))
                .put("currentWatchingUsers", users).toString();
    }

    /** A page of the room's goods after the cursor (an index). */
    private static synchronized String goods(BackendServer.Request r) throws Exception {
        Room room = room(r);
        JSONArray all = room.def.optJSONArray("goods");
        int from = r.param("pcursor") == null ? 0 : Integer.parseInt(r.param("pcursor"));
        JSONArray page = new JSONArray();
        for (int i = from; i < Math.min(all.length(), from + GOODS_PAGE_SIZE); i++) {
            JSONObject g = new JSONObject(all.optJSONObject(i).toString());
            page.put(g.put("sequence", i + 1));
        }
        int next = from + GOODS_PAGE_SIZE;
        return ok().put("shopScore", room.def.optString("shopScore")).put("shopDesc", room.def.optString("shopDesc"))
                .put("liveGoodsInfos", page).put("pcursor", next < all.length() ? String.valueOf(next) : "no_more").toString();
    }

    private static byte[] gzip(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static synchronized int reportCount() {
        return reports;
    }
}
