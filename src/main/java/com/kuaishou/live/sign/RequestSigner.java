/*
 * Signs an API request. signRequest builds a source string from the base URL and every
 * non-internal header and body parameter, written as sorted key=value pairs. It signs that string
 * with AtlasSigner, logs the source and the result, and stores the signature in bodyParams under
 * __sig3. Because keys starting with __ are excluded, the added __sig3 is not part of the source
 * if the same maps are signed again.
 */
package com.kuaishou.live.sign;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestSigner {
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    private static boolean isInternalKey(String key) {
        return key.startsWith("__");
    }

    /**
     * 1. 排除以 __ 开头的内部参数
     * 2. 生成 key=value 列表
     * 3. 字典序排序
     */
    private static List<String> buildSortedPairs(Map<String, String> original, Map<String, String> overrides) {
        // A key present in both maps yields two pairs; the second map does not replace entries
        // from the first.
        List<String> pairs = new ArrayList<>(original.size() + overrides.size());

        for (Map.Entry<String, String> entry : original.entrySet()) {
            String key = entry.getKey();
            if (!isInternalKey(key)) {
                pairs.add(key + "=" + nullToEmpty(entry.getValue()));
            }
        }

        for (Map.Entry<String, String> entry : overrides.entrySet()) {
            String key = entry.getKey();
            if (!isInternalKey(key)) {
                pairs.add(key + "=" + nullToEmpty(entry.getValue()));
            }
        }

        // Sorting compares whole "key=value" strings, so pairs with the same key are ordered by
        // value; e.g. a=2, b=0, a=1 sort as a=1, a=2, b=0.
        try {
            Collections.sort(pairs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pairs;
    }

    /**
     * bodyParams must be mutable because the signature is put into it, and both maps must be
     * non-null with non-null keys.
     */
    public static void signRequest(String baseUrl, Map<String, String> headerParams, Map<String, String> bodyParams) {
        String sigContent = buildSigningSource(baseUrl, headerParams, bodyParams);
        String sig = AtlasSigner.sign(sigContent);

        com.kuaishou.live.audience.statistics.StatisticsLogger.log("sigRequest", "source", sigContent, "result", sig);
        bodyParams.put("__sig3", sig);
    }

    private static String buildSigningSource(String baseUrl, Map<String, String> headerParams, Map<String, String> bodyParams) {
        // e.g. base "u", headers {c=3} and body {a=1, __t=9} give "u&a=1&c=3"; String.valueOf
        // turns a null baseUrl into "null".
        StringBuilder sb = new StringBuilder(String.valueOf(baseUrl));
        sb.append("&");

        List<String> pairs = buildSortedPairs(headerParams, bodyParams);
        String joined = TextUtils.join("&", pairs);
        sb.append(joined);

        return sb.toString();
    }
}
