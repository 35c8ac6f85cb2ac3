package com.selvirel.video.qkdbase.ad.pangolin.view;

import android.view.View;

/**
 * A view with an ad's action button and its label ("查看详情", "立即下载", download progress...).
 */
public interface IAdActionView {

    View getDetail();

    /**
     * Sets the label of the view that getDetail returns.
     */
    void setDetailText(String text);
}
