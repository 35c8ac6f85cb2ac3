package backend;

import android.app.Dialog;

import com.selvirel.sdk.user.model.CoinTasksModel;
import android.os.Looper;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.manager.CoinTaskManager;
import com.selvirel.video.qkdbase.widget.dialog.CoinChargePreIntroDialog;
import com.selvirel.video.qkdbase.widget.dialog.NewBieRedWalletDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps around the coin tasks: the app started as a user starts it, a reload of the task
 * list, and the latest dialog.
 */
public final class Coins {

    private Coins() {
    }

    /** Counts the cold starts the app has taken. */
    public static final class ColdStarts {
        int count;

        /**
         * In MAIN mode the count rises only when the main looper runs, which Await makes it do.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onColdStartEvent(ColdStartEvent event) {
            count++;
        }
    }

    /** Opens MainActivity and waits for its cold start to make the coin tasks ready. */
    public static MainActivity startMain() {
        // The dialogs' open flags, as a new process finds them.
        CoinChargePreIntroDialog.sIsShowing = false;
        NewBieRedWalletDialog.sIsShow = false;
        // An answer still in flight when an earlier test ended was dropped with its looper.
        set(CoinTaskManager.getInstance(), "backUserTaskLoading", false);
        ColdStarts starts = new ColdStarts();
        // Registered before the activity is built, so the cold start event is not missed.
        EventBus.getDefault().register(starts);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until(() -> starts.count > 0 && CoinTaskManager.getInstance().isReady());
        EventBus.getDefault().unregister(starts);
        settle();
        return activity;
    }

    /** Waits until no backend call is in flight and the main looper has run what their answers posted. */
    public static void settle() {
        okhttp3.Dispatcher calls = QkdApi.client().dispatcher();
        // Three idle polls in a row are needed. An answer can post work that starts another call,
        // and a single idle check can fall between the two.
        int[] quiet = {0};
        Await.until(() -> {
            boolean idle = calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet[0] = idle ? quiet[0] + 1 : 0;
            return quiet[0] >= 3;
        });
    }

    /** Reloads the task list from the backend and returns the new one. */
    public static CoinTasksModel reload() {
        CoinTaskManager ctm = CoinTaskManager.getInstance();
        CoinTasksModel before = ctm.getTasksModel();
        // Settling first keeps a late earlier answer from replacing the model and ending the wait
        // below.
        settle();
        ctm.refreshTasksFrom(0);
        // Compared by identity, so any new model object ends the wait, even one equal to the old.
        Await.until(() -> ctm.getTasksModel() != before);
        settle();
        return ctm.getTasksModel();
    }

    /** The newest dialog of this kind that is still open, or null. */
    public static <T extends Dialog> T shown(Class<T> kind) {
        // The shown list keeps dismissed dialogs, hence the isShowing check. It is searched from
        // the newest.
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return kind.cast(dialogs.get(i));
            }
        }
        return null;
    }

    public static Dialog dialog() {
        // Only the latest dialog is looked at. If it is closed this returns null, even when an
        // older one is still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** A private field's value, for waiting on work the app has in flight. */
    public static Object get(Object target, String name) {
        try {
            // getDeclaredField sees only the target's own class. A field declared in a superclass
            // throws IllegalStateException here and in set.
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a private field, as a new process of the app would find it. */
    public static void set(Object target, String name, Object value) {
        try {
            Field f = target.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
