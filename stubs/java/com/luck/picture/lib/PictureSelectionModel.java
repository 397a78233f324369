// Stand-in for PictureSelector 2 (com.luck.picture.lib.PictureSelectionModel), whose Maven Central build is
// androidx-only: forResult starts the system picker (ACTION_GET_CONTENT for images or videos) or the system
// video camera for the given request code. The picker's own look and limits (thumbnail size, pre-selected
// items, video length bounds in the gallery) are the system's, so those settings are accepted and not used.
package com.luck.picture.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int selectionMode = 2;
    private int maxSelectNum = 9;
    private int recordVideoSecond;
    private int videoQuality = 1;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return this;
    }

    /** The longest video the camera records. */
    public PictureSelectionModel recordVideoSecond(int seconds) {
        recordVideoSecond = seconds;
        return this;
    }

    /** 0 low, 1 high (MediaStore.EXTRA_VIDEO_QUALITY). */
    public PictureSelectionModel videoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            // The app opens the camera for video only.
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (recordVideoSecond > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            }
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(mimeType == PictureMimeType.ofVideo() ? "video/*" : "image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode != PictureConfig.SINGLE && maxSelectNum > 1);
        }
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}
