/*
 * Holds the package names of the installed apps in one shared instance. Each call to
 * setInstalledPackages replaces the whole set.
 */
package com.selvirel.comp.ad.cpc.loader;

import android.content.pm.PackageInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps installed on the device, which CPC app-install ads leave out.
 */
public class CpcAdFactory {

    private static final CpcAdFactory INSTANCE = new CpcAdFactory();

    private volatile Set<String> installedPackages = new HashSet<>();

    public static CpcAdFactory getInstance() {
        return INSTANCE;
    }

    public void setInstalledPackages(List<PackageInfo> packages) {
        Set<String> names = new HashSet<>();
        // A null list leaves an empty set.
        if (packages != null) {
            for (PackageInfo info : packages) {
                names.add(info.packageName);
            }
        }
        // The new set is built completely before one volatile write publishes it, so readers see
        // either the old set or the full new one.
        installedPackages = names;
    }
}
