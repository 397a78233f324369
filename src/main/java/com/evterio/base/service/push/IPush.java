package com.evterio.base.service.push;

import android.content.Context;

/**
 * Push service: ties this device to a user so pushes can be addressed to that user.
 */
public interface IPush {

    void setAlias(Context context, String alias);
}
