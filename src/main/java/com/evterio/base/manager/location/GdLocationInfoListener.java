package com.evterio.base.manager.location;

import com.amap.api.location.AMapLocation;

/**
 * Result of one AMap (GaoDe) location request.
 */
public interface GdLocationInfoListener {

    /**
     * The location as AMap reports it; its error code tells whether it holds a position.
     */
    void onLocationSuccess(AMapLocation aMapLocation);

    /**
     * The location client could not be started.
     */
    void onLocationFail(int errCode);
}
