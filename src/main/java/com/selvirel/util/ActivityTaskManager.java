/*
 * Once register is called with the Application, lifecycle callbacks keep every created, not yet
 * destroyed activity in a shared list in creation order, so the last entry is the newest live one.
 * A separate field tracks the resumed activity: it is set on resume and cleared when that same
 * activity pauses or is destroyed.
 */
package com.selvirel.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order, and the one in front.
 */
public class ActivityTaskManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Every read and write of this list holds the list's own lock.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();
    /**
     * Not locked; only the lifecycle callbacks write it.
     */
    private static Activity resumed;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityTaskManager());
    }

    /** The newest activity that is not destroyed, or null. */
    public static Activity getTopActivity() {
        synchronized (ACTIVITIES) {
            return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1);
        }
    }

    /** The activity in the resumed state, or null while none is. */
    public static Activity getResumedActivity() {
        return resumed;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.add(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only if it is still the stored activity, so a pause that arrives after another
        // activity resumed leaves that one in place.
        if (resumed == activity) {
            resumed = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.remove(activity);
        }
        // The same identity check as on pause, so destroying an older activity keeps the current
        // one.
        if (resumed == activity) {
            resumed = null;
        }
    }
}
