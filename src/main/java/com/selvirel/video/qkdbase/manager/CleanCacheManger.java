package com.selvirel.video.qkdbase.manager;

/**
 * What a clean tool's last run did, kept by CleanTaskManager.saveCleanTimestamp.
 */
public class CleanCacheManger {

    /** A run of a tool; for CPU cool, how many degrees it took off. */
    public static class CleanTimestamp {

        /**
         * Stays 0 until set; saveCleanTimestamp stores it as the CPU tool's result.
         */
        private int temperatureDrop;

        public int getTemperatureDrop() {
            return temperatureDrop;
        }

        public void setTemperatureDrop(int temperatureDrop) {
            this.temperatureDrop = temperatureDrop;
        }
    }
}
