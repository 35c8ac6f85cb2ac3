/* Stand-in for the content SDK's event reporting (com.kwad.sdk.core.report). */
package com.kwad.sdk.core.report;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.HashMap;
import java.util.Map;

/** The live page's events, each sent through ReportManager with the room's stream id. */
public final class ReportHelper {
    private static final int SHOW = 1, CLICK = 2, PLAY_START = 3, PLAY_TIME = 4, SHARE_CLICK = 5,
            LIVE_SHOW = 101, LIVE_CLICK = 102, LIVE_SHARE_CLICK = 103, LIVE_END_SHOW = 104,
            LIVE_END_CLOSE = 105, CART_CLICK = 106, GOODS_SHOW = 107, GOODS_ITEM_SHOW = 108, GOODS_ITEM_CLICK = 109;

    private ReportHelper() {
    }

    private static void send(int actionId, AdTemplate template, Map<String, Object> extra) {
        Map<String, Object> values = extra == null ? new HashMap<String, Object>() : new HashMap<>(extra);
        if (template != null && template.mLiveInfo != null) {
            values.put("liveStreamId", template.mLiveInfo.liveStreamId);
        }
        ReportManager.report(new ReportAction(actionId, values));
    }

    public static void reportShow(AdTemplate template) {
        send(SHOW, template, null);
    }

    public static void reportClick(AdTemplate template, int itemClickType, int elementType) {
        Map<String, Object> values = new HashMap<>();
        values.put("itemClickType", itemClickType);
        values.put("element_type", elementType);
        send(CLICK, template, values);
    }

    public static void reportPlayStart(AdTemplate template) {
        send(PLAY_START, template, null);
    }

    public static void reportPlayTime(AdTemplate template, Map<String, Object> extra, int endType) {
        Map<String, Object> values = new HashMap<>(extra);
        values.put("endType", endType);
        send(PLAY_TIME, template, values);
    }

    public static void reportShareClick(AdTemplate template) {
        send(SHARE_CLICK, template, null);
    }

    public static void reportLiveShow(AdTemplate template) {
        send(LIVE_SHOW, template, null);
    }

    public static void reportLiveClick(AdTemplate template, Map<String, Object> extra) {
        send(LIVE_CLICK, template, extra);
    }

    public static void reportLiveShareClick(AdTemplate template) {
        send(LIVE_SHARE_CLICK, template, null);
    }

    public static void reportLiveEndPageShow(AdTemplate template) {
        send(LIVE_END_SHOW, template, null);
    }

    public static void reportLiveEndPageClose(AdTemplate template) {
        send(LIVE_END_CLOSE, template, null);
    }

    public static void reportLiveCartClick(AdTemplate template) {
        send(CART_CLICK, template, null);
    }

    public static void reportGoodsShow() {
        send(GOODS_SHOW, null, null);
    }

    public static void reportLiveGoodsShow(Map<String, Object> extra) {
        send(GOODS_ITEM_SHOW, null, extra);
    }

    public static void reportLiveGoodsClick(Map<String, Object> extra) {
        send(GOODS_ITEM_CLICK, null, extra);
    }
}
