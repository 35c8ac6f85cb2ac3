/*
 * Holds a live's play config parsed from a start-play JSON answer: the stream id and its CDN
 * nodes, kept in response order.
 */
package com.kuaishou.live.audience.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The play config of a live: its stream id and the CDN nodes that serve it.
 */
public class AudienceState {
    public String liveStreamId;
    /**
     * Never null; it stays empty when the JSON has no cdnNodes.
     */
    public List<CdnNode> cdnNodes = new ArrayList<>();

    public static AudienceState fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        AudienceState state = new AudienceState();
        state.liveStreamId = object.optString("liveStreamId");
        JSONArray nodes = object.optJSONArray("cdnNodes");
        // A missing array yields no nodes; an entry that is not an object throws JSONException,
        // and missing strings become "".
        for (int i = 0; nodes != null && i < nodes.length(); i++) {
            CdnNode node = new CdnNode();
            node.cdn = nodes.getJSONObject(i).optString("cdn");
            node.url = nodes.getJSONObject(i).optString("url");
            state.cdnNodes.add(node);
        }
        return state;
    }
}
