package com.selvirel.sdk.clean.model;

import com.selvirel.sdk.BaseResult;

/**
 * The coins a finished clean pays, as the backend gives them when the clean task starts.
 */
public class StartCleanTaskResponse extends BaseResult<StartCleanTaskResponse.CoinData> {

    public static class CoinData {

        /**
         * Omitted fields stay at their defaults: coin 0, texts null, awardExtraAnima false.
         */
        private int coin;
        private String awardType;
        private String taskId;
        private String subTaskId;
        private String awardExtraTxt;
        private boolean awardExtraAnima;

        public int getCoin() {
            return coin;
        }

        /** How the coins are paid: see CoinDialogUtil.getDialogType. */
        public String getAwardType() {
            return awardType;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getSubTaskId() {
            return subTaskId;
        }

        public String getAwardExtraTxt() {
            return awardExtraTxt;
        }

        public boolean isAwardExtraAnima() {
            return awardExtraAnima;
        }
    }
}
