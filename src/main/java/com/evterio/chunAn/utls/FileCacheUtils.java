/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively. getTotalCacheSize adds sizeOf over both roots and picks a unit; clearAllCache runs
 * deleteContents over both, which leaves the two root directories themselves in place.
 */
package com.evterio.chunAn.utls;

import android.content.Context;

import java.io.File;

public class FileCacheUtils {

    /**
     * The size of the app's internal and external cache directories, as "0B", "12.50KB" or "3.20MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        }
        // 5000 bytes is under 1048576, so it shows as 5000 / 1024.0 = "4.88KB"; 2097152 bytes
        // gives "2.00MB".
        return size < 1024 * 1024 ? String.format("%.2fKB", size / 1024.0) : String.format("%.2fMB", size / (1024.0 * 1024));
    }

    private static long sizeOf(File file) {
        File[] files = file == null ? null : file.listFiles();
        // A null directory counts as 0, and listFiles gives null for a plain file, so a file
        // counts as its length.
        if (files == null) {
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Empties the app's internal and external cache directories.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A directory is emptied before its own delete because File.delete removes only an
            // empty directory.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
