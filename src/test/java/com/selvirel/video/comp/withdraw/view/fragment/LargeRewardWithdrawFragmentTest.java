/*
 * Runs the large-reward withdraw page through its unlock, withdraw and reminder steps, and checks
 * which members are sent elsewhere instead of getting an order. A calendar ContentProvider is
 * registered under CalendarContract's authority, so the page's reminder writes end up as titles in
 * a static list. setUp starts the backend through Withdraws.begin, registers the provider and
 * empties the list, and tearDown closes every screen the test opened.
 */
package com.selvirel.video.comp.withdraw.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvirel.util.SpUtil;
import com.selvirel.video.comp.withdraw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Coins;
import backend.CoreBackend;
import backend.Withdraws;

import static backend.Withdraws.click;
import static backend.Withdraws.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LargeRewardWithdrawFragmentTest {

    /** The phone's calendar: one calendar and the events written into it. */
    public static class Calendar extends ContentProvider {
        /**
         * Static, so it holds titles whichever provider instance the resolver reaches; setUp
         * clears it because it outlives each test.
         */
        static final List<String> EVENTS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its uri or selection, answers with one calendar of id 1, so
            // the page always finds a calendar to write into.
            MatrixCursor calendars = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            calendars.addRow(new Object[]{1L});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only event inserts are logged; an insert under any other uri still returns a uri but
            // adds no title.
            if (uri.equals(CalendarContract.Events.CONTENT_URI)) {
                EVENTS.add(values.getAsString(CalendarContract.Events.TITLE));
            }
            // The new id is the count of logged events, so the first event comes back as the
            // events uri ending in 1.
            return ContentUris.withAppendedId(uri, EVENTS.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletion matches on the first selection argument as a title: the page's delete only
            // counts when it passes the event's title there.
            return EVENTS.remove(args[0]) ? 1 : 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Before
    public void setUp() {
        Withdraws.begin();
        // Registered after the backend starts, so the page's calendar calls reach this provider.
        Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        Calendar.EVENTS.clear();
    }

    @After
    public void tearDown() {
        Withdraws.closeAll();
    }

    private static View step(Activity page, int index) {
        // Rows of the task list in display order; index 1 is the second step.
        return ((RecyclerView) page.findViewById(R.id.rv_task)).getChildAt(index);
    }

    @Test
    public void unlockTaskThenWithdrawOpensTheNextStepTomorrowWithAReminder() {
        CoreBackend.User user = Withdraws.member("13800008201", 0, true);
        Activity page = Withdraws.open("qkan://app/large_reward_withdraw");
        assertEquals("20元大额提现", page.getTitle().toString());
        assertEquals("20.00", text(page, R.id.tv_coin_count));
        assertEquals("还剩4天", text(page, R.id.tv_amount));
        assertEquals("完成任务解锁(0/2)", text(page, R.id.tv_commit));
        // Tapping the second step before it opens only raises a toast; Coins.settle waits for it.
        step(page, 1).performClick();
        Coins.settle();
        assertEquals("任务还未开启", ShadowToast.getTextOfLatestToast());

        // Two videos watched unlock the step; the page reloads on the task's event.
        Withdraws.rewardAds(true);
        // Each tap plays a reward video that rewardAds(true) ends as watched: the first leaves
        // progress at 1/2, the second unlocks withdrawal.
        click(page, R.id.tv_commit);
        assertEquals("1/2", text(page, R.id.tv_complete_progress));
        click(page, R.id.tv_commit);
        assertEquals("提现", text(page, R.id.tv_commit));

        // The third tap withdraws: the success dialog shows and the member has exactly one order.
        click(page, R.id.tv_commit);
        assertEquals("申请提现成功", Withdraws.text(Coins.dialog(), com.selvirel.video.R.id.coin_dialog_title));
        assertEquals(1, user.orders.size());
        assertEquals("已提现", text(page, R.id.tv_commit));
        assertFalse(page.findViewById(R.id.tv_commit).isEnabled());

        // The next step opens tomorrow: its countdown and the reminder in the phone's calendar.
        Coins.dialog().dismiss();
        step(page, 1).performClick();
        // One second of idle time lets the countdown write its first text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(page, R.id.tv_commit).endsWith("后可提现"));
        assertEquals("提醒我明天提现第2天", text(page, R.id.tv_withdraw_remind));
        // The calendar permissions are granted before the tap, so the page goes on to write the
        // reminder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        click(page, R.id.remind_tip_check_box);
        assertEquals("【清理工具】您有5元可提现，立即领取", Calendar.EVENTS.get(0));
        assertTrue(SpUtil.getBoolean("key_reminder", false));
        click(page, R.id.remind_tip_check_box);
        assertTrue(Calendar.EVENTS.isEmpty());
        // The default of true in the lookup proves false was actually stored, not merely missing.
        assertFalse(SpUtil.getBoolean("key_reminder", true));
    }

    @Test
    public void anotherMemberSigningInGetsANewTokenAndMustBindWechat() {
        Withdraws.open("qkan://app/large_reward_withdraw");
        // With no member signed in the page only raises a toast.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Withdraws.member("13800008202", 0, true);
        Withdraws.open("qkan://app/large_reward_withdraw");

        CoreBackend.User user = Withdraws.member("13800008203", 0, false);
        Activity page = Withdraws.open("qkan://app/large_reward_withdraw");
        Withdraws.rewardAds(true);
        click(page, R.id.tv_commit);
        click(page, R.id.tv_commit);
        click(page, R.id.tv_commit);
        // The member has no WeChat bound, so the third tap starts the binding screen instead of
        // placing an order.
        assertEquals(1, Withdraws.started(page).getIntExtra("extra_bind_account_type", 0));
        assertTrue(user.orders.isEmpty());

        // A member whose sign-in lost its token is sent to sign in again, not on to withdraw.
        Withdraws.tokenLost();
        // Withdraws.started removes the intent it returns, so the binding screen taken above is
        // not seen again here.
        click(page, R.id.tv_commit);
        assertEquals("83", Withdraws.started(page).getStringExtra("from"));
    }
}
