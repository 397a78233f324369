/*
 * Downloads a URL on a new background thread into the public Pictures directory. The file is named
 * after the URL's last path segment, and the result is reported by a success or failure toast.
 */
package com.evterio.base.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a picture from the net into the public Pictures folder.
 */
public class ImageSaveUtils {

    public static void saveImage(final String url) {
        // An empty or null url returns at once, without starting a thread.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // If the directory can't be made, opening the output file throws and the
                    // failure toast shows.
                    dir.mkdirs();
                    String name = fileName(url);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Try-with-resources closes both streams, and the finally block then
                    // disconnects the connection, even when the copy fails.
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(new File(dir, name))) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // Copies 8 KB at a time until read returns -1 at the end of the stream.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    ToastUtils.show("图片已保存");
                } catch (Exception e) {
                    // Any exception, from the network or the file, ends in the failure toast.
                    ToastUtils.show("保存失败");
                }
            }
        }).start();
    }

    /** The file name: the last path segment of the url without its query, or a time stamp. */
    private static String fileName(String url) {
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? System.currentTimeMillis() + ".png" : name;
    }
}
