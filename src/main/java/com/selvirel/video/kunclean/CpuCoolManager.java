package com.selvirel.video.kunclean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.kunclean.model.WholeAppInfo;
import com.selvirel.video.qkdbase.model.AppInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the phone's temperature, read from the battery's last broadcast, and the apps that heat
 * it: the installed apps (not the system's, not this one) that have run since they were last
 * stopped, and the share of the memory in use.
 */
public class CpuCoolManager {

    /** temperature in °C. */
    public interface TemperatureChangeListener {
        void onTemperatureChange(int temperature, WholeAppInfo info);
    }

    private static final CpuCoolManager INSTANCE = new CpuCoolManager();

    private TemperatureChangeListener temperatureListener;

    public static CpuCoolManager getInstance() {
        return INSTANCE;
    }

    /** The listener of the next checks; it replaces the one before. */
    public void setTemperatureListener(TemperatureChangeListener listener) {
        this.temperatureListener = listener;
    }

    /** Reads the temperature now and tells the listener. */
    public void startCheck() {
        // A null receiver returns the last sticky battery broadcast without registering anything.
        // With no broadcast the temperature is 0.
        Intent battery = ContextUtil.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The battery gives tenths of a degree.
        int temperature = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        if (temperatureListener != null) {
            // The app list and memory share are read again on the calling thread at every check.
            temperatureListener.onTemperatureChange(temperature, new WholeAppInfo(runningApps(), memoryPercent()));
        }
    }

    /** The apps that run in the background (see above). */
    public static List<AppInfoModel> runningApps() {
        Context context = ContextUtil.getContext();
        List<AppInfoModel> apps = new ArrayList<>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // Keeps only apps that are neither system apps nor stopped. A force-stopped app stays
            // out until it runs again.
            if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_STOPPED)) == 0
                    && !info.packageName.equals(context.getPackageName())) {
                apps.add(new AppInfoModel(info.packageName));
            }
        }
        return apps;
    }

    private static int memoryPercent() {
        ActivityManager am = (ActivityManager) ContextUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Used share of total memory in percent. For example, 4000 MB total with 1000 MB available
        // gives 75. A total of 0 gives 0 instead of dividing by zero.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
