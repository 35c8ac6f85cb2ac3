/*
 * Takes the special withdraw page through its states. A locked option is unlocked by a rewarded
 * ad, the commit asks for an account binding of type 1, the withdrawal succeeds, and the daily
 * option is then refused. Other tests cover signing in from a page opened while signed out, and
 * the change-account and explanation links. Each test is framed by Withdraws.begin and closeAll.
 */
package com.selvirel.video.qkduser.view.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norvarel.framework.core.utils.MmkvUtil;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.video.comp.account.view.activity.BindAccountActivity;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkduser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Coins;
import backend.CoreBackend;
import backend.Withdraws;

import static backend.Withdraws.click;
import static backend.Withdraws.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialWithdrawFragmentTest {

    @Before
    public void setUp() {
        Withdraws.begin();
    }

    @After
    public void tearDown() {
        Withdraws.closeAll();
    }

    @Test
    public void commitGoesThroughAdUnlockWechatBindingAndWithdraws() {
        // Starts with 20,000 coins. The third argument differs from the other tests, and with it
        // the commit goes on to a type 1 binding.
        CoreBackend.User user = Withdraws.member("13800008001", 20000, false);
        // The cold-start cache is refreshed and settled before the page opens, so the page loads
        // with this member's data.
        ColdStartCacheManager.getInstance().refresh();
        Coins.settle();
        Activity page = Withdraws.open("qkan://app/special_withdraw");
        assertEquals("0.3元", text(page, R.id.tv_act_coin_title));
        assertEquals("提现说明", text(page, R.id.tv_goods_rules_title));
        assertEquals("天天登录，天天提现", text(page, R.id.tv_slogan));
        // Without an ad from the ad component the option stays locked.
        assertEquals("完成任务解锁", text(page, R.id.tv_commit));
        click(page, R.id.tv_commit);
        assertEquals("完成任务解锁", text(page, R.id.tv_commit));

        // Once rewarded ads succeed, the first commit click unlocks the option and the second
        // starts the binding.
        Withdraws.rewardAds(true);
        click(page, R.id.tv_commit);
        assertEquals("立即提现", text(page, R.id.tv_commit));
        click(page, R.id.tv_commit);
        Intent bind = Withdraws.started(page);
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("extra_bind_account_type", 0));
        Activity bindPage = Withdraws.follow(bind);
        click(bindPage, com.selvirel.video.R.id.account_bind);
        // The binding result is handed back by hand, and settling lets the page show the bound
        // account name.
        shadowOf(page).receiveResult(bind, Activity.RESULT_OK, null);
        Coins.settle();
        assertEquals("提现到微信：微信用户", text(page, R.id.tv_weixin_name));

        click(page, R.id.tv_commit);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        Dialog dialog = Coins.dialog();
        assertEquals("申请提现成功", text(dialog, com.selvirel.video.R.id.coin_dialog_title));
        assertEquals("已申请提现0.3元到微信账号", text(dialog, com.selvirel.video.R.id.coin_dialog_subtitle));
        // 20,000 - 17,000 = 3,000 coins taken for the 0.3 option.
        assertEquals(17000, user.coins);
        assertEquals(1, user.orders.size());
        // After the first successful withdrawal, MMKV holds 1 under key_is_first_withdraw_success.
        assertEquals(1, MmkvUtil.getInstance().getInt("key_is_first_withdraw_success", 0));

        // The daily option is taken: the page reloads it as not qualified.
        dialog.dismiss();
        // The commit is clicked twice, once for the ad unlock and once for the withdrawal, which
        // the backend refuses for the day. The order count stays at one.
        click(page, R.id.tv_commit);
        click(page, R.id.tv_commit);
        assertEquals("今日已提现，明天再来", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user.orders.size());
    }

    @Test
    public void signInFromThePageLoadsIt() {
        Activity page = Withdraws.open("qkan://app/special_withdraw");
        // Signed out, the page loads no option, so the title is empty and the tip link opens the
        // login screen.
        assertEquals("", text(page, R.id.tv_act_coin_title));
        click(page, R.id.tv_coin_percent_tip);
        assertEquals(LoginActivity.class.getName(), Withdraws.started(page).getComponent().getClassName());

        // Signing in after the page is already open is enough. Settling reloads it with the
        // option, and 100 coins gets the low-balance toast once the option is unlocked.
        Withdraws.member("13800008002", 100, true);
        Coins.settle();
        assertEquals("0.3元", text(page, R.id.tv_act_coin_title));
        Withdraws.rewardAds(true);
        click(page, R.id.tv_commit);
        click(page, R.id.tv_commit);
        assertEquals("余额不足，快去赚钱吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeAccountTipsAndBack() {
        Withdraws.member("13800008003", 0, true);
        Activity page = Withdraws.open("qkan://app/special_withdraw");
        // With these member settings, the change-account link shows and starts the binding page
        // with type 1 and from value 2.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_change_account).getVisibility());
        click(page, R.id.tv_change_account);
        Intent bind = Withdraws.started(page);
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(1, bind.getIntExtra("extra_bind_account_type", 0));
        assertEquals(2, bind.getIntExtra("extra_bind_account_from", 0));

        click(page, R.id.tv_coin_percent_tip);
        Intent web = Withdraws.started(page);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/withdraw/coinExplain.html"));
        // Each call to started consumes one start, so after the two links nothing is left to read.
        assertNull(Withdraws.started(page));

        click(page, R.id.iv_back);
        assertTrue(page.isFinishing());
    }
}
