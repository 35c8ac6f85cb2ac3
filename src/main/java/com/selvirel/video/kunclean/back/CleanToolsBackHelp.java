/*
 * Decides what happens when the user leaves a cleaning tool: show a confirmation dialog, or fall
 * back to an exit interstitial ad. showIfNeeded runs a chain of gates in order: the A/B switch, an
 * already visible dialog, the callback's shouldHandle, the per-instance cap, and then a per-type
 * daily count kept in shared preferences as JSON. The dialog's show listener records the count and
 * reports the showing. Confirm and cancel are also reported, and cancel additionally requests the
 * ad. The activity is held weakly and released on ON_DESTROY by a lifecycle observer.
 */
package com.selvirel.video.kunclean.back;

import android.app.Activity;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selvirel.cache.util.JsonUtil;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;
import com.selvirel.video.kunclean.ad.CleanAdManager;
import com.selvirel.video.kunclean.view.dialog.CleanToolsBackDialog;
import com.selvirel.video.qkdbase.widget.dialog.base.DialogManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import statistic.report.ReportUtil;

public class CleanToolsBackHelp {

    /**
     * Stored record for one tool type: how many times the dialog showed, and the epoch millis at
     * which that count was written.
     */
    private static class SaveModel implements Serializable{
        public int times;
        public long timeStamp;

        public SaveModel() {
        }

        public SaveModel(int times, long timeStamp) {
            this.times = times;
            this.timeStamp = timeStamp;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }
    }

    /**
     * Held weakly so a destroyed activity is not kept alive; once release() clears it,
     * showIfNeeded can no longer take the dialog path.
     */
    private WeakReference<Activity> activityRef;
    private CleanToolsBackType type;
    private HelpCallback callback;
    private CleanToolsBackDialog dialog;
    /**
     * In-memory showings for this helper instance only, checked against callback.getMaxShowCount
     * and separate from the persisted daily count.
     */
    private int shownCount;

    /**
     * Lets the caller cap how many times a single helper instance shows the dialog.
     */
    public interface HelpCallback{
        default int getMaxShowCount() {
            return 1;
        }
    }

    /**
     * When shouldHandle returns false, showIfNeeded skips the dialog and goes straight to the ad.
     */
    public interface BeforeHandleCallback extends HelpCallback{
        default boolean shouldHandle() {
            return true;
        }
    }

    /**
     * For SAVE_POWER, getSavedMinutes supplies the value for the %s in the title.
     */
    public interface PowerCallback extends BeforeHandleCallback {
        int getSavedMinutes();
        int getSaveLevel();
    }

    /**
     * Replaces the default callback; passing null turns off both the shouldHandle gate and the
     * per-instance cap gate.
     */
    public void setCallback(HelpCallback callback) {
        this.callback = callback;
    }

