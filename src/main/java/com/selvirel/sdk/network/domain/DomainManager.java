package com.selvirel.sdk.network.domain;

/**
 * Keeps the environment the domains belong to and whether they are reached over https.
 */
public class DomainManager {

    /**
     * Built eagerly, so getInstance never returns null and needs no lock.
     */
    private static final DomainManager INSTANCE = new DomainManager();

    private int environment;
    private boolean secure;

    public static DomainManager getInstance() {
        return INSTANCE;
    }

    public void switchEnvironment(int environment, boolean secure) {
        this.environment = environment;
        this.secure = secure;
    }
}
