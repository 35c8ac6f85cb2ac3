package com.dhcw.sdk.manager;

/**
 * Stand-in for the BXM SDK's settings: the app's name, debug logging and the audit mode.
 */
public class BDAdvanceConfig {

    private static final BDAdvanceConfig INSTANCE = new BDAdvanceConfig();

    String appName;
    boolean debug;
    boolean audit;

    public static BDAdvanceConfig getInstance() {
        return INSTANCE;
    }

    public BDAdvanceConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public BDAdvanceConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public BDAdvanceConfig enableAudit(boolean audit) {
        this.audit = audit;
        return this;
    }
}
