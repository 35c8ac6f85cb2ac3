/*
 * Hosts SwtjWithdrawFragment in a plain FragmentActivity and checks the coin balance, the
 * converted amount and the guide overlay for the highlighted option. The test then withdraws
 * through the guide and leaves the page from the success dialog. Coins.startMain and settle run
 * the coin work that the fragment's loading depends on.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.ad.coin.dialog.BaseCoinAdDialog;
import com.selvirel.video.qkduser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Coins;
import backend.CoreBackend;
import backend.Withdraws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SwtjWithdrawFragmentTest {

    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        Withdraws.begin();
    }

    @After
    public void tearDown() {
        // The host activity is torn down before Withdraws.closeAll releases the shared helpers.
        host.pause().stop().destroy();
        Withdraws.closeAll();
    }

    @Test
    public void localOptionsGuideTheFirstAndItsWithdrawalSucceeds() {
        CoreBackend.User user = Withdraws.member("13800008501", 14000, true);
        Coins.startMain();
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SwtjWithdrawFragment()).commitNow();
        Coins.settle();
        FragmentActivity page = host.get();

        assertEquals("14000", Withdraws.text(page, R.id.tv_coin_count));
        // 14,000 coins shown as about 1.40 means 10,000 coins per unit in this display.
        assertEquals("约1.40元", Withdraws.text(page, R.id.tv_amount));
        assertEquals(View.GONE, page.findViewById(R.id.tv_coin_count_detail).getVisibility());
        // The highlighted option ids are saved in SpUtil, and the guide targets the one with id
        // 500.
        assertTrue(SpUtil.getString("key_withdraw_high_light_KA", "").contains("500"));
        ViewGroup content = page.findViewById(android.R.id.content);
        // The guide is taken as the last view added to the content frame. Its children are then
        // read by position, 3 for the text and 1 for the bottom strip, so changing the guide's
        // child order breaks these lookups.
        ViewGroup guide = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("新人专享0.3元红包，立即提现秒到账！", ((TextView) guide.getChildAt(3)).getText().toString());

        // The strip at the bottom of the guide withdraws the guided option.
        guide.getChildAt(1).performClick();
        Coins.settle();
        assertEquals(1, user.orders.size());
        // The single order carries skuId 500, which is the guided option.
        assertEquals("500", user.orders.get(0).get("skuId").getAsString());
        assertEquals("继续做任务赚钱", Withdraws.text(Coins.shown(BaseCoinAdDialog.class), com.selvirel.video.R.id.coin_dialog_button));
        // The dialog's button finishes the host activity.
        Coins.shown(BaseCoinAdDialog.class).findViewById(com.selvirel.video.R.id.coin_dialog_button).performClick();
        assertTrue(page.isFinishing());
    }
}
