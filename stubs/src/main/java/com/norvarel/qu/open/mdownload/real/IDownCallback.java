package com.norvarel.qu.open.mdownload.real;

/**
 * Stand-in for the download library's callback; called on the download's worker thread.
 */
public interface IDownCallback {

    void onStart(String targetUrl);

    void onProgress(long current, long total);

    void onFailed(Throwable e);

    void onSuccess(String filePath);
}
