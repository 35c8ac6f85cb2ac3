package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

/**
 * A started task: the key that finishing it needs, and the coins it pays.
 */
public class StartCoinTaskResponse extends BaseResult<StartCoinTaskResponse.StartCoinTaskModel> {

    public static class StartCoinTaskModel {

        private String taskId;
        /**
         * Pass this key to setTaskDone or rewardExtra with the same task id.
         */
        private String key;
        /**
         * Only what the start answer promises; the coins actually added come back in
         * CoinAddResponse.
         */
        private int coin;

        public String getTaskId() {
            return taskId;
        }

        public String getKey() {
            return key;
        }

        public int getCoin() {
            return coin;
        }
    }
}
