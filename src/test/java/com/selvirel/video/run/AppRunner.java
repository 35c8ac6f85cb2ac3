/*
 * Robolectric only records startActivity calls, so this class keeps its own back stack of
 * ActivityControllers. launchAndFinish drains those records, builds and sets up each started
 * activity, pops finished ones and passes results down. run parses the steps, step applies one,
 * and each step is followed by fake clock time, real-time settling so background threads can post
 * back, and print. find, dialog and collect turn a view's id name into a view, looking in the
 * dialog in front first and then in the top activity.
 */
package com.selvirel.video.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import backend.BackendServer;
import com.norvarel.framework.router.Router;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.service.NotificationMonitorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part under Robolectric, for README's start command: opens MainActivity, a route
 * ({@code qkan://app/...}) or an activity class, then takes the steps given in the system
 * property {@code run.args} (README lists them: clicks, typing, back, the clock, routes, a restart,
 * and what a phone holds: files, apps, battery, notifications, permissions, network) and after each
 * prints the top activity, the dialog in front, the toasts shown and the visible text of the screen
 * with id names. The backend stand-in runs for the whole session.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    /**
     * stack and requestCodes are kept parallel: entry i is the request code the i-th activity was
     * started with. A negative code gets no result delivered when that activity finishes.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * The number of toasts already printed, so each print shows only toasts that are new since the
     * last one.
     */
    private int shownToasts;
    /**
     * The last runtime-permission prompt and the activity on top when it was started. Both are
     * kept until grant or deny answers them.
     */
    private Intent permissionRequest;
    private Activity permissionAsker;
    private NotificationListenerService listener;
    /**
     * The id of the last notification posted. It is pre-incremented, so the first one is 1.
     */
    private int notifications;

    @Test
    public void run() throws Exception {
        BackendServer.start();
        // Shared storage is one folder, as on a phone: its public folders (DCIM, Movies, ...) lie in it.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // An unset property gives [""]. That matches neither a route nor a class, so MainActivity
        // opens, and the empty step is skipped in the loop.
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
        // The start is only recorded, and settling runs launchAndFinish, which actually builds the
        // activity.
        settle(500);
        print("start");
        for (int i = first; i < args.length; i++) {
            if (!args[i].isEmpty()) {
                step(args[i]);
                // Each step takes half a second of the clock, as a person would.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                settle(500);
                print(args[i]);
            }
        }
    }

    private void step(String step) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Back goes to the dialog in front if there is one. Otherwise the top activity gets a full
        // key down and up pair.
        if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (top() != null) {
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (step.equals("restart")) {
            // Closed and opened again from the launcher: every screen goes; the process, what the
            // app saved and the backend stay.
            if (!stack.isEmpty()) {
                // Only the top activity is resumed, so only it needs pausing before everything is
                // finished and destroyed from the top down.
                stack.get(stack.size() - 1).pause().stop();
            }
            // The screens behind the top one are stopped already.
            for (int i = stack.size() - 1; i >= 0; i--) {
                stack.get(i).get().finish();
                stack.get(i).destroy();
            }
            stack.clear();
            // requestCodes is cleared together with the stack so the two lists stay parallel.
            requestCodes.clear();
            app.startActivity(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (step.startsWith("route:")) {
            // The route starts from the top activity when there is one, and from the application
            // when the stack is empty.
            Router.build(step.substring(6)).go(top() != null ? top() : app);
        } else if (step.startsWith("idle:")) {
            // The clock moves in 50 ms slices, with 5 ms of real sleep and any queued launches
            // between slices. For example, idle:120 runs slices at 0, 50 and 100, which is 150 ms
            // of clock time.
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
            if (view != null) {
                view.performClick();
            }
        } else if (step.startsWith("type:")) {
            // The split keeps at most two parts, so the typed text may contain '='. "type:name"
            // with no '=' clears the field.
            String[] parts = step.substring(5).split("=", 2);
            View view = find(parts[0]);
            if (view instanceof EditText) {
                ((EditText) view).setText(parts.length > 1 ? parts[1] : "");
            } else if (view != null) {
                System.out.println("!! no text field " + parts[0]);
            }
        } else if (step.startsWith("file:")) {
            String[] parts = step.substring(5).split("=", 2);
            // The path is relative to the external storage root, and the part after '=' is a size
            // read by size().
            writeFile(new File(Environment.getExternalStorageDirectory(), parts[0]), size(parts[1]));
        } else if (step.equals("ls")) {
            list(Environment.getExternalStorageDirectory(), "");
        } else if (step.startsWith("install:")) {
            String[] parts = step.substring(8).split("=", 2);
            // The apk is placed in a temp folder named after the package, with a default size of
            // 1M. Its path is set as sourceDir so the package manager can point the app at a real
            // file.
            File apk = RuntimeEnvironment.getTempDirectory().createIfNotExists(parts[0]).resolve("base.apk").toFile();
            writeFile(apk, size(parts.length > 1 ? parts[1] : "1M"));
            PackageInfo info = new PackageInfo();
            info.packageName = parts[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = parts[0];
            info.applicationInfo.sourceDir = apk.getPath();
            shadowOf(app.getPackageManager()).installPackage(info);
        } else if (step.startsWith("battery:")) {
            // battery:38,15 sends a temperature of 380, since the extra is in tenths of a degree,
            // and a level of 15 out of 100. The broadcast is sticky, so receivers registered later
            // still read it.
            String[] parts = step.substring(8).split(",");
            app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.parseInt(parts[0]) * 10)
                    .putExtra(BatteryManager.EXTRA_LEVEL, Integer.parseInt(parts[1]))
                    .putExtra(BatteryManager.EXTRA_SCALE, 100));
        } else if (step.startsWith("notify:")) {
            String[] parts = step.substring(7).split("=", 2);
            notify(parts[0], parts[1]);
        } else if (step.equals("grant") || step.equals("deny")) {
            answerPermissions(step.equals("grant"));
        } else if (step.equals("grant:overlay")) {
            ShadowSettings.setCanDrawOverlays(true);
            // The person comes back from the settings page to the screen in front.
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().resume();
            }
        } else if (step.matches("net:(off|wifi|mobile)")) {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // For net:off the active network is null and the broadcast says there is no
            // connectivity. wifi and mobile both install a connected network of that type.
            int type = step.equals("net:wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
            shadowOf(cm).setActiveNetworkInfo(step.equals("net:off") ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, step.equals("net:off")));
        } else if (step.startsWith("scroll:")) {
            String[] parts = step.substring(7).split("=", 2);
            View view = find(parts[0]);
            // The position is used as the list position, pager page or list selection, depending
            // on the view's type.
            int n = Integer.parseInt(parts[1]);
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).scrollToPosition(n);
            } else if (view instanceof ViewPager) {
                ((ViewPager) view).setCurrentItem(n);
            } else if (view instanceof AbsListView) {
                ((AbsListView) view).setSelection(n);
            } else if (view != null) {
                System.out.println("!! no list " + parts[0]);
            }
        } else {
            System.out.println("!! unknown step " + step);
        }
    }

    /** Bytes, or KiB / MiB with K / M. */
    private static long size(String text) {
        // Only uppercase K and M are read as suffixes: "2K" gives 2048, "1M" gives 1,048,576 and
        // "500" gives 500.
        long unit = text.endsWith("K") ? 1024 : text.endsWith("M") ? 1024 * 1024 : 1;
        return Long.parseLong(unit == 1 ? text : text.substring(0, text.length() - 1)) * unit;
    }

    private static void writeFile(File file, long size) throws IOException {
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any content, and the parent
            // folders are created first.
            out.setLength(size);
        }
    }

    private static void list(File dir, String path) {
        // listFiles returns null for a missing path or a plain file, so nothing is printed.
        // Sorting makes each folder's listing come out in a stable order.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                list(file, path + file.getName() + "/");
            } else {
                System.out.println("file " + path + file.getName() + " " + file.length());
            }
        }
    }

    /** Turns on the app's notification access (once), connects its listener and posts to it. */
    private void notify(String pkg, String title) {
        Application app = RuntimeEnvironment.getApplication();
        if (listener == null) {
            Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                    new ComponentName(app, NotificationMonitorService.class).flattenToString());
            listener = Robolectric.buildService(NotificationMonitorService.class).create().get();
            listener.onListenerConnected();
        }
        Notification notification = new Notification.Builder(app, "runner").setContentTitle(title).build();
        // Each post gets the next id. The listener then reads back that one notification by its
        // key and is told it was posted.
        String key = shadowOf(listener).addActiveNotification(pkg, ++notifications, notification);
        listener.onNotificationPosted(listener.getActiveNotifications(new String[]{key})[0]);
    }

    /** Answers the permission prompt the app has open, for all the permissions it asked for. */
    private void answerPermissions(boolean grant) {
        if (permissionRequest == null) {
            System.out.println("!! no permission prompt");
            return;
        }
        // The prompt's permission names are reused, and every one gets the same answer. Granting
        // also records the permissions on the application, so later permission checks pass.
        String[] names = permissionRequest.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The result goes to the activity that asked, which is not necessarily the one on top now.
        shadowOf(permissionAsker).receiveResult(permissionRequest, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        permissionRequest = null;
    }

    /** Runs the main looper while background work (network, files) finishes. */
    private void settle(long realMs) {
        // The loop runs at least once. The real-time sleeps let background threads finish and post
        // to the main looper, and the final idle runs whatever they posted during the last sleep.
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
        // Passes repeat until one changes nothing, because a new activity may start another one or
        // finish during setup.
        boolean changed = true;
        while (changed) {
            changed = false;
            // Each start is logged twice (with and without its request code), newest first: take
            // them from one log, oldest first, and clear both.
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
                // Inserting each entry at index 0 turns the newest-first log into oldest-first.
                started.add(0, next);
            }
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult start : started) {
                changed = true;
                launch(start.intent, start.requestCode);
            }
            // Finished activities are popped from the top only, so a finishing activity under a
            // live one waits until it reaches the top.
            while (top() != null && top().isFinishing()) {
                changed = true;
                finishTop();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        // Intents with no component are printed instead of launched, and a permission prompt among
        // them is remembered for grant or deny.
        if (intent.getComponent() == null) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                permissionRequest = intent;
                permissionAsker = top();
            }
            System.out.println("-> outside the app: " + intent);
            return;
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The current top is paused and stopped before the new activity is set up in front of
            // it.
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
        // The entry removed from requestCodes matches the removed controller, since the two lists
        // are kept parallel.
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        Activity done = controller.get();
        controller.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> parent = stack.get(stack.size() - 1);
            if (requestCode >= 0) {
                ShadowActivity shadow = shadowOf(done);
                // The request is a copy of the finished activity's own intent. The finished
                // activity's shadow supplies the result code and data that the parent receives.
                Intent request = new Intent(done.getIntent());
                shadowOf(parent.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
            }
            // The parent goes through restart before resume, as a stopped activity coming back to
            // the front would.
            parent.restart().resume();
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The newest dialog showing in front: one of the top activity, or of no activity. */
    private Dialog dialog() {
        // Shown dialogs are walked from newest to oldest. Each dialog's context is unwrapped until
        // an Activity is found. Dialogs belonging to activities below the top are skipped, while
        // dialogs with no owning activity are kept.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View find(String spec) {
        String name = spec;
        int index = 0;
        // "name@index" picks the match at that index in tree order, so "tv_title@2" is the third
        // visible match. Because at must be greater than 0, a leading '@' is kept as part of the
        // name.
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
            // A modal dialog in front takes the taps meant for the screen behind it.
            if (!found.isEmpty() && dialog != null && dialog.getWindow() != null
                    && (dialog.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                System.out.println("!! " + name + " is behind the dialog");
                return null;
            }
        }
        if (index >= found.size()) {
            System.out.println("!! no view " + spec);
            return null;
        }
        return found.get(index);
    }

    private void collect(View view, String name, List<View> found) {
        // Views that are GONE or INVISIBLE are skipped together with all their children. The rest
        // are visited in pre-order.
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
        // Views without an id, or with an id that has no resource entry, get no name and so can
        // never be found.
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
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // The toast text is read through reflection from the shadow's "text" field.
        for (; shownToasts < toasts.size(); shownToasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(shownToasts)), "text"));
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
        // Each view prints at most one line: its text if it has any, otherwise its item count if
        // it is a named list, otherwise its name if it is named and clickable. Children keep the
        // same indent, so the output is flat.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id == null ? "" : "[" + id + "] ") + ((TextView) view).getText());
        } else if (id != null && items(view) >= 0) {
            System.out.println(indent + "[" + id + "] <" + view.getClass().getSimpleName() + "> " + items(view) + " items");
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

    /** The items of a list or pager (what scroll: moves through), or -1. */
    private static int items(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return ((RecyclerView) view).getAdapter().getItemCount();
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            return ((ViewPager) view).getAdapter().getCount();
        } else if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            return ((AbsListView) view).getAdapter().getCount();
        }
        // -1 also covers a list or pager whose adapter is not set yet.
        return -1;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
