package com.kwad.sdk.live.slide.detail.params;

import android.location.Location;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.SdkInfo;
import com.kwad.sdk.export.proxy.AdLocationProxy;
import com.kwad.sdk.utils.LocationUtils;
import com.kwad.sdk.utils.NetworkUtils;

import io.reactivex.annotations.NonNull;

/**
 * Fixed client values for the live audience library, bound to one live id. Location is read fresh
 * on every call.
 */
public class LiveAppInfo implements com.kuaishou.live.audience.a.a {

    private String liveId;

    public LiveAppInfo(@NonNull String liveId) {
        this.liveId = liveId;
    }

    @Override
    public String a() {
        return "kseulivesdk";
    }

    @Override
    public String b() {
        return "ANDROID_PHONE";
    }

    @Override
    public String c() {
        return liveId;
    }

    @Override
    public String d() {
        return "3.3.18.0";
    }

    @Override
    public String e() {
        // Network type passed on as its decimal string.
        return String.valueOf(NetworkUtils.getNetworkType(KsAdSDKImpl.get().getContext()));
    }

    @Override
    public String f() {
        return "";
    }

    /**
     * Uses the host location proxy when one is set, else the device's last known location. Returns
     * 0.0 when neither yields a value.
     */
    @Override
    public double g() {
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
     * Same lookup as g(), done separately, so latitude and longitude are not taken from one
     * snapshot.
     */
    @Override
    public double h() {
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
    public String k() {
        return KsAdSDKImpl.get().getAppId();
    }

    @Override
    public String l() {
        return SdkInfo.CLIENT_TYPE;
    }

    @Override
    public int m() {
        return 60;
    }
}
