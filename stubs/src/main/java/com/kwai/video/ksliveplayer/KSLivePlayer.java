/* Stand-in for the live player SDK (com.kwai.video.ksliveplayer). */
package com.kwai.video.ksliveplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The live player. It reads the stream it is given (its header as the content network serves it:
 * video size, frame rate and whether the live has ended), reports prepared and the video size,
 * the first audio and video frames one frame after start, and the end of the live, which it
 * watches for while it plays. It decodes and draws nothing. Callbacks arrive on the main thread.
 */
public class KSLivePlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    private static final long WATCH_INTERVAL_MS = 1000;

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    public interface OnInfoListener {
        void onInfo(int what);
    }

    public interface OnLiveEndListener {
        void onLiveEnd();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private String url;
    private OnVideoSizeChangedListener sizeListener;
    private OnInfoListener infoListener;
    private OnLiveEndListener endListener;
    private volatile boolean released;
    private volatile boolean prepared;
    private ScheduledExecutorService watcher;
    private boolean playing;
    private boolean rendered;
    private boolean ended;
    private int fps = 25;

    private final Runnable firstFrames = new Runnable() {
        @Override
        public void run() {
            if (playing && !rendered && infoListener != null) {
                rendered = true;
                infoListener.onInfo(MEDIA_INFO_AUDIO_RENDERING_START);
                infoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START);
            }
        }
    };

    public void setDataSource(String url) {
        this.url = url;
    }

    public void setSurface(Surface surface) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnLiveEndListener(OnLiveEndListener listener) {
        endListener = listener;
    }

    public void prepareAsync() {
        final String source = url;
        watcher = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "live-player");
                thread.setDaemon(true);
                return thread;
            }
        });
        // reads the header now, then again every second until the live has ended
        watcher.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                final JSONObject header = readHeader(source);
                if (header != null && (!prepared || header.optBoolean("ended"))) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onHeader(header);
                        }
                    });
                }
                if (released || header != null && header.optBoolean("ended")) {
                    watcher.shutdown();
                }
            }
        }, 0, WATCH_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private void onHeader(JSONObject header) {
        if (released || header == null) {
            return;
        }
        if (!prepared) {
            prepared = true;
            fps = Math.max(1, header.optInt("fps", fps));
            if (sizeListener != null) {
                sizeListener.onVideoSizeChanged(header.optInt("width"), header.optInt("height"));
            }
            if (playing) {
                main.postDelayed(firstFrames, 1000L / fps);
            }
        }
        if (header.optBoolean("ended") && !ended) {
            ended = true;
            playing = false;
            if (endListener != null) {
                endListener.onLiveEnd();
            }
        }
    }

    public void start() {
        playing = !ended;
        if (prepared && playing && !rendered) {
            main.postDelayed(firstFrames, 1000L / fps);
        }
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        released = true;
        if (watcher != null) {
            watcher.shutdownNow();
        }
        playing = false;
        main.removeCallbacks(firstFrames);
    }

    private static JSONObject readHeader(String source) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
