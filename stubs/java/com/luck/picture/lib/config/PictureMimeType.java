// Stand-in for PictureSelector 2 (com.luck.picture.lib.config.PictureMimeType), whose Maven Central build is
// androidx-only: the kinds of media that can be picked.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private static final int IMAGE = 1;
    private static final int VIDEO = 2;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    public static int ofVideo() {
        return VIDEO;
    }
}
