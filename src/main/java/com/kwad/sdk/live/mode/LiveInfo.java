/*
 * Fills a live room from JSON: the stream id, then each CDN node in order, then the author fields
 * from the nested user object. Cover, audience-list URL and extra info come last. Lists append, so
 * each parse should use a fresh instance.
 */
package com.kwad.sdk.live.mode;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live room: its stream, where it plays, its author and cover, and the URL its audience list is
 * read from.
 */
public class LiveInfo implements Serializable {
    public String liveStreamId;
    /**
     * Play nodes in answer order, each holding a CDN name and its stream URL.
     */
    public List<LiveStreamPlayCDNNode> liveStreamPlayCdnList = new ArrayList<>();
    public String authorId;
    public String authorName;
    public String authorIcon;
    public String coverUrl;
    public String liveUrl;
    public String extraInfo;

    public static class LiveStreamPlayCDNNode implements Serializable {
        public String cdn;
        public String url;
    }

    public void parseJson(JSONObject json) {
        liveStreamId = json.optString("liveStreamId");
        JSONArray nodes = json.optJSONArray("liveStreamPlayCdnList");
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            LiveStreamPlayCDNNode node = new LiveStreamPlayCDNNode();
            node.cdn = nodes.optJSONObject(i).optString("cdn");
            node.url = nodes.optJSONObject(i).optString("url");
            liveStreamPlayCdnList.add(node);
        }
        // Without a user object the author fields stay null. Missing top-level keys become empty
        // strings through optString.
        JSONObject user = json.optJSONObject("user");
        if (user != null) {
            authorId = user.optString("userId");
            authorName = user.optString("userName");
            authorIcon = user.optString("headUrl");
        }
        coverUrl = json.optString("coverUrl");
        liveUrl = json.optString("liveUrl");
        extraInfo = json.optString("extraInfo");
    }
}
