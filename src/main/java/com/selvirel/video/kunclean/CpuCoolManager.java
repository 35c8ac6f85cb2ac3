package com.selvirel.video.kunclean;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.selvirel.util.ContextUtil;
import com.selvirel.video.kunclean.model.WholeAppInfo;

/**
 * Checks the phone's temperature, read from the battery's last broadcast.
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
        Intent battery = ContextUtil.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The battery gives tenths of a degree.
        int temperature = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
        if (temperatureListener != null) {
            temperatureListener.onTemperatureChange(temperature, new WholeAppInfo());
        }
    }
}
