/*
 * Provides a do-nothing implementation of IAdQkdApi, and through it of IAdApi, so code holding
 * that interface can still call it when no working ad component is in use. Every void method has
 * an empty body: no ad is loaded, shown, cached or reported, no view or container is touched, and
 * no listener passed in is ever called back. Every method that returns a value gives a fixed
 * default: null for the config, list, menu and weather-view getters, false for the boolean checks,
 * 0 for the int getters and an empty array for getAdTags. It declares no fields of its own, so the
 * order of calls makes no difference here.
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
import com.selvirel.api.ad.model.AdOptions;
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
import com.selvirel.video.comp.api.BaseEmptyComp;
import com.selvirel.video.comp.api.annotation.EmptyComponent;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

/**
 * This class is concrete, so any method added to IAdQkdApi or IAdApi without a default body needs
 * a matching override here or the class stops compiling.
 */
@EmptyComponent(IAdQkdApi.class)
public class AdQkdEmptyComp extends BaseEmptyComp implements IAdQkdApi {
    /**
     * The context is ignored and nothing is set up, so later calls such as prepareAds or startAds
     * do not depend on this having run first.
     */
    @Override
    public void initSdk(Context context) {

    }

    @Override
    public void prepareAds(Activity activity) {

    }

    @Override
    public void stopAds() {

    }

    /**
     * The listener is never invoked, neither for success nor for failure, so a caller that waits
     * for it before going on never gets past that wait.
     */
    @Override
    public void loadAdForSource(Activity activity, String source, AdPlot adPlot, IOnLoadAdListener iOnLoadAdListener) {

    }

    @Override
    public void showAdForSource(Activity activity, String source, AdPlot adPlot, boolean immediately) {

    }

    /**
     * Returns null rather than an empty model, so any caller that reads fields from the result
     * must check for null first; getConfigModel behaves the same way.
     */
    @Override
    public AdConfigModel2 getAdConfig() {
        return null;
    }

    @Override
    public void resetAdState() {

    }

    /**
     * Returns false without touching the view, the listener or the cache, which tells the caller
     * no video ad was played; objectCache keeps exactly the entries it was passed with.
     */
    @Override
    public boolean playVideoAd(VideoItemModel itemModel, IAdView ad, OnAdVideoPlayListener listener, final SparseArray<SoftReference<NativeUnifiedADData>> objectCache, Activity activity) {
        return false;
    }

    @Override
    public void startAds() {

    }

    /**
     * Reports not ready whatever the item, position or cache holds, so a caller that gates
     * playVideoAd on this check never reaches it.
     */
    @Override
    public boolean isVideoAdReady(VideoItemModel itemModel, IAdView ad, int position, final SparseArray<SoftReference<NativeUnifiedADData>> objectCache) {
        return false;
    }

    @Override
    public void setVideoPlayListener(int position, OnAdVideoPlayListener listener) {

    }

    /**
     * isWaiting is ignored and the listener is never called, so no KaAdModel comes out of this for
     * a later showKaAd call.
     */
    @Override
    public void loadKaAd(Activity activity, int isWaiting, IOnKaAdListener listener) {

    }

    @Override
    public void loadAdInContainerToggle(ViewGroup container, boolean single, IOnLoadAdListener listener) {

    }

    @Override
    public void bindAdToContainer(ViewGroup container, TextView tvAdInfo, AdPlot adPlot, IOnLoadAdListener listener) {

    }

    @Override
    public void loadAdInContainer(ViewGroup container, AdPlot adPlot, int backup, IOnLoadAdListener listener) {

    }

    @Override
    public void loadAdInContainerBackup(ViewGroup container, AdPlot adPlot, int backup, IOnLoadAdListener listener) {

    }

    @Override
    public void loadAdInContainerAt(ViewGroup container, AdPlot adPlot, int focusPosition, int secondPosition, IOnLoadAdListener listener) {

    }

    @Override
    public void loadAdInContainerByKey(ViewGroup container, String tag, boolean showTag, boolean fourGNormalShow, boolean autoReplace, IOnLoadAdListener listener) {

    }

    @Override
    public void requestAd(Activity activity, AdPlot adPlot) {

    }

    @Override
    public void loadAdOnActivity(Activity activity, AdPlot adPlot, IOnLoadAdListener listener) {

    }

