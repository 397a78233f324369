package com.evterio.base.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * Creates (if needed) the directory appName/dirName in the app's external files area.
     *
     * @return its path ending with a separator, or "" when external storage is not available
     */
    public static String getExternalContentDirectory(Context context, String appName, String dirName) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            return "";
        }
        File dir = new File(new File(root, appName), dirName);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getPath() + File.separator;
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }
}
