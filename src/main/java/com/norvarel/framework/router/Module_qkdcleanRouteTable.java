package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.kunclean.view.activity.AppManagementActivity;
import com.selvirel.video.kunclean.view.activity.CleanActivity;
import com.selvirel.video.kunclean.view.activity.CleanupBigJunkActivity;
import com.selvirel.video.kunclean.view.activity.CleanupWechatCacheActivity;
import com.selvirel.video.kunclean.view.activity.CpuCoolActivity;
import com.selvirel.video.kunclean.view.activity.JunkPermissionsActivity;
import com.selvirel.video.kunclean.view.activity.JunkPermissionsGuideActivity;
import com.selvirel.video.kunclean.view.activity.MessageBoxClearActivity;
import com.selvirel.video.kunclean.view.activity.MessageBoxMangerActivity;
import com.selvirel.video.kunclean.view.activity.RemoveJunkActivity;
import com.selvirel.video.kunclean.view.activity.SavePowerActivity;
import com.selvirel.video.kunclean.view.activity.SpeedUpActivity;
import com.selvirel.video.kunclean.view.activity.VideoCleanActivity;
import com.selvirel.video.kunclean.view.activity.WechatCleanupActivity;
import com.selvirel.video.kunclean.view.fragment.CleanFragment;

import java.util.Map;

public class Module_qkdcleanRouteTable implements RouteTable {

    /**
     * Each put is independent of the others, and a duplicate key put by any table handled later
     * replaces the class set here.
     */
    @Override
    public void handle(Map<String, Class<?>> routeMeta) {
        routeMeta.put("qkan://app/remove_junk", RemoveJunkActivity.class);
        routeMeta.put("qkan://app/clean", CleanActivity.class);
        // The key spells manager while the class is MessageBoxMangerActivity, so a search by one
        // spelling will not find the other.
        routeMeta.put("qkan://app/message_box_manager", MessageBoxMangerActivity.class);
        routeMeta.put("qkan://app/junk_permissions", JunkPermissionsActivity.class);
        routeMeta.put("qkan://app/cleanup_big_junk", CleanupBigJunkActivity.class);
        routeMeta.put("qkan://app/junk_permissions_guide", JunkPermissionsGuideActivity.class);
        routeMeta.put("qkan://app/video_clean", VideoCleanActivity.class);
        routeMeta.put("qkan://app/message_box_clear", MessageBoxClearActivity.class);
        routeMeta.put("qkan://app/speed_up", SpeedUpActivity.class);
        routeMeta.put("qkan://app/cleanup_wechat_cache", CleanupWechatCacheActivity.class);
        routeMeta.put("qkan://app/cpu_cool", CpuCoolActivity.class);
        routeMeta.put("qkan://app/wechat_cleanup", WechatCleanupActivity.class);
        routeMeta.put("qkan://app/app_management_activity", AppManagementActivity.class);
        routeMeta.put("qkan://app/save_power", SavePowerActivity.class);
        routeMeta.put("qkan://app/fragment/clean_fragment", CleanFragment.class);
    }
}
