/*
 * Declares the callbacks a coin-task screen implements so a presenter can push task lists,
 * coin-award results, extra-coin data, and error and loading states to it.
 */
package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.user.model.CoinAddModel;
import com.selvirel.sdk.user.model.CoinTasksModel;
import com.selvirel.sdk.user.model.ExtraCoinResponse;

/**
 * @description Coin task view interface
 */
public interface ICoinTaskView {

    void showCoinTasks(CoinTasksModel coinTasksModel);

    void showCoinAdd(CoinAddModel coinAddModel);

    void showCoinAddError(CoinAddModel coinAddModel, String msg);

    void showTaskResult(String taskId, String actionUrl);

    void showCoinAddMessage(CoinAddModel coinAddModel, String actionUrl);

    void showLoadError(String msg);

    void showMessage(String msg);

    void showTaskError(String id, String msg);

    void hideLoading();

    void showExtraCoin(ExtraCoinResponse.ExtraCoinModel extraCoin);
}
