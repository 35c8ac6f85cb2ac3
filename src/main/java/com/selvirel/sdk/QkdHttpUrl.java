/*
 * Holds string constants for request endpoints in static nested holder classes that have no
 * methods or state. Each ..._PATH value starts with a slash and has no scheme, host or query, so a
 * host must be put in front of it; the two ..._SEARCH_URL values are the only complete URLs.
 * Search also holds query fragments that end in an open parameter for a term to be appended to.
 * Only NewsFeed.ARTICLE_PAGE_URL reads shared state, the mutable UrlConstants.h5Host that
 * TestEnvironmentUtil reassigns. Every other value is a literal constant that is copied into each
 * class reading it, so an edited literal reaches a caller only once that caller is rebuilt too.
 */
package com.selvirel.sdk;

/**
 * The outer class has no members besides its nested classes, and all of those are static, so a
 * constant is reached by name alone, e.g. QkdHttpUrl.Encrypt.MEMBER_LOGOUT_PATH, without creating
 * any instance.
 */
public class QkdHttpUrl {
    public static class Weather {
    }

    public static class NewsFeed {
        public static final String ARTICLE_PAGE_URL = UrlConstants.h5Host + "/article/index.html";
    }

    public static class Other {
        /**
         * /huohuo_report is a separate top-level path and not a child of /report. The bare /report
         * below is also distinct from the /report/... sub-paths kept in Encrypt, such as
         * /report/directPush and /report/setTip.
         */
        public static final String HUOHUO_REPORT_PATH = "/huohuo_report";
        public static final String REPORT_PATH = "/report";
        public static final String SPAM_CODE_PATH = "/v1/spamcode";

        public static final String QAPP_TOKEN_PATH = "/qapptoken";

        /**
         * All eight withdraw paths share the /withdraw prefix, and sku/list and order/create nest
         * one level deeper than the rest. Segments are camelCase and keep the casing as written,
         * since nothing in this class normalizes it.
         */
        public static final String WITHDRAW_SKU_LIST_PATH = "/withdraw/sku/list";
        public static final String WITHDRAW_BIND_INFO_PATH = "/withdraw/getBindInfo";
        public static final String WITHDRAW_PHONE_REPLACE_PATH = "/withdraw/phoneReplace";
        public static final String WITHDRAW_PHONE_CODE_PATH = "/withdraw/phoneCode";
        public static final String WITHDRAW_PHONE_CONFIRM_PATH = "/withdraw/phoneConfirm";
        public static final String WITHDRAW_BIND_FROM_TOKEN_PATH = "/withdraw/bindFromToken";
        public static final String WITHDRAW_BIND_WX_PATH = "/withdraw/bindWx";
        public static final String WITHDRAW_ORDER_CREATE_PATH = "/withdraw/order/create";
    }

    public static class Sign {
        /**
         * Only two upload paths live here; /upload/video is Encrypt.VIDEO_UPLOAD_PATH, so finding
         * an upload endpoint means checking both groups.
         */
        public static final String AVATAR_UPLOAD_PATH = "/upload/avatar";
        public static final String FILE_UPLOAD_PATH = "/upload/uploadFile";
    }

    public static class Search {
        public static final String SUGGEST_REC_PATH = "/sugrec";

        public static final String SEARCHBOX_SUGGEST_PATH = "/suggest/searchbox";
        /**
         * This is a query fragment, not a path: it has no leading ? or &, so whoever joins it to a
         * URL supplies the separator. It ends with an open wd= so the term goes straight after it,
         * e.g. appending rain gives prod=wise&wd=rain. A term containing & or = has to be
         * percent-encoded first, or it is read as extra parameters.
         */
        public static final String BAIDU_SUGGEST_QUERY_PARAM = "prod=wise&wd=";
        /**
         * count=10 is fixed inside the literal, so a different count needs a different fragment
         * rather than an appended value. Appending rain gives count=10&word=rain, with the same
         * separator and encoding rules as the fragment above.
         */
        public static final String SUGGEST_COUNT_WORD_PARAM = "count=10&word=";

        /**
         * This is already a complete URL with scheme, host, path and an open word= at the end, so
         * it must not be prefixed with a host. Appending rain gives ...s?word=rain.
         */
        public static final String BAIDU_SEARCH_URL = "https://m.baidu.com/from=844b/s?word=";
        /**
         * This complete URL has only one filled-in slot, the final q=. sug_pos, sug, nlpv and ssid
         * stay empty as written, so appending rain gives ...&srcg=home_next&q=rain.
         */
        public static final String QIHOO_SEARCH_URL = "https://m.so.com/s?src=msearch_next_input&sug_pos=&sug=&nlpv=&ssid=&srcg=home_next&q=";

