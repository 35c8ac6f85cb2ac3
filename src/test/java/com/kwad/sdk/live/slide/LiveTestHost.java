package com.kwad.sdk.live.slide;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.ContentBackend;

/**
 * Opens the SDK's live page the way the small-video tab does, in a plain activity, with the
 * backend stand-in's rooms back to their start.
 */
public class LiveTestHost {
    public final KsContentPage page;
    public final FragmentActivity activity;
    /**
     * Static so the after-test close() reaches the last page opened without a host reference; a
     * second host in one test replaces it, and only the latest is closed.
     */
    private static ActivityController<FragmentActivity> open;

    public LiveTestHost() {
        // frames (layout, animations) come as the test clock moves, which waitFor moves
        // about as fast as the real one
        ShadowChoreographer.setPaused(true);
        BackendServer.start();
        // Puts the rooms back to their start, so each test sees the same likes, comments and
        // audience.
        ContentBackend.reset();
        page = KsAdSDK.getLoadManager().loadLivePage(new KsScene.Builder(6234000001L)
                .promoteId("9000014636").setComment("").setBackUrl("ksad://returnback").build());
        open = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = open.get();
        // commitNow attaches the page before the constructor returns; its rooms still appear only
        // as the looper runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page.getFragment()).commitNow();
    }

    /** Closes the last page opened, so its live session does not run on into other tests. */
    public static void close() {
        if (open != null) {
            open.pause().stop().destroy();
            open = null;
            // Runs what the teardown posted before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The root view of the room at the pager's position, once it exists. */
    public View room(int position) {
        for (Fragment f : page.getFragment().getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("KEY_INDEX_IN_VIEW_PAGER") == position && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    public View view(int position, int id) {
        View room = room(position);
        return room == null ? null : room.findViewById(id);
    }

    /** Runs the main looper, 10 ms of test clock at a time, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // Fifteen seconds of wall time, not test clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The clock moves before the first check, so even a condition already true costs 10 ms
            // of test clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // not Thread.sleep, which moves the test clock
            LockSupport.parkNanos(20_000_000L);
        }
    }
}
