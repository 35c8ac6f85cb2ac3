package com.facebook.imagepipeline.request;

/**
 * Stand-in for Fresco's image request levels (Fresco cannot start under Robolectric; see
 * SimpleDraweeView).
 */
public class ImageRequest {

    public enum RequestLevel {
        FULL_FETCH, DISK_CACHE, ENCODED_MEMORY_CACHE, BITMAP_MEMORY_CACHE
    }
}
