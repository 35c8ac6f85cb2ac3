package com.kwad.sdk.core.response.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One item sold in a live room.
 */
public class LiveGoodsInfo implements Serializable {
    public String itemId;
    public String itemTitle;
    public String price;
    public String itemDetailUrl;
    public PicInfo picInfo = new PicInfo();
    public int sequence;
    /** The streamer talks about this item now. */
    public boolean isIntroducing;

    public static class PicInfo implements Serializable {
        public String url;
    }

    public void parseJson(JSONObject json) {
        // A missing key reads as an empty string, and a missing sequence reads as 0. isIntroducing
        // is never read from the JSON.
        itemId = json.optString("itemId");
        itemTitle = json.optString("itemTitle");
        price = json.optString("price");
        itemDetailUrl = json.optString("itemDetailUrl");
        picInfo.url = json.optString("picUrl");
        sequence = json.optInt("sequence");
    }

    /** A copy of this item, to be marked as introduced. */
    public LiveGoodsInfo createIntroducingGoodsInfo() {
        LiveGoodsInfo copy = new LiveGoodsInfo();
        copy.itemId = itemId;
        copy.itemTitle = itemTitle;
        copy.price = price;
        copy.itemDetailUrl = itemDetailUrl;
        // The picture object is shared with the copy, so changing its url changes both items.
        copy.picInfo = picInfo;
        copy.sequence = sequence;
        // isIntroducing is false on the copy until the caller sets it.
        return copy;
    }
}
