/*
 * Switches the backend hosts among three environments (test, pre and prod) by rewriting the
 * mutable host fields of UrlConstants and persisting the chosen code under pref_environment
 * through SpUtil. applySavedEnvironment replays a stored code or falls back according to its flag.
 * Each use...Environment method stores the code, overwrites the hosts and appId, calls
 * SdkEnvManager and DomainManager, and sets h5Host last. The static environment field is the
 * shared state that the label and is... helpers read.
 */
package com.selvirel.sdk;

import com.inno.innosecure.InnoSecureUtils;
import com.selvirel.sdk.network.domain.DomainManager;
import com.selvirel.util.SpUtil;

public final class TestEnvironmentUtil {

    public static final String PREF_ENVIRONMENT_KEY = "pref_environment";

    public static final int ENVIRONMENT_TEST = 1;
    public static final int ENVIRONMENT_PRE = 2;
    public static final int ENVIRONMENT_PROD = 3;

    /**
     * Starts as prod, so the helpers report prod until a use...Environment method runs.
     */
    public static int environment = ENVIRONMENT_PROD;
    public static boolean domainSecureOverride = false;
    public static boolean localDomainsEnabled = false;

    /**
     * A stored code wins over the flag. Because every use...Environment call writes the code back,
     * the flag matters only on the very first run: a first call with true stores 1, and later
     * calls with false still pick test. An unknown stored code such as 5 falls to prod and is
     * overwritten with 3.
     */
    public static void applySavedEnvironment(boolean defaultToTestInDebug) {
        if (SpUtil.contains(PREF_ENVIRONMENT_KEY)) {
            int env = SpUtil.getInt(PREF_ENVIRONMENT_KEY, ENVIRONMENT_PROD);
            switch (env) {
                case ENVIRONMENT_TEST:
                    useTestEnvironment();
                    break;
                case ENVIRONMENT_PRE:
                    usePreEnvironment();
                    break;
                case ENVIRONMENT_PROD:
                default:
                    useProdEnvironment();
                    break;
            }
            return;
        }

        if (defaultToTestInDebug) {
            useTestEnvironment();
        } else {
            useProdEnvironment();
        }
    }

    public static void useTestEnvironment() {
        environment = ENVIRONMENT_TEST;
        SpUtil.putInt(PREF_ENVIRONMENT_KEY, environment);

        UrlConstants.bizHost = "http://biz-api-qa.example";
        UrlConstants.apiHost = "http://api-test.example";
        UrlConstants.secondaryApiHost = "http://api-test.example";
        UrlConstants.passportHost = "http://passport-qa.example";
        UrlConstants.appId = "2";
        UrlConstants.reportHost = "http://logserver-test.example:8877";
        UrlConstants.logServerHost = "http://10.0.101.3:8887";
        UrlConstants.antiCheatHost = "http://anticheat-qa.example";
        UrlConstants.oauthHost = "http://oauth-sandbox.example";
        UrlConstants.openApiHost = "http://openapi-test.example";

        SdkEnvManager.setNonProdEnvironment(true);
        DomainManager.getInstance().switchEnvironment(environment, true);
        // Only the test switch calls InnoSecureUtils.setCpc. The pre and prod methods never call
        // it, so nothing in this class reverses that setting.
        InnoSecureUtils.setCpc(4);
        UrlConstants.h5Host = "https://weather-h5-qa.example";
    }

    public static void usePreEnvironment() {
        environment = ENVIRONMENT_PRE;
        SpUtil.putInt(PREF_ENVIRONMENT_KEY, environment);

        UrlConstants.bizHost = "http://biz-api-pre.example";
        UrlConstants.apiHost = "http://api-pre.example";
        UrlConstants.secondaryApiHost = "http://api-pre.example";
        UrlConstants.passportHost = "https://oauth-pre.example";
        UrlConstants.appId = "30001";
        UrlConstants.reportHost = "https://report.example";
        UrlConstants.logServerHost = "https://logserver.example";
        UrlConstants.antiCheatHost = "https://anticheat.example";
        UrlConstants.oauthHost = "https://oauth-pre.example";
        UrlConstants.openApiHost = "https://openapi-pre.example";

        SdkEnvManager.setNonProdEnvironment(true);
        DomainManager.getInstance().switchEnvironment(environment, true);
        UrlConstants.h5Host = "https://weather-h5-pre.example";
    }

    public static void useProdEnvironment() {
        environment = ENVIRONMENT_PROD;
        SpUtil.putInt(PREF_ENVIRONMENT_KEY, environment);

        UrlConstants.bizHost = "https://biz-api.example";
        UrlConstants.apiHost = "https://api.example";
        UrlConstants.secondaryApiHost = "https://api.example";
        UrlConstants.passportHost = "https://oauth.example";
        UrlConstants.appId = "30001";
        UrlConstants.reportHost = "https://report.example";
        UrlConstants.logServerHost = "https://logserver.example";
        UrlConstants.antiCheatHost = "https://anticheat.example";
        UrlConstants.oauthHost = "https://oauth.example";
        UrlConstants.openApiHost = "https://openapi.example";

        SdkEnvManager.setNonProdEnvironment(false);
        // Test and pre always pass true here, but prod passes domainSecureOverride instead. That
        // flag therefore only takes effect in this method and is read at the moment of this call.
        DomainManager.getInstance().switchEnvironment(environment, domainSecureOverride);
        UrlConstants.h5Host = "https://wap.example";
    }

    /**
     * Returns a Chinese display label: 测试 for test, 预发布 for pre-release and 正式 for production. Any
     * other value, such as 0, falls to the production label, the same fallback getEnvironmentName
     * uses.
     */
    public static String getEnvironmentLabel() {
        switch (environment) {
            case ENVIRONMENT_TEST:
                return "测试";
            case ENVIRONMENT_PRE:
                return "预发布";
            case ENVIRONMENT_PROD:
            default:
                return "正式";
        }
    }

    public static String getEnvironmentName() {
        switch (environment) {
            case ENVIRONMENT_TEST:
                return "test";
            case ENVIRONMENT_PRE:
                return "pre";
            case ENVIRONMENT_PROD:
            default:
                return "prod";
        }
    }

    public static boolean isTestEnvironment() {
        return environment == ENVIRONMENT_TEST;
    }

    public static boolean isPreEnvironment() {
        return environment == ENVIRONMENT_PRE;
    }

    /**
     * 把主接口相关域名统一覆盖成输入值。
     */
    public static void overrideApiHost(String host) {
        // Only the three api and passport fields change. environment, the stored preference and
        // DomainManager are untouched, and the next use...Environment or applySavedEnvironment
        // call overwrites these hosts again.
        UrlConstants.apiHost = host;
        UrlConstants.secondaryApiHost = host;
        UrlConstants.passportHost = host;
    }
}
