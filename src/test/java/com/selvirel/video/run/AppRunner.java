package com.selvirel.video.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, for README's start command: opens MainActivity, a route
 * ({@code qkan://app/...}) or an activity class, then takes the steps given in the system
 * property {@code run.args} ({@code click:<id name>[@n]}, {@code type:<id name>=<text>},
 * {@code back}, {@code idle:<ms>}, {@code route:<uri>}) and after each prints the top activity, any dialog and the
 * visible text of the screen with id names. The backend stand-in runs for the whole session.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        BackendServer.start();
        String[] args = System.getProperty("run.args", "").trim().split("\\s+");
        int first = 0;
        Application app = RuntimeEnvironment.getApplication();
        if (args.length > 0 && args[0].startsWith("qkan://")) {
            if (!Router.build(args[0]).go(app)) {
                System.out.println("no route " + args[0]);
                return;
            }
            first = 1;
        } else if (args.length > 0 && args[0].matches("[a-z][\\w.]*\\.[A-Z]\\w*")) {
            app.startActivity(new Intent(app, Class.forName(args[0])).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            first = 1;
        } else {
            app.startActivity(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        settle(500);
        print("start");
        for (int i = first; i < args.length; i++) {
            if (!args[i].isEmpty()) {
                step(args[i]);
                settle(500);
                print(args[i]);
            }
        }
    }

    private void step(String step) {
        if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (top() != null) {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.startsWith("route:")) {
            Router.build(step.substring(6)).go(top() != null ? top() : RuntimeEnvironment.getApplication());
        } else if (step.startsWith("idle:")) {
            long ms = Long.parseLong(step.substring(5));
            for (long t = 0; t < ms; t += 50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                sleep(5);
                launchAndFinish();
            }
        } else if (step.startsWith("click:")) {
            View view = find(step.substring(6));
            // A tap on a view that takes no clicks goes to the row or card it sits in.
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null) {
                System.out.println("!! no view " + step.substring(6));
            } else {
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            String[] parts = step.substring(5).split("=", 2);
            View view = find(parts[0]);
            if (view instanceof EditText) {
                ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
            } else {
                System.out.println("!! no text field " + parts[0]);
            }
        } else {
            System.out.println("!! unknown step " + step);
        }
    }

    /** Runs the main looper while background work (network, files) finishes. */
    private void settle(long realMs) {
        long end = System.currentTimeMillis() + realMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            launchAndFinish();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activities that were asked for and drops the finished ones. */
    private void launchAndFinish() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next = null;
            int requestCode = -1;
            // Each start is logged both with and without its request code: take it once from each.
            boolean noActivity = top() == null;
            if (!noActivity) {
                ShadowActivity.IntentForResult forResult = shadowOf(top()).getNextStartedActivityForResult();
                if (forResult != null) {
                    next = forResult.intent;
                    requestCode = forResult.requestCode;
                }
            }
            Intent logged = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = logged;
            }
            if (next != null) {
                changed = true;
                launch(next, requestCode);
                if (noActivity && top() != null) {
                    shadowOf(top()).getNextStartedActivityForResult();
                }
            }
            while (top() != null && top().isFinishing()) {
                changed = true;
                finishTop();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        if (intent.getComponent() == null) {
            System.out.println("-> outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            requestCodes.add(requestCode);
            controller.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("-> unknown activity " + intent.getComponent());
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Activity done = controller.get();
        controller.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> parent = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(done);
                Intent request = new Intent(done.getIntent());
                shadowOf(parent.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
            }
            parent.restart().resume();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View find(String spec) {
        String name = spec;
        int index = 0;
        int at = spec.indexOf('@');
        if (at > 0) {
            name = spec.substring(0, at);
            index = Integer.parseInt(spec.substring(at + 1));
        }
        List<View> found = new ArrayList<>();
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), name, found);
        }
        if (found.isEmpty() && top() != null) {
            collect(top().getWindow().getDecorView(), name, found);
        }
        return index < found.size() ? found.get(index) : null;
    }

    private void collect(View view, String name, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (name.equals(idName(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), name, found);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || view.getId() == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void print(String step) {
        System.out.println("==== after " + step);
        Activity top = top();
        System.out.println("activity: " + (top == null ? "(none)" : top.getClass().getName()));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog.getWindow() != null) {
            System.out.println("dialog: " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        if (top != null) {
            dump(top.getWindow().getDecorView(), "");
        }
    }

    private void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id == null ? "" : "[" + id + "] ") + ((TextView) view).getText());
        } else if (id != null && view.isClickable()) {
            System.out.println(indent + "[" + id + "] <" + view.getClass().getSimpleName() + ">");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent);
            }
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
