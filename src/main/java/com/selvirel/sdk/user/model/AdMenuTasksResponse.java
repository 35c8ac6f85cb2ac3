package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

/**
 * The ad-menu tasks asked for by id.
 */
public class AdMenuTasksResponse extends BaseResult<AdMenuTasksResponse.AdMenuTasks> {

    public static class AdMenuTasks {

        /**
         * Only the task keyed 6063 has a field here; any other task in the answer is not kept.
         */
        private HourTask task6063;

        public HourTask getTask6063() {
            return task6063;
        }
    }
}
