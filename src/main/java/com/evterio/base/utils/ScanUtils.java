package com.evterio.base.utils;

import android.text.TextUtils;

import com.evterio.base.manager.sp.SpManager;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * History of the articles the user has opened (their docids), kept in the settings so that read
 * titles stay grey across starts. The oldest entries go once MAX_SIZE is reached.
 */
public class ScanUtils {

    private static final String KEY = "SCAN_HISTORY";
    private static final int MAX_SIZE = 500;
    private static ScanUtils instance;

    private final Set<String> scanned = new LinkedHashSet<>();

    public static synchronized ScanUtils getInstance() {
        if (instance == null) {
            instance = new ScanUtils();
        }
        return instance;
    }

    /**
     * Loads the stored history.
     */
    public void init() {
        scanned.clear();
        String stored = SpManager.getInstance().get(KEY);
        if (!TextUtils.isEmpty(stored)) {
            scanned.addAll(Arrays.asList(stored.split(",")));
        }
    }

    public boolean isScan(String docId) {
        return !TextUtils.isEmpty(docId) && scanned.contains(docId);
    }

    public void addScan(String docId) {
        if (TextUtils.isEmpty(docId) || !scanned.add(docId)) {
            return;
        }
        Iterator<String> oldest = scanned.iterator();
        while (scanned.size() > MAX_SIZE) {
            oldest.next();
            oldest.remove();
        }
        SpManager.getInstance().set(KEY, TextUtils.join(",", scanned));
    }
}
