package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity;
import com.selvirel.video.qkdcontent.view.activity.CCWeatherVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.CollectionDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowListActivity;
import com.selvirel.video.qkdcontent.view.activity.FollowingAuthorsVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.FullscreenCommentActivity;
import com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity;
import com.selvirel.video.qkdcontent.view.activity.LockScreenVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.RelationVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailActivity;
import com.selvirel.video.qkdcontent.view.activity.SmallVideoDetailForPushActivity;
import com.selvirel.video.qkdcontent.view.activity.UploadVideoActivity;
import com.selvirel.video.qkdcontent.view.activity.VideoDetailActivity;
import com.selvirel.video.qkdcontent.view.fragment.ActivityCenterFragment;
import com.selvirel.video.qkdcontent.view.fragment.CarefullyVideoSimpleMenuFragment;
import com.selvirel.video.qkdcontent.view.fragment.CleanVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.H5WebFragment;
import com.selvirel.video.qkdcontent.view.fragment.HorizontalSmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.LabelVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.NovelWebFragment;
import com.selvirel.video.qkdcontent.view.fragment.SAppStoreFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment2;
import com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragmentKs;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFeedFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment;
import com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment;
import com.selvirel.video.qkdcontent.view.fragment.WonderfulVideoFeedFragment;

import java.util.Map;

public class Module_qkdcontentRouteTable implements RouteTable {

    /**
     * Each call puts the same 28 entries, so calling it twice on one map only rewrites them, while
     * keys shared with other tables resolve to whichever table ran last.
     */
    @Override
    public void handle(Map<String, Class<?>> routeMeta) {
        // The key says video_fragment but the class is VideoSimpleMenuFragment; several keys here
        // name something other than their class, such as novel_fragment and app_store.
        routeMeta.put("qkan://app/fragment/video_fragment", VideoSimpleMenuFragment.class);
        routeMeta.put("qkan://app/upload_video", UploadVideoActivity.class);
        routeMeta.put("qkan://app/fragment/clean_video_fragment", CleanVideoFragment.class);
        routeMeta.put("qkan://app/lock_screen_video_activity", LockScreenVideoActivity.class);
        routeMeta.put("qkan://app/fragment/h5_web_fragment", H5WebFragment.class);
        routeMeta.put("qkan://app/collection_detail", CollectionDetailActivity.class);
        routeMeta.put("qkan://app/video_detail", VideoDetailActivity.class);
        routeMeta.put("qkan://app/fragment/carefully_video_fragment", CarefullyVideoSimpleMenuFragment.class);
        routeMeta.put("qkan://app/cc_weather", CCWeatherVideoActivity.class);
        // Three separate fragment classes sit behind small_video_fragment, small_video_fragment_2
        // and small_video_fragment_ks, and only the suffix decides which class is registered.
        routeMeta.put("qkan://app/fragment/small_video_fragment_2", SmallVideoFragment2.class);
        // Unlike the other fragment keys, this one puts the word fragment before its name.
        routeMeta.put("qkan://app/fragment/fragment_label_video", LabelVideoFragment.class);
        routeMeta.put("qkan://app/fragment/video_detail_feed_fragment", VideoDetailFeedFragment.class);
        routeMeta.put("qkan://app/fragment/app_store", SAppStoreFragment.class);
        routeMeta.put("qkan://app/follow_list", FollowListActivity.class);
        // activity_center is a fragment, not an activity: it sits under the fragment/ prefix and
        // maps to ActivityCenterFragment.
        routeMeta.put("qkan://app/fragment/activity_center", ActivityCenterFragment.class);
        routeMeta.put("qkan://app/fragment/horizontal_small_video_fragment", HorizontalSmallVideoFragment.class);
        routeMeta.put("qkan://app/fragment/video_detail_fragment", VideoDetailFragment.class);
        routeMeta.put("qkan://app/fragment/novel_fragment", NovelWebFragment.class);
        routeMeta.put("qkan://app/fragment/video_wonderful_fragment", WonderfulVideoFeedFragment.class);
        // label_video_list opens an activity, while fragment_label_video registers
        // LabelVideoFragment; the two are distinct classes.
        routeMeta.put("qkan://app/label_video_list", LabelVideoListActivity.class);
        // Push-launched small videos get their own activity class, separate from the one behind
        // small_video_detail.
        routeMeta.put("qkan://app/small_video_detail_for_push", SmallVideoDetailForPushActivity.class);
        routeMeta.put("qkan://app/author_home_page", AuthorHomePageActivity.class);
        routeMeta.put("qkan://app/relation_video_activity", RelationVideoActivity.class);
        routeMeta.put("qkan://app/small_video_detail", SmallVideoDetailActivity.class);
        routeMeta.put("qkan://app/fullscreen_comment_activity", FullscreenCommentActivity.class);
        routeMeta.put("qkan://app/fragment/small_video_fragment_ks", SmallVideoFragmentKs.class);
        routeMeta.put("qkan://app/following_authors_video_list", FollowingAuthorsVideoListActivity.class);
        routeMeta.put("qkan://app/fragment/small_video_fragment", SmallVideoFragment.class);
    }
}
