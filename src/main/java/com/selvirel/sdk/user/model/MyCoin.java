package com.selvirel.sdk.user.model;

/**
 * The user's coins: the balance, the extra coins, what came in today and in total.
 */
public class MyCoin {

    private int coins;
    private int extCoin;
    private int dailyCoins;
    private int totalCoins;

    public int getCoins() {
        return coins;
    }

    /**
     * The three setters change the local counts only. extCoin has no setter here.
     */
    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getExtCoin() {
        return extCoin;
    }

    public int getDailyCoins() {
        return dailyCoins;
    }

    public void setDailyCoins(int dailyCoins) {
        this.dailyCoins = dailyCoins;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }
}
