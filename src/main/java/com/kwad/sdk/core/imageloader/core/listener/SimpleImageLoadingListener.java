package com.kwad.sdk.core.imageloader.core.listener;

import android.view.View;

import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;

/**
 * Hears the end of an image load, on the main thread; the result is null when it failed.
 */
public class SimpleImageLoadingListener {
    /**
     * ImageLoaderProxy passes the URL as given, before resolve, and a null view.
     */
    public void onLoadingComplete(String imageUri, View view, DecodedResult result) {
    }
}
