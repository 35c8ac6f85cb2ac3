package com.selvirel.video.qkdcontent;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.selvirel.video.qkdcontent";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 42720;
  public static final String versionName = "4.2.7.2.0";
}
