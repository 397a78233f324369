/*
 * Gets one position fix with an address through a fresh AMap client on each call and reports its
 * progress as messages to the caller's handler. The client is stopped and destroyed after the
 * first answer it delivers.
 */
package com.evterio.chunAn.utls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One position fix with its address through the AMap location SDK. The handler hears what 0 when
 * locating starts, what 1 with the AMapLocation in obj, and what 2 when locating stops.
 */
public class LocaltionUtil {

    private final Context context;

    public LocaltionUtil(Context context) {
        // Keeping the application context means the client holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public void startLocation(final Handler handler) {
        final AMapLocationClient client;
        try {
            client = new AMapLocationClient(context);
        } catch (Exception e) {
            // If the client cannot be built, the handler still gets what 1, with a null obj, but
            // never what 0 or what 2.
            handler.sendMessage(Message.obtain(handler, 1, null));
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                handler.sendMessage(Message.obtain(handler, 1, location));
                // The fix is delivered first; stopping and destroying the client here ends it
                // after one answer, and only then does what 2 follow.
                client.stopLocation();
                client.onDestroy();
                handler.sendEmptyMessage(2);
            }
        });
        // The start message is queued before locating begins, so it goes ahead of the fix.
        handler.sendEmptyMessage(0);
        client.startLocation();
    }
}
