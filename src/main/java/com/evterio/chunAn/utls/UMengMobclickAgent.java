package com.evterio.chunAn.utls;

import android.content.Context;

import com.evterio.base.umeng.analytics.UMengAnalyticsApi;

import java.util.HashMap;

/**
 * Plain stand-in for the UMeng analytics calls of the older screens (the SDK is not part of the
 * build): events and sign-in/out are not reported anywhere. Page starts and ends are those of
 * UMengAnalyticsApi.
 */
public class UMengMobclickAgent extends UMengAnalyticsApi {

    // pages
    public static final String HOME = "HOME";
    public static final String SPECIAL = "SPECIAL";
    public static final String SPECIALLIST = "SPECIALLIST";
    public static final String SEARCHPAGE = "SEARCHPAGE";
    public static final String COMMENTPAGE = "COMMENTPAGE";
    public static final String REQUESTPAGE = "REQUESTPAGE";
    public static final String LIVEPAGE = "LIVEPAGE";
    public static final String LIVELISTPAGE = "LIVELISTPAGE";
    public static final String UGCPAGE = "UGCPAGE";
    public static final String ADPAGE = "ADPAGE";

    // events
    public static final String SHARE = "SHARE";
    public static final String COMMENT = "COMMENT";
    public static final String SAVE = "SAVE";
    public static final String UGC = "UGC";
    public static final String SEARCH = "SEARCH";

    public static void onDefineEvent(Context context, String eventId) {
    }

    public static void onDefineEvent(Context context, String eventId, HashMap<String, String> map) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }
}
