package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

import java.util.List;

/**
 * The withdraw options, with the member's coin balance.
 */
public class WithdrawSkuResponse extends BaseResult<List<WithdrawSkuModel>> {

    /**
     * The balance sits beside the option list, not inside data.
     */
    private int coins;

    public int getCoins() {
        return coins;
    }
}
