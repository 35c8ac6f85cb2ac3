/*
 * Extends IAdApi with a wider set of ad calls keyed by AdPlot, source strings, tags or positions:
 * loading into ViewGroup containers, binding ads to IAdView and IWeatherAdView instances, playing
 * video ads, caching ads for video and news lists, and reward requests. Most methods return void
 * and report through listener arguments, so a caller learns of results only by callback. Several
 * video methods take a SparseArray of SoftReference<NativeUnifiedADData> that the caller owns and
 * passes into each call. AdQkdEmptyComp is the one implementation shown, and it makes every method
 * a no-op or a fixed default.
 */
package com.selvirel.api.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.IOnKaAdListener;
import com.selvirel.api.ad.listener.IOnLoadAdListener;
import com.selvirel.api.ad.listener.OnAdVideoPlayListener;
import com.selvirel.api.ad.listener.OnFeedAdActionListener;
import com.selvirel.api.ad.listener.OnFrmListener;
import com.selvirel.api.ad.listener.OnGetWeatherAdConfigListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.api.ad.model.FrmTaskModel;
import com.selvirel.api.ad.model.KaAdModel;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.api.ad.view.IWeatherAdView;
import com.selvirel.video.qkdbase.ad.widget.FeedStripeAdView;
import com.selvirel.sdk.config.model.AdConfigModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.config.model.WeatherAdMenus;
import com.selvirel.sdk.newsfeed.model.NewsItemModel;
import com.selvirel.sdk.video.model.VideoItemModel;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public interface IAdQkdApi extends IAdApi {
    void initSdk(Context context);

    void prepareAds(Activity activity);

    void stopAds();

    void loadAdForSource(Activity activity, String source, AdPlot adPlot, IOnLoadAdListener iOnLoadAdListener);

    void showAdForSource(Activity activity, String source, AdPlot adPlot, boolean immediately2Show);

    /**
     * May return null, as AdQkdEmptyComp does, so callers should check the result before reading
     * from it.
     */
    AdConfigModel2 getAdConfig();

    AdListModel2 getAdList(AdPlot adPlot);

    void resetAdState();

    /**
     * The objectCache belongs to the caller; because its entries are SoftReferences, get() on a
     * stored reference can return null once the garbage collector has cleared it, so
     * implementations have to allow for that.
     */
    boolean playVideoAd(VideoItemModel itemModel, IAdView ad, OnAdVideoPlayListener listener, final SparseArray<SoftReference<NativeUnifiedADData>> objectCache, Activity activity);

    void startAds();

    /**
     * Takes the same item, view and cache as playVideoAd plus a position; the boolean says whether
     * the video ad is ready.
     */
    boolean isVideoAdReady(VideoItemModel itemModel, IAdView ad, int position, final SparseArray<SoftReference<NativeUnifiedADData>> objectCache);

    void setVideoPlayListener(int position, OnAdVideoPlayListener listener);

    void loadKaAd(Activity activity, int isWaiting, IOnKaAdListener listener);

    void loadAdInContainerToggle(ViewGroup container, boolean single, IOnLoadAdListener listener);

    void bindAdToContainer(ViewGroup container, TextView tvAdInfo, AdPlot adPlot, IOnLoadAdListener listener);

    void loadAdInContainer(ViewGroup container, AdPlot adPlot, int backup, IOnLoadAdListener listener);

    void loadAdInContainerBackup(ViewGroup container, AdPlot adPlot, int backup, IOnLoadAdListener listener);

    void loadAdInContainerAt(ViewGroup container, AdPlot adPlot, int focusPosition, int secondPosition, IOnLoadAdListener listener);

    /**
     * The last boolean is named weakHotDoubleChange here and autoReplace in AdQkdEmptyComp; only
     * position and type bind an implementation to it.
     */
    void loadAdInContainerByKey(ViewGroup container, String tag, boolean showTag, boolean fourGNormalShow, boolean weakHotDoubleChange, IOnLoadAdListener listener);

    void requestAd(Activity activity, AdPlot adPlot);

    void loadAdOnActivity(Activity activity, AdPlot adPlot, IOnLoadAdListener listener);

    void showKaAd(Activity activity, KaAdModel item, IOnKaAdListener activityCallback);

    int getAdType();

    void checkInstalledPackages(List<PackageInfo> packages);

    void clearAdCache();

    /**
     * Takes the caller's skip and mute views along with the same cache type as playVideoAd, and
     * returns a boolean in the same way as playVideoAd.
     */
    boolean playVideoAdInLayout(VideoItemModel itemModel, int position, IAdView ad, boolean autoSkip, LinearLayout layAdInfo,
                                TextView tvAdSkip, LinearLayout layAdMute, TextView tvAdMute, OnAdVideoPlayListener listener,
                                final SparseArray<SoftReference<NativeUnifiedADData>> objectCache, Activity activity);

    void showSplashImage(Activity activity, SimpleDraweeView simpleDraweeView);

    boolean canShowStripeAd(VideoItemModel model, FeedStripeAdView stripeAdView);

    void attachStripeAd(int positionOnItem, FeedStripeAdView stripeAdView);

    void setChannel(String channel);

    void startFrmTask(Activity activity, FrmTaskModel frmTaskModel, OnFrmListener listener);

    void bindFeedAdWithData(int position, Object data, IAdView ad, String source, OnFeedAdActionListener listener);

    void setAdEnabledInActivity(boolean enabled, Activity activity);

    void reset();

    void setAdEnabled(boolean adEnabled);

    void setAdVisible(boolean visible);

    /**
     * Takes the same SparseArray cache type as the video methods; releaseNativeAds has an
     * identical parameter list, so a caller picks between them only by name.
     */
    void recycleNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> objectArray);

    WeatherAdMenus getWeatherMenus();

    void requestRewardAd(Activity activity, AdPlot adPlot, OnRewardAdListener l);

    void requestRewardAdWithScene(Activity activity, AdPlot adPlot, String scene, OnRewardAdListener l);

    void clearAllAds();

    void releaseNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> objectArray);

    void bindNewsFeedAd(int itemRealPosition, IAdView ad, NewsItemModel itemModel, OnFeedAdActionListener listener, String source);

    void requestRewardAdForKey(Activity activity, String key, String scene, OnRewardAdListener l);

    /**
     * The Map is typed from IAdView to TTAppDownloadListener; bindVideoFeedAdWithCache takes the
     * same arguments plus the native ad cache as its last one.
     */
    void bindVideoFeedAd(int position, IAdView ad, VideoItemModel data, Map<IAdView, TTAppDownloadListener> positions, OnFeedAdActionListener adActionListener, String source);

    void bindVideoFeedAdWithCache(int position, IAdView ad, VideoItemModel data, Map<IAdView, TTAppDownloadListener> positions, OnFeedAdActionListener adActionListener, String source, final SparseArray<SoftReference<NativeUnifiedADData>> cachedObjectCaches);

    void bindVideoItemAd(VideoItemModel itemModel, IAdView ad, String source, Activity activity, OnFeedAdActionListener listener);

    void bindWeatherAdView(AdPlot adPlot, IWeatherAdView ad);

    void unbindWeatherAdView(AdPlot adPlot, IWeatherAdView ad);

    void bindWeatherAdViewWithListener(AdPlot adPlot, IWeatherAdView ad, IOnLoadAdListener listener);

    void detachWeatherAdView(IWeatherAdView ad);

    void bindAdPlotView(AdPlot adPlot, IAdView ad);

    void bindAdPlotViewWithListener(AdPlot adPlot, IAdView ad, IOnLoadAdListener listener);

    void bindAdListToView(AdListModel2 adListModel2, AdPlot adPlot, IAdView ad, IOnLoadAdListener listener);

    /**
     * holder is a boolean here but an int in cacheVideoAds, and AdQkdEmptyComp names it
     * firstHolder; the two methods differ by parameter count and types.
     */
    void cacheVideoAdsWithFlag(AdPlot adPlot, boolean cache, boolean holder, int fetchNum, int cacheNum, List<VideoItemModel> videoCacheList);

    void cacheVideoAds(AdPlot adPlot, boolean isCache, int holder, int cacheNum, List<VideoItemModel> videoCacheList);

    void cacheNewsAds(AdPlot adPlot, boolean cache, int fetchNum, int cacheNum, List<NewsItemModel> newsAdCacheList);

    IWeatherAdView getWeatherAdView();

    /**
     * Paired with removeWeatherConfigListener, which is the only way the interface offers to drop
     * a listener that was added.
     */
    void addWeatherConfigListener(OnGetWeatherAdConfigListener listener);

    void removeWeatherConfigListener(OnGetWeatherAdConfigListener listener);

    void showAdByName(String adName, Activity activity);

    /**
     * Returns the same AdConfigModel2 type as getAdConfig; both may be null, as in AdQkdEmptyComp.
     */
    AdConfigModel2 getConfigModel();

    void onActivityStop(Activity activity);

    void onActivityStart(Activity activity);

    void onActivityPause(Activity activity);

    void showAdViewInActivity(IAdView ad, Activity activity);

    void showAdViewInActivityWithListener(IAdView ad, Activity activity, IOnLoadAdListener listener);

    void detachAdView(IAdView ad);

    void syncAdState();

    AdListModel2 getAdListByPlot(AdPlot adPlot);

    void setAdMuted(boolean mute);

    void flushAds();

    /**
     * May return an empty array rather than null, as AdQkdEmptyComp does.
     */
    String[] getAdTags();

    int getAdVersion();

    void onAdClosed();

    void enableDebugMode();

    void disableDebugMode();

    void reportAdClick();

    void reportAdExposure();

    void pauseAdsOnActivity(Activity activity);

    /**
     * Has the same parameters as loadAdOnActivity; only the name tells them apart.
     */
    void requestAdOnActivity(Activity activity, AdPlot adPlot, IOnLoadAdListener listener);
}
