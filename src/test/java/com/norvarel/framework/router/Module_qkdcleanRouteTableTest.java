/*
 * Checks the cleaning module's route table. Each route string maps to its activity or fragment
 * class, and values given with with() reach the fragment's arguments or the started intent with
 * their types kept. An unknown route makes go return false without starting anything.
 */
package com.norvarel.framework.router;

import com.selvirel.video.kunclean.view.activity.CleanActivity;
import com.selvirel.video.kunclean.view.activity.RemoveJunkActivity;
import com.selvirel.video.kunclean.view.fragment.CleanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Module_qkdcleanRouteTableTest {

    @Test
    public void appRegistersTheCleanRoutesWithTypedExtras() {
        // The query part plays no role in the match, so ?x=1 still resolves to the remove junk
        // screen.
        assertEquals(RemoveJunkActivity.class, Router.build("qkan://app/remove_junk?x=1").getTarget());
        assertEquals(CleanActivity.class, Router.build("qkan://app/clean").getTarget());
        // getFragment builds the fragment and puts the with() values into its arguments bundle.
        Object page = Router.build("qkan://app/fragment/clean_fragment").with("from", 3).getFragment(RuntimeEnvironment.getApplication());
        assertTrue(page instanceof CleanFragment);
        assertEquals(3, ((CleanFragment) page).getArguments().getInt("from"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // int, long and boolean extras must each come back through their own typed getter on the
        // intent.
        assertTrue(Router.build("qkan://app/remove_junk").with("from", 2).with("size", 5L).with("extra_has_jump", true).go(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemoveJunkActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("from", 0));
        assertEquals(5L, intent.getLongExtra("size", 0));
        assertTrue(intent.getBooleanExtra("extra_has_jump", false));

        // A route that is not in the table opens nothing.
        assertFalse(Router.build("qkan://app/no_such_tool").go(activity));
        // The earlier intent was already taken off the queue, so null here shows that the failed
        // route started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
