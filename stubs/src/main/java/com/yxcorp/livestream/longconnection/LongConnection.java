/* Stand-in for the live long-connection library (com.yxcorp.livestream.longconnection). */
package com.yxcorp.livestream.longconnection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.common.codec.IoUtils;
import com.kuaishou.common.codec.MessageRegistry;
import com.kuaishou.common.codec.ProtoDecoder;
import com.kuaishou.kwai.kwai.KwaiMessages;
import com.yxcorp.livestream.longconnection.exception.ChannelException;
import com.yxcorp.livestream.longconnection.exception.ClientException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The connection of one live room. It asks the content network for the frames pushed to the room
 * since the last one it got, decodes each frame with the project's ProtoDecoder and
 * MessageRegistry and hands the messages on, on the main thread. It re-connects when the
 * device's network changes and reports that as a state change.
 */
public class LongConnection {
    private static final long POLL_INTERVAL_MS = 500;

    /** What the connection hands on. */
    public interface Listener {
        void onMessage(int payloadType, MessageNano message);

        void onStateChanged();

        void onException(Exception exception);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ProtoDecoder decoder = new ProtoDecoder();
    private volatile boolean closed;
    private ScheduledExecutorService poller;
    private boolean connected = true;
    private Context context;
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (!closed) {
                listener.onStateChanged();
            }
        }
    };
    private Listener listener;

    /**
     * This stub asks the url over HTTP again and again, every 500 ms, instead of holding one
     * socket open as the real long-connection client does.
     */
    public void connect(Context context, final String url, Listener listener) {
        this.context = context;
        this.listener = listener;
        if (context != null) {
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        poller = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable task) {
                Thread thread = new Thread(task, "live-long-connection");
                thread.setDaemon(true);
                return thread;
            }
        });
        poller.scheduleWithFixedDelay(new Runnable() {
            private long cursor;

            @Override
            public void run() {
                if (!closed) {
                    cursor = poll(url, cursor);
                }
            }
        }, 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    public void disconnect() {
        closed = true;
        if (poller != null) {
            poller.shutdownNow();
        }
        if (context != null) {
            context.unregisterReceiver(networkReceiver);
            context = null;
        }
    }

    private long poll(String url, long cursor) {
        JSONObject answer;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "&cursor=" + cursor).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() >= 500) {
                deliver(new LiveLongConnectionServerException("server answered " + connection.getResponseCode()), false);
                return cursor;
            }
            answer = new JSONObject(new String(IoUtils.readFully(connection.getInputStream()), StandardCharsets.UTF_8));
        } catch (IOException | org.json.JSONException e) {
            deliver(new ClientException(e), false);
            return cursor;
        }
        setConnected(true);
        JSONArray frames = answer.optJSONArray("frames");
        for (int i = 0; frames != null && i < frames.length(); i++) {
            try {
                KwaiMessages.PayloadMessage payload = (KwaiMessages.PayloadMessage) decoder.decode(Base64.decode(frames.optString(i), Base64.NO_WRAP));
                final int type = payload.payloadType;
                final MessageNano message = MessageRegistry.parse(payload);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!closed) {
                            listener.onMessage(type, message);
                        }
                    }
                });
            } catch (RuntimeException e) {
                // a frame of an unknown type or one that does not parse is refused
                deliver(new ChannelException(e), true);
            }
        }
        return answer.optLong("cursor", cursor);
    }

    private void deliver(final Exception exception, boolean stillConnected) {
        setConnected(stillConnected);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    listener.onException(exception);
                }
            }
        });
    }

    private void setConnected(boolean now) {
        if (connected != now) {
            connected = now;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!closed) {
                        listener.onStateChanged();
                    }
                }
            });
        }
    }
}
