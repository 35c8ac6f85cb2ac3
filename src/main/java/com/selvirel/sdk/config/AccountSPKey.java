/*
 * Builds SpUtil keys for each member by appending "_" and the current member id, so each member
 * keeps its own coin tasks, extra coin, check-in date and calendar reminder.
 */
package com.selvirel.sdk.config;

import com.selvirel.sdk.account.AccountUtil;

/**
 * SpUtil keys kept apart for each member.
 */
public class AccountSPKey {

    private static String forUser(String key) {
        // The id is read at each call, so the key follows whoever is signed in; member 42 gets
        // "key_coin_tasks_42", and with no account the key ends in "_" alone.
        return key + "_" + AccountUtil.getInstance().getUserId();
    }

    public static String coinTasksKey() {
        return forUser("key_coin_tasks");
    }

    public static String extraCoinKey() {
        return forUser("key_extra_coin");
    }

    public static String checkInDateKey() {
        return forUser("key_check_in_date");
    }

    public static String getCalendarRemindKey() {
        return forUser("key_calendar_remind");
    }
}
