package com.evterio.base.manager.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.evterio.base.RippleApi;

/**
 * App settings kept in one SharedPreferences file. Needs RippleApi.init first, because it reads
 * the context from there.
 */
public class SpManager {
    private static final String SP_NAME = "ripple_sp";
    private static SpManager instance;

    private SpManager() {
    }

    public static synchronized SpManager getInstance() {
        if (instance == null) {
            instance = new SpManager();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return RippleApi.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the stored text, or "" when none is stored
     */
    public String get(String key) {
        return sp().getString(key, "");
    }

    public int get(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void set(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
