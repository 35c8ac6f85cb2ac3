/*
 * Checks how shop links are rewritten by the link type given as the second argument. Type 0 links
 * in the kwai scheme gain a returnBack tag and a back_url, type 1 links go into the tbopen
 * wrapper, and type 2 links pass unchanged. openUrl applies the same rewrite and starts an
 * activity with the result.
 */
package com.kwad.sdk.ec.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EcDeepLinkHelperTest {
    private static final String TBOPEN = "tbopen://m.taobao.com/tbopen/index.html?action=ali.open.nav&module=h5&bc_fl_src=tunion_mm_mm&h5Url=";

    @Test
    public void rewritesEachLinkType() {
        // Kuaishou: the way back to the host ("0" without one)
        assertEquals("kwai://merchant/item?id=g1&returnBack=liveunion_623400001&back_url=ksad://returnback",
                EcDeepLinkHelper.resolveDeepLink("kwai://merchant/item?id=g1", 0, "ksad://returnback"));
        // With no back URL, back_url is the literal 0 rather than being dropped.
        assertEquals("kwai://profile/2001?returnBack=liveunion_623400001&back_url=0",
                EcDeepLinkHelper.resolveDeepLink("kwai://profile/2001", 0, null));
        // Taobao: wrapped for the Taobao app, protocol-relative links made https
        assertEquals(TBOPEN + "https%3A%2F%2Fitem.taobao.com%2F1", EcDeepLinkHelper.resolveDeepLink("https%3A%2F%2Fitem.taobao.com%2F1", 1, null));
        // A link that starts with // gets https%3A in front, with the colon already encoded, and
        // the rest is appended as given, so its slashes stay unencoded.
        assertEquals(TBOPEN + "https%3A//item.taobao.com/1", EcDeepLinkHelper.resolveDeepLink("//item.taobao.com/1", 1, null));
        // JD and others: as they are; web pages of Kuaishou open in its web view
        assertEquals("https://item.jd.com/1.html", EcDeepLinkHelper.resolveDeepLink("https://item.jd.com/1.html", 2, null));
        // An ordinary https page becomes a kwai webview link that carries the address unencoded.
        assertEquals("kwai://webview?url=https://shop.example.org/g4", EcDeepLinkHelper.normalizeUrl("https://shop.example.org/g4"));
    }

    @Test
    public void opensTheRewrittenLink() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records the started intent instead of launching it, so its data string shows
        // the same rewrite that resolveDeepLink gives.
        EcDeepLinkHelper.openUrl(app, "//item.taobao.com/1", 1, null, 4, "", true);
        assertEquals(TBOPEN + "https%3A//item.taobao.com/1", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
