/*
 * Requests one location fix with an address from the AMap SDK and delivers it to the listener. The
 * client created here serves only that request and is stopped and destroyed inside its own
 * callback before the listener runs.
 */
package com.evterio.base.manager.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot positioning through the AMap location SDK, with the address filled in.
 */
public class LocationManager {

    public static void getGDLocationInfo(Context context, final GdLocationInfoListener listener) {
        final AMapLocationClient client;
        try {
            // Uses the application context, so the client keeps no reference to an Activity.
            client = new AMapLocationClient(context.getApplicationContext());
        } catch (Exception e) {
            // A failure to construct the client is reported as an init failure, synchronously,
            // before this method returns.
            listener.onLocationFail(AMapLocation.ERROR_CODE_FAILURE_INIT);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                client.stopLocation();
                client.onDestroy();
                // The listener gets the result even when it carries an error code, so it must
                // check that code itself.
                listener.onLocationSuccess(aMapLocation);
            }
        });
        client.startLocation();
    }
}
