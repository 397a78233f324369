// Stand-in for PictureSelector 2 (com.luck.picture.lib.entity.LocalMedia), whose Maven Central build is
// androidx-only: one picked item, as a file path on this device and the Uri it was picked as.
package com.luck.picture.lib.entity;

import android.net.Uri;

public class LocalMedia {

    private final String path;
    private final Uri uri;

    public LocalMedia(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
