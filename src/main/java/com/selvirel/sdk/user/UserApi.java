package com.selvirel.sdk.user;

import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.user.service.UserService;

/**
 * The member's calls that QkdApi runs and answers as UserEvents.
 */
public class UserApi {

    private static final int TYPE_CLEAN_SUCCESS_TASKS = 121;

    /** The coin tasks the clean success page offers. */
    public void requestCleanSuccessTasks() {
        QkdApi.enqueue(QkdApi.create(UserService.class).cleanIndex(), TYPE_CLEAN_SUCCESS_TASKS, null);
    }
}