    @Override
    public void requestAdOnActivity(Activity activity, AdPlot adPlot, IOnLoadAdListener listener) {

    }

    @Override
    public void showKaAd(Activity activity, KaAdModel item, IOnKaAdListener activityCallback) {

    }

    /**
     * Returns 0 as a fixed ad type; callers that branch on the type always take the path that
     * matches 0, and getAdVersion gives the same 0.
     */
    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public void checkInstalledPackages(List<PackageInfo> packages) {

    }

    @Override
    public void clearAdCache() {

    }

    /**
     * None of the passed layouts or text views is changed, so skip and mute controls keep whatever
     * state the caller set; the result is false, as with playVideoAd.
     */
    @Override
    public boolean playVideoAdInLayout(VideoItemModel itemModel, int position, IAdView ad, boolean autoJump, LinearLayout layAdInfo,
                                       TextView tvAdSkip, LinearLayout layAdMute, TextView tvAdMute, OnAdVideoPlayListener videoListener,
                                       final SparseArray<SoftReference<NativeUnifiedADData>> objectCache, Activity activity) {
        return false;
    }

    @Override
    public void showSplashImage(Activity activity, SimpleDraweeView simpleDraweeView) {

    }

    /**
     * Returning false means a stripe ad is never allowed, and attachStripeAd, which is also empty,
     * has nothing to place.
     */
    @Override
    public boolean canShowStripeAd(VideoItemModel model, FeedStripeAdView stripeAdView) {
        return false;
    }

    @Override
    public void attachStripeAd(int position, FeedStripeAdView stripeAdView) {

    }

    @Override
    public void setChannel(String channel) {

    }

    /**
     * Returns null for every plot, as getAdListByPlot does, so there is never a list from these
     * getters to hand to bindAdListToView.
     */
    @Override
    public AdListModel2 getAdList(AdPlot adPlot) {
        return null;
    }

    @Override
    public void startFrmTask(Activity activity, FrmTaskModel frmTaskModel, OnFrmListener listener) {

    }

    @Override
    public void bindFeedAdWithData(int position, Object data, IAdView ad, String source, OnFeedAdActionListener listener) {

    }

    @Override
    public void setAdEnabledInActivity(boolean enabled, Activity activity) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setAdEnabled(boolean adEnabled) {

    }

    @Override
    public void setAdVisible(boolean visible) {

    }

