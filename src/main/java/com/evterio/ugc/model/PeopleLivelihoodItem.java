package com.evterio.ugc.model;

/**
 * One entry of a "民生" section: its name (the kind of post it opens) and its icon.
 */
public class PeopleLivelihoodItem {
    private String name;
    /** A drawable resource id. */
    private int imageSource;

    public String getName() {
        return name;
    }

    public int getImageSource() {
        return imageSource;
    }
}