        /**
         * This path sits under the same /coin/task tree as the COIN_TASK_... paths in Encrypt,
         * even though it is grouped under Search.
         */
        public static final String SEARCH_LOG_PATH = "/coin/task/searchLog";
    }

    public static class Encrypt {
        /**
         * Values in this group are plain relative strings like everywhere else in this class.
         * Nothing here encrypts or transforms them, so any handling specific to this group happens
         * wherever these constants are read.
         */
        public static final String MEMBER_LOGOUT_PATH = "/member/logout";
        public static final String MEMBER_MODIFY_PATH = "/member/modify";
        /**
         * The value is the single string /copper/pet/query_collecting; the line break exists only
         * in the source. Its last segment uses snake_case, unlike the camelCase member paths
         * around it.
         */
        public static final String COPPER_PET_QUERY_COLLECTING_PATH =
                "/copper/pet/query_collecting";
        public static final String MEMBER_GET_INFO_PATH = "/member/getMemberInfo";
        /**
         * This is easy to confuse with MEMBER_GET_GUEST_MEMBER_INFO_PATH below:
         * /member/getGuestInfo and /member/getGuestMemberInfo are different paths, so pick by
         * value, not by the similar names.
         */
        public static final String MEMBER_GET_GUEST_INFO_PATH = "/member/getGuestInfo";
        public static final String MEMBER_GUEST_LOGIN_PATH = "/member/guestLogin";
        public static final String MEMBER_DELETE_ACCOUNT_PATH = "/member/deleteAccount";
        public static final String MEMBER_GET_GUEST_MEMBER_INFO_PATH = "/member/getGuestMemberInfo";

        public static final String REPORT_DIRECT_PUSH_PATH = "/report/directPush";
        public static final String REPORT_GR_PROGRAM_AD_PATH = "/report/grProgramAd";

        /**
         * Like and favorite each have a separate undo path (addThumbs/cancelThumbs,
         * favorite/cancelFavorite). /video/unlike has no cancel counterpart in this class.
         */
        public static final String VIDEO_ADD_THUMBS_PATH = "/video/addThumbs";
        public static final String VIDEO_CANCEL_THUMBS_PATH = "/video/cancelThumbs";
        public static final String VIDEO_UNLIKE_PATH = "/video/unlike";
        public static final String VIDEO_FAVORITE_PATH = "/video/favorite";
        public static final String VIDEO_CANCEL_FAVORITE_PATH = "/video/cancelFavorite";
        public static final String VIDEO_FAVORITE_LIST_PATH = "/video/getFavoriteList";
        public static final String VIDEO_THUMB_LIST_PATH = "/video/getThumbList";
        public static final String VIDEO_CHANNEL_LIST_PATH = "/video/getChannelList";
        /**
         * The leaf getChannelList also appears under /video and /music; only the first segment
         * tells these three paths apart.
         */
        public static final String COLLECTION_CHANNEL_LIST_PATH = "/collection/getChannelList";
        public static final String ALBUM_VIDEO_LIST_PATH = "/album/videoList";
        public static final String VIDEO_FEED_PATH = "/video/feed";
        public static final String COLLECTION_LIST_PATH = "/collection/getList";
        public static final String VIDEO_CATEGORY_PATH = "/video/category";
        public static final String VIDEO_SMALL_PATH = "/video/small";
        public static final String VIDEO_INNER_SMALL_PATH = "/video/innerSmall";
        public static final String VIDEO_ALBUM_PATH = "/video/album";

        /**
         * The zfbauth paths are scattered: params is here, while bind, unBind and changeBind come
         * further down. unBind keeps its capital B as written.
         */
        public static final String ZFBAUTH_PARAMS_PATH = "/zfbauth/params";

        public static final String VIDEO_UPLOAD_PATH = "/upload/video";

        public static final String COMMENT_REPLY_SUGGEST_PATH = "/comment/getReplySuggest";
        public static final String VIDEO_GET_DISLIKE_PATH = "/video/getDislike";

        public static final String VIDEO_GET_INTEREST_PATH = "/video/getInterest";
        public static final String VIDEO_SET_INTEREST_PATH = "/video/setInterest";

        public static final String COIN_MEDAL_INDEX_PATH = "/coin/medal/index";

