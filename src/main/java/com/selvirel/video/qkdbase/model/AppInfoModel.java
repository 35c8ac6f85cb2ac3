package com.selvirel.video.qkdbase.model;

/**
 * An app installed on the phone.
 */
public class AppInfoModel {

    private final String packageName;

    public AppInfoModel(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
