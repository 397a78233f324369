package com.evterio.chunAn.utls;

import android.app.Activity;

/**
 * The older screens' form of the update check of com.evterio.base.utils.onAirUpdateVersion.
 */
public class onAirUpdateVersion extends com.evterio.base.utils.onAirUpdateVersion {

    public onAirUpdateVersion(Activity activity) {
        super(activity);
    }

    /**
     * The sign name and code were the keys of the update service; the app's own backend needs none.
     */
    public void CheckUpdateVersion(String signName, String signCode, boolean showLatest) {
        CheckUpdateVersion(showLatest);
    }
}
