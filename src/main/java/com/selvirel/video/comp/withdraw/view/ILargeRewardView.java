package com.selvirel.video.comp.withdraw.view;

import com.selvirel.sdk.user.model.BigPackageResponse;

/**
 * What the large-reward presenter tells its page.
 */
public interface ILargeRewardView {

    /**
     * Called only with non-null data.
     */
    void onDataLoaded(BigPackageResponse.BigPackageModel bigPackageModel);

    void onWithdrawSuccess();
}
