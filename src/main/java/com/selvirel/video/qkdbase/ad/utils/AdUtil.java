package com.selvirel.video.qkdbase.ad.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.ad.AdManager2;
import com.selvirel.video.qkdbase.ad.cpc.CpcAdManager2;
import com.selvirel.video.qkdbase.ad.listener.OnAdActionListener;
import com.selvirel.video.qkdbase.ad.pangolin.PangolinAdManager;
import com.selvirel.video.qkdbase.ad.pangolin.view.IAdActionView;
import com.selvirel.video.qkdbase.ad.view.IWeatherLargeImageAdView;
import com.selvirel.video.qkdbase.ad.widget.AdCoinDialogLayout;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdbase.util.AdListViewHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoDetailHolder;
import com.selvirel.video.qkdbase.util.AdSmallVideoHolder;
import com.ttshell.sdk.api.TTFeedOb;
import com.ttshell.sdk.api.TTNativeOb;
import com.ttshell.sdk.api.TTObAppDownloadListener;
import com.ttshell.sdk.api.model.TTObImage;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * Report codes of placements and sources, what a Pangle ad shows, and the backup ad of a
 * placement: when an ad of one source fails, the next configured ad of another source (after the
 * first) takes its place; with none the ad's view is hidden.
 */
public class AdUtil {

    /** A placement's code in ad reports. */
    public static String getPlotCode(AdPlot plot) {
        return plot == null ? null : String.valueOf(plot.ordinal() + 1);
    }

    /** A source as reports carry it; -99 (no source failed before) stays "-99". */
    public static String getFromEx(int from) {
        return String.valueOf(from);
    }

    public static String getFeedImageModeCode(TTFeedOb ad) {
        return ad == null ? null : String.valueOf(ad.getImageMode());
    }

    /** The ad's description, or its title when it has none. */
    public static String getFeedDisplayText(TTFeedOb ad) {
        if (ad == null) {
            return null;
        }
        return TextUtils.isEmpty(ad.getDescription()) ? ad.getTitle() : ad.getDescription();
    }

    /** A video ad, or an ad with a first image. */
    public static boolean hasValidImage(TTNativeOb ad) {
        if (ad == null) {
            return false;
        }
        if (ad.getImageMode() == 5 || ad.getImageMode() == 15) {
            return true;
        }
        List<TTObImage> images = ad.getImageList();
        return images != null && !images.isEmpty() && images.get(0) != null
                && !TextUtils.isEmpty(images.get(0).getImageUrl());
    }

    /** GDT ads need the phone state permission. */
    public static boolean isPermissionDenied(int adFrom) {
        return adFrom == 3 && ContextUtil.getContext().checkCallingOrSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED;
    }

    /** The placement's backup ad: the first after its first ad whose source is not failedFrom. */
    public static AdItemModel2 getSaveAdItem(int failedFrom, AdPlot plot) {
        AdListModel2 model = AdManager2.getInstance().getAdListModel(plot);
        List<AdItemModel2> items = model == null || !model.isAdUseable() ? null : model.getAdList();
        if (items == null) {
            return null;
        }
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i).getAdFrom() != failedFrom && !TextUtils.isEmpty(items.get(i).getAdSlotId())) {
                return items.get(i);
            }
        }
        return null;
    }

    /** The backup ad's source, or -1 with none. */
    public static int getSaveAdFrom(int failedFrom, AdPlot plot) {
        AdItemModel2 item = getSaveAdItem(failedFrom, plot);
        return item == null ? -1 : item.getAdFrom();
    }

    public static void bindVideoFeedActionView(OnAdActionListener listener, AdBaseViewHolder holder, VideoItemModel model,
                                               Map<IAdActionView, TTObAppDownloadListener> map, int failedFrom, String from,
                                               AdPlot plot, SparseArray<SoftReference<NativeUnifiedADData>> saveAdMap) {
        if (holder == null) {
            return;
        }
        int backup = getSaveAdFrom(failedFrom, plot);
        if (backup == 1) {
            CpcAdManager2.getInstance().bindFeedAd(plot, model, holder, listener, from, saveAdMap);
        } else if (backup == 2 && holder instanceof AdListViewHolder) {
            PangolinAdManager.getInstance().bindVideoFeedAd(model, (AdListViewHolder) holder, map, listener, from);
        } else if (backup == 2 && holder instanceof AdSmallVideoHolder) {
            PangolinAdManager.getInstance().bindSmallVideoFeedAd(model, (AdSmallVideoHolder) holder, map, listener, from);
        } else {
            holder.setAdLoaded(false);
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public static void bindSmallDetailAd(VideoItemModel model, AdSmallVideoDetailHolder holder, String from, Activity activity, int failedFrom) {
        int backup = getSaveAdFrom(failedFrom, AdPlot.SMALL_VIDEO_DETAIL);
        if (backup == 1) {
            CpcAdManager2.getInstance().bindSmallVideoDetailAd(model, holder, from, activity);
        } else if (backup == 2) {
            PangolinAdManager.getInstance().bindSmallVideoDetailAd(model, holder, from, activity);
        } else if (holder != null) {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public static void bindNewsFeedExchangeView(OnAdActionListener listener, IWeatherLargeImageAdView adView, NewsItemModel model,
                                                int failedFrom, String from, AdPlot plot) {
        int backup = getSaveAdFrom(failedFrom, plot);
        if (backup == 1) {
            CpcAdManager2.getInstance().bindNewsFeedAd(plot, model, adView, listener, from);
        } else if (backup == 2) {
            PangolinAdManager.getInstance().bindWeatherNewsAd(plot, model, adView, listener, from);
        } else if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public static void bindCoinDialogAd(AdPlot plot, AdCoinDialogLayout layout, VideoItemModel model, int failedFrom, String from) {
        int backup = getSaveAdFrom(failedFrom, plot);
        if (backup == 1) {
            CpcAdManager2.getInstance().bindCoinDialogAd(plot, model, layout, from);
        } else if (backup == 2) {
            PangolinAdManager.getInstance().bindCoinAd(plot, model, layout, from);
        } else if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /** Tags the view with the item and ad it shows. */
    public static void setViewTag(View view, String itemId, String title) {
        if (view != null) {
            view.setTag(itemId + ":" + title);
        }
    }

    /** The layout no longer takes clicks, so they reach the ad under it. */
    public static void transAdClick(View clickLayout) {
        if (clickLayout != null) {
            clickLayout.setOnClickListener(null);
            clickLayout.setClickable(false);
        }
    }

    /** An ad closed: the ads go on. */
    public static void onAdClose() {
        AdManager2.getInstance().resumeAd();
    }
}
