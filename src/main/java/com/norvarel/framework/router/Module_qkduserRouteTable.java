/*
 * Registers the user module's routes into the supplied map. Keys for settings, account, adolescent
 * mode, collections, earnings and about screens are bound to activities. Two fragment keys are
 * bound to the person-page fragments.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkduser.view.activity.AboutUsActivity;
import com.selvirel.video.qkduser.view.activity.AccountActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelHomeActivity;
import com.selvirel.video.qkduser.view.activity.AdolescentModelPasswordActivity;
import com.selvirel.video.qkduser.view.activity.ChargeTaskActivity;
import com.selvirel.video.qkduser.view.activity.CollectOrHistoryActivity;
import com.selvirel.video.qkduser.view.activity.DestoryAccountActivity;
import com.selvirel.video.qkduser.view.activity.GrievanceActivity;
import com.selvirel.video.qkduser.view.activity.OfflineVideoActivity;
import com.selvirel.video.qkduser.view.activity.PersonMoreActivity;
import com.selvirel.video.qkduser.view.activity.SettingActivity;
import com.selvirel.video.qkduser.view.activity.TomorrowProfitActivity;
import com.selvirel.video.qkduser.view.fragment.PersonFragment;
import com.selvirel.video.qkduser.view.fragment.PersonMoreFragment;

import java.util.Map;

public class Module_qkduserRouteTable implements RouteTable {

    /**
     * Each put replaces any earlier value under the same key, so keys that overlap across route
     * tables resolve by the order in which handle is called.
     */
    @Override
    public void handle(Map<String, Class<?>> routeMeta) {
        routeMeta.put("qkan://app/adolescent_model_password", AdolescentModelPasswordActivity.class);
        routeMeta.put("qkan://app/fragment/person_fragment", PersonFragment.class);
        routeMeta.put("qkan://app/account_setting", AccountActivity.class);
        routeMeta.put("qkan://app/setting", SettingActivity.class);
        routeMeta.put("qkan://app/adolescent_model_home", AdolescentModelHomeActivity.class);
        // The key is only collect, yet the class is CollectOrHistoryActivity, and this table has
        // no separate history key.
        routeMeta.put("qkan://app/collect", CollectOrHistoryActivity.class);
        routeMeta.put("qkan://app/grievance", GrievanceActivity.class);
        routeMeta.put("qkan://app/person_more", PersonMoreActivity.class);
        routeMeta.put("qkan://app/charge_task", ChargeTaskActivity.class);
        routeMeta.put("qkan://app/tomorrow_profit", TomorrowProfitActivity.class);
        // The key is spelled destroy_account while the class is DestoryAccountActivity, so a
        // search by one spelling misses the other.
        routeMeta.put("qkan://app/destroy_account", DestoryAccountActivity.class);
        routeMeta.put("qkan://app/offline_video", OfflineVideoActivity.class);
        routeMeta.put("qkan://app/about_us", AboutUsActivity.class);
        routeMeta.put("qkan://app/fragment/person_more_fragment", PersonMoreFragment.class);
    }
}
