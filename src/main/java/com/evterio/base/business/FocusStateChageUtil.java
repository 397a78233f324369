package com.evterio.base.business;

/**
 * Remembers a follow change made on a detail screen (whom, and the new state) so that the list
 * the user returns to can redraw its rows.
 */
public class FocusStateChageUtil {

    private static FocusStateChageUtil instance;

    private String userId;
    private boolean focusStateChange;
    private boolean currentFocusState;

    public static synchronized FocusStateChageUtil getInstance() {
        if (instance == null) {
            instance = new FocusStateChageUtil();
        }
        return instance;
    }

    public void reset() {
        userId = null;
        focusStateChange = false;
        currentFocusState = false;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isFocusStateChange() {
        return focusStateChange;
    }

    public void setFocusStateChange(boolean focusStateChange) {
        this.focusStateChange = focusStateChange;
    }

    public void setCurrentFocusState(boolean currentFocusState) {
        this.currentFocusState = currentFocusState;
    }
}
