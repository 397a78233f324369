// Stand-in for PictureSelector 2 (com.luck.picture.lib.config.PictureConfig), whose Maven Central build is
// androidx-only: the selection modes the app names.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** One item at most; any other mode lets the picker return several. */
    public static final int SINGLE = 1;

    private PictureConfig() {
    }
}
