package com.selvirel.sdk.user.model;

import com.selvirel.sdk.BaseResult;

import java.util.List;

/**
 * The large reward: a sum paid out in daily steps. Each step's status is 0 withdrawable, 1 locked
 * by its unlock task, 2 not open yet, 3 withdrawn, 4 open after a countdown ({@code seconds}).
 */
public class BigPackageResponse extends BaseResult<BigPackageResponse.BigPackageModel> {

    public static class BigPackageModel {
        private String title;
        private List<Items> items;
        /**
         * Cash amounts are strings as the backend formats them, not numbers; parse them before
         * doing sums.
         */
        private String leftCash;
        private int leftDays;
        private String totalCash;
        private int totalDays;

        public String getTitle() {
            return title;
        }

        public List<Items> getItems() {
            return items;
        }

        public String getLeftCash() {
            return leftCash;
        }

        public int getLeftDays() {
            return leftDays;
        }

        public String getTotalCash() {
            return totalCash;
        }

        public int getTotalDays() {
            return totalDays;
        }
    }

    public static class Items {
        /**
         * An int here, unlike the String sku ids that UserApi's withdraw calls take.
         */
        private int skuId;
        private String name;
        private String cash;
        /**
         * Read together with seconds: a status 4 step opens when seconds reach zero.
         */
        private int stepStatus;
        private long seconds;

        public int getSkuId() {
            return skuId;
        }

        public String getName() {
            return name;
        }

        public String getCash() {
            return cash;
        }

        public int getStepStatus() {
            return stepStatus;
        }

        /** For status 4: seconds until the step opens. */
        public long getSeconds() {
            return seconds;
        }
    }
}