        /**
         * These six /coin/clean paths mix casing, e.g. afterclean is all lowercase while
         * multiStart is camelCase. Copy them exactly, since this class applies no case rule.
         */
        public static final String COIN_CLEAN_EXCHANGE_PATH = "/coin/clean/exchange";
        public static final String COIN_CLEAN_INDEX_PATH = "/coin/clean/index";
        public static final String COIN_CLEAN_AFTERCLEAN_PATH = "/coin/clean/afterclean";
        public static final String COIN_CLEAN_START_PATH = "/coin/clean/start";
        public static final String COIN_CLEAN_FINISH_PATH = "/coin/clean/finish";
        public static final String COIN_CLEAN_MULTI_START_PATH = "/coin/clean/multiStart";

        /**
         * The box and actcard paths carry /v1 while the /coin/clean paths above do not. The
         * version therefore belongs to each literal and cannot be inferred from the /coin prefix.
         */
        public static final String COIN_BOX_INDEX_PATH = "/v1/coin/box/index";
        public static final String COIN_BOX_REFRESH_TASK_PATH = "/v1/coin/box/refreshTask";
        public static final String COIN_BOX_REFRESH_PATH = "/v1/coin/box/refresh";
        public static final String COIN_BOX_GET_COIN_PATH = "/v1/coin/box/getCoin";

        public static final String COIN_ACTCARD_INDEX_PATH = "/v1/coin/actcard/index";
        public static final String COIN_ACTCARD_REFRESH_PATH = "/v1/coin/actcard/refresh";
        public static final String COIN_ACTCARD_START_PATH = "/v1/coin/actcard/start";
        public static final String COIN_ACTCARD_GET_COIN_PATH = "/v1/coin/actcard/getCoin";
        public static final String COIN_ACTCARD_ADD_ROUND_PATH = "/v1/coin/actcard/addRound";

        public static final String COLLECTION_SIMILAR_LIST_PATH = "/collection/getSimilarList";
        public static final String COLLECTION_DETAIL_PATH = "/collection/getDetail";
        public static final String COLLECTION_SUBSCRIBE_PATH = "/collection/subscribe";

        public static final String MUSIC_CHANNEL_LIST_PATH = "/music/getChannelList";
        public static final String MUSIC_LIST_PATH = "/music/getList";

        public static final String VIDEO_FOLLOW_PATH = "/video/follow";
        public static final String VIDEO_LABEL_LIST_PATH = "/video/getLabelList";
        public static final String VIDEO_SUB_CATE_VIDEO_LIST_PATH = "/video/getSubCateVideoList";
        public static final String VIDEO_DETAIL_PATH = "/video/detail";
        public static final String ALBUM_DETAIL_PATH = "/album/detail";
        public static final String VIDEO_VIEW_PATH = "/video/view";
        public static final String VIDEO_READ_PATH = "/video/read";
        public static final String REPORT_SET_JUNIOR_MODE_PATH = "/report/setJuniorMode";
        public static final String COIN_ACCOUNT_INDEX_PATH = "/coin/account/index";
        public static final String COIN_ACCOUNT_TASK_INFO_PATH = "/coin/account/getTaskInfo";
        public static final String COIN_ACCOUNT_EXTRA_INFO_PATH = "/coin/account/extraInfo";
        public static final String COIN_ACCOUNT_TASK_LIST_PATH = "/coin/account/getTaskList";
        public static final String COIN_ACCOUNT_TASK_BY_IDS_PATH = "/coin/account/getTaskByIds";
        public static final String COIN_CHECKIN_PATH = "/coin/checkin/doCheckin";
        public static final String COIN_TASK_GET_KEY_PATH = "/coin/task/getTaskKey";
        public static final String COIN_TASK_START_AWARD_ACT_PATH = "/coin/task/startAwardAct";
        public static final String COIN_TASK_SET_DONE_PATH = "/coin/task/setTaskDone";
        /**
         * getCoin is the leaf of three different endpoints: /coin/task/getCoin here, and
         * /v1/coin/box/getCoin and /v1/coin/actcard/getCoin above. Only the full prefix decides
         * which one is meant.
         */
        public static final String COIN_TASK_GET_COIN_PATH = "/coin/task/getCoin";
        public static final String COIN_CHARGE_EXCHANGE_PATH = "/coin/charge/exchange";
        public static final String VIDEO_RECOMMEND_PATH = "/video/getRecommend";
        public static final String ALBUM_RECOMMEND_PATH = "/album/getRecommend";
        public static final String MASKLAYER_LOG_FILTER_PATH = "/masklayer/logFilterForMember";
        public static final String REPORT_WELFARE_CHANNEL_ACTIVE_PATH = "/report/welfareChannelActive";
        public static final String VIDEO_SMALL_RECOMMEND_PATH = "/video/getSmallRecommend";
        public static final String VIDEO_SHORT_RECOMMEND_PATH = "/video/getShortRecommend";
        public static final String REPORT_SET_TIP_PATH = "/report/setTip";
        public static final String ZFBAUTH_BIND_PATH = "/zfbauth/bind";
        public static final String ACT_RANDOM_OPEN_PATH = "/act/random/open";
        public static final String HEART_GET_PATH = "/heart/getHeart";
        public static final String APP_DYNAMIC_CONFIG_PATH = "/app/dynamicConfig";
        public static final String REPORT_APP_LIST_PATH = "/report/applist";
        public static final String REPORT_SHOT_PATH = "/report/shot";

