/*
 * Queues one APK download with the system DownloadManager and keeps its id in a static field; the
 * static receiver, once registered, waits for the completion broadcast carrying that id and opens
 * the package installer on the file. Each downloadApk call replaces the id, so only the latest
 * download is followed.
 */
package com.evterio.base.utils.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads a new version of the app with the system DownloadManager and opens the installer
 * when that download is complete; the receiver is registered while the home screen lives.
 */
public class DownloadApk {
    /**
     * -1 means nothing is queued yet; until downloadApk sets a real id, every completion broadcast
     * is ignored.
     */
    private static long downloadId = -1;

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Completions of other downloads carry other ids and are skipped here.
            if (id == -1 || id != downloadId) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Null when the download produced no file, and then no installer opens.
            Uri apk = manager.getUriForDownloadedFile(id);
            if (apk != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apk, "application/vnd.android.package-archive");
                // NEW_TASK lets a receiver context start an activity; the read grant lets the
                // installer open the content URI.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(install);
            }
        }
    };

    public static void downloadApk(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every download is saved as update.apk in the app's own external Downloads folder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
    }

    public static void registerBroadcast(Context context) {
        context.registerReceiver(RECEIVER, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void unregisterBroadcast(Context context) {
        context.unregisterReceiver(RECEIVER);
    }
}
