package com.selvirel.sdk.user.model;

import java.util.List;

/**
 * A withdraw page's offer: the limited-time red wallet (its amount and seconds left), or a page of
 * withdraw options with its title and rules.
 */
public class WithdrawPayIndexModel {

    private String amount;
    /**
     * Seconds left on the limited-time wallet. The field is a long, not an int.
     */
    private long remainTime;
    private String title;
    private String rules;
    /**
     * Returned as held, so this is null when the data had no items. Check it before iterating.
     */
    private List<WithdrawSkuModel> items;

    public String getAmount() {
        return amount;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getTitle() {
        return title;
    }

    public String getRules() {
        return rules;
    }

    public List<WithdrawSkuModel> getItems() {
        return items;
    }
}
