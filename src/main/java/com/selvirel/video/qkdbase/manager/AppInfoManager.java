package com.selvirel.video.qkdbase.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.model.AppInfoModel;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The apps installed on the phone, read from the package manager.
 */
public class AppInfoManager {

    private static final AppInfoManager INSTANCE = new AppInfoManager();

    public static AppInfoManager getInstance() {
        return INSTANCE;
    }

    /** The installed apps other than system ones. */
    public CopyOnWriteArrayList<AppInfoModel> getAppInfoList() {
        // Built new on each call, so the caller owns the list.
        CopyOnWriteArrayList<AppInfoModel> list = new CopyOnWriteArrayList<>();
        PackageManager pm = ContextUtil.getContext().getPackageManager();
        // Flags 0 reads only the basic info of each app.
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Updated system apps keep FLAG_SYSTEM, so they are left out too.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(new AppInfoModel(info.packageName));
            }
        }
        return list;
    }

    /** The app can read the installed apps (the package manager answers). */
    public boolean isAvailable(Context context) {
        // Only checks for a context and a package manager, not that any app is listed.
        return context != null && context.getPackageManager() != null;
    }
}
