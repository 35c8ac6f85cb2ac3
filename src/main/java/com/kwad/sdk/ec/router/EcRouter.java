package com.kwad.sdk.ec.router;

import android.content.Context;
import android.net.Uri;

import com.kwad.sdk.ec.deeplink.EcDeepLinkHelper;

/**
 * Opens a goods link in the app that sells it.
 */
public final class EcRouter {
    public static final int TYPE_KWAI = 0;
    public static final int TYPE_TAOBAO = 1;
    public static final int TYPE_JD = 2;

    private EcRouter() {
    }

    /** A goods link and the shop app it belongs to. */
    public static class EcUrl {
        public final String url;
        public final int urlType;

        EcUrl(String url, int urlType) {
            this.url = url;
            this.urlType = urlType;
        }
    }

    /** Taobao and Tmall links go to Taobao, JD links to JD, others to Kuaishou (web pages in its web view). */
    public static EcUrl parseUrl(String url) {
        // A null url has no host, so it falls through to Kuaishou.
        String host = url == null ? null : Uri.parse(url).getHost();
        // This is a suffix match, so hosts such as item.taobao.com and detail.tmall.com both go to
        // Taobao.
        if (host != null && (host.endsWith("taobao.com") || host.endsWith("tmall.com"))) {
            return new EcUrl(url, TYPE_TAOBAO);
        }
        if (host != null && host.endsWith("jd.com")) {
            return new EcUrl(url, TYPE_JD);
        }
        // Only Kuaishou links are normalized. Shop links are passed on unchanged.
        return new EcUrl(EcDeepLinkHelper.normalizeUrl(url), TYPE_KWAI);
    }

    public static void open(Context context, EcUrl url, String backUrl, int refer, String promoteId) {
        EcDeepLinkHelper.openUrl(context, url.url, url.urlType, backUrl, refer, promoteId, true);
    }
}
