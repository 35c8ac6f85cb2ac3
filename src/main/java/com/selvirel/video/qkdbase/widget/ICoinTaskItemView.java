package com.selvirel.video.qkdbase.widget;

import com.selvirel.sdk.user.model.CoinTask;

/**
 * A row that shows one coin task.
 */
public interface ICoinTaskItemView {

    CoinTask getTask();
}
