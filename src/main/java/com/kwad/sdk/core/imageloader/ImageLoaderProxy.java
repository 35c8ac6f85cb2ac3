package com.kwad.sdk.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kwad.sdk.core.imageloader.core.decode.DecodedResult;
import com.kwad.sdk.core.imageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads the SDK's images (on Glide).
 */
public enum ImageLoaderProxy {
    INSTANCE;

    /**
     * The SDK's images come from the content network, whose host the setting backend.url names:
     * a URL of another host is read from that host under the same path.
     */
    static String resolve(String url) {
        String host = System.getProperty("backend.url");
        // A null URL, an unset host, a URL already starting with the host, and non-http schemes
        // such as file or content all pass unchanged.
        if (url == null || host == null || url.startsWith(host) || !url.startsWith("http")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Only the encoded path is kept. With host H, an http URL of another host with path
        // /a/b.png and a query becomes H/a/b.png, with no query.
        return host + uri.getEncodedPath();
    }

    /** Loads the image as a bitmap and hands it to the listener. */
    public void load(Context context, final String url, RequestOptions options, final SimpleImageLoadingListener listener) {
        // The application context ties the load to no activity. The listener gets the URL as
        // given, not the resolved one.
        Glide.with(context.getApplicationContext()).asBitmap().load(resolve(url)).apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        listener.onLoadingComplete(url, null, new DecodedResult(resource));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load reports a null result.
                        listener.onLoadingComplete(url, null, null);
                    }
                });
    }

    public void load(Context context, String url, ImageView view, Drawable placeholder, Drawable error) {
        Glide.with(context.getApplicationContext()).load(resolve(url)).placeholder(placeholder).error(error).into(view);
    }
}
