/*
 * Exercises the clean tab's grid of nine tools inside the main activity, which Coins starts, with
 * BackendServer running for each test. tool() finds a grid item by its Integer tag. text() reads a
 * label, or yields null when the label is hidden, so the assertions check both content and
 * visibility. One test sets the battery temperature and puts a large file under external storage
 * before the activity starts, so the highlights are computed from them. The other test checks
 * where each item's click leads, including the storage permission prompt.
 */
package com.selvirel.video.kunclean.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selvirel.sdk.clean.CleanConstants;
import com.selvirel.video.kunclean.R;
import com.selvirel.video.kunclean.view.activity.RemoveJunkActivity;
import com.selvirel.video.qkdbase.manager.CleanTaskManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;

import backend.Await;
import backend.BackendServer;
import backend.Coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 2000dp-tall screen gives the RecyclerView room to lay out its items, and tool() only sees
 * items that are laid out as children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CleanFragmentTest {

    /**
     * Set by start() and null until then, so a test must call start() before tool().
     */
    private Activity main;

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private void start() {
        main = Coins.startMain();
        Coins.settle();
    }

    /**
     * Compares against Integer.valueOf(id), so a missing tag or a tag of another type never
     * matches, and the result is null when no laid-out child carries the id.
     */
    private View tool(int id) {
        RecyclerView grid = main.findViewById(R.id.clean_tools);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Integer.valueOf(id).equals(grid.getChildAt(i).getTag())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View item, int id) {
        TextView view = item.findViewById(id);
        // Null means the label is GONE or INVISIBLE, which is how the tests assert that no coin or
        // subtitle is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void gridShowsToolsCoinsAndHighlights() throws Exception {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 452 is 45.2°C and the subtitle
        // shows 45. The broadcast is sticky, so the fragment can still read it when it registers
        // later.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 452));
        File wechat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/video/a.mp4");
        wechat.getParentFile().mkdirs();
        // setLength makes a 300 × 1024 × 1024 = 314,572,800-byte file without writing data, and
        // the third tool's subtitle shows it as 300.0MB.
        try (RandomAccessFile f = new RandomAccessFile(wechat, "rw")) {
            f.setLength(300L * 1024 * 1024);
        }
        start();
        // The junk size is not shown right after start, so the test waits for tool 3's subtitle
        // before reading any item.
        Await.until(() -> text(tool(3), R.id.clean_tool_subtitle) != null);
        // Ids 1 to 9 map to TOOL_NAMES positions 0 to 8.
        for (int id = 1; id <= 9; id++) {
            View item = tool(id);
            assertEquals(CleanConstants.TOOL_NAMES.get(id - 1), text(item, R.id.clean_tool));
            // Big files (7) has no icon.
            assertEquals(id != 7, ((TextView) item.findViewById(R.id.clean_tool)).getCompoundDrawables()[1] != null);
        }
        assertEquals("100", text(tool(1), R.id.clean_tool_coin));
        assertEquals("80", text(tool(2), R.id.clean_tool_coin));
        // The regex accepts 70 to 94 percent because the memory reading is not fixed.
        assertTrue(text(tool(2), R.id.clean_tool_subtitle).matches("内存使用(7\\d|8\\d|9[0-4])%"));
        assertEquals("300.0MB待清理", text(tool(3), R.id.clean_tool_subtitle));
        assertEquals("温度已达45°C", text(tool(4), R.id.clean_tool_subtitle));
        assertNull(text(tool(1), R.id.clean_tool_subtitle));

        // A tool opened today shows no badge on the home any more; one that just ran is no highlight.
        tool(5).performClick();
        CleanTaskManager.getInstance().onTaskComplete(4, 3);
        ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("clean").onResume();
        // Settles after the hand-called onResume, so the grid is redrawn with the opened tool and
        // the finished task before it is read.
        Coins.settle();
        assertNull(text(tool(5), R.id.clean_tool_coin));
        assertNull(text(tool(4), R.id.clean_tool_subtitle));
    }

    @Test
    public void eachToolOpensItsRouteOrThePermissionPromptFirst() {
        start();
        tool(1).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Feeds a denial back as if the system dialog had answered, which brings up the app's own
        // storage prompt.
        main.onRequestPermissionsResult(12000, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("垃圾清理需要读写手机存储的权限，开启后才能扫描和清理文件",
                ((TextView) prompt.findViewById(com.selvirel.video.qkdbase.R.id.storage_permission_tips)).getText().toString());
        prompt.dismiss();

        // With both storage permissions granted, the same click goes straight to the junk screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tool(1).performClick();
        assertEquals(RemoveJunkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity removes the intent it returns, so this loop empties the queue and
        // each later call sees only the intent from the next click.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // The permission requests made so far.
        }
        // Each tool opens its own screen (save power its guide first).
        String[] screens = {null, null, "SpeedUpActivity", "WechatCleanupActivity", "CpuCoolActivity",
                "AppManagementActivity", "VideoCleanActivity", "CleanupBigJunkActivity", "MessageBoxClearActivity",
                "SavePowerActivity"};
        // screens is indexed by id, so its first two slots go unused; for example, id 2 expects
        // SpeedUpActivity.
        for (int id = 2; id <= 9; id++) {
            tool(id).performClick();
            assertEquals("com.selvirel.video.kunclean.view.activity." + screens[id],
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // A tool that has just run opens the junk flow's result for it.
        CleanTaskManager.getInstance().onTaskComplete(2, new int[]{5, 20});
        tool(2).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        // The result intent carries the tool id as "from", together with the has-jump flag.
        assertEquals(2, result.getIntExtra("from", 0));
        assertTrue(result.getBooleanExtra("extra_has_jump", false));
        assertNotNull(result);
    }
}
