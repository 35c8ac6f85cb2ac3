/* Stand-in for the security SDK's signer (com.middleware.security). */
package com.middleware.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request sources: an HMAC-SHA256 of the input keyed by the business name and app key, as
 * hex. Inputs shorter than the minimum length are not signed (null).
 */
public final class SecuritySdk {
    private static final SecuritySdk INSTANCE = new SecuritySdk();
    private final Signer signer = new Signer();

    public static SecuritySdk getInstance() {
        return INSTANCE;
    }

    public Signer getSigner() {
        return signer;
    }

    public static final class Signer {
        public String atlasSign(String biz, String appKey, int minLength, String input) {
            if (input == null || input.length() < minLength) {
                return null;
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec((biz + ":" + appKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(input.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (GeneralSecurityException e) {
                return null;
            }
        }
    }
}
