/*
 * Checks that push wakes are reported to the backend. Starting the push daemon service with a wake
 * type extra yields a push_wake report and sets Variables.l. wakes filters the backend's report
 * list for push_wake while holding the CoreBackend class monitor. lastWake waits until at least a
 * given number of wakes exist and returns the newest. The counts are taken relative to the wakes
 * already recorded when the test began.
 */
package com.selvirel.video.qkdbase.receiver;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.selvirel.sdk.config.Variables;

import org.junit.Before;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Await;
import backend.BackendServer;
import backend.CoreBackend;
import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.WakedResultReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyWakedResultReceiverTest {

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private static List<JsonObject> wakes() {
        synchronized (CoreBackend.class) {
            return CoreBackend.REPORTS.stream().filter(r -> "push_wake".equals(r.get("event").getAsString()))
                    .collect(Collectors.toList());
        }
    }

    private static JsonObject lastWake(int count) {
        Await.until(() -> wakes().size() >= count);
        List<JsonObject> wakes = wakes();
        // The newest report is the last one in the list, so once the count is reached it belongs
        // to the service start just made.
        return wakes.get(wakes.size() - 1);
    }

    @Test
    public void pushWakesAreReported() {
        // Counting from the wakes already present keeps reports from earlier tests in the same
        // process out of the checks.
        int seen = wakes().size();
        // The flag is cleared first, so the assertTrue after the start shows that this wake set
        // it.
        Variables.l.set(false);
        Robolectric.buildService(DaemonService.class, new Intent().putExtra(WakedResultReceiver.EXTRA_WAKE_TYPE, 2))
                .create().startCommand(0, 1);
        JsonObject first = lastWake(seen + 1);
        assertEquals("1", first.get("action").getAsString());
        assertEquals("1", first.get("type").getAsString());
        assertEquals("2", first.get("result").getAsString());
        assertTrue(Variables.l.get());

        // A second wake soon after: the app was already woken, and within 5 s.
        Robolectric.buildService(DaemonService.class).create().startCommand(0, 2);
        JsonObject second = lastWake(seen + 2);
        assertEquals("0", second.get("type").getAsString());
        assertEquals("0", second.get("from").getAsString());
    }
}
