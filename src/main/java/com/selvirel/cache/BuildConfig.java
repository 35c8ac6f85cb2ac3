package com.selvirel.cache;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.selvirel.cache";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 42720;
    public static final String VERSION_NAME = "4.2.7.2.0";
}
