/*
 * Registers withdrawal routes into the supplied map, drawing activity classes from two modules:
 * comp.withdraw.view and qkduser.view.activity.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.comp.withdraw.view.LargeRewardWithdrawActivity;
import com.selvirel.video.comp.withdraw.view.RedPacketWithdrawActivity;
import com.selvirel.video.comp.withdraw.view.SpecialWithdrawActivity;
import com.selvirel.video.comp.withdraw.view.WithdrawProgressActivity;
import com.selvirel.video.comp.withdraw.view.WithdrawTicketActivity;
import com.selvirel.video.qkduser.view.activity.CashWithdrawActivity;
import com.selvirel.video.qkduser.view.activity.WithdrawActivity;

import java.util.Map;

public class Module_withdrawRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> routeMeta) {
        routeMeta.put("qkan://app/special_withdraw", SpecialWithdrawActivity.class);
        routeMeta.put("qkan://app/red_packet_withdraw", RedPacketWithdrawActivity.class);
        // The two _laotie keys are the only entries backed by qkduser classes, WithdrawActivity
        // and CashWithdrawActivity, so changes to those screens belong in the user module.
        routeMeta.put("qkan://app/withdraw_laotie", WithdrawActivity.class);
        routeMeta.put("qkan://app/withdraw_ticket", WithdrawTicketActivity.class);
        routeMeta.put("qkan://app/large_reward_withdraw", LargeRewardWithdrawActivity.class);
        routeMeta.put("qkan://app/cash_withdraw_laotie", CashWithdrawActivity.class);
        // Adding a withdrawal screen means one more put here plus its import; a key reused from
        // another table is overwritten by whichever table runs later.
        routeMeta.put("qkan://app/withdraw_progress", WithdrawProgressActivity.class);
    }
}
