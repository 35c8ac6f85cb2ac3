package com.selvirel.video.qkdbase.model;

import com.selvirel.util.DateAndTimeUtils;
import com.selvirel.util.SpUtil;

/**
 * A count that starts over each day, kept in SpUtil.
 */
public class DailyLimitModel {

    private int day;
    private int dailyCurrentUsedAmount;

    /** The stored count; a count of an earlier day reads as 0. */
    public static DailyLimitModel getModelFromSp(String key) {
        // Nothing stored, or a count of another day, gives a fresh count of 0 for today.
        DailyLimitModel model = SpUtil.getObject(key, DailyLimitModel.class);
        int today = DateAndTimeUtils.getCurrentDate();
        if (model == null || model.day != today) {
            model = new DailyLimitModel();
            model.day = today;
        }
        // A fresh model is not stored until saveModelToSp.
        return model;
    }

    public int getDailyCurrentUsedAmount() {
        return dailyCurrentUsedAmount;
    }

    /**
     * No bound is kept here; callers compare against their own limit.
     */
    public void setDailyCurrentUsedAmount(int amount) {
        dailyCurrentUsedAmount = amount;
    }

    public void saveModelToSp(String key) {
        // The day is stored with the count, so later reads today keep it.
        SpUtil.putObject(key, this);
    }
}
