package com.kwad.sdk.core.network;

import org.json.JSONObject;

/**
 * The common part of an answer: its result (1 is success), the error text and the page cursor.
 */
public class BaseResultData {
    public static final String NO_MORE = "no_more";

    public int result;
    public String errorMsg;
    public String pcursor;

    public void parseJson(JSONObject json) {
        // A missing result reads as 0, which is not ok.
        result = json.optInt("result");
        errorMsg = json.optString("errorMsg");
        // A missing cursor reads as NO_MORE.
        pcursor = json.optString("pcursor", NO_MORE);
    }

    public boolean isResultOk() {
        return result == 1;
    }
}
