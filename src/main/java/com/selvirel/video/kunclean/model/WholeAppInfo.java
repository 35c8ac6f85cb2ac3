package com.selvirel.video.kunclean.model;

import com.selvirel.video.qkdbase.model.AppInfoModel;

import java.util.List;

/**
 * What a CPU check found besides the temperature: the apps that run in the background and how
 * much of the memory is in use (percent).
 */
public class WholeAppInfo {

    /**
     * Kept as given, not copied.
     */
    private final List<AppInfoModel> appList;
    /**
     * 0 to 100, and 0 when total memory reads as 0.
     */
    private final int percent;

    public WholeAppInfo(List<AppInfoModel> appList, int percent) {
        this.appList = appList;
        this.percent = percent;
    }

    public List<AppInfoModel> getAppList() {
        return appList;
    }

    public int getPercent() {
        return percent;
    }
}
