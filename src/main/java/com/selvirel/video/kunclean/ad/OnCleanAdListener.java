/*
 * Callbacks telling a caller whether a cleaning ad showed, failed or closed.
 */
package com.selvirel.video.kunclean.ad;

public interface OnCleanAdListener {

    void onAdShow();

    void onAdFailed();

    void onAdClose();

}
