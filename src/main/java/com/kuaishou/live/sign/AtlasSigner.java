/*
 * Signs a string with the security SDK's atlas signer using a fixed business name, app key and
 * minimum length, and returns an empty string instead of null.
 */
package com.kuaishou.live.sign;

public final class AtlasSigner {
    private static final String BIZ = "KwaiLiveAudience";
    private static final String DEFAULT_APP_KEY = "YOUR_APP_KEY";
    private static final int MIN_LEN = 0;

    public static String sign(String str) {
        String result = com.middleware.security.SecuritySdk.getInstance().getSigner()
                .atlasSign(BIZ, DEFAULT_APP_KEY, MIN_LEN, str);
        return result == null ? "" : result;
    }
}
