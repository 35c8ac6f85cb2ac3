package backend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.selvirel.video.R;
import com.ttshell.sdk.api.TTRewardVideoActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps around the ad SDK stand-ins: a reward video watched as a user watches it.
 */
public final class Ads {

    private Ads() {
    }

    /**
     * Waits for the reward video the activity starts, watches it for the seconds given (fifteen
     * play it to the end) and closes it; returns its title.
     */
    public static String watchRewardVideo(Activity from, int seconds) {
        // A one-element array lets the lambda hand its result out.
        Intent[] found = new Intent[1];
        Await.until(() -> {
            // Each call takes an intent off the started queue, so screens started before the video
            // are used up while waiting.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && TTRewardVideoActivity.class.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        Activity video = Robolectric.buildActivity(TTRewardVideoActivity.class, found[0]).setup().get();
        String title = ((android.widget.TextView) video.findViewById(R.id.tt_reward_title)).getText().toString();
        // This advances the looper's clock, so the video's timers run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        video.findViewById(R.id.tt_reward_close).performClick();
        // The close can set backend calls going, and settling lets their answers land before the
        // title is returned.
        Coins.settle();
        return title;
    }

    /** Waits for the report of the event for the slot (any slot for null); null when none came. */
    public static JsonObject report(String event, String slotId) {
        JsonObject[] found = new JsonObject[1];
        Await.until(() -> {
            // REPORTS is read under the CoreBackend class lock, as these steps do around backend
            // data. With no break, the last match, the newest report, is the one returned.
            synchronized (CoreBackend.class) {
                for (JsonObject r : CoreBackend.REPORTS) {
                    if (event.equals(string(r, "event")) && (slotId == null || slotId.equals(string(r, "slot_id")))) {
                        found[0] = r;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Forgets the reports sent so far. */
    public static void clearReports() {
        // Clearing keeps a later wait from matching a report sent earlier.
        synchronized (CoreBackend.class) {
            CoreBackend.REPORTS.clear();
        }
    }

    private static String string(JsonObject r, String key) {
        return r.has(key) ? r.get(key).getAsString() : null;
    }
}
