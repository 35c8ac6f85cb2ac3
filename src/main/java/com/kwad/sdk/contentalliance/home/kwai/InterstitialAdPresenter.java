/*
 * Drives interstitial ads over the home feed's sliding ViewPager. Page selections, and the first
 * time the page becomes visible, are mapped to real adapter positions and checked against
 * InterstitialAdManager. An ad slot triggers a request to show, the page before it triggers a
 * prefetch, and a prefetched ad waits in pendingTemplate until its slot is reached. A fetched
 * template is bound to an InterstitialAdController on the shared container and web view, whose
 * show and hide callbacks update the manager. onCreate must run before onBind, which registers the
 * listeners; onUnbind removes them and drops the controller and cached ad.
 */
package com.kwad.sdk.contentalliance.home.kwai;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.kwad.sdk.R;
import com.kwad.sdk.contentalliance.home.HomeBasePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayTouchViewPager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.download.helper.AdDownloadHelper;
import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.page.widget.webview.KsAdWebView;
import com.kwad.sdk.core.request.AdRequestManager;
import com.kwad.sdk.core.request.kwai.AdRequestInfo;
import com.kwad.sdk.core.response.helper.AdInfoHelper;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.utils.StringUtil;

import java.io.File;

public class InterstitialAdPresenter extends HomeBasePresenter {
  private InterstitialAdController interstitialAd;
  private FrameLayout adContainer;
  private KsAdWebView adWebView;

  private SlidePlayViewPager viewPager;
  private InterstitialAdManager adManager;

  @Nullable
  private AdDownloadHelper downloadHelper;

  private boolean pageVisible;
  /**
   * Real adapter position of the page on screen; the ad callbacks read it later, so it reflects
   * the page at callback time rather than at request time.
   */
  private volatile int currentPosition;
  /**
   * Ad fetched ahead of its slot; the next requestInterstitialAd reuses it instead of sending a
   * new request, and it is cleared once shown or on unbind.
   */
  private AdTemplate pendingTemplate;

  private com.kwad.sdk.core.visible.PageVisibleHelper visibilityHelper;

