package com.selvirel.video.kunclean.view;

import android.app.Activity;

import com.selvirel.video.qkdbase.common.utils.PermissionManager;

/**
 * A page that opens the clean tools through CleanToolPresenter.
 */
public interface ICleanToolView {

    /**
     * Both highlights are off unless a page overrides the one it marks.
     */
    Activity getActivity();

    /** Speed-up is highlighted on this page. */
    default boolean isSpeedUpMarked() {
        return false;
    }

    /** WeChat junk is highlighted on this page. */
    default boolean isWechatCleanMarked() {
        return false;
    }

    /** Asks for the storage permission. */
    void requestPermission(PermissionManager.OnPermissionListener listener);

    /** The save-power guide for the tool of this index is due. */
    void onCleanToolIndex(int index);
}