        public static final String POPUP_GET_PATH = "/popup/get";
        public static final String POPUP_GET_QUIT_PATH = "/popup/getQuit";
        public static final String HISTORY_LIST_PATH = "/history/list";
        public static final String HISTORY_CLEAR_PATH = "/history/clear";

        public static final String ALLEGE_ADD_PATH = "/allege/add";
        public static final String ACT_PUSH_REDPACKET_OPEN_PATH = "/act/pushredpacket/open";
        /**
         * The order paths use lowercase leaves such as alicreate and alinotifysyn, and the wx
         * variants follow the same style. This group has three separate pay trees, /pay/...,
         * /v1/pay/... and /coin/pay/..., and each path's tree is fixed by its literal.
         */
        public static final String PAY_ORDER_ALI_CREATE_PATH = "/pay/order/alicreate";
        public static final String PAY_ORDER_ALI_NOTIFY_PATH = "/pay/order/alinotifysyn";
        public static final String PAY_ORDER_WX_CREATE_PATH = "/pay/order/wxcreate";
        public static final String PAY_ORDER_WX_QUERY_PATH = "/pay/order/wxquery";
        public static final String PAY_CONFIG_CHANNELS_PATH = "/pay/config/channels";
        public static final String PAY_ORDER_LIST_PATH = "/pay/order/list";

        public static final String RELATION_REGISTER_OPEN_PATH = "/v1/relationRegister/open";
        public static final String RELATION_ALIAS_BIND_PATH = "/v1/relationAlias/bind";
        public static final String RELATION_TAG_RESET_PATH = "/v1/relationTag/reset";

        public static final String HOME_INFO_PATH = "/home/info";
        public static final String HOME_FOLLOW_PATH = "/home/follow";
        public static final String HOME_VIDEO_PATH = "/home/video";
        public static final String HOME_TAB_PATH = "/home/tab";
        public static final String MEMBER_MY_FOLLOWS_PATH = "/member/myfollows";
        public static final String MEMBER_FOLLOW_READ_PATH = "/member/followRead";

        public static final String MUSIC_BANNER_LIST_PATH = "/music/getBannerList";
        public static final String MUSIC_SET_RING_PATH = "/music/setRing";
        public static final String MUSIC_PLAY_PATH = "/music/play";

        /**
         * Chat paths are not contiguous: more follow as CHAT_BALANCE_PATH and the CHAT_GUIDE,
         * CHAT_SEND_MSG and CHAT_INFO block. Searching by the /chat prefix finds all eight.
         */
        public static final String CHAT_SNAPSHOT_PATH = "/chat/getSnapshot";
        public static final String CHAT_SNAPSHOT_STATUS_PATH = "/chat/getSnapshotStatus";
        public static final String CHAT_QUICK_REPLY_PATH = "/chat/getQuickReply";
        public static final String CHAT_VIDEO_DETAIL_PATH = "/chat/getVideoDetail";

        public static final String SOCPLAT_PLAT_VIDEO_PATH = "/socplat/platVideo";
        public static final String TASKCENTER_COMPLETE_WATCH_PATH = "/taskcenter/completeWatchTask";
        public static final String CHAT_BALANCE_PATH = "/chat/balance";
        public static final String TASKCENTER_QUERY_WATCH_PATH = "/taskcenter/queryWatchTask";
        public static final String TASKCENTER_BIND_INVITER_PATH = "/taskcenter/bindInviter";
        public static final String COIN_TIMER_SET_ACT_PATH = "/coin/timer/setAct";
        public static final String COIN_TIMER_END_ACT_PATH = "/coin/timer/endAct";

