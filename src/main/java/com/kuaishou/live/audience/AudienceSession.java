/*
 * Runs one audience session. start sends the start-play request on a worker thread and posts the
 * result to the main thread. There, onStartPlay chooses what to play, notifies the callback,
 * starts the player on the first CDN node and opens the room's long connection. The started flag
 * ties the steps together: it blocks a second start, and once stop clears it, a result that
 * arrives afterwards is dropped. stop also releases the player and closes the connection.
 */
package com.kuaishou.live.audience;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kuaishou.common.codec.IoUtils;
import com.kuaishou.live.audience.api.ApiConfig;
import com.kuaishou.live.audience.kwai.AudienceChangeListener;
import com.kuaishou.live.audience.model.AudienceState;
import com.kuaishou.live.audience.player.AudiencePlayer;
import com.kuaishou.live.kwai.LiveInfo2;
import com.kuaishou.live.sign.RequestSigner;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One audience session: asks the live API to start playing (a signed request), then plays the
 * stream it names and keeps the room's long connection. Callbacks arrive on the main thread.
 */
class AudienceSession implements AudienceController {
    /**
     * Bound to the main looper; the worker thread hands its result back through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LiveAudienceParams params;
    private final AudiencePlayer player;
    private final LiveInfo2 liveInfo = new LiveInfo2();
    /**
     * May stay null; every use checks it first.
     */
    private AudienceChangeListener callback;
    /**
     * Set by start and cleared by stop, so a start after stop sends a fresh request.
     */
    private boolean started;

    AudienceSession(LiveAudienceParams params) {
        this.params = params;
        // The callback is read when the live actually ends, so a callback set after construction
        // still receives the event.
        player = new AudiencePlayer(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLiveEnd();
                }
            }
        });
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        // The blocking HTTP call runs off the caller's thread; on Android's main thread it would
        // throw NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AudienceState state = requestStartPlay();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onStartPlay(state);
                    }
                });
            }
        }, "live-start-play").start();
    }

    private void onStartPlay(AudienceState state) {
        // stop was called while the request was in flight, so the late result is ignored.
        if (!started) {
            return;
        }
        // Without an answer of the API, the play config the page brought is played.
        AudienceState playState = state != null ? state : params.playConfig;
        // With no play config or no CDN nodes, nothing is played and the callback is not told.
        if (playState == null || playState.cdnNodes.isEmpty()) {
            AudienceLogger.log("startPlay", "no stream", params.liveStreamId);
            return;
        }
        if (callback != null) {
            // The second argument is true only when the API answered; it is false when the
            // fallback config from the page is used.
            callback.onAudienceStateChanged(playState, state != null);
        }
        // Only the first node is played; any other nodes go unused.
        player.play(playState.cdnNodes.get(0).url);
        liveInfo.connect(playState.liveStreamId);
    }

    private AudienceState requestStartPlay() {
        ApiConfig api = LiveAudienceManager.getInstance().getApiConfig();
        // With no API config no request is sent, and the null result makes onStartPlay fall back
        // to params.playConfig.
        if (api == null) {
            return null;
        }
        Map<String, String> header = api.getHeaderParams();
        Map<String, String> body = new LinkedHashMap<>();
        // Null parameters become empty strings, so all seven keys are always present.
        body.put("liveStreamId", params.liveStreamId == null ? "" : params.liveStreamId);
        body.put("authorId", params.authorId == null ? "" : params.authorId);
        body.put("source", params.source == null ? "" : params.source);
        body.put("sourceType", String.valueOf(params.sourceType));
        body.put("appId", params.appId == null ? "" : params.appId);
        body.put("bizType", params.bizType == null ? "" : params.bizType);
        body.put("promoteId", String.valueOf(params.promoteId));
        String url = api.getBaseUrl() + "/rest/e/live/startPlay";
        // Called once every header and body entry is in place and before either map is read below,
        // so whatever the maps hold after this call is what gets sent.
        RequestSigner.signRequest(url, header, body);
        try {
            // Header parameters travel in the query string; the body is sent as a URL-encoded
            // form.
            Uri.Builder query = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : header.entrySet()) {
                query.appendQueryParameter(e.getKey(), e.getValue());
            }
            Uri.Builder form = new Uri.Builder();
            for (Map.Entry<String, String> e : body.entrySet()) {
                form.appendQueryParameter(e.getKey(), e.getValue());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(query.build().toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                // getEncodedQuery gives the percent-encoded pairs, such as
                // liveStreamId=abc&authorId=..., and is never null here because the body always
                // has entries.
                out.write(form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
            }
            String json = new String(IoUtils.readFully(connection.getInputStream()), StandardCharsets.UTF_8);
            // optInt returns 0 when result is missing, so only an explicit result of 1 counts as
            // success.
            if (new JSONObject(json).optInt("result") != 1) {
                AudienceLogger.log("startPlay", "refused", json);
                return null;
            }
            return AudienceState.fromJson(json);
        } catch (Exception e) {
            AudienceLogger.log("startPlay", "failed", e);
            return null;
        }
    }

    @Override
    public void setCallback(AudienceChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void stop() {
        // The flag is cleared first, so a start-play result still pending returns early in
        // onStartPlay.
        started = false;
        player.release();
        liveInfo.disconnect();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void resume() {
        player.resume();
    }

    @Override
    public AudiencePlayer getPlayer() {
        return player;
    }

    @Override
    public LiveInfo2 getLiveInfo() {
        return liveInfo;
    }
}
