/*
 * Supplies the live audience player with app, device and location details for one live stream.
 * Most values are fixed strings and numbers, while the network type and app id come from the SDK
 * instance. Latitude and longitude come from the app's location proxy when one is set, otherwise
 * from the device's last known location, and are 0 when neither is available.
 */
package com.kwad.sdk.live.slide.detail.params;

import android.location.Location;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.SdkInfo;
import com.kwad.sdk.export.proxy.AdLocationProxy;
import com.kwad.sdk.utils.LocationUtils;
import com.kwad.sdk.utils.NetworkUtils;

import io.reactivex.annotations.NonNull;

public class LiveAppInfo implements com.kuaishou.live.audience.a.AppInfo {

    private String liveId;

    /**
     * The live id is stored as given and returned unchanged by getLiveId.
     */
    public LiveAppInfo(@NonNull String liveId) {
        this.liveId = liveId;
    }

    @Override
    public String getAppName() {
        return "kseulivesdk";
    }

    @Override
    public String getDeviceKind() {
        return "ANDROID_PHONE";
    }

    @Override
    public String getLiveId() {
        return liveId;
    }

    @Override
    public String getAppVersion() {
        return "3.3.18.0";
    }

    @Override
    public String getNetworkType() {
        // The numeric network type from NetworkUtils is turned into its decimal string.
        return String.valueOf(NetworkUtils.getNetworkType(KsAdSDKImpl.get().getContext()));
    }

    @Override
    public String f() {
        return "";
    }

    @Override
    public double getLatitude() {
        // Stays 0 when there is no proxy and no last known location; when a proxy is set, its
        // value is used even if it is 0.
        double ret = 0d;
        AdLocationProxy locationProxy = KsAdSDKImpl.get().getProxyForAdLocation();
        if (locationProxy != null) {
            ret = locationProxy.getLatitude();
        } else {
            Location location = LocationUtils.getLastKnownLocation(KsAdSDKImpl.get().getContext());
            if (location != null) {
                ret = location.getLatitude();
            }
        }
        return ret;
    }

    /**
     * Same lookup as getLatitude(), done separately, so latitude and longitude are not taken from one
     * snapshot.
     */
    @Override
    public double getLongitude() {
        double ret = 0d;
        AdLocationProxy locationProxy = KsAdSDKImpl.get().getProxyForAdLocation();
        if (locationProxy != null) {
            ret = locationProxy.getLongitude();
        } else {
            Location location = LocationUtils.getLastKnownLocation(KsAdSDKImpl.get().getContext());
            if (location != null) {
                ret = location.getLongitude();
            }
        }
        return ret;
    }

    @Override
    public int i() {
        return 21;
    }

    @Override
    public int j() {
        return 2;
    }

    @Override
    public String getAppId() {
        // Read from the SDK instance on each call, so it reflects the SDK's current app id.
        return KsAdSDKImpl.get().getAppId();
    }

    @Override
    public String getClientType() {
        return SdkInfo.CLIENT_TYPE;
    }

    @Override
    public int m() {
        return 60;
    }
}
