package com.evterio.base.service.upload;

import java.util.List;

/**
 * Uploads local files and hands back their remote URLs.
 */
public interface IUpload {

    enum SrcType {
        IMAGE, VIDEO
    }

    void upload(SrcType srcType, List<String> paths);

    void cancelUpload();

    void addUploadStatusListener(UploadStatusListener listener);

    void addUploadProgressListener(UploadProgressListener listener);

    interface UploadStatusListener {
        void onSuccess(SrcType srcType, List<String> urls);

        void onError(SrcType srcType, String msg);
    }

    interface UploadProgressListener {
        /**
         * @param doneCount files of the batch finished so far
         */
        void onProgress(long progress, long max, int doneCount);
    }
}
