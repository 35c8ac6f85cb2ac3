package com.selvirel.video.qkduser.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.selvirel.util.SpUtil;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.comp.withdraw.view.WithdrawProgressActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.ad.coin.dialog.BaseCoinAdDialog;
import com.selvirel.video.qkduser.view.fragment.WithdrawFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Coins;
import backend.CoreBackend;
import backend.Withdraws;

import static backend.Withdraws.click;
import static backend.Withdraws.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivitiesTest {

    @Before
    public void setUp() {
        // Each test starts from Withdraws.begin and ends with closeAll, so activities from one
        // test are closed before the next.
        Withdraws.begin();
    }

    @After
    public void tearDown() {
        Withdraws.closeAll();
    }

    @Test
    public void walletCoinDetailNeedsSignIn() {
        Activity wallet = Withdraws.open("qkan://app/cash_withdraw_laotie");
        assertEquals("我的钱包", text(wallet, R.id.title_bar_title));
        click(wallet, R.id.title_bar_action);
        // With no member signed in, the action opens LoginActivity carrying the extra from "83".
        Intent login = Withdraws.started(wallet);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("83", login.getStringExtra("from"));

        // Signs in a member with 0 coins, after which the same action opens the coin detail web
        // page.
        Withdraws.member("13800008301", 0, true);
        click(wallet, R.id.title_bar_action);
        Intent web = Withdraws.started(wallet);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/withdraw/coinDetail.html"));
        click(wallet, R.id.tv_wallet_progress);
        assertEquals(WithdrawProgressActivity.class.getName(), Withdraws.started(wallet).getComponent().getClassName());

        // A member whose sign-in lost its token signs in again first.
        Withdraws.tokenLost();
        click(wallet, R.id.title_bar_action);
        assertEquals(LoginActivity.class.getName(), Withdraws.started(wallet).getComponent().getClassName());
    }

    @Test
    public void hostAndTaskTabShowThePlainWithdrawPage() {
        FragmentActivity host = (FragmentActivity) Withdraws.open("qkan://app/withdraw_laotie");
        Fragment page = host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertEquals(WithdrawFragment.class, page.getClass());
        // The flag reads false even with a default of true, so opening the page must have stored
        // it.
        assertFalse(SpUtil.getBoolean("key_intro_withdraw_first", true));

        CoreBackend.User user = Withdraws.member("13800008302", 12000, true);
        MainActivity main = Coins.startMain();
        main.findViewById(R.id.tab_task).performClick();
        Coins.settle();
        // Any coin dialog that came up is dismissed, so it does not cover the clicks below.
        if (Coins.dialog() != null) {
            Coins.dialog().dismiss();
        }
        assertEquals("12000", text(main, R.id.tv_coin_count));
        // 12000 coins show as about 1.20元, that is 10000 coins per yuan.
        assertEquals("约1.20元", text(main, R.id.tv_amount));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.rv_withdraw_goods)).getAdapter().getItemCount());
        // The 0.3元 option waits for its unlock video: without one nothing is withdrawn.
        click(main, R.id.tv_commit);
        assertEquals("12000", text(main, R.id.tv_coin_count));
        assertEquals(0, user.orders.size());
        // With reward ads on, the commit goes through.
        Withdraws.rewardAds(true);
        click(main, R.id.tv_commit);
        assertEquals("已申请提现0.3元到微信账号", Withdraws.text(Coins.shown(BaseCoinAdDialog.class), R.id.coin_dialog_subtitle));
        // 12000 minus 3000 coins leaves 9000, matching 0.3元 at 10000 coins per yuan.
        assertEquals("9000", text(main, R.id.tv_coin_count));
        assertEquals(1, user.orders.size());
    }
}
