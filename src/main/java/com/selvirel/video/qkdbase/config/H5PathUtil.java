package com.selvirel.video.qkdbase.config;

import android.content.Context;

import com.selvirel.sdk.UrlConstants;

/**
 * The addresses of the app's H5 pages, on the H5 host as it resolves now.
 */
public class H5PathUtil {

    private static final H5PathUtil INSTANCE = new H5PathUtil();

    /**
     * One instance whatever the context; the context is not read.
     */
    public static H5PathUtil getInstance(Context context) {
        return INSTANCE;
    }

    /** The member's coin income and spending. */
    public String getQappWithdrawCoinDetail() {
        // The host is resolved on each call, so a change of host shows in the next address.
        return UrlConstants.resolve(UrlConstants.h5Host) + "/withdraw/coinDetail.html";
    }

    /** How coins turn into cash. */
    public String getWithdrawCoinExplain() {
        return UrlConstants.resolve(UrlConstants.h5Host) + "/withdraw/coinExplain.html";
    }
}
