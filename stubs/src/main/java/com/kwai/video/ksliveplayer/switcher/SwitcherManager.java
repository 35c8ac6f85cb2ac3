/* Stand-in for the live player SDK (com.kwai.video.ksliveplayer). */
package com.kwai.video.ksliveplayer.switcher;

public final class SwitcherManager {
    private static final SwitcherManager INSTANCE = new SwitcherManager();
    private Switcher switcher;

    public static SwitcherManager getInstance() {
        return INSTANCE;
    }

    public void setSwitcher(Switcher switcher) {
        this.switcher = switcher;
    }
}
