/*
 * Tests the app management screen's two tabs on a tall screen (h2000dp), so every list row is laid
 * out and can be reached with getChildAt. Two installed apps are listed largest first.
 * Uninstalling one starts the system delete intent. After the package-removed broadcast, the list
 * is read again. The install-packages tab counts only the APK under Download. Back from that tab
 * returns to the apps tab instead of finishing the activity.
 */
package com.selvirel.video.kunclean.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvirel.video.kunclean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Await;

import static com.selvirel.video.kunclean.view.activity.Tools.idle;
import static com.selvirel.video.kunclean.view.activity.Tools.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppManagementActivityTest {

    @Test
    public void listsTheAppsAndTheInstallPackagesAndBackFromThePackagesReturnsToTheApps() throws Exception {
        Tools.install("com.small", 1000);
        // The sizes 1000 and 3000 set the order, and com.big comes first in the list.
        Tools.install("com.big", 3000);
        Tools.file("Download/old.apk", 2048);
        // An APK under another app's Android/data folder is left out, so the packages tab shows
        // one file of 2048 bytes, displayed as 2.0KB.
        Tools.file("Android/data/com.x/files/inner.apk", 10);
        AppManagementActivity a = (AppManagementActivity) Tools.open("qkan://app/app_management_activity").get();
        Await.until(() -> "共2款应用".equals(text(a, R.id.app_manage_summary)));
        // Idling lets the RecyclerView bind its rows before they are read.
        idle(0);
        RecyclerView list = a.findViewById(R.id.app_manage_list);
        assertEquals("com.big", ((TextView) list.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.app_manage_uninstall).performClick();
        Intent uninstall = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.big", uninstall.getDataString());
        // Once it is gone the list is read again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.big");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.big")));
        Await.until(() -> "共1款应用".equals(text(a, R.id.app_manage_summary)));

        // Both fragments are found by tag because switching tabs hides one and shows the other
        // rather than replacing them.
        a.findViewById(R.id.app_manage_apk_tab).performClick();
        Fragment apps = a.getSupportFragmentManager().findFragmentByTag("tag_app_list");
        Fragment apks = a.getSupportFragmentManager().findFragmentByTag("tag_apk_list");
        TextView summary = apks.getView().findViewById(R.id.big_junk_summary);
        Await.until(() -> summary.getText().length() > 0);
        assertEquals("共1个文件，2.0KB", summary.getText().toString());
        assertTrue(apks.isVisible() && apps.isHidden());
        // Back while the packages tab is shown only swaps the tabs back, so the activity stays
        // open.
        a.onBackPressed();
        assertTrue(apps.isVisible() && apks.isHidden());
        assertFalse(a.isFinishing());
    }
}
