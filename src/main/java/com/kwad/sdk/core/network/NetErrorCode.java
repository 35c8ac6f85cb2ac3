/*
 * Each failure kind carries a negative errorCode and a msg, which BaseNetworking passes to the
 * listener's onError.
 */
package com.kwad.sdk.core.network;

/**
 * Why a request failed.
 */
public enum NetErrorCode {
    NETWORK_ERROR(-1, "网络错误"),
    REQUEST_TIMEOUT(-2, "请求超时"),
    PARSE_ERROR(-3, "数据解析错误"),
    DATA_EMPTY(-4, "数据为空"),
    NO_MORE_DATA(-5, "没有更多数据");

    public final int errorCode;
    public final String msg;

    NetErrorCode(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
