/*
 * Runs each request on a shared thread pool: it posts the request's parameters as a form, tries
 * once more on failure when retry is enabled, and parses the JSON answer with the subclass. Every
 * outcome is posted to the main thread, where a canceled instance drops it. The listener gets
 * onStartRequest on the caller's thread first, then exactly one onSuccess or onError unless
 * canceled.
 */
package com.kwad.sdk.core.network;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.utils.NetworkUtils;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one request of the content network (a form POST) off the main thread, parses the answer
 * and tells the listener on the main thread. Without a network it fails at once.
 */
public abstract class BaseNetworking<R extends BaseRequest, D extends BaseResultData> {
    /**
     * One pool is shared by every networking instance.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read on the main thread when a result is delivered, so canceling suppresses any result not
     * yet handed over.
     */
    private volatile boolean canceled;

    protected abstract R createRequest();

    protected abstract D parseData(String json) throws JSONException;

    /** A request that fails on the way is sent once more. */
    protected boolean isRetryEnabled() {
        return true;
    }

    public void request(RequestListenerAdapter<R, D> listener) {
        execute(createRequest(), listener);
    }

    /** Sends a request made (and completed) by the caller. */
    public void execute(final R request, final RequestListenerAdapter<R, D> listener) {
        // Resetting the flag lets a reused instance deliver again after an earlier cancel.
        canceled = false;
        listener.onStartRequest(request);
        // Without a connection the error is still posted through the main handler, so the listener
        // always hears results on the main thread.
        if (!NetworkUtils.isNetworkConnected(KsAdSDKImpl.get().getContext())) {
            deliverError(request, listener, NetErrorCode.NETWORK_ERROR);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                NetErrorCode error = NetErrorCode.NETWORK_ERROR;
                // Two attempts with retry, one without; the loop stops as soon as an answer
                // arrives. The error keeps the last failure's kind, e.g. a timeout and then an
                // IOException reports NETWORK_ERROR.
                for (int attempt = isRetryEnabled() ? 2 : 1; attempt > 0 && json == null; attempt--) {
                    try {
                        json = post(request);
                    } catch (SocketTimeoutException e) {
                        error = NetErrorCode.REQUEST_TIMEOUT;
                    } catch (IOException e) {
                        error = NetErrorCode.NETWORK_ERROR;
                    }
                }
                if (json == null) {
                    deliverError(request, listener, error);
                    return;
                }
                try {
                    final D data = parseData(json);
                    // The server answered but with a result other than 1: its own result code and
                    // errorMsg go to onError.
                    if (!data.isResultOk()) {
                        deliver(request, listener, data.result, data.errorMsg, null);
                    } else {
                        // The code is ignored here, because a non-null data goes to onSuccess.
                        deliver(request, listener, 0, null, data);
                    }
                } catch (JSONException e) {
                    // An answer that can't be parsed is not retried.
                    deliverError(request, listener, NetErrorCode.PARSE_ERROR);
                }
            }
        });
    }

    public void cancel() {
        canceled = true;
    }

    private void deliverError(R request, RequestListenerAdapter<R, D> listener, NetErrorCode error) {
        deliver(request, listener, error.errorCode, error.msg, null);
    }

    private void deliver(final R request, final RequestListenerAdapter<R, D> listener, final int code, final String msg, final D data) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (canceled) {
                    return;
                }
                if (data != null) {
                    listener.onSuccess(request, data);
                } else {
                    listener.onError(request, code, msg);
                }
            }
        });
    }

    private static String post(BaseRequest request) throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> e : request.getParams().entrySet()) {
            form.appendQueryParameter(e.getKey(), e.getValue());
        }
        // The encoded query of all parameters is the form body; it is null when there are none,
        // which is sent as an empty body.
        String body = form.build().getEncodedQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 is thrown as an IOException, so it is retried and then
        // reported as NETWORK_ERROR.
        if (connection.getResponseCode() != 200) {
            throw new IOException("answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole answer is read first and then decoded as UTF-8.
            return out.toString("UTF-8");
        }
    }
}
