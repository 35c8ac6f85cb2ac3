package com.selvirel.video.qkdbase.flavor;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.selvirel.video.kunclean.back.CleanToolsBackHelp;
import com.selvirel.video.kunclean.back.CleanToolsBackType;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The product flavor this build is: what it sets up at start and its hooks in the shared
 * screens, by number. The plain product has no extra ads, views or tasks; back on the junk scan
 * (11) asks the user first with the give-up dialog.
 */
public class AppFlavorHelper {

    /** What a flavor sets up at start, and its hooks. */
    public interface Flavor {
        void init();

        /** A screen's event (30: a clean tool page is opened, value: the tool). */
        void onEvent(int event, int value);

        /** Runs the flavor's action (22 to 25: the WiFi tools of the grid). */
        void doAction(int action, Object param);

        /** A value the flavor decides (14/29: the junk/WeChat ad gate is on; 15: no clean reward). */
        Object getValue(int key, Object param);

        /** Runs a hook on a screen (11: back on the junk scan; Boolean true when handled). */
        Object execute(int key, Activity activity);
    }

    /** The flavor's extra views (16 to 18) and tasks (19 to 21) on the clean success page. */
    public interface TaskTool {
        Object execute(int key, Activity activity);
    }

    private static final AppFlavorHelper INSTANCE = new AppFlavorHelper();

    /** One give-up helper per screen, so its per-screen cap holds across back presses. */
    private final Map<Activity, CleanToolsBackHelp> backHelps = new WeakHashMap<>();

    private final Flavor flavor = new Flavor() {
        @Override
        public void init() {
        }

        @Override
        public void onEvent(int event, int value) {
        }

        @Override
        public void doAction(int action, Object param) {
        }

        @Override
        public Object getValue(int key, Object param) {
            // The plain product returns null for every key.
            return null;
        }

        @Override
        public Object execute(int key, Activity activity) {
            // Only a FragmentActivity can host the give-up dialog. Other screens and other keys
            // get null and keep their own back handling.
            if (key == 11 && activity instanceof FragmentActivity) {
                // The map's keys are weak, so a finished screen's helper goes once the screen is
                // collected.
                CleanToolsBackHelp help = backHelps.get(activity);
                if (help == null) {
                    help = new CleanToolsBackHelp((FragmentActivity) activity, CleanToolsBackType.JUNK);
                    backHelps.put(activity, help);
                }
                // The helper's answer is the hook's result: true when the dialog took the back
                // press.
                return help.showIfNeeded();
            }
            return null;
        }
    };

    /**
     * No extra views or tasks: null for every key.
     */
    private final TaskTool taskTool = (key, activity) -> null;

    public static AppFlavorHelper getInstance() {
        return INSTANCE;
    }

    public Flavor getFlavor() {
        return flavor;
    }

    public TaskTool getTaskTool() {
        return taskTool;
    }
}
