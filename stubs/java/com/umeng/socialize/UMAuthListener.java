// Plain stand-in for UMeng's platform sign-in (com.umeng.socialize.UMAuthListener), which Maven Central does
// not serve: how UMShareAPI.getPlatformInfo answers.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    /** Signed in: data holds the platform's profile of the user. */
    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    /** Not signed in. */
    void onCancel(SHARE_MEDIA platform, int action);
}