    public CleanToolsBackHelp(FragmentActivity activity, CleanToolsBackType type) {
        if (type == null){
            throw new IllegalArgumentException("the CleanToolsBackType must not be null");
        }
        activityRef = new WeakReference<>(activity);
        this.type = type;
        // Default behaviour: handle every time, with at most one showing per instance.
        callback = new BeforeHandleCallback() {
            @Override
            public int getMaxShowCount() {
                return 1;
            }
        };
        if (activity != null) {
            activity.getLifecycle().addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        release();
                        // Removing the observer here stops it from firing again after destruction.
                        source.getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }

    /**
     * Clears the activity reference and dismisses a visible dialog; any exception from dismiss is
     * printed and swallowed.
     */
    private void release() {
        if (activityRef != null) {
            activityRef.clear();
        }
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the call was handled, meaning a dialog was shown, a dialog was already
     * visible, or an ad was requested. Returns false only when every gate passes but the activity
     * is gone. Order matters: the A/B switch overrides everything else, and a visible dialog
     * blocks a second one without requesting an ad.
     */
    public boolean showIfNeeded(){
        if (!AbTestManager.getInstance().isCleanToolsBackEnabled()){
            showInterstitialAd();
            return true;
        }
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        if (callback instanceof BeforeHandleCallback && !((BeforeHandleCallback) callback).shouldHandle()) {
            showInterstitialAd();
            return true;
        }
        // Example: with the default cap of 1, a second call on the same instance after one showing
        // goes to the ad.
        if (callback != null && shownCount >= callback.getMaxShowCount()) {
            showInterstitialAd();
            return true;
        }
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            // Example: with a max of 2, a record of {times 2, today} yields 2, which is not below
            // 2, so the ad path runs; a record from yesterday counts as 0.
            int shownTimes = getShownTimes(type);
            if (shownTimes < getMaxTimes()) {
                if (dialog == null) {
                    dialog = new CleanToolsBackDialog(activity);
                }
                String title = type.title;
                String confirm = type.confirmTxt;
                String cancel = type.cancelTxt;
                if (type == CleanToolsBackType.SAVE_POWER && callback instanceof PowerCallback) {
                    // Example: 30 saved minutes puts 30 in place of %s in the SAVE_POWER title.
                    title = String.format(title, ((PowerCallback) callback).getSavedMinutes() + "");
                }
                dialog.showContent(title, confirm, cancel);
                // Counting happens only when the dialog actually shows. shownTimes is the value
                // read before showing, so the stored count becomes that value plus one.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        shownCount++;
                        saveShownTimes(shownTimes + 1, type);
                        reportShow();
                    }
                });
                dialog.setDialogListener(new CleanToolsBackDialog.OnDialogListener() {
                    @Override
                    public void onSavePower(CleanToolsBackDialog dialog) {
                        reportConfirm();
                    }

                    @Override
                    public void onGiveUp(CleanToolsBackDialog dialog) {
                        reportCancel();
                        showInterstitialAd();
                    }
                });
                DialogManager.showDialog(activity, dialog);
                return true;
            }else {
                showInterstitialAd();
                return true;
            }
        }
        return false;
    }

    /**
     * All three reports use event 3025 with the enum ordinal as type: action 1 with status 1 is a
     * cancel, action 1 with status 0 is a confirm, and action 0 is a showing.
     */
    private void reportCancel() {
        ReportUtil.create(3025)
                .put("action", "1").put("status", "1").put("type", type.ordinal() + "").report();
    }

    private void reportConfirm() {
        ReportUtil.create(3025)
                .put("action", "1").put("status", "0").put("type", type.ordinal() + "").report();
    }

    private void reportShow() {
        ReportUtil.create(3025)
                .put("action", "0").put("type", type.ordinal() + "").report();
    }

    /**
     * Skipped when the activity is gone or finishing. Otherwise each tool type maps to the scene
     * id passed to CleanAdManager, and JUNK, which has no case, takes the default 1.
     */
    private void showInterstitialAd() {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            // ad scene id of each tool
            int adType;
            switch (type) {
                case SPEED_UP:
                    adType = 2;
                    break;
                case WECHAT_CLEAN:
                    adType = 3;
                    break;
                case CPU_COOL:
                    adType = 4;
                    break;
                case APP_MANAGER:
                    adType = 5;
                    break;
                case VIDEO_CLEAN:
                    adType = 6;
                    break;
                case VIRUS_KILL:
                    adType = 10;
                    break;
                case NOTIFY_CLEAN:
                    adType = 8;
                    break;
                case SAVE_POWER:
                    adType = 9;
                    break;
                default:
                    adType = 1;
                    break;
            }
            CleanAdManager.getInstance().showExitAd(activityRef.get(), adType);
        }
    }

    private int getShownTimes(CleanToolsBackType type) {
        // Keyed by the enum constant's name, so renaming a constant starts its count from zero.
        String value = SpUtil.getString(type.name(), "");
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        SaveModel model = JsonUtil.fromJson(value, SaveModel.class);
        // the saved count only counts on the day it was saved
        return DateAndTimeUtils.isToday(model.timeStamp) ? model.times : 0;
    }

    private void saveShownTimes(int times, CleanToolsBackType type) {
        // Overwrites the record with the new count and the current time, which also moves its day
        // to today.
        SpUtil.putString(type.name(), JsonUtil.toJson(new SaveModel(times, System.currentTimeMillis())));
    }

    /**
     * Read from the A/B config on every call, so a changed value applies without recreating the
     * helper.
     */
    public int getMaxTimes() {
        return AbTestManager.getInstance().getCleanToolsBackMaxTimes();
    }
}
