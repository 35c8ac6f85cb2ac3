/*
 * Decides, from the insert-screen config, at which feed positions an interstitial ad should be
 * fetched ahead of time and at which it should appear, and counts how many have appeared. The
 * positions checked here are 1-based, one more than a template's show position. The presenter
 * calls needRequestAd to prefetch one slot early and shouldShow or shouldShowAt to test the slot
 * itself. The ad's show and hide callbacks call recordShowPosition and setShowing, and these feed
 * the cap and repeat checks.
 */
package com.kwad.sdk.contentalliance.home.kwai;

import android.support.annotation.NonNull;

import com.kwad.sdk.core.log.LiveLogger;
import com.kwad.sdk.core.response.helper.LiveInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.HashSet;
import java.util.Set;

public class InterstitialAdManager {
  /**
   * Written from the ad callbacks and read during page handling; volatile so a read on any thread
   * sees the latest write.
   */
  private volatile boolean showing = false;
  private int showCount = 0;
  private int showPosition;

  /**
   * 1-based positions where an ad has already appeared, so shouldShowAt never picks the same slot
   * twice.
   */
  private Set<Integer> shownPositions = new HashSet<>();

  public static int getFirstShowPosition() {
    if (com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig != null) {
      return com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig.getStartPosition();
    }
    return -1;
  }

  /**
   * The config gives the number of items between ads, so the period is that plus one: an interval
   * count of 3 puts ads 4 positions apart. With no config every getter returns -1, which makes
   * getMaxShowCount() > showCount false and turns off both checks.
   */
  public static int getShowInterval() {
    if (com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig != null) {
      return com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig.getIntervalCount() + 1;
    }
    return -1;
  }

  public static int getMaxShowCount() {
    if (com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig != null) {
      return com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig.getMaxShowCount();
    }
    return -1;
  }

  public static int getShowOffset() {
    if (com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig != null) {
      return com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig.getOffset();
    }
    return -1;
  }

  public static boolean hasShowConfig() {
    return com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig != null
        && com.kwad.sdk.core.config.SdkConfigManager.Items.insertScreenConfig.getValue() != null;
  }

  /**
   * Stores position + 1 so the set uses the same 1-based numbering as shouldShowAt; every call
   * raises the count toward the max, even if the slot repeats.
   */
  public void recordShowPosition(int position) {
    this.showPosition = position;
    this.shownPositions.add(position + 1);
    this.showCount++;
    LiveLogger.debug("[IAd]Manager", "setShowPosition position=" + position + " mShowCount=" + showCount);
  }

  public void setShowing(boolean isShowing) {
    LiveLogger.debug("[IAd]Manager", "setShowing isShowing = " + isShowing);
    this.showing = isShowing;
  }

  public boolean isShowing() {
    LiveLogger.debug("[IAd]Manager", "isShowing isShowing = " + showing);
    return this.showing;
  }

  public boolean needRequestAd(@NonNull AdTemplate currentTemplate) {
    boolean needRequest = false;
    if (getMaxShowCount() > showCount) {
      int firstShowPosition = getFirstShowPosition();
      int showInterval = getShowInterval();
      int targetPosition = currentTemplate.getShowPosition() + 1;
      LiveLogger.debug("[IAd]Manager", "needRequestInterstitialAd position=" + targetPosition);
      int offsetPosition = getShowOffset();
      if (showInterval > 0 && (targetPosition - firstShowPosition) > 0) {
        // Example: first 3, interval 4 and offset 1 give show slots 3, 7 and 11, and request
        // targets where (target - 3) % 4 == 3, that is 6 and 10, one slot before each later show
        // slot. With offset 0 the right side equals the interval, which a remainder never reaches,
        // so no prefetch happens.
        if ((targetPosition - firstShowPosition) % showInterval == showInterval - offsetPosition) {
          needRequest = true;
        }
      }
    }
    return needRequest;
  }

  public boolean shouldShowAt(int position) {
    boolean shouldShow = false;
    if (getMaxShowCount() > showCount && !shownPositions.contains(position)) {
      int firstShowPosition = getFirstShowPosition();
      int showInterval = getShowInterval();
      // With first 3 and interval 4, positions 3, 7 and 11 pass and position 5 does not; positions
      // below the first slot never pass.
      if (showInterval > 0 && firstShowPosition <= position) {
        if (firstShowPosition == position) {
          shouldShow = true;
        } else if ((position - firstShowPosition) % showInterval == 0) {
          shouldShow = true;
        }
      }
    }
    return shouldShow;
  }

  public boolean shouldShow(AdTemplate adTemplate) {
    return adTemplate != null
        && !LiveInfoHelper.isAd(adTemplate)
        && shouldShowAt(adTemplate.getShowPosition() + 1);
  }

  /**
   * True while an ad is up and the next page is missing, is itself an ad item, or is a slot where
   * a new interstitial is due; the presenter then closes the current one.
   */
  public boolean needReplaceAd(AdTemplate nextAdTemplate) {
    return isShowing()
        && (nextAdTemplate == null || LiveInfoHelper.isAd(nextAdTemplate) || shouldShow(nextAdTemplate));
  }
}
