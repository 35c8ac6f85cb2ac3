package com.selvirel.video.comp.withdraw.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.video.comp.withdraw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Coins;
import backend.CoreBackend;
import backend.Withdraws;

import static backend.Withdraws.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawProgressAndTicketTest {

    @Before
    public void setUp() {
        Withdraws.begin();
    }

    @After
    public void tearDown() {
        Withdraws.closeAll();
    }

    @Test
    public void progressListsTheMembersOrders() {
        Activity signedOut = Withdraws.open("qkan://app/withdraw_progress");
        // Without a signed-in member the page shows only the empty text.
        assertEquals("登录后查看提现进度", text(signedOut, R.id.tv_progress_empty));

        CoreBackend.User user = Withdraws.member("13800008401", 0, true);
        JsonObject order = new JsonObject();
        order.addProperty("cash", "0.3");
        order.addProperty("status", "审核中");
        order.addProperty("time", "2024-05-01 10:00");
        // The order goes into the returned user's list before the page opens, because the page
        // reads the orders on load.
        user.orders.add(order);
        Activity page = Withdraws.open("qkan://app/withdraw_progress");
        assertEquals("提现进度", text(page, R.id.title_bar_title));
        // The cash string "0.3" is shown with the yuan suffix appended.
        assertEquals("0.3元", text(page, R.id.tv_progress_cash));
        assertEquals("审核中", text(page, R.id.tv_progress_status));
        // With an order present, the empty text is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_progress_empty).getVisibility());
    }

    @Test
    public void ticketDialogShowsTheWaitingTicketOnce() {
        // A ticket item of type 0 worth 300 coins waits in storage for the ticket page.
        MmkvUtil.getInstance().putString("key_withdraw_ticket_item", "{\"type\":0,\"coin\":300,\"pic\":\"\"}");
        Activity page = Withdraws.open("qkan://app/withdraw_ticket");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("300金币", Withdraws.text(dialog, R.id.tv_name));
        // Showing the ticket overwrites the key with an empty string, so a second open has nothing
        // to show.
        assertEquals("", MmkvUtil.getInstance().getString("key_withdraw_ticket_item", null));
        dialog.onBackPressed();
        // The back key does not dismiss this dialog; only its action button does.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_action).performClick();
        // Pending work is settled before the dialog and page states are checked.
        Coins.settle();
        assertFalse(dialog.isShowing());
        assertTrue(page.isFinishing());
    }
}
