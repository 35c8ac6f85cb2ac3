/*
 * Supplies the live audience API's common request parameters for one live stream. Language,
 * country, app name and version are fixed strings, and device brand and model come from
 * ActivityUtils. Location uses the same source order as LiveAppInfo, location proxy first and then
 * the last known location, but returns the coordinates as strings.
 */
package com.kwad.sdk.live.slide.detail.params;

import android.location.Location;

import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.SdkInfo;
import com.kwad.sdk.export.proxy.AdLocationProxy;
import com.kwad.sdk.utils.ActivityUtils;
import com.kwad.sdk.utils.LocationUtils;

public class LiveSdkInfo implements com.kuaishou.live.audience.api.CommonParams {

    private String liveId;

    public LiveSdkInfo(String liveId) {
        // The live id is not checked, so null is stored and later returned as is.
        this.liveId = liveId;
    }

    @Override
    public String getLanguage() {
        return "zh-cn";
    }

    @Override
    public String b() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "3.3.18.0";
    }

    @Override
    public String getVersion() {
        return "3.3.18.0";
    }

    @Override
    public String getLatitude() {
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
        // When no location is available the value is 0d, so this returns "0.0" and never an empty
        // string.
        return String.valueOf(ret);
    }

    /**
     * Longitude with the same fallback chain as getLatitude(), looked up on its own call.
     */
    @Override
    public String getLongitude() {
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
        return String.valueOf(ret);
    }

    @Override
    public String getCountryCode() {
        return "cn";
    }

    @Override
    public String getDeviceBrand() {
        // Looked up on every call instead of being cached in this object.
        return ActivityUtils.getDeviceBrand();
    }

    @Override
    public String getAppName() {
        return "kseulivesdk";
    }

    @Override
    public String getLiveId() {
        return liveId;
    }

    @Override
    public String getDeviceKind() {
        return "ANDROID_PHONE";
    }

    @Override
    public String getDeviceModel() {
        return ActivityUtils.getDeviceModel();
    }

    @Override
    public String m() {
        return null;
    }

    @Override
    public String getClientType() {
        return SdkInfo.CLIENT_TYPE;
    }
}
