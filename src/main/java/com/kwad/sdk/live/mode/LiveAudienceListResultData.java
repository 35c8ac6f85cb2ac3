/*
 * Parses an audience-list answer. Base fields come from super, then the shown count, the sequence
 * id and the wait before asking again. Each viewer is added in array order with the viewer's head
 * picture URLs in order.
 */
package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's viewers now, their count as shown, and when to ask again (seconds).
 */
public class LiveAudienceListResultData extends BaseResultData {
    public List<CurrentWatchingUser> currentWatchingUsers = new ArrayList<>();
    public String displayWatchingCount;
    public int sequenceId;
    /**
     * Seconds to wait before the next request, as the class comment states. It is 0 when the key
     * is missing, because optInt defaults to 0.
     */
    public int pendingDuration;

    public static class CurrentWatchingUser {
        public List<HeadUrl> headurls = new ArrayList<>();

        public static class HeadUrl {
            public String url;
        }
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        displayWatchingCount = json.optString("displayWatchingCount");
        sequenceId = json.optInt("sequenceId");
        pendingDuration = json.optInt("pendingDuration");
        JSONArray users = json.optJSONArray("currentWatchingUsers");
        for (int i = 0; users != null && i < users.length(); i++) {
            CurrentWatchingUser user = new CurrentWatchingUser();
            JSONArray urls = users.optJSONObject(i).optJSONArray("headurls");
            // A viewer without headurls is still added, with an empty URL list.
            for (int j = 0; urls != null && j < urls.length(); j++) {
                CurrentWatchingUser.HeadUrl headUrl = new CurrentWatchingUser.HeadUrl();
                headUrl.url = urls.optJSONObject(j).optString("url");
                user.headurls.add(headUrl);
            }
            // Viewers append to the list, so parsing twice into one object doubles it.
            currentWatchingUsers.add(user);
        }
    }
}
