/*
 * Callbacks that VisibleHelper sends when the page's shown state flips.
 */
package com.kwad.sdk.core.visible;

public interface VisibleListener {
    void onVisible();

    void onInvisible();
}
