// Plain stand-in for UMeng's platform sign-in (com.umeng.socialize.UMShareAPI), which Maven Central does not
// serve: a sign-in service is not rebuilt and no platform is contacted. getPlatformInfo answers "not signed in"
// (onCancel) unless a test's own call to signIn has set that platform's profile.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> profiles = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** For tests: the profile the platform's sign-in answers with from now on; null signs out. */
    public static void signIn(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            profiles.remove(platform);
        } else {
            profiles.put(platform, new HashMap<>(profile));
        }
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> profile = profiles.get(platform);
        if (profile == null) {
            listener.onCancel(platform, 0);
        } else {
            listener.onComplete(platform, 0, new HashMap<>(profile));
        }
    }
}