        /**
         * The /comment and /socext sets are parallel but named differently: getList pairs with
         * comlist and add with comadd, while getReply and like share their leaves. freeadd exists
         * only under /comment.
         */
        public static final String COMMENT_LIST_PATH = "/comment/getList";
        public static final String COMMENT_REPLY_PATH = "/comment/getReply";
        public static final String COMMENT_LIKE_PATH = "/comment/like";
        public static final String COMMENT_REWARD_PATH = "/comment/reward";
        public static final String COMMENT_ADD_PATH = "/comment/add";
        public static final String COMMENT_FREE_ADD_PATH = "/comment/freeadd";

        public static final String SOCEXT_COM_LIST_PATH = "/socext/comlist";
        public static final String SOCEXT_GET_REPLY_PATH = "/socext/getReply";
        public static final String SOCEXT_LIKE_PATH = "/socext/like";
        public static final String SOCEXT_COM_ADD_PATH = "/socext/comadd";

        public static final String REPORT_SHARE_PATH = "/report/share";
        public static final String ACT_RANDOM_CHECK_PATH = "/act/random/check";
        public static final String ZFBAUTH_UNBIND_PATH = "/zfbauth/unBind";

        /**
         * The pay rank paths are split: getRankNotifyKey and rankList are here, and rankIndex and
         * rankNotify come further down. There is also /coin/pay/rankDirectWithdraw, which has no
         * /v1.
         */
        public static final String PAY_RANK_NOTIFY_KEY_PATH = "/v1/pay/getRankNotifyKey";
        public static final String PAY_RANK_LIST_PATH = "/v1/pay/rankList";
        public static final String COIN_PAY_RANK_DIRECT_WITHDRAW_PATH = "/coin/pay/rankDirectWithdraw";
        public static final String PAY_TICKET_INDEX_PATH = "/v1/pay/ticketIndex";
        public static final String PAY_TICKET_START_PATH = "/v1/pay/ticketStart";
        public static final String WEATHER_FEED_LIST_PATH = "/v1/weather/feed/getList";
        public static final String WEATHER_GET_PATH = "/v1/weather/get";
        public static final String WEATHER_NEWS_PATH = "/v1/weather/news";
        public static final String WEATHER_BULK_PATH = "/v1/weather/bulk";
        public static final String WEATHER_POSITION_PATH = "/v1/weather/position";
        public static final String WEATHER_GET_BACKGROUND_PATH = "/v1/weather/getBackground";
        public static final String WEATHER_GET_SCROLL_VIDEO_PATH = "/v1/weather/getScrollVideo";
        public static final String COIN_FB_SET_PATH = "/v1/coin/fb/set";
        public static final String RPLOTTERY_INDEX_PATH = "/v1/rplottery/index";
        public static final String RPLOTTERY_OBTAIN_PATH = "/v1/rplottery/obtain";
        public static final String COIN_PB_GET_PATH = "/v1/coin/pb/get";
        public static final String COIN_PB_SET_PATH = "/v1/coin/pb/set";
        public static final String RPLOTTERY_NOTICE_PATH = "/v1/rplottery/notice";
        public static final String WIFI_RPRAIN_INDEX_PATH = "/v1/wifi/rprain/index";
        public static final String REDPACKET_GROUP_NOTIFY_RENQI_PATH = "/v1/coin/redpacketgroup/notifyRenqi";
        public static final String REDPACKET_GROUP_GET_DATA_PATH = "/v1/coin/redpacketgroup/getData";
        public static final String REDPACKET_GROUP_OPEN_PATH = "/v1/coin/redpacketgroup/open";
        public static final String SOCEXT_FACE_LIST_PATH = "/socext/facelist";
        public static final String SOCPLAT_DETAIL_PATH = "/socplat/detail";

        public static final String CHAT_GUIDE_PATH = "/chat/guide";
        public static final String CHAT_SEND_MSG_PATH = "/chat/sendMsg";
        public static final String CHAT_INFO_PATH = "/chat/info";
        public static final String COIN_BUBBLE_FINISH_PATH = "/coin/bubble/finish";
        public static final String COIN_AD_START_PATH = "/coin/ad/start";
        public static final String COIN_AD_FINISH_PATH = "/coin/ad/finish";
        public static final String COIN_TASK_OPEN_PATH = "/coin/task/open";
        public static final String COIN_REWARD_EXTRA_PATH = "/coin/reward/extra";
        public static final String COIN_PROFIT_PREDICT_PATH = "/coin/profit/predict";

