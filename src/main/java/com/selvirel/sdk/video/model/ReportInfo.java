/*
 * Collects one report's fields as string pairs. Each setter writes its fixed key through put and
 * returns the same instance, so calls chain, e.g.
 * newInstance().setAction("click").setPage("home"). getFields then gives out the collected map.
 */
package com.selvirel.sdk.video.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The fields of one statistics report, set in a chain.
 */
public class ReportInfo {

    /**
     * LinkedHashMap keeps the fields in the order the setters ran. Setting a key twice keeps its
     * first place but takes the last value.
     */
    private final Map<String, String> fields = new LinkedHashMap<>();

    /**
     * Returns a fresh, empty report; no fields are shared between instances.
     */
    public static ReportInfo newInstance() {
        return new ReportInfo();
    }

    /**
     * Returns the map itself, not a copy, so any change by the caller shows in this report.
     */
    public Map<String, String> getFields() {
        return fields;
    }

    /**
     * Kept private so that only the fixed keys below enter the map; a null value is stored as
     * given.
     */
    private ReportInfo put(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public ReportInfo setAction(String value) {
        return put("action", value);
    }

    public ReportInfo setBrush(String value) {
        return put("brush", value);
    }

    public ReportInfo setClickPosition(String value) {
        return put("click_position", value);
    }

    public ReportInfo setCode(String value) {
        return put("code", value);
    }

    public ReportInfo setCount(String value) {
        return put("count", value);
    }

    public ReportInfo setDownload(String value) {
        return put("download", value);
    }

    public ReportInfo setDuration(String value) {
        return put("duration", value);
    }

    public ReportInfo setErrorMsg(String value) {
        return put("error_msg", value);
    }

    public ReportInfo setFrom(String value) {
        return put("from", value);
    }

    public ReportInfo setFromEx(String value) {
        return put("from_ex", value);
    }

    public ReportInfo setId(String value) {
        return put("id", value);
    }

    public ReportInfo setImg(String value) {
        return put("img", value);
    }

    public ReportInfo setItemPosition(String value) {
        return put("item_position", value);
    }

    public ReportInfo setPage(String value) {
        return put("page", value);
    }

    public ReportInfo setPosition(String value) {
        return put("position", value);
    }

    public ReportInfo setResult(String value) {
        return put("result", value);
    }

    public ReportInfo setScene(String value) {
        return put("scene", value);
    }

    public ReportInfo setSize(String value) {
        return put("size", value);
    }

    public ReportInfo setSlotId(String value) {
        return put("slot_id", value);
    }

    public ReportInfo setSource(String value) {
        return put("source", value);
    }

    public ReportInfo setStatus(String value) {
        return put("status", value);
    }

    public ReportInfo setTaskId(String value) {
        return put("task_id", value);
    }

    public ReportInfo setTime(String value) {
        return put("time", value);
    }

    public ReportInfo setTitle(String value) {
        return put("title", value);
    }

    public ReportInfo setType(String value) {
        return put("type", value);
    }

    public ReportInfo setUrl(String value) {
        return put("url", value);
    }

    public ReportInfo setValue(String value) {
        return put("value", value);
    }
}
