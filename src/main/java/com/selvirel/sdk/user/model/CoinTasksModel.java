/*
 * Holds the coin task page's answer: the coin balance, the grouped task lists, the single special
 * tasks, the bubbles, the hour tasks, the vip settings, today's check-in flag and the coin
 * robbery's compensate notice. The nested Checkin and CoinRobbery classes each hold just one
 * field. There are getters only, and any list or task absent from the answer reads as null, so
 * callers check before using it.
 */
package com.selvirel.sdk.user.model;

import java.util.List;

/**
 * The coin task page: the user's coins and the tasks by group.
 */
public class CoinTasksModel {

    private MyCoin myCoin;
    /**
     * greenHandTasks and dailyTasks are lists, whereas the newbie, withdraw, share and back-user
     * tasks below are single entries that may each be null.
     */
    private List<CoinTask> greenHandTasks;
    private List<CoinTask> dailyTasks;
    private CoinTask newBieTask;
    private CoinTask withdrawTask;
    private CoinTask shareTask;
    private CoinTask backUserTask;
    private List<Bubble> bubbles;
    private List<HourTask> hourTasks;
    private VipConfig vip;
    private Checkin checkin;
    private CoinRobbery coinRobbery;

    public static class Checkin {

        private boolean todayCheck;

        public boolean isTodayCheck() {
            return todayCheck;
        }
    }

    public static class CoinRobbery {

        /**
         * The compensate notice is reached through coinRobbery, so both that object and this field
         * may be null.
         */
        private CoinCompensate compensate;

        public CoinCompensate getCompensate() {
            return compensate;
        }
    }

    public MyCoin getMyCoin() {
        return myCoin;
    }

    public List<CoinTask> getGreenHandTasks() {
        return greenHandTasks;
    }

    public List<CoinTask> getDailyTasks() {
        return dailyTasks;
    }

    public CoinTask getNewBieTask() {
        return newBieTask;
    }

    public CoinTask getWithdrawTask() {
        return withdrawTask;
    }

    public CoinTask getShareTask() {
        return shareTask;
    }

    public CoinTask getBackUserTask() {
        return backUserTask;
    }

    public List<Bubble> getBubbles() {
        return bubbles;
    }

    public List<HourTask> getHourTasks() {
        return hourTasks;
    }

    public VipConfig getVip() {
        return vip;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public CoinRobbery getCoinRobbery() {
        return coinRobbery;
    }
}