    /**
     * The SparseArray and its SoftReference entries are left as they are; any NativeUnifiedADData
     * they point to stays reachable through the array until the caller clears it or the garbage
     * collector clears the soft references.
     */
    @Override
    public void recycleNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> objectArray) {

    }

    @Override
    public WeatherAdMenus getWeatherMenus() {
        return null;
    }

    /**
     * No reward flow starts and the OnRewardAdListener never hears of a reward, close or error;
     * requestRewardAdWithScene, requestRewardAdForKey and showRewardAd act the same way.
     */
    @Override
    public void requestRewardAd(Activity activity, AdPlot adPlot, OnRewardAdListener l) {

    }

    @Override
    public void requestRewardAdWithScene(Activity activity, AdPlot adPlot, String scene, OnRewardAdListener l) {

    }

    @Override
    public void clearAllAds() {

    }

    @Override
    public void releaseNativeAds(SparseArray<SoftReference<NativeUnifiedADData>> objectArray) {

    }

    @Override
    public void bindNewsFeedAd(int position, IAdView ad, NewsItemModel item, OnFeedAdActionListener listener, String source) {

    }

    @Override
    public void requestRewardAdForKey(Activity activity, String key, String scene, OnRewardAdListener l) {

    }

    @Override
    public void bindVideoFeedAd(int position, IAdView ad, VideoItemModel item, Map<IAdView, TTAppDownloadListener> downloadAppInfos, OnFeedAdActionListener listener, String source) {

    }

    @Override
    public void bindVideoFeedAdWithCache(int position, IAdView ad, VideoItemModel item, Map<IAdView, TTAppDownloadListener> downloadAppInfos, OnFeedAdActionListener listener, String source, SparseArray<SoftReference<NativeUnifiedADData>> objectCache) {

    }

    @Override
    public void bindVideoItemAd(VideoItemModel itemModel, IAdView ad, String source, Activity activity, OnFeedAdActionListener listener) {

    }

    @Override
    public void bindWeatherAdView(AdPlot adPlot, IWeatherAdView ad) {

    }

    @Override
    public void unbindWeatherAdView(AdPlot adPlot, IWeatherAdView ad) {

    }

    @Override
    public void bindWeatherAdViewWithListener(AdPlot adPlot, IWeatherAdView ad, IOnLoadAdListener listener) {

    }

    @Override
    public void detachWeatherAdView(IWeatherAdView ad) {

    }

    @Override
    public void bindAdPlotView(AdPlot adPlot, IAdView ad) {

    }

    @Override
    public void bindAdPlotViewWithListener(AdPlot adPlot, IAdView ad, IOnLoadAdListener listener) {

    }

    @Override
    public void bindAdListToView(AdListModel2 adListModel2, AdPlot adPlot, IAdView ad, IOnLoadAdListener listener) {

    }

    @Override
    public void cacheVideoAdsWithFlag(AdPlot adPlot, boolean cache, boolean firstHolder, int fetchNum, int cacheNum, List<VideoItemModel> videoItemModels) {

    }

    @Override
    public void cacheVideoAds(AdPlot adPlot, boolean isCache, int holder, int cacheNum, List<VideoItemModel> videoItemModels) {

    }

    @Override
    public void cacheNewsAds(AdPlot adPlot, boolean cache, int fetchNum, int cacheNum, List<NewsItemModel> newsAdCacheList) {

    }

    /**
     * Returns null, so there is no weather ad view available to pass to bindWeatherAdView.
     */
    @Override
    public IWeatherAdView getWeatherAdView() {
        return null;
    }

    /**
     * The listener is not stored, so it never receives a config and removeWeatherConfigListener
     * has nothing to remove.
     */
    @Override
    public void addWeatherConfigListener(OnGetWeatherAdConfigListener listener) {

    }

    @Override
    public void removeWeatherConfigListener(OnGetWeatherAdConfigListener listener) {

    }

    @Override
    public AdConfigModel2 getConfigModel() {
        return null;
    }

    @Override
    public void syncAdState() {

    }

    @Override
    public AdListModel2 getAdListByPlot(AdPlot adPlot) {
        return null;
    }

    @Override
    public void flushAds() {

    }

    /**
     * Returns a new empty array rather than null, so callers can loop over it or read its length
     * of 0 without a null check; it is the only object getter here that does not return null.
     */
    @Override
    public String[] getAdTags() {
        return new String[0];
    }

    @Override
    public int getAdVersion() {
        return 0;
    }

    @Override
    public void setAdMuted(boolean mute) {

    }

    @Override
    public void showAdViewInActivityWithListener(IAdView ad, Activity activity, IOnLoadAdListener listener) {

    }

    @Override
    public void showAdViewInActivity(IAdView ad, Activity activity) {

    }

    @Override
    public void detachAdView(IAdView ad) {

    }

    @Override
    public void pauseAdsOnActivity(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void releaseAd(Activity activity) {

    }

    @Override
    public void resumeAd() {

    }

    @Override
    public void enableDebugMode() {

    }

    @Override
    public void disableDebugMode() {

    }

    @Override
    public void reportAdExposure() {

    }

    @Override
    public void reportAdClick() {

    }

    @Override
    public void onAdClosed() {

    }

    /**
     * settingEnabled and buildChannel are ignored, so enabling ads changes nothing here;
     * setAdEnabled and setChannel are empty as well.
     */
    @Override
    public void initAd(Context context, boolean settingEnabled, String buildChannel) {

    }

    @Override
    public void showAd(Activity activity, AdOptions options) {

    }

    /**
     * The options are not read and the listener is never called, the same as the other load
     * methods in this class.
     */
    @Override
    public void loadAd(Activity activity, AdOptions options, IOnLoadAdListener listener) {

    }

    @Override
    public void preloadAd(AdOptions options) {

    }

    @Override
    public void showSplashAd(Activity activity, AdOptions options) {

    }

    @Override
    public void bindAdViewOptions(IAdView adView, AdOptions options, IOnLoadAdListener listener) {

    }

    @Override
    public void showInterstitialAd(Activity activity, AdOptions options, IOnLoadAdListener listener) {

    }

    @Override
    public void showAdByName(String adName, Activity activity) {

    }

    @Override
    public void showRewardAd(Activity activity, AdOptions options, OnRewardAdListener listener) {

    }
}
