/*
 * Binds loaded ad SDK feed and draw-feed objects to the app's ad views: small-video feed and
 * detail, video list, weather, coin dialog, content and stripe layouts. It also wires their
 * clicks, video callbacks and download progress. Most bind methods take the same path. They fill a
 * title and a cover or video view from the ad's image mode, pick a label (and for type 4 a
 * download listener) from its interaction type, report the show through ReportUtil, then pass two
 * view lists to registerInteractionListener. That method reports clicks and posts an AdClickEvent.
 * setVideoPlayListener maps SDK video callbacks onto OnAdVideoPlayListener, and the two download
 * helpers keep button labels and the model's downloading flag in step with the download.
 */
package com.selvirel.video.qkdbase.ad.pangolin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.CrashHelper;
import com.selvirel.util.DLog;
import com.selvirel.util.ListUtils;
import com.selvirel.video.qkdbase.R;
import com.selvirel.video.qkdbase.ad.AdConstants;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.api.ad.listener.OnAdVideoPlayListener;
import com.selvirel.video.qkdbase.ad.listener.OnContentAdActionListener;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.ad.utils.AdUtil;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.ad.widget.FeedSmallPicAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.video.qkdbase.event.AdClickEvent;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoHolder;
import com.selvirel.video.qkdbase.widget.AdContentLayout;
import com.selvirel.video.qkdbase.widget.AdVideoLayout;
import com.selvirel.video.qkdbase.widget.CountdownTextView;
import com.ttshell.sdk.api.TTDrawFeedOb;
import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTNativeOb;
import com.ttshell.sdk.api.TTObAppDownloadListener;
import com.ttshell.sdk.api.model.TTObImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import statistic.report.ReportUtil;

/**
 * Holds only static methods and no fields; all state lives in the models, views, listeners and
 * optional download-listener map that callers pass in.
 */
public class BindAdViewUtil {

