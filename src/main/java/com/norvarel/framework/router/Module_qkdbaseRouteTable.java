/*
 * Registers the base module's routes by adding URI-to-class entries to the supplied map. Most
 * entries are activities for the main screen, web pages, push and notification transitions,
 * shortcut jumps and background pop-ups. There are also two fragments from a separate web package.
 */
package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.norvarel.qukan.web.fragment.NovelTabFragment;
import com.norvarel.qukan.web.fragment.QkdWebFragment;
import com.selvirel.video.qkdbase.activity.BackgroundPopRedEnvelopeActivity;
import com.selvirel.video.qkdbase.activity.BackgroundPopWifiActivity;
import com.selvirel.video.qkdbase.activity.FakeCleanBackgroundPopActivity;
import com.selvirel.video.qkdbase.activity.FakeCleanPopActivity;
import com.selvirel.video.qkdbase.activity.FloatBackJumpActivity;
import com.selvirel.video.qkdbase.activity.FragmentContainerActivity;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.activity.MainAliasActivity;
import com.selvirel.video.qkdbase.activity.NetWorkErrorActivity;
import com.selvirel.video.qkdbase.activity.WebActivity;
import com.selvirel.video.qkdbase.activity.push.AppHomeNotifyActivity;
import com.selvirel.video.qkdbase.activity.push.NotifyAdJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushJumpTransitionActivity;
import com.selvirel.video.qkdbase.activity.push.PushRouterManagerActivity;
import com.selvirel.video.qkdbase.activity.push.PushTransparentContainerActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpSmallVideoFeedTransitionActivity;
import com.selvirel.video.qkdbase.activity.shortcut.JumpVideoFeedTransitionActivity;

import java.util.Map;

public class Module_qkdbaseRouteTable implements RouteTable {

    /**
     * Map.put overwrites, so if a route table handled after this one puts the same key, its class
     * replaces the one registered here; the order in which tables are handled decides any clash.
     */
    @Override
    public void handle(Map<String, Class<?>> routeMeta) {
        routeMeta.put("qkan://app/notify_ad_jump_transition_activity", NotifyAdJumpTransitionActivity.class);
        routeMeta.put("qkan://app/fragment_container", FragmentContainerActivity.class);
        routeMeta.put("qkan://app/fake_clean_activity_pop", FakeCleanPopActivity.class);
        routeMeta.put("qkan://app/activity_background_pop_redenvelope", BackgroundPopRedEnvelopeActivity.class);
        routeMeta.put("qkan://app/web_activity", WebActivity.class);
        routeMeta.put("qkan://app/main_alias", MainAliasActivity.class);
        routeMeta.put("qkan://app/float_back_jump", FloatBackJumpActivity.class);
        routeMeta.put("qkan://app/fake_clean_activity_background_pop", FakeCleanBackgroundPopActivity.class);
        // Both fragment entries here come from the qukan.web.fragment package rather than from
        // this module's own packages.
        routeMeta.put("qkan://app/fragment/novel_tab_fragment", NovelTabFragment.class);
        routeMeta.put("qkan://app/push_router_manager_activity", PushRouterManagerActivity.class);
        routeMeta.put("qkan://app/push_transparent_container_activity", PushTransparentContainerActivity.class);
        routeMeta.put("qkan://app/network_error", NetWorkErrorActivity.class);
        routeMeta.put("qkan://app/push_jump_transition_activity", PushJumpTransitionActivity.class);
        routeMeta.put("qkan://app/activity_background_pop_wifi", BackgroundPopWifiActivity.class);
        // Five keys, main through jump, all open MainActivity; the table itself records no
        // difference between them.
        routeMeta.put("qkan://app/main", MainActivity.class);
        routeMeta.put("qkan://app/main_video", MainActivity.class);
        routeMeta.put("qkan://app/main_small_video", MainActivity.class);
        routeMeta.put("qkan://app/main_person", MainActivity.class);
        routeMeta.put("qkan://app/jump", MainActivity.class);
        routeMeta.put("qkan://app/fragment/qkd_web_fragment", QkdWebFragment.class);
        routeMeta.put("qkan://app/jump_video_feed_transition_activity", JumpVideoFeedTransitionActivity.class);
        routeMeta.put("qkan://app/jump_small_video_feed_transition_activity", JumpSmallVideoFeedTransitionActivity.class);
        routeMeta.put("qkan://app/app_home_notify_activity", AppHomeNotifyActivity.class);
    }
}
