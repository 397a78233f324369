package com.evterio.base.business;

/**
 * Remembers which row of which list opened a dynamic's detail (page: the list's id, position: the
 * row), so that list can drop the row when the dynamic is deleted there.
 */
public class DynamicDeleteUtils {
    private static final DynamicDeleteUtils INSTANCE = new DynamicDeleteUtils();

    private int position = -1;
    private int page;

    public static DynamicDeleteUtils getInstance() {
        return INSTANCE;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
