package com.evterio.seedingmaster.model;

/**
 * One tab of the module page: its title and the kind of page behind it (1 the module's posts,
 * 2 the circles).
 */
public class TabInfo {
    private String title;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
