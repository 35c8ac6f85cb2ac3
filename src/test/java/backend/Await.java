package backend;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until the app has taken the backend's answer (or 5 s have passed).
 */
public final class Await {

    private Await() {
    }

    /**
     * Polls every 10 ms, idling the main looper so answers posted to it run. After 5 s it returns
     * without failing, so callers must check the condition themselves. An interrupt returns at
     * once, with the flag set again.
     */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
