package com.selvirel.video.kunclean.view.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.norvarel.framework.router.Router;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the clean tools' tests: a screen opened by its route, the screen it opened next,
 * files under storage and installed apps.
 */
final class Tools {

    /**
     * Static steps only; never instantiated.
     */
    private Tools() {
    }

    /** The screen of the route, as a link opens it. */
    static ActivityController<Activity> open(String route) {
        // The route is followed from the application. The shadow records the intent instead of
        // launching it, and start builds the screen from it.
        Application app = RuntimeEnvironment.getApplication();
        Router.build(route).go(app);
        return start(shadowOf(app).getNextStartedActivity());
    }

    /** The screen that the given one started last. */
    static ActivityController<Activity> next(Activity from) {
        // Fails the test if the screen has started nothing since the intent queue was last read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    static ActivityController<Activity> start(Intent intent) {
        try {
            // The intent must name its component. Without one, getComponent() is null and this
            // line throws.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the screen through create, start and resume, and makes it visible.
            return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    static void idle(long ms) {
        // Moves the main looper's clock on by ms and runs what falls due. With 0, only tasks
        // already due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static File file(String path, long size) throws IOException {
        return file(new File(Environment.getExternalStorageDirectory(), path), size);
    }

    private static File file(File f, long size) throws IOException {
        // Parent folders are made first. mkdirs returns false when they exist, and that is
        // ignored.
        f.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            // Sets the exact length without writing data. An existing file is cut down or grown to
            // size.
            out.setLength(size);
        }
        return f;
    }

    /** An app of another maker that has run since it was installed; its package file has size bytes. */
    static void install(String pkg, long size) throws IOException {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The package file is placed in the cache dir as pkg.apk, so its length reports size, e.g.
        // 10 bytes for install("com.a", 10).
        info.applicationInfo.sourceDir = file(new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk"), size).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
