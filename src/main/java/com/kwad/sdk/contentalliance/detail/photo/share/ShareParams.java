package com.kwad.sdk.contentalliance.detail.photo.share;

import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * What is shared: the item, where the share comes from, and the share type.
 */
public class ShareParams {
    public final AdTemplate adTemplate;
    public final int shareSource;
    public final int shareType;

    /**
     * All fields are fixed at construction; ShareDialog reads only adTemplate.
     */
    public ShareParams(AdTemplate adTemplate, int shareSource, int shareType) {
        this.adTemplate = adTemplate;
        this.shareSource = shareSource;
        this.shareType = shareType;
    }
}
