package com.kuaishou.live.audience.statistics;

/**
 * Receives the live SDK's statistics.
 */
public interface StatisticsListener {
}
