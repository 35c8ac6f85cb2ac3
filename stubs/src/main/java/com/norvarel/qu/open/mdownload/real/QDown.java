package com.norvarel.qu.open.mdownload.real;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the download library: fetches a URL into a file on a worker thread. The file is
 * written under a temporary name and moved into place when complete. With the setting
 * {@code backend.url} (the backend stand-in), the URL's host is replaced by that one.
 */
public class QDown {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final String url;
    private final String path;

    private QDown(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public static QDown with(String url, String path) {
        return new QDown(url, path);
    }

    public void callAsync(IDownCallback callback) {
        WORKER.execute(() -> {
            String target = resolve(url);
            callback.onStart(target);
            File file = new File(path);
            File part = new File(path + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + target);
                }
                long total = connection.getContentLengthLong();
                File dir = file.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        current += n;
                        callback.onProgress(current, total);
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                callback.onSuccess(file.getAbsolutePath());
            } catch (IOException e) {
                part.delete();
                callback.onFailed(e);
            }
        });
    }

    private static String resolve(String url) {
        String host = System.getProperty("backend.url");
        if (host == null || host.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return host + (path < 0 ? "/" : url.substring(path));
    }
}
