package com.ttshell.sdk.api.model;

/**
 * Stand-in for an image of a Pangle ad.
 */
public class TTObImage {

    private final String imageUrl;

    public TTObImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
