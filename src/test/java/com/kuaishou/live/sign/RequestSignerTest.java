/*
 * Checks that signRequest signs the URL joined with the header and body pairs sorted by key. The
 * internal __trace key is left out and a null value is signed as empty. The result goes into the
 * body as __sig3, and signing twice must give the same value.
 */
package com.kuaishou.live.sign;

import static org.junit.Assert.assertEquals;

import com.middleware.security.SecuritySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    @Test
    public void signsTheSortedPairsWithoutInternalKeys() {
        Map<String, String> header = new HashMap<>();
        header.put("kpn", "kseulivesdk");
        header.put("__trace", "x");
        Map<String, String> body = new HashMap<>();
        body.put("liveStreamId", "ks_live_1001");
        body.put("ab", null);
        RequestSigner.signRequest("http://live/rest/e/live/startPlay", header, body);

        // The expected text is the URL and then ab, kpn and liveStreamId in key order, each after
        // an ampersand.
        String expected = SecuritySdk.getInstance().getSigner().atlasSign("KwaiLiveAudience", "YOUR_APP_KEY", 0,
                "http://live/rest/e/live/startPlay&ab=&kpn=kseulivesdk&liveStreamId=ks_live_1001");
        assertEquals(expected, body.get("__sig3"));
        // the signature itself is left out of the signed text, so signing again changes nothing
        RequestSigner.signRequest("http://live/rest/e/live/startPlay", header, body);
        assertEquals(expected, body.get("__sig3"));
    }
}
