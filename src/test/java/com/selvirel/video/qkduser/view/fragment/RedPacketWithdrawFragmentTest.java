/*
 * Takes the red-packet withdraw page through option picking, phone binding, a successful
 * withdrawal and a backend refusal after the balance drops. The Withdraws helpers open the route,
 * follow started intents and close every screen, with begin and closeAll framing each test.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.selvirel.video.qkdbase.widget.dialog.WithdrawFaqDialog;
import com.selvirel.video.qkduser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Await;
import backend.Coins;
import backend.CoreBackend;
import backend.Withdraws;

import static backend.Withdraws.click;
import static backend.Withdraws.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketWithdrawFragmentTest {

    @Before
    public void setUp() {
        Withdraws.begin();
    }

    @After
    public void tearDown() {
        Withdraws.closeAll();
    }

    /**
     * Clicks the child at this position in the option list, which is only a row already laid out,
     * then settles the pending coin work so the commit label reflects the pick.
     */
    private static void pick(Activity page, int index) {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.getChildAt(index).performClick();
        Coins.settle();
    }

    @Test
    public void bindsThePhoneThenWithdrawsAndShowsTheRefusalOfTooFewCoins() {
        // The member starts with 60,000 coins. The telephone is removed so the commit has to ask
        // for a phone binding first.
        CoreBackend.User user = Withdraws.member("13800008101", 60000, true);
        user.telephone = null;
        Activity page = Withdraws.open("qkan://app/red_packet_withdraw");
        assertEquals("恭喜获得红包", text(page, R.id.tv_act_coin_title));
        assertEquals("红包提现说明：", text(page, R.id.tv_goods_rules_title));
        assertEquals(3, ((RecyclerView) page.findViewById(R.id.recyclerView)).getChildCount());
        // Option 0 is locked behind a task, while option 1 is open and can be withdrawn.
        pick(page, 0);
        assertEquals("完成任务解锁", text(page, R.id.tv_commit));
        pick(page, 1);
        assertEquals("立即提现", text(page, R.id.tv_commit));

        click(page, R.id.tv_commit);
        Intent bind = Withdraws.started(page);
        // The bind request asks for account type 2, the phone binding on this page.
        assertEquals(2, bind.getIntExtra("extra_bind_account_type", 0));
        Activity bindPage = Withdraws.follow(bind);
        ((EditText) bindPage.findViewById(com.selvirel.video.R.id.account_phone)).setText("13800008101");
        click(bindPage, com.selvirel.video.R.id.account_get_code);
        click(bindPage, com.selvirel.video.R.id.account_bind);
        Await.until(bindPage::isFinishing);
        // The withdraw page gets its result from the test handing RESULT_OK to its shadow, and
        // settling then lets it reload.
        shadowOf(page).receiveResult(bind, Activity.RESULT_OK, null);
        Coins.settle();

        click(page, R.id.tv_commit);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        // 60,000 - 50,000 shows that option 1 costs 10,000 coins.
        assertEquals(50000, user.coins);
        Coins.dialog().dismiss();

        // Spent elsewhere since the page loaded: the backend refuses and the page says why.
        user.coins = 1000;
        pick(page, 2);
        click(page, R.id.tv_commit);
        Dialog refusal = Coins.shown(WithdrawFaqDialog.class);
        assertEquals("兑换失败", text(refusal, com.selvirel.video.R.id.withdraw_faq_title));
        assertEquals("金币余额不足", text(refusal, com.selvirel.video.R.id.withdraw_faq_message));
        assertEquals(1, user.orders.size());
    }
}
