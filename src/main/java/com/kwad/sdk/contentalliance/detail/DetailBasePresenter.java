package com.kwad.sdk.contentalliance.detail;

/**
 * A presenter of the overlays of a live room page.
 */
public class DetailBasePresenter extends DetailPresenter {
}