  private com.kwad.sdk.core.visible.PageVisibleListener visibleListener = new com.kwad.sdk.core.visible.PageVisibleListener() {
    @Override
    public void onPageVisible() {
      // pageVisible is never reset, so this runs only on the first visibility; later page changes
      // arrive through handlePageSelected. It passes realPosition + 1 because the manager counts
      // positions from 1.
      if (!pageVisible) {
        pageVisible = true;
        if (viewPager != null) {
          final int pageSelected = viewPager.getCurrentItem();
          int realPosition = viewPager.getAdapter().getRealPosition(pageSelected);
          currentPosition = realPosition;
          LiveLogger.debug("[IAd]Presenter", "onPageVisible realPosition=" + realPosition);
          requestInterstitialAd(currentPosition, adManager.shouldShowAt(realPosition + 1));
        }
      }
    }

    @Override
    public void onPageInvisible() {
    }
  };

  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(final int position) {
      handlePageSelected(position);
    }
  };

  private SlidePlayTouchViewPager.TouchBoundListener touchBoundListener = new SlidePlayTouchViewPager.TouchBoundListener() {
    @Override
    public void onUpTouchOnBottomBound() {
      LiveLogger.debug("[IAd]Presenter", "upTouchOnBottomBound");
    }

    @Override
    public void onDownTouchOnTopBound() {
      LiveLogger.debug("[IAd]Presenter", "downTouchOnTopBound");
    }
  };

  private void handlePageSelected(int position) {
    if (viewPager == null || viewPager.getAdapter() == null) {
      return;
    }

    final SlidePlayPagerAdapter adapter = viewPager.getAdapter();
    int realPosition = adapter.getRealPosition(position);
    currentPosition = realPosition;

    AdTemplate currentAdTemplate = adapter.getAdTemplate(realPosition);
    if (currentAdTemplate == null || adManager == null) {
      return;
    }

    // Closes the current ad before deciding what the new page needs, whenever the manager says the
    // new page would replace it.
    if (adManager.needReplaceAd(currentAdTemplate)) {
      if (interstitialAd != null) {
        interstitialAd.close();
      }
    }

    // 当期页面position需要弹出广告
    if (adManager.shouldShow(currentAdTemplate)) {
      // If an ad is still up when the slot page is selected, it is hidden instead of a new one
      // being requested, and the prefetched ad is discarded.
      if (interstitialAd != null && interstitialAd.isShowing()) {
        interstitialAd.hide();
        pendingTemplate = null;
      } else {
        requestInterstitialAd(realPosition, true);
      }
    } else if (adManager.needRequestAd(currentAdTemplate)) {
      // The prefetch is skipped when one is already cached, so repeated selections of the page
      // before a slot cost at most one request.
      if (pendingTemplate == null) {
        // 下一个position需要弹出广告且当前未弹出，需预先请求广告
        requestInterstitialAd(realPosition, false);
      }
    }
  }

  private void requestInterstitialAd(final int position, final boolean show) {
    // A cached prefetch is used here without a network round trip.
    if (pendingTemplate != null) {
      cacheOrShowAd(pendingTemplate, position, show);
    } else {
      final SceneImpl kwaiScene = callerContext.sceneImpl;
      AdRequestInfo adRequest = new AdRequestInfo(kwaiScene);
      adRequest.pageScene = kwaiScene.getPageScene();
      adRequest.sceneType = 107;

      AdRequestManager.requestAd(adRequest, new AdRequestManager.AdRequestListener() {
        @Override
        public void onError(int code, String msg) {
          LiveLogger.debug("[IAd]Presenter", "requestAd onError position = " + position + " code=" + code);
        }

        @Override
        public void onSuccess(AdTemplate adTemplate) {
          LiveLogger.debug("[IAd]Presenter", "requestAd onSuccess position = " + position);
          // Responses that are not ad templates are dropped, and errors are only logged, so a
          // failed request leaves nothing cached and the next qualifying page selection tries
          // again.
          if (adTemplate == null || !LiveInfoHelper.isAd(adTemplate)) {
            return;
          }
          cacheOrShowAd(adTemplate, position, show);
        }
      });
    }
  }

  private void cacheOrShowAd(@NonNull AdTemplate adTemplate, int position, boolean show) {
    adTemplate.mIsFromContent = true;
    // Showing uses up the cache, so the next prefetch fetches a fresh ad.
    if (show) {
      pendingTemplate = null;
      showInterstitialAd(adTemplate, position, show);
    } else {
      // 如果已经在展示则缓存
      pendingTemplate = adTemplate;
      // When no controller exists yet, the prefetched ad is also bound and loaded at once with
      // show false; when one exists it only waits in pendingTemplate.
      if (interstitialAd == null) {
        showInterstitialAd(adTemplate, position, show);
      }
    }
  }

  private void showInterstitialAd(@NonNull AdTemplate adTemplate, final int position, final boolean show) {
    final String h5Url = getH5TemplateUrl();
    // Without a template URL the ad cannot be rendered, so this returns before binding and leaves
    // any cached template in place.
    if (StringUtil.isEmpty(h5Url)) {
      return;
    }

    if (AdInfoHelper.isDownloadAd(LiveInfoHelper.getAdInfo(adTemplate))) {
      downloadHelper = new AdDownloadHelper(adTemplate);
    }

    // A new controller replaces the field on every call; onHide later releases it and sets the
    // field back to null.
    interstitialAd = new InterstitialAdController();
    interstitialAd.bind(adContainer, adWebView, h5Url, adTemplate, downloadHelper, new InterstitialAdListener() {
          @Override
          public void onShow() {
            adManager.setShowing(true);
            // Records currentPosition as it is when the ad appears, which counts toward the
            // manager's cap and marks that slot as used.
            adManager.recordShowPosition(currentPosition);
            LiveLogger.debug("[IAd]Presenter", "onShow position = " + currentPosition);
          }

          @Override
          public void onHide() {
            LiveLogger.debug("[IAd]Presenter", "onHide adTemplate = " + currentPosition);
            adManager.setShowing(false);
            if (interstitialAd != null) {
              interstitialAd.release();
            }
            // Clearing the field lets cacheOrShowAd bind the next prefetched ad right away.
            interstitialAd = null;
          }
        }, new InterstitialAdActionListener() {
          @Override
          public void onAction(int type) {
            // only for the ad requested to show at the current position
            if (type == 1 && position == currentPosition && show) {
              hideInterstitialAd();
            }
          }
        }
    );
    interstitialAd.load();
  }

  @NonNull
  private String getH5TemplateUrl() {
    String url = null;

    // Prefers a preloaded template file on disk, as a file URI, then the h5Url from config; with
    // no context or neither source the result is the empty string, never null.
    if (getContext() != null) {
      String newTemplateUrl = null;
      File file = com.kwad.sdk.core.config.SdkConfigManager.getInsertScreenTemplateFile(getContext());
      if (file.exists()) {
        newTemplateUrl = Uri.fromFile(file).toString();
        LiveLogger.debug("[IAd]Presenter", "getH5TemplateUrl preloadUrl " + newTemplateUrl);
      } else if (com.kwad.sdk.core.config.SdkConfigManager.getInsertScreenTemplateConfig() != null) {
        newTemplateUrl = com.kwad.sdk.core.config.SdkConfigManager.getInsertScreenTemplateConfig().h5Url;
        LiveLogger.debug("[IAd]Presenter", "getH5TemplateUrl getInsertScreenTemplateConfig " + newTemplateUrl);
      }
      url = newTemplateUrl;
    }

    if (url == null) {
      url = "";
    }

    return url;
  }

  @Override
  protected void onBind() {
    super.onBind();
    LiveLogger.debug("[IAd]Presenter", "onBind");

    // The visibility listener is added only when the caller context supplies a page-visibility
    // helper. viewPager comes from onCreate, so binding before onCreate would fail on a null
    // pager.
    if (callerContext.homePageHelper != null) {
      visibilityHelper = callerContext.homePageHelper.pageVisibleHelper;
    }
    if (visibilityHelper != null) {
      visibilityHelper.addPageVisibleListener(visibleListener);
    }

    viewPager.registerTouchBoundListener(touchBoundListener);
    viewPager.registerPageChangeListener(pageChangeListener);
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    viewPager.unregisterTouchBoundListener(touchBoundListener);
    viewPager.unregisterPageChangeListener(pageChangeListener);
    if (visibilityHelper != null) {
      visibilityHelper.removePageVisibleListener(visibleListener);
    }

    // Drops the controller and the cached prefetch, so a later bind starts with no ad and no
    // pending template.
    if (interstitialAd != null) {
      interstitialAd.release();
      interstitialAd = null;
    }

    pendingTemplate = null;
  }

  @Override
  protected void onCreate() {
    super.onCreate();
    LiveLogger.debug("[IAd]Presenter", "onCreate");
    viewPager = (SlidePlayViewPager) findViewById(R.id.ksad_slide_play_view_pager);
    adContainer = (FrameLayout) findViewById(R.id.ksad_home_interstitial_ad_container);
    adWebView = (KsAdWebView) findViewById(R.id.ksad_home_interstitial_ad_web_view);
    // The manager is created once per presenter, so its show count and used slots carry over
    // across unbind and rebind.
    adManager = new InterstitialAdManager();
  }

  /**
   * Does nothing unless an ad is currently showing.
   */
  public void hideInterstitialAd() {
    if (interstitialAd != null && interstitialAd.isShowing()) {
      interstitialAd.hide();
    }
  }

}
