/*
 * Decides whether to show ads at points in a cleaning flow and keeps daily per-slot counters that
 * gate them. Callers count cleanings with addThresholdNum or addCleanNum. The showAd, showBannerAd
 * and showExitAd methods all go through bindCleanAd, which checks the ad component's config, the
 * registration-age lifecycle and the counters before binding a full-screen, reward, view or dialog
 * ad. Once an ad loads or shows, addShowAdNum raises the shown-ad half of its slot. All counters
 * live in one 72-digit string that init resets on a new day or reloads from SpUtil; while that
 * string is null or empty the counters neither change nor limit ads.
 */
package com.selvirel.video.kunclean.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.api.ad.IAdQkdApi;
import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.api.ad.listener.IOnLoadAdListener;
import com.selvirel.api.ad.listener.OnRewardAdListener;
import com.selvirel.api.ad.model.AdOptions;
import com.selvirel.api.ad.view.IAdView;
import com.selvirel.api.ad.widget.FullAdLayout;
import com.selvirel.api.ad.widget.PersonalDialogAdLayout;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.sdk.util.ColdStartCacheManager;
import com.selvirel.util.DLog;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.comp.base.ComponentManager;
import com.selvirel.video.qkdbase.manager.TempCoinTaskManager;
import com.selvirel.video.qkdbase.video.PlayerViewManager;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;
import com.selvirel.video.qkdbase.widget.slidview.BannerSlideShowView;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class CleanAdManager {

    private static final String TAG = CleanAdManager.class.getSimpleName();

    /**
     * Key under which the 72-digit counter string is saved.
     */
    private static final String KEY_LOCAL_CONFIG = "key_clean_ad_local_config";
    /**
     * Holds the int date, as returned by DateAndTimeUtils.getCurrentDate, of the last reset; init
     * compares it numerically to detect a later day.
     */
    private static final String KEY_NUM_SHOW_AD_DATE = "key_clean_num_show_ad_date";
    /**
     * Receives the registration date as a yyyyMMdd int each time isWithinLifecycle parses it.
     */
    private static final String KEY_AD_LIFECYCLE = "key_clean_ad_lifecycle";
    /**
     * Eighteen four-digit slots, one per ad plot and cleaning source; only this in-memory copy is
     * read, and init, addCleanNum and addShowAdNum write it back to KEY_LOCAL_CONFIG.
     */
    private String localConfig;

    /**
     * The instance is created when Holder is first loaded.
     */
    public static CleanAdManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Call before any counting. When the stored date is earlier than today, or absent and read as
     * 0, it zeroes all slots and saves both values; otherwise it reloads the saved string, which
     * is null if nothing was ever saved.
     */
    public void init() {
        int nowDate = DateAndTimeUtils.getCurrentDate();
        int lastShowNumDate = SpUtil.getInt(KEY_NUM_SHOW_AD_DATE, 0);
        if (nowDate > lastShowNumDate) {
            SpUtil.putInt(KEY_NUM_SHOW_AD_DATE, nowDate);
            StringBuilder config = new StringBuilder();
            // 72 digits make 18 slots of 4, covering the highest slot offset 68 plus its 4 digits.
            for (int i = 0; i < 72; i++) {
                config.append("0");
            }
            localConfig = config.toString();
            DLog.debug(TAG,"init is next day mLocalConfig= " + localConfig);
            SpUtil.putString(KEY_LOCAL_CONFIG, localConfig);
        } else {
            localConfig = SpUtil.getString(KEY_LOCAL_CONFIG, null);
            DLog.debug(TAG,"init mLocalConfig = " + localConfig);
        }
    }

    /** Asks the ad component to load the flow's transition ad before it is shown. */
    public void preloadAd(int cleanFrom) {
        ComponentManager.getInstance().getApi(IAdQkdApi.class).preloadAd(new AdOptions().setAdKey(AdPlot.CLEAN_FINISH_TRANSITIVE_FULL.name()));
    }

    /**
     * All overloads funnel into bindCleanAd; those without a cleaning source pass -10086, which
     * matches no cleanFrom case, so source-specific lookups fall back or find no slot.
     */
    public void showAd(AdPlot adPlot, int cleanFrom, Context context, OnCleanAdListener listener) {
        bindCleanAd(adPlot, cleanFrom, context, null, null, null, listener);
    }

    public void showAd(AdPlot adPlot, Context context) {
        bindCleanAd(adPlot, -10086, context, null, null, null, null);
    }

    public void showAd(AdPlot adPlot, Context context, OnCleanAdListener listener) {
        bindCleanAd(adPlot, -10086, context, null, null, null, listener);
    }

    /**
     * The context comes from the template's ad container view.
     */
    public void showAd(AdPlot adPlot, IAdView adViewTemplate, OnCleanAdListener listener) {
        bindCleanAd(adPlot, -10086, adViewTemplate.getCpcAdContainer().getContext(), null, null, adViewTemplate, listener);
    }

    /**
     * The banner passes through the same gates, but the CLEAN_HOME_BANNER case binds nothing, so
     * the listener only ever hears about failures.
     */
    public void showBannerAd(BannerSlideShowView mBanner, ViewGroup adcontainer, OnCleanAdListener listener) {
        bindCleanAd(AdPlot.CLEAN_HOME_BANNER, -10086, mBanner.getContext(), mBanner, adcontainer, null, listener);
    }

    /**
     * Each rejection below calls listener.onAdFailed and returns. The checks run in this order:
     * coin app, ad config off, empty ad list, registration lifecycle, cleaning threshold, shown-ad
     * cap.
     */
    private void bindCleanAd(AdPlot adPlot, int cleanFrom, Context context, BannerSlideShowView mBanner, ViewGroup adcontainer, IAdView adViewTemplate, OnCleanAdListener listener) {
        boolean isCoinApp = TempCoinTaskManager.getInstance().isCoinApp();
        if (isCoinApp) {
            DLog.debug(TAG, adPlot + " bindCleanAd is coin app, not show ad");
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        AdListModel2 model = ComponentManager.getInstance().getApi(IAdQkdApi.class).getAdList(adPlot);
        if (model == null || !model.isAdUseable()) {
            DLog.debug(TAG, adPlot + " bindCleanAd ad is close");
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        if (model.getAdList() == null || model.getAdList().isEmpty()) {
            DLog.debug(TAG, adPlot + " bindCleanAd ad is null");
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        boolean isWithinLifecycle = isWithinLifecycle(model.getLifecycleShowAdDays());
        if (!isWithinLifecycle) {
            DLog.debug(TAG, adPlot + " bindCleanAd ad date is error");
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        // getCleanNum returns the whole four-digit slot as an int: the hundreds are the cleaning
        // count and the remainder is the shown-ad count. With no slot or a null string it is -1,
        // giving num 0 and showAdNum -1, so neither counter gate applies.
        int cleanNum = getCleanNum(cleanFrom, adPlot);
        int cleanNumShowAd = getCleanNumShowAd(cleanFrom, model);
        int num = cleanNum / 100;
        DLog.warn(TAG, adPlot + " bindCleanAd  ========== cleanNumShowAd = " + cleanNumShowAd + "， cleanNum = " + num);
        // Ads wait for enough cleanings. With cleanNumShowAd 3 and slot 0200, num is 2 and the ad
        // is skipped; at 0300 it proceeds. A count of 0 or a threshold of 0 also lets it through.
        if (cleanNumShowAd > 0 && num > 0 && num < cleanNumShowAd) {
            DLog.debug(TAG, adPlot + " bindCleanAd return，" + "cleanNumShowAd = " + cleanNumShowAd + "， cleanNum = " + num);
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        int maxAdNum = model.getMaxAdNum();
        int showAdNum = cleanNum % 100;
        // Shown-ad cap: with maxAdNum 2 and slot 0402, showAdNum 2 >= 2, so the ad is skipped;
        // 0401 proceeds. A maxAdNum of 0 means no cap.
        if (maxAdNum > 0 && showAdNum > 0 && showAdNum >= maxAdNum) {
            DLog.debug(TAG, adPlot + " bindCleanAd return，" + "maxAdNum = " + maxAdNum + "， showAdNum = " + showAdNum);
            if (listener != null) {
                listener.onAdFailed();
            }
            return;
        }
        DLog.debug(TAG, adPlot + " bindCleanAd try show ad---------------");
        // CLEAN_HOME_BANNER and any plot not listed do nothing once past the gates.
        switch (adPlot) {
            case CLEAN_HOME_BANNER:
                break;
            case CLEAN_FINISH_TRANSITIVE_FULL:
            case CLEAN_FINISH_EXIT_FULL:
            case CLEAN_APP_EXIT_FULL:
                bindFullAd(cleanFrom, model, adPlot, context, listener);
                break;
            case PERSONAL:
                bindViewAd(adViewTemplate, adPlot);
                break;
            case CLEAN_PERSONAL_DIALOG:
                bindPersonalDialogAd(model, adPlot, context, listener);
                break;
        }
    }

    /**
     * isCleanFullFeedAd chooses between a feed ad shown in FullAdDialog and a reward ad requested
     * from the ad component. In both paths the shown count rises only once the ad loads or shows.
     */
    private void bindFullAd(int cleanFrom, AdListModel2 model, AdPlot adPlot, Context context, OnCleanAdListener listener) {
        if (model.isCleanFullFeedAd()) {
            DLog.debug(TAG, adPlot + " binFullAd is full feed ad");
            FullAdLayout fullAdLayout = new FullAdLayout(context);
            ComponentManager.getInstance().getApi(IAdQkdApi.class).bindAdListToView(model, adPlot, fullAdLayout, new IOnLoadAdListener() {
                @Override
                public void onAdLoadSuccess() {
                    if (fullAdLayout != null) {
                        addShowAdNum(cleanFrom, adPlot);
                        DLog.info(TAG, adPlot + " binFullAd onBindAdSuccess  show dialog  ============");
                        // Any exception while building or showing the dialog is caught and
                        // dropped; the shown count has already been raised by then.
                        try {
                            FullAdDialog dialog = new FullAdDialog(fullAdLayout.getCurrentView().getContext());
                            // The dialog is not cancelable, so this close click is what dismisses
                            // it and reports onAdClose.
                            fullAdLayout.setCloseListener(v -> {
                                dialog.dismiss();
                                if (listener != null) {
                                    listener.onAdClose();
                                }
                            });
                            dialog.setAdView(fullAdLayout);
                            dialog.show();
                        } catch (Throwable e) {
                            // ignore
                        }
                    }
                }

                @Override
                public void onAdFailed() {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            });
        } else {
            DLog.debug(TAG, adPlot + " binFullAd is reward ad");
            // The reward path needs context to be an Activity; any other Context throws
            // ClassCastException here.
            Activity activity = (Activity) context;
            ComponentManager.getInstance().getApi(IAdQkdApi.class).requestRewardAdWithScene(activity, adPlot, null, new OnRewardAdListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                    addShowAdNum(cleanFrom, adPlot);
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose(boolean isUseful) {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onAdVideoError() {
                }

                // A load error reaches the caller as a close rather than a failure, so showExitAd
                // still finishes its activity.
                @Override
                public void onAdLoadError() {
                    if (listener != null) {
                        listener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                }

                @Override
                public void onReward() {
                }
            });
        }
    }

    /**
     * The template's view context must be an Activity; the view is made visible and counted only
     * after the ad component reports a successful load.
     */
    private void bindViewAd(IAdView adViewTemplate, AdPlot adPlot) {
        ComponentManager.getInstance().getApi(IAdQkdApi.class).showAdViewInActivityWithListener(adViewTemplate, (Activity) adViewTemplate.getCurrentView().getContext(), new IOnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                adViewTemplate.setVisibility(View.VISIBLE);
                addShowAdNum(-10086, adPlot);
            }
        });
    }

    /**
     * The dialog is built and wired before loading, so any later dismiss reports onAdClose. It is
     * shown through DialogManager only after the ad binds.
     */
    private void bindPersonalDialogAd(AdListModel2 model, AdPlot adPlot, Context context, OnCleanAdListener listener) {
        PersonalDialogAdLayout dialogAdLayout = new PersonalDialogAdLayout(context);
        PersonalAdDialog personalDialog = new PersonalAdDialog(dialogAdLayout.getCurrentView().getContext());
        personalDialog.setAdView(dialogAdLayout);
        personalDialog.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onAdClose();
            }
        });
        ComponentManager.getInstance().getApi(IAdQkdApi.class).bindAdListToView(model, adPlot, dialogAdLayout, new IOnLoadAdListener() {
            @Override
            public void onAdLoadSuccess() {
                if (dialogAdLayout != null) {
                    addShowAdNum(-10086, adPlot);
                    DialogManager.showDialog(dialogAdLayout.getCurrentView().getContext(), personalDialog);
                }
            }

            @Override
            public void onAdFailed() {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });
    }

    /**
     * Returns true when lifeCycle is 0 or less. Otherwise it turns the "yyyy-MM-dd HH:mm:ss"
     * registration time into a yyyyMMdd date and passes only if more than lifeCycle days have
     * elapsed: registered 5 days ago with lifeCycle 3 gives 5 > 3, true, while exactly 3 days
     * gives false.
     */
    private boolean isWithinLifecycle(int lifeCycle) {
        boolean isCleanFullAdLifecycle = true;
        if (lifeCycle > 0) {
            int registerDate = 0;
            long elapsedDays = 0;
            int todayDate = DateAndTimeUtils.getCurrentDate();
            // A missing or unparsable registration time leaves registerDate at 0, which makes the
            // check below fail.
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String registerTime = ColdStartCacheManager.getInstance().getRegisterTime();
                String date = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(registerTime));
                registerDate = Integer.parseInt(date);
                SpUtil.putInt(KEY_AD_LIFECYCLE, registerDate);
                long diffMillis = sdf.parse(String.valueOf(todayDate)).getTime() - sdf.parse(date).getTime();
                // Rounding absorbs the 23- or 25-hour day of a daylight-saving change between the
                // two midnights.
                elapsedDays = Math.round(diffMillis / (double) TimeUnit.DAYS.toMillis(1));
            } catch (Throwable e) {
                // ignore
            }
            DLog.debug(TAG, " isCleanFullAdLifecycle， registerDate = " + registerDate + "，dayKey =  " + todayDate + "， lifecycleDays = " + lifeCycle);
            // The yyyyMMdd values are parsed as dates, so the difference is a true day count
            // across month and year boundaries.
            isCleanFullAdLifecycle = registerDate > 0 && elapsedDays > lifeCycle;
        }
        return isCleanFullAdLifecycle;
    }

    /**
     * Raises the cleaning count in the plot's own slot; addCleanNum then finds no exit slot for
     * -10086 and only saves.
     */
    public void addThresholdNum(AdPlot adPlot) {
        addThresholdNum(-10086, adPlot);
    }

    /**
     * Counts one cleaning for the source in its transitive slot and, through addCleanNum, in its
     * exit slot.
     */
    public void addThresholdNum(int cleanFrom) {
        addThresholdNum(cleanFrom, AdPlot.CLEAN_FINISH_TRANSITIVE_FULL);
    }

    /**
     * Raises the first two digits of the slot, capped at 99, and leaves the shown-ad digits alone,
     * so 0302 becomes 0402. The closing addCleanNum call saves the change and also bumps the exit
     * slot for the same source.
     */
    public void addThresholdNum(int cleanFrom, AdPlot adPlot) {
        if (!TextUtils.isEmpty(localConfig)) {
            int adConfigIndex = getAdConfigIndex(cleanFrom, adPlot);
            if (adConfigIndex != -1) {
                String s1 = localConfig.substring(adConfigIndex, adConfigIndex + 4);
                int config = -1;
                config = NumberUtil.parseInt(s1, -1);
                // An unparsable slot yields -1, and -1 / 100 is 0 in Java, so the count restarts
                // at 01.
                int n = config / 100 + 1;

                String cleanNumStr ;
                // Pads to two digits so the slot keeps its width and later offsets stay aligned.
                if (n < 10) {
                    cleanNumStr = "0" + n;
                } else if (n > 99) {
                    cleanNumStr = String.valueOf(99);
                } else {
                    cleanNumStr = String.valueOf(n);
                }
                DLog.debug(TAG, "addThresholdNum 111 cleanFrom = " + cleanFrom + ", config  =" + config + ", cleanNumStr = " + cleanNumStr + "， adConfigIndex = " + adConfigIndex);
                DLog.debug(TAG, "addThresholdNum 111 bf , mLocalConfig = " + localConfig);
                // Only the two cleaning digits are replaced, so the string stays 72 characters
                // long.
                localConfig = localConfig.substring(0, adConfigIndex) + cleanNumStr + localConfig.substring(adConfigIndex + 2);
                DLog.debug(TAG, "addThresholdNum 111 af , mLocalConfig = " + localConfig);
            }
            addCleanNum(cleanFrom);
        }
    }

    /**
     * Same increment as addThresholdNum, but always on the CLEAN_FINISH_EXIT_FULL slot; it saves
     * localConfig even when no slot matches.
     */
    public void addCleanNum(int cleanFrom) {
        if (!TextUtils.isEmpty(localConfig)) {
            int adConfigIndex = getAdConfigIndex(cleanFrom, AdPlot.CLEAN_FINISH_EXIT_FULL);
            if (adConfigIndex != -1) {
                String s1 = localConfig.substring(adConfigIndex, adConfigIndex + 4);
                int config = -1;
                config = NumberUtil.parseInt(s1, -1);
                int n = config / 100 + 1;

                String cleanNumStr ;
                if (n < 10) {
                    cleanNumStr = "0" + n;
                } else if (n > 99) {
                    cleanNumStr = String.valueOf(99);
                } else {
                    cleanNumStr = String.valueOf(n);
                }
                DLog.debug(TAG, "addCleanNum 222exit cleanFrom = " + cleanFrom + ", config  =" + config + ", cleanNumStr = " + cleanNumStr + "， adConfigIndex = " + adConfigIndex);
                DLog.debug(TAG, "addCleanNum 222 bf , mLocalConfig = " + localConfig);
                localConfig = localConfig.substring(0, adConfigIndex) + cleanNumStr + localConfig.substring(adConfigIndex + 2);
                DLog.debug(TAG, "addCleanNum 222 af , mLocalConfig = " + localConfig);
            }
            SpUtil.putString(KEY_LOCAL_CONFIG, localConfig);
        }
    }

    /**
     * Raises the last two digits of the slot, capped at 99, so 0402 becomes 0403; it saves only
     * when a slot matched.
     */
    public void addShowAdNum(int cleanFrom, AdPlot adPlot) {
        if (!TextUtils.isEmpty(localConfig)) {
            int adConfigIndex = getAdConfigIndex(cleanFrom, adPlot);
            if (adConfigIndex != -1) {
                String s1 = localConfig.substring(adConfigIndex, adConfigIndex + 4);
                int config = -1;
                config = NumberUtil.parseInt(s1, -1);
                // An unparsable slot gives -1 % 100 = -1 in Java, so n is 0 and the digits become
                // 00.
                int n = config % 100 + 1;

                String cleanNumStr ;
                if (n < 10) {
                    cleanNumStr = "0" + n;
                } else if (n > 99) {
                    cleanNumStr = String.valueOf(99);
                } else {
                    cleanNumStr = String.valueOf(n);
                }
                DLog.debug(TAG, "addShowAdNum adPlot = " + adPlot + ", config  = " + config + ", showAdNumStr = " + cleanNumStr + "， adConfigIndex = " + adConfigIndex);
                DLog.debug(TAG, "addShowAdNum bf , mLocalConfig = " + localConfig);
                // Keeps the cleaning digits and replaces the characters at offsets 2 and 3 of the
                // slot.
                localConfig = localConfig.substring(0, adConfigIndex + 2) + cleanNumStr + localConfig.substring(adConfigIndex + 4);
                DLog.debug(TAG, "addShowAdNum af , mLocalConfig = " + localConfig);
                SpUtil.putString(KEY_LOCAL_CONFIG, localConfig);
            }
        }
    }

    /**
     * Finishes the activity once the exit ad fails, hits a load error or closes; the player is
     * released when a reward ad reports that it is showing.
     */
    public void showExitAd(Activity activity, int cleanFrom) {
        CleanAdManager.getInstance().showAd(AdPlot.CLEAN_FINISH_EXIT_FULL, cleanFrom, activity, new OnCleanAdListener() {
            @Override
            public void onAdShow() {
                PlayerViewManager.getInstance().release(true, false, null);
            }

            @Override
            public void onAdFailed() {
                finishActivity();
            }

            @Override
            public void onAdClose() {
                finishActivity();
            }

            private void finishActivity() {
                // Skips finish when the activity is already finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }


    /**
     * Reads the slot for the plot and source as a four-digit number, so "0302" gives 302. It
     * returns -1 when no slot matches, the string is null or short, or the digits do not parse.
     */
    private int getCleanNum(int cleanFrom, AdPlot adPlot) {
        int adConfigIndex = getAdConfigIndex(cleanFrom, adPlot);
        int cleanNum = -1;
        if (adConfigIndex != -1) {
            try {
                String adConfig = localConfig.substring(adConfigIndex, adConfigIndex + 4);
                cleanNum = NumberUtil.parseInt(adConfig, -1);
            } catch (Throwable e) {
                // ignore
            }
        }
        return cleanNum;
    }

    /**
     * Takes the source's cleaning threshold from the model's per-source list. It falls back to the
     * model's single value when the list is null or too short, or the source is unmatched. The
     * list order for sources is 1, 3, 6, 2, 4, 5, 9, the same order as the transitive slot offsets
     * 4, 8, 12, 16, 20, 56, 64.
     */
    private int getCleanNumShowAd(int cleanFrom, AdListModel2 model) {
        int cleanNumShowAd = 0;
        if (model != null) {
            cleanNumShowAd = model.getCleanNumShowAd();
            int[] cleanNumShowAdList = model.getCleanNumShowAdList();
            switch (cleanFrom) {
                case 1:
                    cleanNumShowAd = cleanNumShowAdList != null && cleanNumShowAdList.length > 0 ? cleanNumShowAdList[0] : cleanNumShowAd;
                    break;
                case 2:
                    cleanNumShowAd = cleanNumShowAdList != null && cleanNumShowAdList.length > 3 ? cleanNumShowAdList[3] : cleanNumShowAd;
                    break;
                case 3:
                    cleanNumShowAd = cleanNumShowAdList != null && cleanNumShowAdList.length > 1 ? cleanNumShowAdList[1] : cleanNumShowAd;
                    break;
                case 4:
                    cleanNumShowAd = cleanNumShowAdList != null && cleanNumShowAdList.length > 4 ? cleanNumShowAdList[4] : cleanNumShowAd;
                    break;
                case 5:
                    cleanNumShowAd = cleanNumShowAdList != null && cleanNumShowAdList.length > 5 ? cleanNumShowAdList[5] : cleanNumShowAd;
                    break;
                case 6:
                    cleanNumShowAd = cleanNumShowAdList != null && cleanNumShowAdList.length > 2 ? cleanNumShowAdList[2] : cleanNumShowAd;
                    break;
                case 9:
                    cleanNumShowAd = cleanNumShowAdList != null && cleanNumShowAdList.length > 6 ? cleanNumShowAdList[6] : cleanNumShowAd;
                    break;
            }
        }
        return cleanNumShowAd;
    }

    // Each slot in the local config is four digits: the first two count cleanings, the last two count shown ads.
    private int getAdConfigIndex(int cleanFrom, AdPlot adPlot) {
        // Offsets: banner 0, transitive 4–20 plus 56 and 64, exit 24–40 plus 60 and 68, app exit
        // 44, personal 48, personal dialog 52. Any other plot or source gives -1, and every caller
        // then skips the slot.
        int adConfigIndex = -1;
        switch (adPlot) {
            case CLEAN_HOME_BANNER:
                adConfigIndex = 0;
                break;
            case CLEAN_FINISH_TRANSITIVE_FULL:
                switch (cleanFrom) {
                    case 1:
                        adConfigIndex = 4;
                        break;
                    case 2:
                        adConfigIndex = 16;
                        break;
                    case 3:
                        adConfigIndex = 8;
                        break;
                    case 4:
                        adConfigIndex = 20;
                        break;
                    case 5:
                        adConfigIndex = 56;
                        break;
                    case 6:
                        adConfigIndex = 12;
                        break;
                    case 9:
                        adConfigIndex = 64;
                        break;
                }
                break;
            case CLEAN_FINISH_EXIT_FULL:
                switch (cleanFrom) {
                    case 1:
                        adConfigIndex = 24;
                        break;
                    case 2:
                        adConfigIndex = 36;
                        break;
                    case 3:
                        adConfigIndex = 28;
                        break;
                    case 4:
                        adConfigIndex = 40;
                        break;
                    case 5:
                        adConfigIndex = 60;
                        break;
                    case 6:
                        adConfigIndex = 32;
                        break;
                    case 9:
                        adConfigIndex = 68;
                        break;
                }
                break;
            case CLEAN_APP_EXIT_FULL:
                adConfigIndex = 44;
                break;
            case PERSONAL:
                adConfigIndex = 48;
                break;
            case CLEAN_PERSONAL_DIALOG:
                adConfigIndex = 52;
                break;
        }
        return adConfigIndex;
    }


    /**
     * getInstance first touching Holder triggers class initialization, which creates the instance
     * exactly once.
     */
    private static class Holder {
        private static CleanAdManager INSTANCE = new CleanAdManager();
    }

}
