package com.evterio.base.business;

/**
 * Marks that a follow changed on a detail screen, so the item it came from is redrawn.
 */
public class FocusChangeApi {

    private static FocusChangeApi instance;
    private boolean refreshItem;

    public static synchronized FocusChangeApi getInstance() {
        if (instance == null) {
            instance = new FocusChangeApi();
        }
        return instance;
    }

    public void setRefreshItem(boolean refreshItem) {
        this.refreshItem = refreshItem;
    }
}
