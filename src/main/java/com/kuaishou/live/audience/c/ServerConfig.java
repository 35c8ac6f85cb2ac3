package com.kuaishou.live.audience.c;

/**
 * Server settings of the live API: the test host, whether it is used, and its port.
 */
public interface ServerConfig {
    String getTestHost();

    boolean isTestHostEnabled();

    /**
     * This value is sent as testPort only while isTestHostEnabled is true.
     */
    String getTestPort();
}
