/*
 * Decides whether to offer a live weather wallpaper and keeps a preview image in the app's
 * external pictures directory, downloading it when absent. shouldSetWallPaper requires all of the
 * following: wallpaper setting is allowed, a display exists, the A/B switch is on, live wallpapers
 * are supported, the weather service class loads and is not already the current wallpaper, and the
 * configured number of days has passed since the last set. setWallPaper only works after
 * shouldSetWallPaper has filled serviceClass; it runs the setting action, stores the time under
 * LAST_TIME_KEY and sends a report. The constructor reads the stored time and interval once.
 */
package com.selvirel.video.qkdbase.wallpaper.strategy;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.display.DisplayManager;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;

import com.norvarel.framework.core.thread.UIPoolManager;
import com.norvarel.qu.open.mdownload.real.IDownCallback;
import com.norvarel.qu.open.mdownload.real.QDown;
import com.selvirel.sdk.config.AbTestManager;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.wallpaper.IWallpaperSetStrategy;
import com.selvirel.video.qkdbase.wallpaper.core.BaseWallPaperService;
import com.selvirel.video.qkdbase.wallpaper.core.LoadWallPaperPreImgListener;
import com.selvirel.video.qkdbase.wallpaper.core.WallPaperSettingAction;
import com.selvirel.video.qkdbase.wallpaper.core.WallPaperUtil;

import java.io.File;

import statistic.report.ReportUtil;

/**
 * 1、一定时间内不重复设置
 */
public class WeatherWallPaperSetStrategy implements IWallpaperSetStrategy {

    /**
     * loadPreviewImage downloads this to getPreviewPath when no local copy exists.
     */
    public static final String previewImageUrl = "http://static.example/image/2020/12/29/5feb05051825f.png";

    /**
     * Returns an empty path when the storage service is missing or the lookup throws; for example,
     * a null from getExternalFilesDir becomes a NullPointerException caught here. Callers treat an
     * empty path as no preview.
     */
    private static String getPreviewPath() {
        Context context = ContextUtil.getContext();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        if (storageManager == null) {
            return "";
        }
        try {
            return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "weather_preview_img.png";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean hasPreviewImage() {
        String previewPath = getPreviewPath();
        if (TextUtils.isEmpty(previewPath)) {
            return false;
        }
        return new File(previewPath).exists();
    }

    /**
     * With a local file, the listener is called at once on the calling thread. Otherwise it is
     * called after the download, posted to the UI thread, and gets no callback if the downloaded
     * file is missing. A null listener only fills the cache, as the constructor does.
     */
    public static void loadPreviewImage(LoadWallPaperPreImgListener listener) {
        String previewPath = getPreviewPath();
        if (TextUtils.isEmpty(previewPath)) {
            if (listener != null) {
                listener.onNoPreviewImage();
            }
            return;
        }
        File previewFile = new File(previewPath);
        if (previewFile.exists()) {
            if (listener != null) {
                listener.onPreviewImage(BitmapFactory.decodeFile(previewFile.getAbsolutePath()));
            }
        } else {
            QDown.with(previewImageUrl, previewPath).callAsync(new IDownCallback() {
                @Override
                public void onStart(String targetUrl) {

                }

                @Override
                public void onProgress(long current, long total) {

                }

                @Override
                public void onFailed(Throwable e) {
                    if (listener != null) {
                        UIPoolManager.runOnUi(() -> {
                            listener.onNoPreviewImage();
                        });
                    }
                }

                @Override
                public void onSuccess(String filePath) {
                    if (listener != null) {
                        UIPoolManager.runOnUi(() -> {
                            File f = new File(filePath);
                            if (listener != null && f.exists()) {
                                listener.onPreviewImage(BitmapFactory.decodeFile(filePath));
                            }
                        });
                    }
                }
            });
        }
    }

    public final static String LAST_TIME_KEY = "key_save_weather_wall_paper_last_time";

    private boolean running;
    private Class<? extends BaseWallPaperService> serviceClass;
    /**
     * Epoch millis read from SpUtil in the constructor; -1 when nothing has been stored.
     */
    private long lastSetTime;
    private int intervalDays;

    public WeatherWallPaperSetStrategy() {
        lastSetTime = SpUtil.getLong(LAST_TIME_KEY, -1L);
        intervalDays = AbTestManager.getInstance().getWeatherWallpaperIntervalDays();
        loadPreviewImage(null);
    }

    @Override
    public boolean shouldSetWallPaper() {
        boolean abValue = false;
        boolean systemSupport = false;
        boolean hasWallPaperPermission = false;
        if (!WallPaperUtil.canSetWallpaper()) {
            return false;
        }
        // Nothing in this class clears running, so once a call gets past WallPaperUtil.canSetWallpaper(), every
        // later call on this instance returns false.
        if(running) {
            return false;
        }
        running = true;
        try {
            if (!isDisplayAvailable()) {
                return false;
            }
            abValue = AbTestManager.getInstance().isWeatherWallpaperEnabled();
            systemSupport = WallPaperUtil.isLiveWallpaperSupported();
            serviceClass = (Class<? extends BaseWallPaperService>) Class.forName("com.selvirel.video.weather.wallpaper.WeatherWallPaperService");
            hasWallPaperPermission = WallPaperUtil.isCurrentWallpaper(serviceClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.e("WeatherWallPaper", "shouldSetWallPaper: the Service class is not found");
            hasWallPaperPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            hasWallPaperPermission = true;
        }
        // With intervalDays 3, the gap must reach 3 × 86,400,000 = 259,200,000 ms. abs treats a
        // stored time in the future like one in the past, and lastSetTime ≤ 0 means it was never
        // set.
        boolean timeShouldSet = lastSetTime <= 0 ||
                Math.abs(System.currentTimeMillis() - lastSetTime) >= intervalDays * 1000L * 60 * 60 *24;
        // hasWallPaperPermission is true when the weather service is already the current
        // wallpaper, so that case returns false.
        return serviceClass != null && (abValue & systemSupport & !hasWallPaperPermission) && timeShouldSet;
    }

    /**
     * Display 0 is the default display; a null context gives false.
     */
    private boolean isDisplayAvailable() {
        Context context = ContextUtil.getContext();
        if (context == null) {
            return false;
        }
        DisplayManager displayManager =
                (DisplayManager) ContextUtil.getContext().getSystemService(Context.DISPLAY_SERVICE);
        Display dis = displayManager.getDisplay(0);
        return dis != null;
    }

    @Override
    public boolean setWallPaper(Activity webActivity, int screenOrientation) {
        // serviceClass is set only by shouldSetWallPaper, so calling this first returns false.
        if (webActivity == null || serviceClass == null) {
            return false;
        }
        WallPaperSettingAction wallPaperSettingAction = new WallPaperSettingAction(webActivity, screenOrientation, serviceClass);
        wallPaperSettingAction.run();
        // Read by the next instance's constructor for the interval check; the report marks a set
        // with action "0".
        SpUtil.putLong(LAST_TIME_KEY, System.currentTimeMillis());
        ReportUtil.create(4056).put("action", "0").put("from", "0").report();
        return true;
    }

    @Override
    public void reportWallPaperChange(boolean isCancel) {
        // Only a cancellation is reported; other changes send nothing.
        if (isCancel) {
            ReportUtil.create(4056).put("action", "1").put("from", "0").put("type", "0").report();
        }
    }
}
