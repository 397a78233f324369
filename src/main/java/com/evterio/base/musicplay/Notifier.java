/*
 * Holds the id of the playback notification and cancels it through the system NotificationManager.
 * A notification posted under any other id is not affected.
 */
package com.evterio.base.musicplay;

import android.app.NotificationManager;
import android.content.Context;

import com.evterio.base.RippleApi;

/**
 * The playback notification of PlayService.
 */
public class Notifier {
    /**
     * Whoever posts the playback notification must use this same id, or cancel will miss it.
     */
    public static final int NOTIFICATION_ID = 0x111;

    public static void cancel() {
        // Expects RippleApi to already hold a context.
        Context context = RippleApi.getInstance().getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