        /**
         * Four packet kinds each have an Index and a Withdraw path: single, redPacket, bigPacket
         * and timePacket. bigPacket also has bigPacketDaily.
         */
        public static final String COIN_PAY_INDEX_PATH = "/coin/pay/index";
        public static final String COIN_PAY_EXCHANGE_PATH = "/coin/pay/exchange";
        public static final String COIN_PAY_SINGLE_INDEX_PATH = "/coin/pay/singleIndex";
        public static final String COIN_PAY_SINGLE_WITHDRAW_PATH = "/coin/pay/singleWithdraw";
        public static final String COIN_PAY_RED_PACKET_INDEX_PATH = "/coin/pay/redPacketIndex";
        public static final String COIN_PAY_RED_PACKET_WITHDRAW_PATH = "/coin/pay/redPacketWithdraw";
        public static final String COIN_PAY_TASK_SUBMIT_PATH = "/coin/pay/taskSubmit";
        public static final String COIN_PAY_BIG_PACKET_INDEX_PATH = "/coin/pay/bigPacketIndex";
        public static final String COIN_PAY_BIG_PACKET_WITHDRAW_PATH = "/coin/pay/bigPacketWithdraw";
        public static final String COIN_PAY_BIG_PACKET_DAILY_PATH = "/coin/pay/bigPacketDaily";
        public static final String COIN_PAY_TIME_PACKET_INDEX_PATH = "/coin/pay/timePacketIndex";
        public static final String COIN_PAY_TIME_PACKET_WITHDRAW_PATH = "/coin/pay/timePacketWithdraw";
        public static final String COIN_PAY_GUIDE_PATH = "/coin/pay/guide";

        public static final String PAY_RANK_INDEX_PATH = "/v1/pay/rankIndex";
        public static final String PAY_RANK_NOTIFY_PATH = "/v1/pay/rankNotify";
        public static final String ZFBAUTH_CHANGE_BIND_PATH = "/zfbauth/changeBind";

        /**
         * These two use lowercase and snake_case leaves (access_token, userinfo) and no /v1,
         * unlike the camelCase member paths beside them.
         */
        public static final String SNS_OAUTH2_ACCESS_TOKEN_PATH = "/sns/oauth2/access_token";
        public static final String SNS_USERINFO_PATH = "/sns/userinfo";
        public static final String MEMBER_UNBIND_WX_PATH = "/member/unbindWx";
        public static final String MEMBER_BIND_WX_PATH = "/member/bindWx";

        public static final String APP_START_PATH = "/app/start";
        public static final String APP_COLD_START_PATH = "/app/coldStart";
        /**
         * This is the only path starting with /api. Its version segment comes after /api rather
         * than first, as in the /v1/... paths, so both forms exist side by side.
         */
        public static final String API_V1_ARTICLE_SHARE_PATH = "/api/v1/article_share";
        public static final String APP_CHECK_VERSION_PATH = "/app/checkAppVersion";
        public static final String APP_GET_AD_CONFIG_PATH = "/app/getAdConfig";
        public static final String APP_GET_AD_END_PATH = "/app/getAdEnd";
        public static final String APP_GET_AD_STRIPE_PATH = "/app/getAdStripe";
        public static final String APP_GET_AD_INCENTIVE_STRIPE_PATH = "/app/getAdIncentiveStripe";
        public static final String APP_GET_AD_INSPIRE_PATH = "/app/getAdInspire";
        public static final String CONFIG_BASE_PATH = "/config/base";
        public static final String SUPERLINK_INDEX_PATH = "/superlink/index";
        public static final String APP_WEATHER_AD_CONFIG_PATH = "/v1/app/getWeatherAdConfig";
        public static final String APP_COMMON_AD_MENUS_PATH = "/v1/app/getCommonAdMenus";
        public static final String MEMBER_ONE_STEP_LOGIN_PATH = "/member/oneStepLogin";
        public static final String MEMBER_STRICT_LOGIN_PATH = "/member/strictLogin";
        public static final String MEMBER_OAUTH_BIND_TEL_PATH = "/memberoauth/bindTelByMember";

        public static final String CAPTCHA_SMS_PATH = "/captcha/getSmsCaptcha";
        public static final String CAPTCHA_IMG_PATH = "/captcha/getImgCaptcha";
    }

}
