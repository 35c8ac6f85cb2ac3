package com.selvirel.video.qkdbase.util;

/**
 * Runs what a screen wants done once the sign-in it opened is over: the sign-in module tells the
 * result when its page closes.
 */
public class HandleAfterLoginActionManager {

    /** success: the user is signed in now. */
    public interface AfterLoginAction {
        void onLoginResult(boolean success);
    }

    private static final HandleAfterLoginActionManager INSTANCE = new HandleAfterLoginActionManager();

    private AfterLoginAction action;

    public static HandleAfterLoginActionManager getInstance() {
        return INSTANCE;
    }

    /** The action for the sign-in now opened; it replaces one not yet run. */
    public void setAfterLoginAction(AfterLoginAction action) {
        // null drops a waiting action.
        this.action = action;
    }

    /** The sign-in is over; runs the waiting action once. */
    public void onLoginResult(boolean success) {
        // Cleared before running, so the action can start another sign-in and set a new one, and a
        // repeated result runs nothing.
        AfterLoginAction pending = action;
        action = null;
        if (pending != null) {
            pending.onLoginResult(success);
        }
    }
}
