/*
 * Parses one page of a room's goods. Base fields come from super, then the shop's score and
 * description, then each goods entry in array order.
 */
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.network.BaseResultData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a room's goods, with the shop's score and description.
 */
public class LiveGoodsResultData extends BaseResultData {
    public String shopScore;
    public String shopDesc;
    public List<LiveGoodsInfo> liveGoodsInfos = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        // Base fields are parsed first, before this page's own fields are read.
        super.parseJson(json);
        shopScore = json.optString("shopScore");
        shopDesc = json.optString("shopDesc");
        JSONArray goods = json.optJSONArray("liveGoodsInfos");
        // The list only grows, so parsing twice into one object appends both pages.
        for (int i = 0; goods != null && i < goods.length(); i++) {
            LiveGoodsInfo info = new LiveGoodsInfo();
            info.parseJson(goods.optJSONObject(i));
            liveGoodsInfos.add(info);
        }
    }
}
