/*
 * Keeps one shared instance that loads startup data in the background: a channel list, an ad
 * configuration and a cached first-page video list. Each is published through a volatile field
 * that its getter returns, and it stays null until loaded. initCaches posts two tasks to the
 * immediate-priority executor with no ordering between them. The first task fills channelList from
 * preferences or a bundled asset. The second task fills adConfig, then fills videoList only if a
 * cached entry matches channelList's default channel id. If channelList is not yet set at that
 * point, the surrounding catch leaves videoList null.
 */
package com.selvirel.video.qkdbase.util.apm;

import android.text.TextUtils;

import com.selvirel.cache.SimpleCache;
import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.sdk.config.Variables;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.ColdStartModel;
import com.selvirel.sdk.config.model.ColdStartResponse;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.sdk.video.model.ChannelListModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoListResponse;
import com.selvirel.util.AppUtil;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.flavor.AppFlavorHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import selvirel.thread.QTThreadFactory;
import selvirel.thread.ThreadPriority;

public class AppStartManager {

    private static final AppStartManager instance = new AppStartManager();

    private int startCount;
    /**
     * Starts true for the process and is set false at most once, by consumeFirstStart.
     */
    private volatile boolean firstStart = true;
    private volatile ChannelListModel channelList = null;
    private volatile VideoListResponse videoList = null;
    private volatile AdConfigModel2 adConfig = null;
    private volatile AdConfigModel2 secondAdConfig = null;

    private AppStartManager() {
    }

    public boolean isFirstStart() {
        return firstStart;
    }

    /**
     * Only the first call has an effect; it also sets the global Variables.firstStartFinished so
     * code that cannot reach this instance sees the same state.
     */
    public void consumeFirstStart() {
        if (firstStart) {
            firstStart = false;
            Variables.firstStartFinished = true;
        }
    }

    /**
     * The two runnables run in whatever order the executor picks, so neither may assume the other
     * has finished.
     */
    public void initCaches() {
        QTThreadFactory.getExecutor(ThreadPriority.IMMEDIATE).execute(new Runnable() {
            @Override
            public void run() {
                DLog.debug("AppStartManager init thread===1");
                AbTestManager.getInstance();
                DLog.debug("AppStartManager init thread===2");
                AppFlavorHelper.getInstance().getFlavor().init();
                DLog.debug("AppStartManager init thread===4");
                // A stored preference value wins. An empty one means no saved list, so the bundled
                // default is read and written back, and later starts skip the asset read.
                String menuListText = SpUtil.getString("key_menu_list_videos_v2", "");
                try {
                    if (TextUtils.isEmpty(menuListText)) {
                        menuListText = readDefaultChannelList();
                        SpUtil.putString("key_menu_list_videos_v2", menuListText);
                    }
                    // Any parse or read failure is swallowed, leaving channelList null.
                    channelList = JsonUtil.fromJson(menuListText, ChannelListModel.class);
                    DLog.debug("AppStartManager init thread===5");
                } catch (Exception e) {
                }
            }

            // Joins the asset's lines with the line breaks dropped, which JSON parsing accepts
            // because they only separate tokens. On an IOException it returns whatever was read so
            // far, possibly an empty string.
            private String readDefaultChannelList() {
                StringBuilder stringBuilder = new StringBuilder();
                try {
                    //得到资源中的asset数据流
                    InputStream in = null;
                    in = ContextUtil.getContext().getAssets().open("default_channel_list.json");
                    BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                    String line;
                    while ((line = bf.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    return stringBuilder.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return stringBuilder.toString();
            }
        });
        QTThreadFactory.getExecutor(ThreadPriority.IMMEDIATE).execute(new Runnable() {
            @Override
            public void run() {
                DLog.debug("AppStartManager init thread===4");
                ColdStartCacheManager.getInstance().loadCache("appStart");
                // Order of sources: saved preference JSON first, then the cold-start asset's ad
                // config. If both are missing or fail, adConfig stays null.
                String adStr = SpUtil.getString("key_ad_config_2", "");
                if (TextUtils.isEmpty(adStr)) {
                    ColdStartModel coldStartModel = loadDefaultColdStart();
                    if (coldStartModel != null) {
                        adConfig = coldStartModel.getAdConfig();
                        DLog.debug("AppStartManager init thread===5");
                    }
                } else {
                    adConfig = JsonUtil.fromJson(adStr, AdConfigModel2.class);
                    DLog.debug("AppStartManager init thread===6");
                }
                // The cached entry is split on "!@#" into channel id, video-list JSON and an
                // optional app version code. For example, "12!@#{json}!@#305" is used only when
                // the default channel id is 12 and the version code is 305, while "12!@#{json}" is
                // accepted for any version.
                String videoListStr = SimpleCache.get(ContextUtil.getContext()).getAsString("key_cache_video_list_content");
                if (!TextUtils.isEmpty(videoListStr)) {
                    String[] videoListCache = videoListStr.split("!@#");
                    try {
                        // A non-numeric id or a null channelList throws here; the catch below then
                        // leaves videoList unset.
                        if (channelList.getDefaultChannelId() == Integer.valueOf(videoListCache[0])) {
                            if (videoListCache.length == 2 || (videoListCache.length > 2 && TextUtils.equals(videoListCache[2], "" + AppUtil.getVersionCode()))) {
                                if (!TextUtils.isEmpty(videoListCache[1])) {
                                    videoList = JsonUtil.fromJson(videoListCache[1], VideoListResponse.class);
                                    DLog.debug("AppStartManager init thread===7");
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
                DLog.debug("AppStartManager init thread===8");
            }
        });
    }

    public static AppStartManager getInstance() {
        return instance;
    }

    public ChannelListModel getChannelList() {
        return channelList;
    }

    public VideoListResponse getVideoList() {
        return videoList;
    }

    /**
     * Stores the result of serializing and re-parsing the argument, not the argument itself.
     */
    public void setVideoList(VideoListResponse videoList) {
        this.videoList = JsonUtil.fromJson(JsonUtil.toJson(videoList), VideoListResponse.class);
    }

    public AdConfigModel2 getAdConfig() {
        return adConfig;
    }

    public AdConfigModel2 getSecondAdConfig() {
        return secondAdConfig;
    }

    /**
     * Reads the bundled cold-start asset and unwraps its data. Any failure, including a missing
     * asset or a null response, returns null.
     */
    private ColdStartModel loadDefaultColdStart() {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream in = null;
            in = ContextUtil.getContext().getAssets().open("default_cold_start.json");
            BufferedReader bf = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            return JsonUtil.fromJson(stringBuilder.toString(), ColdStartResponse.class).getData();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;

    }

    public void onReportReceived(boolean reported, int failedCount, ReportInfo reportInfo) {
    }
}
