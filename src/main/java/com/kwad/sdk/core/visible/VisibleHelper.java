package com.kwad.sdk.core.visible;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the host shows the content page. A listener added while it is shown hears onVisible at
 * once.
 */
public class VisibleHelper {
    private final List<VisibleListener> listeners = new ArrayList<>();
    private boolean visible;

    public void addListener(VisibleListener listener) {
        listeners.add(listener);
        if (visible) {
            listener.onVisible();
        }
    }

    public void removeListener(VisibleListener listener) {
        listeners.remove(listener);
    }

    public void setVisible(boolean visible) {
        // Repeating the current state notifies no one, so each listener hears onVisible and
        // onInvisible in turn.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        // Iterating over a copy lets a listener add or remove listeners while it is being
        // notified.
        for (VisibleListener listener : new ArrayList<>(listeners)) {
            if (visible) {
                listener.onVisible();
            } else {
                listener.onInvisible();
            }
        }
    }
}
