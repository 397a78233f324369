package com.evterio.chunAn.service;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.PlayService;

/**
 * Where the screens find the app's play service (bound by HomeActivity).
 */
public class AppCache {

    public static PlayService getPlayService() {
        return RippleApi.getInstance().getPlayService();
    }
}
