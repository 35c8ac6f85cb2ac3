/*
 * Copies the nested adBaseInfo object's mark icon and conversion URL into the fields. When that
 * object is absent, the fields keep their earlier values.
 */
package com.kwad.sdk.core.response.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ad carried by a feed item.
 */
public class AdInfo implements Serializable {
    public AdBaseInfo adBaseInfo = new AdBaseInfo();

    public static class AdBaseInfo implements Serializable {
        public String adMarkIcon;
        public String convUrl;
    }

    public void parseJson(JSONObject json) {
        JSONObject base = json.optJSONObject("adBaseInfo");
        if (base != null) {
            // optString returns an empty string for a missing key, so the fields are non-null once
            // a base object is present.
            adBaseInfo.adMarkIcon = base.optString("adMarkIcon");
            adBaseInfo.convUrl = base.optString("convUrl");
        }
    }
}
