package com.kwad.sdk.core.response.model;

import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.live.mode.LiveInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a content feed: here a live room, with the ads it carries and the scene it is shown in.
 */
public class AdTemplate implements Serializable {
    public LiveInfo mLiveInfo;
    public SceneImpl mAdScene;
    public List<AdInfo> adInfoList = new ArrayList<>();

    public void parseJson(JSONObject json) {
        // Without liveInfo, mLiveInfo keeps its earlier value, which is null on a new template.
        JSONObject live = json.optJSONObject("liveInfo");
        if (live != null) {
            mLiveInfo = new LiveInfo();
            mLiveInfo.parseJson(live);
        }
        JSONArray ads = json.optJSONArray("adInfo");
        // Ads are appended in answer order, so parsing the same template twice lists each ad
        // twice.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            AdInfo adInfo = new AdInfo();
            adInfo.parseJson(ads.optJSONObject(i));
            adInfoList.add(adInfo);
        }
    }
}
