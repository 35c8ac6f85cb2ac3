/*
 * Returns the first last-known location found among the enabled providers, after checking the
 * coarse-location permission.
 */
package com.kwad.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtils {
    private LocationUtils() {
    }

    /** The last known location of any provider, or null without one or without the permission. */
    public static Location getLastKnownLocation(Context context) {
        // Only the coarse permission is checked; without it the location service is not touched.
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Providers are tried in the order given, so the result is the first hit, not the newest
        // fix.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