    /**
     * 展示小视频信息流广告
     */
    public static void bindSmallVideoFeedAd(VideoItemModel model, AdSmallVideoHolder holder,
                                            Map<IAdActionView, TTObAppDownloadListener> downloadListenerMap,
                                            TTFeedOb ttFeedOb, String slotID, String from) {
        // Drops any click listener set on the item view before this bind, so taps are handled only
        // through the SDK registration at the end of the method.
        holder.itemView.setOnClickListener(null);
        // The model keeps a reference to this ad. Its downloading flag starts false and is
        // switched back on by the download listener while a download is active, paused or
        // finished.
        model.setAdData(ttFeedOb);
        model.setDownloading(false);
        String imgUrl = null;
        // Modes 2 and 3 show a cover image, 5 and 15 embed the SDK's own video view, and 4 and 16
        // show the first listed image. Any other mode leaves the holder's media untouched and
        // imgUrl null, so the show report then carries no image.
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                // The cover URL is chosen in steps. It starts as the icon URL, or "" when there is
                // no icon, and is replaced by the first image's URL when the list has a non-null
                // first entry. Example: icon present and image list empty gives the icon URL, and
                // that URL is both shown and reported.
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                holder.setCoverImg(imgUrl);
                holder.setSource("");
                holder.setPlayerVisibility(false);
                // Player hidden and cover shown; the first flag of setCoverImgVisibility is false
                // in every branch of this switch and only the second one changes.
                holder.setCoverImgVisibility(false, true);
                break;
            case 5:
            case 15:
                // The SDK supplies a ready-made view for video modes, so no cover URL is set and
                // imgUrl stays null in the show report.
                holder.setVideoView(ttFeedOb.getObView());
                holder.setSource("");
                holder.setPlayerVisibility(true);
                holder.setCoverImgVisibility(false, false);
                CrashHelper.log("set pangolin small feed video ad");
                break;
            case 4:
            case 16:
                // This branch reads the first image with no bounds or null check, so these modes
                // need a non-empty image list whose first entry is non-null.
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                holder.setCoverImg(imgUrl);
                holder.setSource("");
                holder.setPlayerVisibility(false);
                holder.setCoverImgVisibility(false, true);
                break;
        }
        boolean isDownload = false;
        // Interaction type 4 is treated as an app download. It gets the download label, a progress
        // listener keyed to this holder in downloadListenerMap, and isDownload=true. Types 2, 3
        // and 5 get the "view details" label, and any other type keeps whatever label the holder
        // already had.
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                holder.setDetailText("点击下载");
                // Because the map is passed, a later download ad bound to this same holder
                // replaces this listener's entry, and this ad's progress callbacks then stop
                // touching the holder. A later non-download bind leaves this listener active.
                setAppDownloadListener(holder, ttFeedOb, downloadListenerMap, model, AdPlot.SMALL_VIDEO_FEED);
                isDownload = true;
                break;
            case 2:
                holder.setDetailText("查看详情");
                break;
            case 5:
                holder.setDetailText("查看详情");
                break;
            case 3:
                holder.setDetailText("查看详情");
                break;
        }
        //上报广告展示
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition("3")
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                .setBrush(String.valueOf(model.getAdBrush()))
                .setFromEx(from));
        // The visible title comes from AdUtil.getFeedDisplayText, while the raw title and source
        // only go into the show and click reports.
        holder.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        holder.showAdLogo(true, true);
        holder.setCloseVisibility(false);
        holder.setDetailVisibility(true);
        // registerInteractionListener takes its lists by position: imgViews becomes the SDK click
        // list and clickViews the SDK creative list. For a download ad, the detail button is the
        // click view and the item, cover and title trigger the creative (download) action.
        // Otherwise the detail, cover and title are creative views and the whole item is the plain
        // click view.
        List<View> clickViews = new ArrayList<>();
        List<View> imgViews = new ArrayList<>();
        if (isDownload) {
            clickViews.add(holder.itemView);
            imgViews.add(holder.getDetail());
            clickViews.add(holder.getCoverView());
            clickViews.add(holder.getTitleView());
        } else {
            clickViews.add(holder.getDetail());
            clickViews.add(holder.getCoverView());
            clickViews.add(holder.getTitleView());
            imgViews.add(holder.itemView);
        }
        // Click reports from this ad use position "3", the same item position, brush and download
        // flag as the show report above, and no extra source.
        registerInteractionListener((ViewGroup) holder.itemView, imgViews, clickViews, ttFeedOb, "3", slotID,
                String.valueOf(model.getAdItemPosition()), String.valueOf(model.getAdBrush()), isDownload);
    }

    /**
     * 展示小视频详情广告
     */
    public static void bindSmallVideoDetailAd(VideoItemModel model, AdSmallVideoDetailHolder holder,
                                              TTDrawFeedOb ttDrawFeedOb, String slotID, String from,
                                              final Activity activity) {
        // Marks the draw ad's video as not interruptible before the model, views and listeners are
        // set up.
        ttDrawFeedOb.setCanInterruptVideoPlay(false);
        model.setAdData(ttDrawFeedOb);
        model.setDownloading(false);
        // The title line uses the display text, while the ad name shows the raw title returned by
        // getTitle.
        holder.setTitle(AdUtil.getFeedDisplayText(ttDrawFeedOb));
        holder.setAdName(ttDrawFeedOb.getTitle());
        holder.setLogo(R.drawable.icon_pangolin_logo);
        // resetViews runs after title, name and logo are set but before the video view is attached
        // and before any close or detail state is applied.
        holder.resetViews();
        // Modes 5 and 15 attach the SDK video view; every other mode attaches no media at all in
        // this method.
        if (ttDrawFeedOb.getImageMode() == 5 ||
                ttDrawFeedOb.getImageMode() == 15) {
            holder.setVideoView(ttDrawFeedOb.getObView());
        }
        // The ad timer is shown at most once per model, guarded by isAdTimerShowed. Any mode other
        // than 5 shows it now with false as the last argument, while mode 5 waits for onVideoStart
        // below and passes true. Mode 15 attaches a video view above yet still takes this
        // immediate path.
        if (ttDrawFeedOb.getImageMode() != 5 && !model.isAdTimerShowed()) {
            model.setAdTimerShowed(true);
            AdManager2.getInstance().showAdTimer(activity, slotID, AdPlot.SMALL_VIDEO_DETAIL, false);
        }
        setVideoPlayListener(ttDrawFeedOb, new OnAdVideoPlayListener() {

            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoStart() {
                // The same once-per-model guard applies, so a restart of the video does not show a
                // second timer. The close control is still hidden on every start.
                if (!model.isAdTimerShowed()) {
                    model.setAdTimerShowed(true);
                    AdManager2.getInstance().showAdTimer(activity, slotID, AdPlot.SMALL_VIDEO_DETAIL, true);
                }
                holder.setCloseVisibility(false);
            }

            @Override
            public void onVideoFinish() {
                // 视频播放结束
                AdManager2.getInstance().hideAdTimer();
            }
        });
        // The flag starts true, and every non-download branch, default included, clears it, so
        // only interaction type 4 leaves isDownload set.
        boolean isDownload = true;
        switch (ttDrawFeedOb.getInteractionType()) {
            case 4:
                holder.setDetailText("点击下载");
                // No map is passed, so this listener stays active for this ad whatever is bound to
                // the holder later. The model is passed, so its downloading flag follows the
                // download.
                setAppDownloadListener(holder, ttDrawFeedOb, null, model, AdPlot.SMALL_VIDEO_DETAIL);
                break;
            case 2:
                holder.setDetailText("查看详情");
                isDownload = false;
                break;
            case 5:
                holder.setDetailText("查看详情");
                isDownload = false;
                break;
            case 3:
                holder.setDetailText("查看详情");
                isDownload = false;
                break;
            default:
                isDownload = false;
        }

        //上报小视频广告展示
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttDrawFeedOb))
                .setDownload(isDownload ? "0" : "1")
                .setPosition("4")
                .setSlotId(slotID)
                .setTitle(ttDrawFeedOb != null ? ttDrawFeedOb.getTitle() : null)
                .setSource(ttDrawFeedOb != null ? ttDrawFeedOb.getSource() : null)
                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                .setBrush(String.valueOf(model.getAdBrush()))
                .setFromEx(from));
        List<View> clickViews = new ArrayList<>();
        List<View> imgViews = new ArrayList<>();
        // Each view is added only when non-null. Download ads make the detail view the SDK click
        // view and the item the creative view, and other ads swap them. Click reports use position
        // "4".
        if(isDownload){
            if (holder.getDetail() != null) {
                imgViews.add(holder.getDetail());
            }
            if (holder.itemView != null) {
                clickViews.add(holder.itemView);
            }
        }else{
            if (holder.getDetail() != null) {
                clickViews.add(holder.getDetail());
            }
            if (holder.itemView != null) {
                imgViews.add(holder.itemView);
            }
        }
        registerInteractionListener((ViewGroup) holder.itemView, imgViews, clickViews, ttDrawFeedOb, "4", slotID,
                String.valueOf(model.getAdItemPosition()), String.valueOf(model.getAdBrush()), isDownload);
    }

    /**
     * 展示天气大图广告
     */
    public static void bindWeatherLargeImageNewsAd(NewsItemModel model, IWeatherLargeImageAdView weatherAdView,
                                            Map<IAdActionView, TTObAppDownloadListener> downloadListenerMap,
                                            TTFeedOb ttFeedOb, String slotID,
                                            final OnAdVideoPlayListener listener, String from) {
        // A null view skips everything, including storing the ad on the model and the show report;
        // a null model with a non-null view is not handled.
        if (weatherAdView != null) {
            weatherAdView.getCurrentView().setOnClickListener(null);
            model.setAdData(ttFeedOb);
            // Forwards all three SDK video events unchanged to the caller's listener; a null
            // listener simply drops them.
            setVideoPlayListener(ttFeedOb, new OnAdVideoPlayListener() {
                @Override
                public void onVideoLoad() {
                    if (listener != null) {
                        listener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    if (listener != null) {
                        listener.onVideoStart();
                    }
                }

                @Override
                public void onVideoFinish() {
                    if (listener != null) {
                        listener.onVideoFinish();
                    }
                }
            });
            String imgUrl = null;
            // Mode 5 shares this case with 2 and 3 but breaks early after attaching the video
            // view, so imgUrl stays null in the report. Modes 4 and 16 need a non-empty image
            // list. Mode 15 and any other mode change no media here.
            switch (ttFeedOb.getImageMode()) {
                case 2:
                case 3:
                case 5:
                    if (ttFeedOb.getImageMode() == 5) {
                        weatherAdView.setVideoView(ttFeedOb.getObView());
                        weatherAdView.setPlayerVisibility(true);
                        weatherAdView.setCoverImgVisibility(false);
                        CrashHelper.log("set pangolin feed video ad");
                        break;
                    }
                    imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                    if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                        TTObImage image = ttFeedOb.getImageList().get(0);
                        if (image != null) {
                            imgUrl = image.getImageUrl();
                        }
                    }
                    // Image modes show the cover and hide the player; the player flag is written
                    // again after the switch anyway.
                    weatherAdView.setCoverImg(imgUrl);
                    weatherAdView.setPlayerVisibility(false);
                    weatherAdView.setCoverImgVisibility(true);
                    break;
                case 4:
                case 16:
                    imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                    weatherAdView.setCoverImg(imgUrl);
                    weatherAdView.setPlayerVisibility(false);
                    weatherAdView.setCoverImgVisibility(true);
                    break;
                default:
            }
            // Only interaction type 4 sets isDownload, which decides both the reported download
            // flag and how the view lists are split below.
            boolean isDownload = false;
            switch (ttFeedOb.getInteractionType()) {
                case 4:
                    weatherAdView.setDetailText("点击下载");
                    // The model is null here, so progress only updates the view's label, and the
                    // download reports use the weather news feed's plot code.
                    setAppDownloadListener(weatherAdView, ttFeedOb, downloadListenerMap, null, AdPlot.WEATHER_NEWS_FEED);
                    isDownload = true;
                    break;
                case 2:
                    weatherAdView.setDetailText("查看详情");
                    break;
                case 5:
                    weatherAdView.setDetailText("查看详情");
                    break;
                case 3:
                    weatherAdView.setDetailText("查看详情");
                    break;
                default:
            }

            //上报广告展示
            ReportUtil.reportAdShow(ReportInfo.newInstance()
                    .setFrom("2")
                    .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                    .setImg(imgUrl)
                    .setDownload(isDownload ? "0" : "1")
                    .setPosition(AdUtil.getPlotCode(AdPlot.WEATHER_NEWS_FEED))
                    .setSlotId(slotID)
                    .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                    .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                    .setItemPosition(String.valueOf(model.getAdItemPosition()))
                    .setBrush(String.valueOf(model.getAdBrush()))
                    .setFromEx(from));

            weatherAdView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
            weatherAdView.showAdLogo(true);
            // Reapplies player visibility from the mode after the switch: it is visible only for
            // mode 5, matching the branches above, and hidden for every other mode including the
            // default.
            weatherAdView.setPlayerVisibility(ttFeedOb.getImageMode() == 5);

            List<View> clickViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();

            // The container and, when it has one, its non-null first child go into one list and
            // the detail button into the other. With the positional call below, download ads put
            // the container in the SDK creative list and the detail in the click list; other ads
            // swap them.
            if (isDownload) {
                creativeViews.add(weatherAdView.getDetail());
                clickViews.add(weatherAdView.getCurrentView());
                if (weatherAdView.getCurrentView() != null && weatherAdView.getCurrentView().getChildCount() > 0 && weatherAdView.getCurrentView().getChildAt(0) != null) {
                    clickViews.add(weatherAdView.getCurrentView().getChildAt(0));
                }
            } else {
                clickViews.add(weatherAdView.getDetail());
                creativeViews.add(weatherAdView.getCurrentView());
                if (weatherAdView.getCurrentView() != null && weatherAdView.getCurrentView().getChildCount() > 0 && weatherAdView.getCurrentView().getChildAt(0) != null) {
                    creativeViews.add(weatherAdView.getCurrentView().getChildAt(0));
                }
            }
            // The container passed to the SDK is the view's current view, and clicks are reported
            // with the weather news feed's plot code plus the model's item position and brush.
            registerInteractionListener(weatherAdView.getCurrentView(), creativeViews, clickViews, ttFeedOb,
                    AdUtil.getPlotCode(AdPlot.WEATHER_NEWS_FEED), slotID,
                    String.valueOf(model.getAdItemPosition()), String.valueOf(model.getAdBrush()), isDownload);
        }
    }

    /**
     * 展示视频列表广告
     */
    public static void bindListAd(VideoItemModel model, AdListViewHolder holder,
                                  Map<IAdActionView, TTObAppDownloadListener> downloadListenerMap,
                                  TTFeedOb ttFeedOb, String slotID,
                                  final OnAdVideoPlayListener listener, String from) {
        // Returns before touching the model, so a missing holder or item view leaves the ad
        // unstored, unreported and unregistered.
        if (holder == null || holder.itemView == null) {
            return;
        }
        holder.itemView.setOnClickListener(null);
        model.setAdData(ttFeedOb);
        model.setDownloading(false);
        // Each SDK video event is forwarded only when the caller gave a listener, so a null
        // listener is allowed.
        setVideoPlayListener(ttFeedOb, new OnAdVideoPlayListener() {
            @Override
            public void onVideoLoad() {
                if (listener != null) {
                    listener.onVideoLoad();
                }
            }

            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoFinish() {
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }
        });
        String imgUrl = null;
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
            case 5:
                // Lock-screen models never get the video view. A mode 5 ad there falls through to
                // the image path and is marked content type 1 instead of 2. Example: mode 5 with
                // isLockScreenAd() true shows the icon, or the first image when present, as a
                // still cover.
                if (ttFeedOb.getImageMode() == 5 && !model.isLockScreenAd()) {
                    holder.setVideoView(ttFeedOb.getObView());
                    holder.setSource("");
                    holder.setPlayerVisibility(true);
                    holder.setCoverImgVisibility(false, false);
                    // The model's content type is 2 when the video view is attached and 1 on the
                    // image paths; a mode that hits no case leaves it unchanged.
                    model.setAdContentType(2);
                    CrashHelper.log("set pangolin feed video ad");
                    break;
                }
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                holder.setCoverImg(imgUrl);
                holder.setSource("");
                holder.setPlayerVisibility(false);
                holder.setCoverImgVisibility(false, true);
                model.setAdContentType(1);
                break;
            case 4:
            case 16:
                // As in the other binds, modes 4 and 16 read the first image unguarded and need a
                // non-empty list.
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                holder.setCoverImg(imgUrl);
                holder.setSource("");
                holder.setPlayerVisibility(false);
                holder.setCoverImgVisibility(false, true);
                model.setAdContentType(1);
                break;
        }
        boolean isDownload = false;
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                holder.setDetailText("点击下载");
                // The map ties this holder to the listener. When another download ad is later
                // bound to the same holder, callbacks from this ad stop updating it.
                setAppDownloadListener(holder, ttFeedOb, downloadListenerMap, model, AdPlot.VIDEO_FEED);
                isDownload = true;
                break;
            case 2:
                holder.setDetailText("查看详情");
                break;
            case 5:
                holder.setDetailText("查看详情");
                break;
            case 3:
                holder.setDetailText("查看详情");
                break;
        }

        //上报广告展示
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(model.isLockScreenAd() ? "7" : "1")
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                .setBrush(String.valueOf(model.getAdBrush()))
                .setFromEx(from));
        holder.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        // The second flag of showAdLogo is false here, while the small-video feed passes true.
        holder.showAdLogo(true, false);
        holder.setCloseVisibility(false);
        holder.setDetailVisibility(true);
        // The holder's click layout goes through AdUtil.transAdClick before the SDK registration
        // below.
        AdUtil.transAdClick(holder.getClickLayout());
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        if (isDownload) {
            creativeViews.add(holder.getDetail());
            clickViews.add(holder.itemView);
            // The first child is added only when the item view is a ViewGroup with a non-null
            // first child; for download ads the item and that child end up in the SDK creative
            // list.
            if (holder.itemView instanceof ViewGroup && ((ViewGroup) holder.itemView).getChildCount() > 0 && ((ViewGroup) holder.itemView).getChildAt(0) != null) {
                clickViews.add(((ViewGroup) holder.itemView).getChildAt(0));
            }
        } else {
            clickViews.add(holder.getDetail());
            creativeViews.add(holder.itemView);
            if (holder.itemView instanceof ViewGroup && ((ViewGroup) holder.itemView).getChildCount() > 0 && ((ViewGroup) holder.itemView).getChildAt(0) != null) {
                creativeViews.add(((ViewGroup) holder.itemView).getChildAt(0));
            }
        }
        // Clicks use position "7" for lock-screen models and "1" otherwise, the same choice as in
        // the show report above.
        registerInteractionListener((ViewGroup) holder.itemView, creativeViews, clickViews, ttFeedOb,
                model.isLockScreenAd() ? "7" : "1", slotID,
                String.valueOf(model.getAdItemPosition()), String.valueOf(model.getAdBrush()), isDownload);
    }

    /**
     * 展示小图广告
     */
    public static void bindSmallPicAd(TTFeedOb ttFeedOb, FeedSmallPicAdView adView, String slotID, String from) {
        // Ads rejected by AdUtil.hasValidImage are reported as an error with position "2" and a
        // null item position, and are never shown, labelled or registered.
        if (!AdUtil.hasValidImage(ttFeedOb)) {
            ReportUtil.reportAdError(ReportInfo.newInstance()
                    .setFrom("2")
                    .setPosition("2")
                    .setSlotId(slotID)
                    .setErrorMsg("ttFeedAd is not Valid")
                    .setItemPosition(null)
                    .setFromEx(from));
            return;
        }

        adView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        adView.showAdLogo(true);
        String imgUrl = null;
        boolean isDownload = false;
        // Mode 5 gets no video view here. The cover is the icon URL or null, and imgUrl stays
        // null, so the show report carries no image. Modes 4 and 16 need a non-empty image list.
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adView.setSource("");
                adView.setCoverImg(imgUrl);
                break;
            case 4:
            case 16:
                adView.setSource("");
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adView.setCoverImg(imgUrl);
                break;
            case 5:
                adView.setSource("");
                adView.setCoverImg(ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : null);
                break;
            default:
                break;
        }
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adView.setDetailText("点击下载");
                // No map and no model are passed, so the listener is always active and only
                // updates this view's label. Its download reports take their position from
                // AdPlot.SMALL_VIDEO_DETAIL, while the show and click reports here use "2".
                setAppDownloadListener(adView, ttFeedOb, null, null, AdPlot.SMALL_VIDEO_DETAIL);
                isDownload = true;
                break;
            case 2:
                adView.setDetailText("查看详情");
                break;
            case 5:
                adView.setDetailText("查看详情");
                break;
            case 3:
                adView.setDetailText("查看详情");
                break;
            default:
                break;

        }
        // This method takes no model, so the item position and brush are reported as null, and
        // registration below passes null for both as well.
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition("2")
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                .setItemPosition(null)
                .setBrush(null)
                .setFromEx(from));

        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        // Download ads end with the detail view as the SDK click view and the whole item as the
        // creative view; other ads swap them.
        if (isDownload) {
            creativeViews.add(adView.getDetail());
            clickViews.add(adView.itemView);
        } else {
            clickViews.add(adView.getDetail());
            creativeViews.add(adView.itemView);
        }

        registerInteractionListener((ViewGroup) adView.itemView, creativeViews, clickViews, ttFeedOb,
                "2", slotID, null, null, isDownload);
    }

    /**
     * 绑定特定视频布局广告信息
     *
     * @param adPlot          广告插槽位
     * @param model           视频实体类
     * @param adVideoLayout   特定视频布局
     * @param hasTextView     是否有下载或者详情文案区域
     * @param adDetailLayout  文案区域布局
     * @param textView        下载或者详情文案区域
     * @param ttFeedOb        广告数据对象，用于设置下载或者详情点击事件
     * @param slotID          广告插槽位
     * @param videoPlayListener 视频播放监听
     */
    public static void bindVideoLayoutAd(final AdPlot adPlot, VideoItemModel model, AdVideoLayout adVideoLayout, final boolean hasTextView, final LinearLayout adDetailLayout, final TextView textView, TTFeedOb ttFeedOb, final String slotID, final OnAdVideoPlayListener videoPlayListener, String from, final Activity activity) {
        // A null layout returns before any listener, model update or report, so the timer is never
        // shown for it.
        if (adVideoLayout == null) {
            return;
        }
        // Ties the ad timer to the layout's countdown. Start and resume show it, finish and pause
        // hide it, and ticks are ignored. Every show passes false as the last argument, unlike the
        // video-start path of the small-video detail ad.
        adVideoLayout.addOnCountdownListener(new CountdownTextView.OnCountdownListener() {
            @Override
            public void onStart() {
                AdManager2.getInstance().showAdTimer(activity, slotID, adPlot, false);
            }

            @Override
            public void onCountdown(int time) {

            }

            @Override
            public void onFinish() {
                AdManager2.getInstance().hideAdTimer();
            }

            @Override
            public void onPause() {
                AdManager2.getInstance().hideAdTimer();
            }

            @Override
            public void onResume() {
                AdManager2.getInstance().showAdTimer(activity, slotID, adPlot, false);
            }
        });
        model.setAdData(ttFeedOb);
        model.setDownloading(false);
        // The title is set before any media, so it appears even for image modes that fall through
        // the switch below.
        adVideoLayout.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        // An empty listener on the detail layout consumes taps on it so they do not reach the
        // views beneath. It is set only when hasTextView is true and the layout exists.
        if (hasTextView && adDetailLayout != null) {
            adDetailLayout.setOnClickListener(view -> { // 空监听，拦截点击事件
            });
        }
        // 开启logo
        if (adVideoLayout.getLogoView() != null) {
            // The logo is made visible only when the layout has one; a missing logo view is
            // skipped without error.
            adVideoLayout.getLogoView().setVisibility(View.VISIBLE);
        }
        // The tips layout is hidden once the video starts. Load and finish are ignored, so neither
        // a finish nor an error brings the tips back.
        setVideoPlayListener(ttFeedOb, new OnAdVideoPlayListener() {

            @Override
            public void onVideoLoad() {

            }

            @Override
            public void onVideoStart() {
                if (adVideoLayout != null) {
                    adVideoLayout.setTipsLayoutVisibility(false);
                }
            }

            @Override
            public void onVideoFinish() {

            }
        });
        String imgUrl = null;
        // Image modes 2, 3, 4 and 16 take the countdown length from AdManager2. Mode 5 hides the
        // countdown, fixes it at 15, attaches the video view and then starts it. setCountdownTime
        // always comes before startCountdownTime. Other modes set no cover, start no countdown and
        // leave imgUrl null.
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adVideoLayout.setCoverImg(imgUrl);
                // Layouts for which isInsSmallVideo is true also receive the same cover URL
                // through setInsCoverBlurBg.
                if (adVideoLayout.isInsSmallVideo()) {
                    adVideoLayout.setInsCoverBlurBg(imgUrl);
                }
                adVideoLayout.setCountdownTime(AdManager2.getInstance().getCountdownTime());
                adVideoLayout.startCountdownTime();
                model.setAdContentType(1);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adVideoLayout.setCoverImg(imgUrl);
                if (adVideoLayout.isInsSmallVideo()) {
                    adVideoLayout.setInsCoverBlurBg(imgUrl);
                }
                adVideoLayout.setCountdownTime(AdManager2.getInstance().getCountdownTime());
                adVideoLayout.startCountdownTime();
                model.setAdContentType(1);
                break;
            case 5:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                // A mode 5 ad with no icon and no first image ends with "". TextUtils.isEmpty
                // catches that, and null, so the cover is hidden instead of loading nothing.
                if (!TextUtils.isEmpty(imgUrl)) {
                    adVideoLayout.setCoverImg(imgUrl);
                    if (adVideoLayout.isInsSmallVideo()) {
                        adVideoLayout.setInsCoverBlurBg(imgUrl);
                    }
                } else {
                    adVideoLayout.setCoverImgVisibility(false);
                }
                adVideoLayout.hideCountdownTime();
                adVideoLayout.setCountdownTime(15);
                adVideoLayout.setVideoView(ttFeedOb.getObView());
                adVideoLayout.startCountdownTime();
                model.setAdContentType(2);
                break;
            default:
        }
        boolean isDownload = false;
        // Each branch writes its label to the caller's textView and shows the tips layout when
        // hasTextView is true, or else to the layout's own detail text with tips hidden. Only type
        // 4 installs the layout download listener and sets isDownload; other types leave the label
        // as it was.
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("点击下载");
                    }
                    adVideoLayout.setTipsLayoutVisibility(true);
                } else {
                    adVideoLayout.setTipsLayoutVisibility(false);
                    adVideoLayout.setDetailText("点击下载");
                }
                // Progress text later goes to the same place as this label: textView when
                // hasTextView is true, otherwise the layout's detail text.
                setLayoutDownloadListener(ttFeedOb, adVideoLayout, hasTextView, textView, model, adPlot);
                isDownload = true;
                break;
            case 2:
                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("查看详情");
                    }
                    adVideoLayout.setTipsLayoutVisibility(true);
                } else {
                    adVideoLayout.setTipsLayoutVisibility(false);
                    adVideoLayout.setDetailText("查看详情");
                }
                break;
            case 5:
                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("查看详情");
                        // Only this branch makes textView visible inside the switch, but the list
                        // building below makes any non-null textView visible for every type.
                        textView.setVisibility(View.VISIBLE);
                    }
                    adVideoLayout.setTipsLayoutVisibility(true);
                } else {
                    adVideoLayout.setTipsLayoutVisibility(false);
                    adVideoLayout.setDetailText("查看详情");
                }
                break;
            case 3:
                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("查看详情");
                    }
                    adVideoLayout.setTipsLayoutVisibility(true);
                } else {
                    adVideoLayout.setTipsLayoutVisibility(false);
                    adVideoLayout.setDetailText("查看详情");
                }
                break;
            default:
                break;
        }

        // Show and click reports here take their position from the caller's adPlot through
        // AdUtil.getPlotCode instead of a fixed code.
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(AdUtil.getPlotCode(adPlot))
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                .setBrush(String.valueOf(model.getAdBrush()))
                .setFromEx(from));

        //可点击的view
        List<View> clickViews = new ArrayList<>();
        //触发创意广告的view（点击下载或拨打电话）
        List<View> creativeViews = new ArrayList<>();

        // textView is shown and listed whenever it is non-null, even when hasTextView is false.
        // These lists are passed in parameter-name order. Download ads give the SDK textView and
        // detail as click views and the whole layout as the creative view; other ads swap them,
        // which matches the other bind methods.
        if (isDownload) {
            if (textView != null) { // 有文案区域才添加
                textView.setVisibility(View.VISIBLE);
                clickViews.add(textView);
            }
            clickViews.add(adVideoLayout.getDetail());
            creativeViews.add(adVideoLayout);
        } else {
            if (textView != null) { // 有文案区域才添加
                textView.setVisibility(View.VISIBLE);
                creativeViews.add(textView);
            }
            creativeViews.add(adVideoLayout.getDetail());
            clickViews.add(adVideoLayout);
        }
        registerInteractionListener(adVideoLayout, clickViews, creativeViews, ttFeedOb,
                AdUtil.getPlotCode(adPlot), slotID, String.valueOf(model.getAdItemPosition()),
                String.valueOf(model.getAdBrush()), isDownload);
    }

    /**
     * 绑定信息流广告
     */
    public static void bindAdView(IAdView adView, TTFeedOb ttFeedOb, String slotID) {
        // A null view returns early; ttFeedOb is not checked and must be non-null, since it is
        // dereferenced right away.
        if (adView == null) {
            return;
        }
        adView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        adView.showAdLogo(true);
        // Registers a video listener whose three callbacks all do nothing.
        setVideoPlayListener(ttFeedOb, new OnAdVideoPlayListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoFinish() {
            }
        });
        String imgUrl = null;
        // Mode 5 attaches the video view and leaves imgUrl null. Modes 4 and 16 need a non-empty
        // image list. Other modes set no media at all.
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adView.setCoverImg(imgUrl);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adView.setCoverImg(imgUrl);
                break;
            case 5:
                adView.setVideoView(ttFeedOb.getObView());
                break;
            default:
                break;
        }
        boolean isDownload = false;
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adView.setDetailText("点击下载");
                // With no map and no model, this listener is always active, and its download
                // reports use the PERSONAL plot code, the same code as the show and click reports.
                setAppDownloadListener(adView, ttFeedOb, null, null, AdPlot.PERSONAL);
                isDownload = true;
                break;
            case 2:
            case 3:
            case 5:
                adView.setDetailText("查看详情");
                break;
            default:
                break;
        }
        // Unlike the model-based binds, this show report and the later click reports carry no item
        // position, brush or extra source.
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(AdUtil.getPlotCode(AdPlot.PERSONAL))
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null));
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // Download ads end with the detail button as the SDK click view and the current view as
        // the creative view; other ads swap them.
        if (isDownload) {
            creativeViews.add(adView.getDetail());
            clickViews.add(adView.getCurrentView());
        } else{
            clickViews.add(adView.getDetail());
            creativeViews.add(adView.getCurrentView());
        }

        registerInteractionListener(adView.getCurrentView(), creativeViews, clickViews, ttFeedOb,
                AdUtil.getPlotCode(AdPlot.PERSONAL), slotID, null, null, isDownload);
    }

    /**
     * 绑定信息流广告
     */
    public static void bindAdViewWithPlot(IAdView adView, TTFeedOb ttFeedOb, String slotID, AdPlot adPlot) {
        if (adView == null) {
            return;
        }
        // bindAdView follows this same path but uses a fixed PERSONAL plot; here the caller
        // chooses the plot used by the download listener and all reports.
        adView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        adView.showAdLogo(true);
        String imgUrl = null;
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adView.setCoverImg(imgUrl);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adView.setCoverImg(imgUrl);
                break;
            case 5:
                adView.setVideoView(ttFeedOb.getObView());
                break;
            default:
                break;
        }
        boolean isDownload = false;
        // Non-download interaction types get a "tap to view" label here instead of the "view
        // details" label used by the other binds.
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adView.setDetailText("点击下载");
                setAppDownloadListener(adView, ttFeedOb, null, null, adPlot);
                isDownload = true;
                break;
            case 2:
            case 3:
            case 5:
                adView.setDetailText("点击查看");
                break;
            default:
                break;
        }
        // Icon and source name are written only when present; when missing, the setter is not
        // called at all.
        if (null != ttFeedOb.getIcon()) {
            adView.setIcon(ttFeedOb.getIcon().getImageUrl());
        }
        if (null != ttFeedOb.getSource()) {
            adView.setName(ttFeedOb.getSource());
        }
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(AdUtil.getPlotCode(adPlot))
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null));
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        if (isDownload) {
            creativeViews.add(adView.getDetail());
            clickViews.add(adView.getCurrentView());
        } else{
            clickViews.add(adView.getDetail());
            creativeViews.add(adView.getCurrentView());
        }

        registerInteractionListener(adView.getCurrentView(), creativeViews, clickViews, ttFeedOb,
                AdUtil.getPlotCode(adPlot), slotID, null, null, isDownload);
    }

    /**
     * 绑定天气广告
     */
    public static void bindWeatherAdView(IWeatherAdView adView, TTFeedOb ttFeedOb, String slotID, AdPlot adPlot) {
        // A null view returns early; ttFeedOb must be non-null because the title, tag and icon are
        // read from it at once.
        if (adView == null) {
            return;
        }
        adView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        // The tag shows the raw ad title, while the title line uses the display text from AdUtil.
        adView.setTag(ttFeedOb.getTitle());
        adView.showAdLogo(true);
        if (null != ttFeedOb.getIcon()) {
            adView.setIcon(ttFeedOb.getIcon().getImageUrl());
        }
        String imgUrl = null;
        // Mode 5 is treated as a still image here, with no video view attached; modes 4 and 16
        // need a non-empty image list.
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
            case 5:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adView.setCoverImg(imgUrl);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adView.setCoverImg(imgUrl);
                break;
            default:
                break;
        }
        boolean isDownload = false;
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adView.setDetailText("点击下载");
                setAppDownloadListener(adView, ttFeedOb, null, null, adPlot);
                isDownload = true;
                break;
            case 2:
            case 3:
            case 5:
                adView.setDetailText("查看详情");
                break;
            default:
                break;
        }
        // For the two superscript-textual plots, the cover is overwritten with the icon after the
        // switch. The show report still carries imgUrl from the switch. For example, mode 4 with
        // an icon shows the icon but reports the first image URL.
        if (adPlot == AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_1 || adPlot == AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_2) {
            if (null != ttFeedOb.getIcon()) {
                adView.setCoverImg(ttFeedOb.getIcon().getImageUrl());
            }
        }
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(AdUtil.getPlotCode(adPlot))
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null));
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // Download ads end with the detail as the SDK click view and the current view as the
        // creative view, with positions from adPlot.
        if (isDownload) {
            creativeViews.add(adView.getDetail());
            clickViews.add(adView.getCurrentView());
        } else{
            clickViews.add(adView.getDetail());
            creativeViews.add(adView.getCurrentView());
        }

        registerInteractionListener(adView.getCurrentView(), creativeViews, clickViews, ttFeedOb,
                AdUtil.getPlotCode(adPlot), slotID, null, null, isDownload);
    }

    /**
     * 绑定信息流广告，TAG
     */
    public static void bindAdViewWithTag(IAdView adView, TTFeedOb ttFeedOb, String slotID, AdPlot adPlot) {
        if (adView == null) {
            return;
        }
        // Same flow as bindWeatherAdView but for an IAdView. The icon is never set through
        // setIcon, although superscript plots below still use it as the cover.
        adView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        adView.setTag(ttFeedOb.getTitle());
        adView.showAdLogo(true);
        String imgUrl = null;
        // Mode 5 goes down the still-image path with 2 and 3, so no video view is attached in this
        // method.
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
            case 5:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adView.setCoverImg(imgUrl);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adView.setCoverImg(imgUrl);
                break;
            default:
                break;
        }
        boolean isDownload = false;
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adView.setDetailText("点击下载");
                setAppDownloadListener(adView, ttFeedOb, null, null, adPlot);
                isDownload = true;
                break;
            case 2:
            case 3:
            case 5:
                adView.setDetailText("查看详情");
                break;
            default:
                break;
        }
        // Superscript plots replace the cover with the icon URL when an icon exists, after the
        // image-mode cover was set; the report keeps the earlier URL.
        if (adPlot == AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_1 || adPlot == AdPlot.WEATHER_SUPERSCRIPT_TEXTUAL_2) {
            if (null != ttFeedOb.getIcon()) {
                adView.setCoverImg(ttFeedOb.getIcon().getImageUrl());
            }
        }
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(AdUtil.getPlotCode(adPlot))
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null));
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        if (isDownload) {
            creativeViews.add(adView.getDetail());
            clickViews.add(adView.getCurrentView());
        } else{
            clickViews.add(adView.getDetail());
            creativeViews.add(adView.getCurrentView());
        }
        registerInteractionListener(adView.getCurrentView(), creativeViews, clickViews, ttFeedOb,
                AdUtil.getPlotCode(adPlot), slotID, null, null, isDownload);
    }

    /**
     * 绑定天气大图广告信息
     *
     * @param adPlot          广告插槽位
     * @param adView          天气大图广告布局
     * @param ttFeedOb        广告数据对象，用于设置下载或者详情点击事件
     * @param slotID          广告插槽位
     * @param videoPlayListener 视频播放监听
     */
    public static void bindWeatherLargeImageAd(AdPlot adPlot, IWeatherLargeImageAdView adView, TTFeedOb ttFeedOb, String slotID, final OnAdVideoPlayListener videoPlayListener){
        if (adView == null) {
            return;
        }
        // The view is made visible before anything is bound; nothing in this method hides it
        // again.
        adView.setVisibility(View.VISIBLE);
        // Video events reach the caller's listener only when one was given; the SDK callbacks are
        // adapted by setVideoPlayListener.
        setVideoPlayListener(ttFeedOb, new OnAdVideoPlayListener() {
            @Override
            public void onVideoLoad() {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoStart() {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoStart();
                }
            }

            @Override
            public void onVideoFinish() {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoFinish();
                }
            }
        });
        String imgUrl = null;
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
            case 5:
                // Mode 5 hides the cover and attaches the video but, unlike
                // bindWeatherLargeImageNewsAd, never calls setPlayerVisibility.
                if (ttFeedOb.getImageMode() == 5) {
                    adView.setVideoView(ttFeedOb.getObView());
                    adView.setCoverImgVisibility(false);
                    CrashHelper.log("set pangolin feed video ad");
                    break;
                }
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adView.setCoverImg(imgUrl);
                adView.setCoverImgVisibility(true);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adView.setCoverImg(imgUrl);
                adView.setCoverImgVisibility(true);
                break;
            default:
        }
        boolean isDownload = false;
        // Any type other than 2, 3, 4 or 5 keeps the view's existing label and reports as not a
        // download.
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adView.setDetailText("点击下载");
                setAppDownloadListener(adView, ttFeedOb, null, null, adPlot);
                isDownload = true;
                break;
            case 2:
            case 3:
            case 5:
                adView.setDetailText("查看详情");
                break;
            default:
                break;
        }
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(AdUtil.getPlotCode(adPlot))
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null));

        // Title and logo are set after the show report here, so they are applied even though
        // reporting runs first.
        adView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        adView.showAdLogo(true);

        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // The current view is listed as both click view and creative view; which callback fires
        // for it is left to the SDK.
        clickViews.add(adView.getCurrentView());
        creativeViews.add(adView.getCurrentView());

        registerInteractionListener(adView.getCurrentView(), creativeViews, clickViews, ttFeedOb,
                AdUtil.getPlotCode(adPlot), slotID, null, null, isDownload);
    }

    /**
     * 绑定金币弹窗广告信息
     *
     * @param adPlot          广告插槽位
     * @param model           视频实体类
     * @param adView          金币弹窗布局
     * @param ttFeedOb        广告数据对象，用于设置下载或者详情点击事件
     * @param slotID          广告插槽位
     * @param videoPlayListener 视频播放监听
     */
    public static void bindCoinDialogAd(AdPlot adPlot, VideoItemModel model, AdCoinDialogLayout adView, TTFeedOb ttFeedOb, String slotID, final OnAdVideoPlayListener videoPlayListener, String from){
        if (adView == null) {
            return;
        }
        // Makes the dialog visible, stores the ad on the model and clears its downloading flag
        // before any media is bound.
        adView.setVisibility(View.VISIBLE);
        model.setAdData(ttFeedOb);
        model.setDownloading(false);
        setVideoPlayListener(ttFeedOb, new OnAdVideoPlayListener() {
            @Override
            public void onVideoLoad() {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoLoad();
                }
            }

            @Override
            public void onVideoStart() {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoStart();
                }
            }

            @Override
            public void onVideoFinish() {
                if (videoPlayListener != null) {
                    videoPlayListener.onVideoFinish();
                }
            }
        });
        String imgUrl = null;
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
            case 5:
                // As in bindListAd, lock-screen models show a mode 5 ad as a still cover with
                // content type 1 instead of attaching video with type 2.
                if (ttFeedOb.getImageMode() == 5 && !model.isLockScreenAd()) {
                    adView.setVideoView(ttFeedOb.getObView());
                    adView.setCoverImgVisibility(false);
                    model.setAdContentType(2);
                    CrashHelper.log("set pangolin feed video ad");
                    break;
                }
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adView.setCoverImg(imgUrl);
                adView.setCoverImgVisibility(true);
                model.setAdContentType(1);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adView.setCoverImg(imgUrl);
                adView.setCoverImgVisibility(true);
                model.setAdContentType(1);
                break;
            default:
        }
        boolean isDownload = false;
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adView.setDetailText("点击下载");
                // The model is passed, so its downloading flag follows the download. Lock-screen
                // models send download reports with position "7", and others use adPlot's code.
                setAppDownloadListener(adView, ttFeedOb, null, model, adPlot);
                isDownload = true;
                break;
            case 2:
            case 3:
            case 5:
                adView.setDetailText("查看详情");
                break;
            default:
                break;
        }
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition(AdUtil.getPlotCode(adPlot))
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                .setBrush(String.valueOf(model.getAdBrush()))
                .setFromEx(from));
        adView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        adView.showAdLogo(true);
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        // The whole dialog layout is the registered container and the only view in each list.
        clickViews.add(adView);
        creativeViews.add(adView);
        registerInteractionListener(adView, creativeViews, clickViews, ttFeedOb,
                AdUtil.getPlotCode(adPlot), slotID, String.valueOf(model.getAdItemPosition()),
                String.valueOf(model.getAdBrush()), isDownload);
    }

    /**
     * 绑定穿山甲内容广告
     */
    public static void bindContentAd(VideoItemModel model, AdContentLayout adContentLayout, TTFeedOb ttFeedOb, String slotID, String from, final OnContentAdActionListener adActionListener) {
        // On an invalid image, the caller's onAdInvalid runs before the error report with position
        // "8", and nothing is bound or registered.
        if (!AdUtil.hasValidImage(ttFeedOb)) {
            if (adActionListener != null) {
                adActionListener.onAdInvalid();
            }
            ReportUtil.reportAdError(ReportInfo.newInstance()
                    .setFrom("2")
                    .setPosition("8")
                    .setSlotId(slotID)
                    .setErrorMsg("ttFeedAd is not Valid")
                    .setItemPosition(null)
                    .setFromEx(from));
            return;
        }
        // The display text is computed once and used for both the title and the watch view's tag.
        String title = AdUtil.getFeedDisplayText(ttFeedOb);
        adContentLayout.setTitleText(title);
        adContentLayout.setLogoView(2, R.drawable.icon_pangolin_logo);
        // Tags the watch view with the model id and the display title through AdUtil.setViewTag.
        AdUtil.setViewTag(adContentLayout.getWatchView(), model.getId(), title);
        // The close button only forwards to the caller's onAdClose; this method neither hides nor
        // unbinds the ad itself.
        adContentLayout.getCloseView().setOnClickListener(view -> {
            if (adActionListener != null) {
                adActionListener.onAdClose();
            }
        });
        String imgUrl = null;
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                adContentLayout.setCoverImg(imgUrl);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                adContentLayout.setCoverImg(imgUrl);
                break;
            case 5:
                // Mode 5 shows only the icon (or null) as a still cover and leaves imgUrl null for
                // the report.
                adContentLayout.setCoverImg(ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : null);
                break;
            default:
                break;
        }
        boolean isDownload = false;
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                adContentLayout.setDetailText("立即下载");
                // With no map and no model, the listener is always active and only updates the
                // layout's label, reporting with the content plot's code.
                setAppDownloadListener(adContentLayout, ttFeedOb, null, null, AdPlot.SMALL_VIDEO_CONTENT);
                isDownload = true;
                break;
            case 2:
                adContentLayout.setDetailText("查看详情");
                break;
            case 5:
                adContentLayout.setDetailText("查看详情");
                break;
            case 3:
                adContentLayout.setDetailText("查看详情");
                break;
            default:
                break;
        }
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition("8")
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                .setBrush(null)
                .setFromEx(from));

        // The show report above includes the item position but a null brush, while clicks
        // registered below get null for both.
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        if (isDownload) {
            creativeViews.add(adContentLayout.getDetail());
            clickViews.add(adContentLayout);
        } else {
            clickViews.add(adContentLayout.getDetail());
            creativeViews.add(adContentLayout);
        }
        // Clicks are reported with the fixed position "8", the same as the show and error reports.
        registerInteractionListener(adContentLayout, creativeViews, clickViews, ttFeedOb,
                "8", slotID, null, null, isDownload);
    }

    /**
     * 绑定条状广告
     */
    public static void bindStripeAd(VideoItemModel model, FeedStripeAdView stripeAdView, TTFeedOb ttFeedOb, String slotID, String from) {
        // Invalid ads are reported with position "10" and return before any title, logo or
        // listener is set.
        if (!AdUtil.hasValidImage(ttFeedOb)) {
            ReportUtil.reportAdError(ReportInfo.newInstance()
                    .setFrom("2")
                    .setPosition("10")
                    .setSlotId(slotID)
                    .setErrorMsg("ttFeedAd is not Valid")
                    .setItemPosition(null)
                    .setFromEx(from));
            return;
        }

        stripeAdView.setTitle(AdUtil.getFeedDisplayText(ttFeedOb));
        stripeAdView.showAdLogo(true);
        String imgUrl = null;
        boolean isDownload = false;
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                imgUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imgUrl = image.getImageUrl();
                    }
                }
                stripeAdView.setCoverImg(imgUrl);
                break;
            case 4:
            case 16:
                imgUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                stripeAdView.setCoverImg(imgUrl);
                break;
            case 5:
                // Mode 5 uses the icon URL, or null, as a still cover, so the show report's image
                // stays null.
                stripeAdView.setCoverImg(ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : null);
                break;
            default:
                break;

        }
        switch (ttFeedOb.getInteractionType()) {
            case 4:
                stripeAdView.setDetailText("立即下载");
                // With no map and no model, the listener is always active; download reports use
                // the VIDEO_STRIPE plot code.
                setAppDownloadListener(stripeAdView, ttFeedOb, null, null, AdPlot.VIDEO_STRIPE);
                isDownload = true;
                break;
            case 2:
                stripeAdView.setDetailText("查看详情");
                break;
            case 5:
                stripeAdView.setDetailText("查看详情");
                break;
            case 3:
                stripeAdView.setDetailText("查看详情");
                break;
            default:
        }
        ReportUtil.reportAdShow(ReportInfo.newInstance()
                .setFrom("2")
                .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                .setImg(imgUrl)
                .setDownload(isDownload ? "0" : "1")
                .setPosition("10")
                .setSlotId(slotID)
                .setTitle(ttFeedOb != null ? ttFeedOb.getTitle() : null)
                .setSource(ttFeedOb != null ? ttFeedOb.getSource() : null)
                .setItemPosition(String.valueOf(model.getAdItemPosition()))
                .setBrush(null)
                .setFromEx(from));

        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();

        // Download ads end with the detail as the SDK click view and the whole stripe as the
        // creative view; other ads swap them.
        if (isDownload) {
            creativeViews.add(stripeAdView.getDetail());
            clickViews.add(stripeAdView);
        } else {
            clickViews.add(stripeAdView.getDetail());
            creativeViews.add(stripeAdView);
        }
        registerInteractionListener(stripeAdView, creativeViews, clickViews, ttFeedOb,
                "10", slotID, null, null, isDownload);
    }

    /**
     * 注册广告事件监听
     */
    private static void registerInteractionListener(ViewGroup view, List<View> clickViews, List<View> creativeViews, final TTFeedOb ttFeedOb, final String position, final String slotID, final String itemPosition, final String brush, final boolean isDownload) {
        // The second parameter is the SDK's click-view list and the third its creative-view list.
        // Both click callbacks post an AdClickEvent on the default EventBus and send a click
        // report built from the captured arguments. onObClicked uses click position "2" and
        // onObCreativeClick uses "1". The show callback only logs, since shows are reported at
        // bind time.
        ttFeedOb.registerViewForInteraction(view, clickViews, creativeViews, new TTNativeOb.ObInteractionListener() {
            @Override
            public void onObClicked(View view, TTNativeOb ttNativeOb) {
                // Logs only when AdConstants.DEBUG is set and the callback's ad is non-null.
                if (AdConstants.DEBUG && ttNativeOb != null) {
                    // 此处会进行判空
                    DLog.debug("PangolinAdManager", "onADClicked title:" + ttNativeOb.getTitle() + " desc:" + ttNativeOb.getDescription());
                }
                EventBus.getDefault().post(new AdClickEvent());
                // The type comes from the bound ttFeedOb, but title and source come from the
                // callback's ad and are null when it is null. Download flag, position, slot, item
                // position and brush are fixed at bind time.
                ReportUtil.reportAdClick(ReportInfo.newInstance()
                        .setFrom("2")
                        .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                        .setDownload(isDownload ? "0" : "1")
                        .setPosition(position)
                        .setClickPosition("2")
                        .setSlotId(slotID)
                        .setTitle(ttNativeOb != null ? ttNativeOb.getTitle() : null)
                        .setSource(ttNativeOb != null ? ttNativeOb.getSource() : null)
                        .setItemPosition(itemPosition)
                        .setBrush(brush));
            }

            @Override
            public void onObCreativeClick(View view, TTNativeOb ttNativeOb) {
                if (AdConstants.DEBUG && ttNativeOb != null) {
                    // 此处会进行判空
                    DLog.debug("PangolinAdManager", "onADClicked creative title:" + ttNativeOb.getTitle() + " desc:" + ttNativeOb.getDescription());
                }
                EventBus.getDefault().post(new AdClickEvent());
                // Same report as a plain click except for the click position, so the two kinds of
                // click can be told apart downstream.
                ReportUtil.reportAdClick(ReportInfo.newInstance()
                        .setFrom("2")
                        .setType(AdUtil.getFeedImageModeCode(ttFeedOb))
                        .setDownload(isDownload ? "0" : "1")
                        .setPosition(position)
                        .setClickPosition("1")
                        .setSlotId(slotID)
                        .setTitle(ttNativeOb != null ? ttNativeOb.getTitle() : null)
                        .setSource(ttNativeOb != null ? ttNativeOb.getSource() : null)
                        .setItemPosition(itemPosition)
                        .setBrush(brush));
            }

            @Override
            public void onObShow(TTNativeOb ttNativeOb) {
                // Exposure only logs; no show report is sent here, since each bind method has
                // already reported the show.
                if (AdConstants.DEBUG && ttNativeOb != null) {
                    // 此处会进行判空
                    DLog.debug("PangolinAdManager", "onADExposed title:" + ttNativeOb.getTitle() + " desc:" + ttNativeOb.getDescription());
                }
            }
        });
    }

    /**
     * Adapts SDK video callbacks to OnAdVideoPlayListener. Start maps to onVideoStart, load to
     * onVideoLoad, and both completion and error to onVideoFinish. Pause, continue and progress
     * are dropped, and a null listener makes every callback a no-op.
     */
    private static void setVideoPlayListener(@NonNull TTFeedOb ttFeedOb, final OnAdVideoPlayListener listener) {
        ttFeedOb.setVideoObListener(new TTFeedOb.VideoObListener() {
            @Override
            public void onVideoObStartPlay(TTFeedOb ttFeedOb) {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoObPaused(TTFeedOb ttFeedOb) {

            }

            @Override
            public void onVideoObComplete(TTFeedOb ttFeedOb) {
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }


            @Override
            public void onVideoObContinuePlay(TTFeedOb ttFeedOb) {

            }

            @Override
            public void onProgressUpdate(long l, long l1) {
            }

            @Override
            public void onVideoLoad(TTFeedOb ttFeedOb) {
                if (listener != null) {
                    listener.onVideoLoad();
                }
            }

            @Override
            public void onVideoError(int i, int i1) {
                // An error reaches the listener as a finish, so callers cannot tell the two apart;
                // the detail ad's timer is hidden either way.
                if (listener != null) {
                    listener.onVideoFinish();
                }
            }

        });
    }

    /**
     * Installs a download listener on the ad that rewrites actionView's label through the download
     * lifecycle and, when a model is given, its downloading flag. With a map, the listener is
     * stored under actionView and acts only while it is still that view's entry; without a map it
     * is always active. Paused, failed and finished events also send download reports.
     */
    private static void setAppDownloadListener(final IAdActionView actionView, final TTFeedOb ttFeedOb,
                                               final Map<IAdActionView, TTObAppDownloadListener> downloadListenerMap,
                                               final VideoItemModel model, final AdPlot adPlot) {
        TTObAppDownloadListener downloadListener = new TTObAppDownloadListener() {
            @Override
            public void onIdle() {
                // A listener returns here once a later download bind has stored a different
                // listener for the same view in the map.
                if (!isActive()) {
                    return;
                }
                // Idle resets the label to "download now" and clears the downloading flag.
                actionView.setDetailText("立即下载");
                if (model != null) {
                    model.setDownloading(false);
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                if (model != null) {
                    // The downloading flag is true while a download is active, paused or finished,
                    // and false when idle, failed or installed.
                    model.setDownloading(true);
                }
                // A total of zero or less shows 0% and avoids dividing by zero. Otherwise integer
                // math truncates. For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 /
                // 10,000,000 = 25%, and 9,999 of 10,000 gives 99%.
                if (totalBytes <= 0L) {
                    actionView.setDetailText("下载中 0%");
                } else {
                    actionView.setDetailText("下载中 " + currBytes * 100 / totalBytes + "%");
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                // A pause is reported with status "3", a failure with "1" and a finish with "2".
                // The position is "7" for a lock-screen model and adPlot's code otherwise,
                // including when model is null.
                ReportUtil.reportAdDownload(ReportInfo.newInstance()
                        .setFrom("2")
                        .setStatus("3")
                        .setPosition(model != null && model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(adPlot)));
                if (model != null) {
                    model.setDownloading(true);
                }
                if (totalBytes <= 0L) {
                    actionView.setDetailText("下载暂停 0%");
                } else {
                    actionView.setDetailText("下载暂停 " + currBytes * 100 / totalBytes + "%");
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                ReportUtil.reportAdDownload(ReportInfo.newInstance()
                        .setFrom("2")
                        .setStatus("1")
                        .setPosition(model != null && model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(adPlot)));
                if (model != null) {
                    model.setDownloading(false);
                }
                // A failure switches the label to "download again" and clears the downloading
                // flag.
                actionView.setDetailText("重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                if (model != null) {
                    model.setDownloading(false);
                }
                // An installed app changes the label to "open app"; no download report is sent for
                // this event.
                actionView.setDetailText("打开应用");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                ReportUtil.reportAdDownload(ReportInfo.newInstance()
                        .setFrom("2")
                        .setStatus("2")
                        .setPosition(model != null && model.isLockScreenAd() ? "7" : AdUtil.getPlotCode(adPlot)));
                if (model != null) {
                    model.setDownloading(true);
                }
                // A finished download keeps the flag true and changes the label to "tap to
                // install".
                actionView.setDetailText("点击安装");
            }

            // Compares by identity: the entry for actionView must be this exact listener. Map
            // lookup uses actionView's equals and hashCode.
            private boolean isActive() {
                return downloadListenerMap == null || downloadListenerMap.get(actionView) == this;
            }
        };
        // The listener is set on the ad before it is put in the map. When a map is given, any
        // callback that runs before the put finds an older entry or none, and is skipped.
        ttFeedOb.setDownloadListener(downloadListener);
        if (downloadListenerMap != null) {
            downloadListenerMap.put(actionView, downloadListener);
        }
    }

    /**
     * Follows the same label lifecycle as setAppDownloadListener. It writes to textView when
     * hasTextView is true (and to nothing if textView is null), otherwise to the layout's detail
     * text. It keeps no map and sends no download reports.
     */
    private static void setLayoutDownloadListener(TTFeedOb ttFeedOb, AdVideoLayout adDetailLayout, boolean hasTextView, TextView textView, VideoItemModel model, AdPlot adPlot) {
        ttFeedOb.setDownloadListener(new TTObAppDownloadListener() {
            @Override
            public void onIdle() {
                if (!isActive()) {
                    return;
                }
                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("立即下载");
                    }
                } else {
                    adDetailLayout.setDetailText("立即下载");
                }
                if (model != null) {
                    model.setDownloading(false);
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                if (model != null) {
                    model.setDownloading(true);
                }
                // Same guard and truncating percentage as setAppDownloadListener. A total of zero
                // or less shows 0%, and 50 of 200 bytes shows 25%.
                if (totalBytes <= 0L) {
                    if (hasTextView) {
                        if (textView != null) {
                            textView.setText("下载中 0%");
                        }
                    } else {
                        adDetailLayout.setDetailText("下载中 0%");
                    }
                } else {
                    if (hasTextView) {
                        if (textView != null) {
                            textView.setText("下载中 " + currBytes * 100 / totalBytes + "%");
                        }
                    } else {
                        adDetailLayout.setDetailText("下载中 " + currBytes * 100 / totalBytes + "%");
                    }
                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                // A paused download keeps the downloading flag true, as in setAppDownloadListener,
                // but is not reported here.
                if (model != null) {
                    model.setDownloading(true);
                }
                if (totalBytes <= 0L) {
                    if (hasTextView) {
                        if (textView != null) {
                            textView.setText("下载暂停 0%");
                        }
                    } else {
                        adDetailLayout.setDetailText("下载暂停 0%");
                    }
                } else {
                    if (hasTextView) {
                        if (textView != null) {
                            textView.setText("下载暂停 " + currBytes * 100 / totalBytes + "%");
                        }
                    } else {
                        adDetailLayout.setDetailText("下载暂停 " + currBytes * 100 / totalBytes + "%");
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                if (model != null) {
                    model.setDownloading(false);
                }
                // The "download again" label goes to the same target chosen by hasTextView; a null
                // textView with hasTextView true shows nothing.
                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("重新下载");
                    }
                } else {
                    adDetailLayout.setDetailText("重新下载");
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                if (model != null) {
                    model.setDownloading(false);
                }

                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("打开应用");
                    }
                } else {
                    adDetailLayout.setDetailText("打开应用");
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (!isActive()) {
                    return;
                }
                if (model != null) {
                    model.setDownloading(true);
                }
                if (hasTextView) {
                    if (textView != null) {
                        textView.setText("点击安装");
                    }
                } else {
                    adDetailLayout.setDetailText("点击安装");
                }
            }

            private boolean isActive() {
                // The listener is active whenever the layout reference is non-null, and
                // bindVideoLayoutAd has already returned for a null layout, so every callback is
                // handled.
                return adDetailLayout != null;
            }
        });
    }

    /**
     * Returns the cover URL by the same rules as the bind methods. Modes 2 and 3 give the first
     * image, else the icon, else "". Modes 4 and 16 give the first image, which must exist. A null
     * ad and every other mode, including video mode 5, give null.
     */
    public static String getImageUrl2(TTFeedOb ttFeedOb) {
        if (ttFeedOb == null) {
            return null;
        }
        String imageUrl = null;
        switch (ttFeedOb.getImageMode()) {
            case 2:
            case 3:
                imageUrl = ttFeedOb.getIcon() != null ? ttFeedOb.getIcon().getImageUrl() : "";
                if (ListUtils.isValidPosition(0, ttFeedOb.getImageList())) {
                    TTObImage image = ttFeedOb.getImageList().get(0);
                    if (image != null) {
                        imageUrl = image.getImageUrl();
                    }
                }
                break;
            case 4:
            case 16:
                // The first image is read with no bounds or null check, so an empty list in these
                // modes fails here.
                imageUrl = ttFeedOb.getImageList().get(0).getImageUrl();
                break;
            default:
                break;
        }
        return imageUrl;
    }
}
