/*
 * Turns an ad link into a deep link, tries to open it, and falls back to a per-type handler when a
 * non-empty link fails to open. openUrl picks a handler from the URL type. openWithHandler may
 * rewrite the link through resolveDeepLink, then probes it with DeepLinkUtils.openDeepLink and
 * maps the result to an install state. A successful open reports an event, while a failed one runs
 * the handler, which downloads or retries with a link pulled out of an H5 wrapper.
 */
package com.kwad.sdk.ec.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.download.helper.DeepLinkUtils;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.report.ReportAction;
import com.kwad.sdk.core.report.ReportManager;
import com.kwad.sdk.ec.download.EcKwaiInfoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EcDeepLinkHelper {


    /**
     * Type 0 downloads, types 1 and 2 unwrap an H5 link, and every other value gets a handler that
     * does nothing.
     */
    private static UrlHandler createHandler(int urlType) {
        switch (urlType) {
            case 0:
                return new DownloadHandler();
            case 1:
                return new TaobaoH5Handler();
            case 2:
                return new JingdongH5Handler();
            default:
                return new NoopHandler();
        }
    }

    /**
     * Empty or null input yields an empty string. Any URL starting with http, including https,
     * gets the fixed webview prefix prepended as is, without encoding. Anything else is returned
     * unchanged.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String resultUrl = url;
        if (resultUrl.startsWith("http")) {
            resultUrl = "kwai://webview?url=" + resultUrl;
        }

        return resultUrl;
    }

    public static String resolveDeepLink(String deeplink, int deeplinkType, String returnUrl) {
        // Type 0 works on this decoded form, while type 1 embeds the original, still encoded link
        // as the h5Url value.
        String unescapedDeepLink = Uri.decode(deeplink);

        String resultUrl;
        switch (deeplinkType) {
            case 0:
                resultUrl = appendReturnParams(unescapedDeepLink, returnUrl);
                break;
            case 1:
                StringBuilder sb = new StringBuilder();
                sb.append("tbopen://m.taobao.com/tbopen/index.html?")
                        .append("action=ali.open.nav&")
                        .append("module=h5&")
                        .append("bc_fl_src=tunion_mm_mm&")
                        .append("h5Url=");
                // A protocol-relative link such as //m.example/x gets an encoded https: in front,
                // so the wrapped value is a full URL.
                if (unescapedDeepLink.startsWith("//")) {
                    sb.append(Uri.encode("https:"));
                }
                sb.append(deeplink);
                resultUrl = sb.toString();
                break;
            default:
                resultUrl = deeplink;
        }
        return resultUrl;
    }

    private static String appendReturnParams(String url, String returnUrl) {
        StringBuilder sb = new StringBuilder(url);

        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        String returnId = KsAdSDKImpl.get().getAppId();
        sb.append("returnBack").append("=").append("liveunion_")
                .append(returnId).append("&")
                .append("back_url").append("=");
        if (TextUtils.isEmpty(returnUrl)) {
            sb.append("0");
        } else {
            sb.append(returnUrl);
        }

        return sb.toString();
    }

    interface UrlHandler {
        void handle(Context context, String originUrl, int eleType, String logExtra);
    }

    private static class NoopHandler implements UrlHandler {
        @Override
        public void handle(Context context, String originUrl, int eleType, String logExtra) {

        }
    }

    private static class DownloadHandler implements UrlHandler {
        @Override
        public void handle(Context context, String originUrl, int eleType, String logExtra) {
            EcKwaiInfoManager.INSTAANCE.startDownload(context, originUrl, eleType, logExtra);
        }
    }

    private static class TaobaoH5Handler implements UrlHandler {
        @Override
        public void handle(Context context, String originUrl, int eleType, String logExtra) {
            // This is the same prefix that resolveDeepLink builds for type 1. originUrl must start
            // with it, because the substring below only skips its length and throws if the URL is
            // shorter.
            String taobaoUrl = "tbopen://m.taobao.com/tbopen/index.html?"
                    + "action=ali.open.nav&"
                    + "module=h5&"
                    + "bc_fl_src=tunion_mm_mm&"
                    + "h5Url=";

            String realUrl = Uri.decode(originUrl.substring(taobaoUrl.length()));
            int installState = resolveInstallState(context, realUrl);

            // The boolean result is ignored; the outcome only decides whether a deep-link event is
            // reported.
            handleAppOpenResult(installState, eleType, AppType.TAOBAO_H5);

        }
    }

    private static class JingdongH5Handler implements UrlHandler {
        @Override
        public void handle(Context context, String originUrl, int eleType, String logExtra) {
            Uri uri = Uri.parse(originUrl);
            String paramsQueryKey = "params";

            // A missing params value makes matcher throw, which is caught and logged. realUrl then
            // stays null, the JSON fallback is skipped and the install state becomes invalid, so
            // nothing is opened or reported.
            String params = uri.getQueryParameter(paramsQueryKey);

            String realUrl = null;
            try {
                // Take the first http URL that is followed by a quote inside the params value
                Pattern pattern = Pattern.compile("(http\\S+?)\\\"");
                Matcher matcher = pattern.matcher(params);
                if (matcher.find()) {
                    realUrl = matcher.group(1);
                    if (realUrl.contains("\"")) {
                        realUrl = null;
                    }
                }
            } catch (Exception e) {
                LiveLogger.logError("EcDeepLinkHelper", "failed by " + e.getMessage());
            }

            if (realUrl == null && params != null) {
                // Fall back to reading params as JSON
                try {
                    JSONObject json = new JSONObject(params);
                    // A missing url key yields an empty string, which resolveInstallState treats
                    // as invalid.
                    realUrl = json.optString("url", "");
                } catch (JSONException e) {
                    LiveLogger.logException(e);
                }
            }

            int installState = resolveInstallState(context, realUrl);
            handleAppOpenResult(installState, eleType, AppType.JINGDONG_H5);

        }
    }

    private static class AppType {
        public static final int TAOBAO = 1;
        public static final int JINGDONG = 2;
        /**
         * Setting bit 30 keeps the H5 codes distinct from the plain ones while the low bits still
         * carry the base code; TAOBAO_H5 is 1073741825.
         */
        public static final int TAOBAO_H5 = 1 << 30 | TAOBAO;
        public static final int JINGDONG_H5 = 1 << 30 | JINGDONG;
    }

    private static final int APP_INSTALL_STATE_INST = 1;
    private static final int APP_INSTALL_STATE_UNINST = 0;
    private static final int APP_INSTALL_STATE_INVALID = -1;

    /**
     * Returns 1 when DeepLinkUtils.openDeepLink reports 1 and 0 for any other result. It returns
     * -1 without trying anything when the link is empty, which matches the APP_INSTALL_STATE
     * constants.
     */
    private static int resolveInstallState(Context context, String linkUrl) {
        int linkType = -1;
        if (!TextUtils.isEmpty(linkUrl)) {
            if (DeepLinkUtils.openDeepLink(context, linkUrl) == 1) {
                linkType = 1;
            } else {
                linkType = 0;
            }
        }
        return linkType;
    }

    /**
     * Unknown codes map to an empty name, which reportDeepLinkEvent then leaves out.
     */
    private static String getAppName(int appType) {
        switch (appType) {
            case 0:
                return "kuaishou";
            case 1:
                return "taobao";
            case 2:
                return "jingdong";
            case AppType.TAOBAO_H5:
                return "taobao_h5";
            case AppType.JINGDONG_H5:
                return "jingdong_h5";
            default:
                return "";
        }
    }

    // Returns false only when a valid link could not be opened
    private static boolean handleAppOpenResult(int installState, int reportCode, int appType) {
        switch (installState) {
            case APP_INSTALL_STATE_INVALID:
                return true;
            case APP_INSTALL_STATE_UNINST:
                return false;
            // Reports the event and then falls through to the default return of true.
            case APP_INSTALL_STATE_INST:
                reportDeepLinkEvent(1010, reportCode, getAppName(appType));
            default:
                return true;
        }
    }

    private static void reportDeepLinkEvent(int actionId, int eleType, String appName) {
        Map<String, Object> extMap = new HashMap<>();
        extMap.put("refer_element_type", eleType);
        if (!TextUtils.isEmpty(appName)) {
            extMap.put("deeplink_app_name", appName);
        }
        ReportAction packageLog = new ReportAction(actionId, extMap);
        ReportManager.report(packageLog);
    }

    /**
     * Uses type 0 with the return parameters added.
     */
    public static void openUrlWithDefaults(Context context, String url, String returnUrl, int refer, String logExtra) {

        if (!TextUtils.isEmpty(url)) {
            openUrl(context, url, 0, returnUrl, refer, logExtra, true);
        }
    }

    public static void openUrl(Context context, String url, int urlType, String returnUrl, int refer, String logExtra, boolean shouldReportReturn) {
        // The literal string null, in any letter case, is treated like an empty URL.
        if (!TextUtils.isEmpty(url) && !url.equalsIgnoreCase("null")) {
            UrlHandler handler = createHandler(urlType);
            openWithHandler(context, url, urlType, returnUrl, refer, logExtra, handler, shouldReportReturn);
        }
    }

    private static void openWithHandler(Context context, String url, int urlType, String returnUrl, int refer, String logExtra, UrlHandler handler, boolean shouldReportReturn) {
        String directUrl = url;
        // Without return reporting the URL is probed as given, so a type 1 link is not wrapped and
        // the handler receives the raw link.
        if (shouldReportReturn) {
            directUrl = resolveDeepLink(url, urlType, returnUrl);
        }
        int installState = resolveInstallState(context, directUrl);
        boolean handled = handleAppOpenResult(installState, refer, urlType);
        // The handler runs only for state 0, a non-empty link that failed to open. It gets the
        // rewritten directUrl, which is why TaobaoH5Handler can strip the prefix built for type 1.
        if (!handled) {
            if (handler != null) {
                handler.handle(context, directUrl, refer, logExtra);
            }
        }
    }

}
