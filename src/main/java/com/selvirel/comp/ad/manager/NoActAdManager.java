/*
 * Shows ads by key on a screen only when the global switch is on and that screen's own flag is
 * true. Screens are attached with a true flag, may be switched with update, and are detached when
 * done.
 */
package com.selvirel.comp.ad.manager;

import android.app.Activity;

import com.selvirel.video.qkdbase.ad.AdManager2;

import java.util.WeakHashMap;

/**
 * Ads shown on screens by key (not by a screen's own ad code): on globally and per screen.
 */
public class NoActAdManager {

    private static final NoActAdManager INSTANCE = new NoActAdManager();

    /**
     * Weak keys let a destroyed screen be collected even if detach is never called.
     */
    private final WeakHashMap<Activity, Boolean> screens = new WeakHashMap<>();
    private boolean enabled = true;

    public static NoActAdManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void attach(Activity activity) {
        // Keeps an earlier update(false), so a re-attach does not turn ads back on.
        if (!screens.containsKey(activity)) {
            screens.put(activity, true);
        }
    }

    public void update(boolean enabled, Activity activity) {
        // Also adds a screen that was never attached.
        screens.put(activity, enabled);
    }

    public void detach(Activity activity) {
        screens.remove(activity);
    }

    public void show(String key, Activity activity) {
        // A screen that is not in the map gives null, which counts as off.
        if (enabled && Boolean.TRUE.equals(screens.get(activity))) {
            AdManager2.getInstance().showAdByKey(activity, key);
        }
    }
}
