/*
 * Wraps the extra coin count in the shared BaseResult answer; a missing count reads as 0.
 */
package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

public class ExtraCoinResponse extends BaseResult<ExtraCoinResponse.ExtraCoinModel> {

    /** Coins held apart from the balance. */
    public static class ExtraCoinModel {

        private int extraCoin;

        public int getExtraCoin() {
            return extraCoin;
        }
    }
}
