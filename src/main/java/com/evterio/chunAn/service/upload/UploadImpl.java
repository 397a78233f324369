/*
 * Uploads a batch of images one at a time, or a single video, and reports the returned URLs to a
 * listener. upload resets the shared counters and lists, then either sends the first video path or
 * copies the image paths into a queue and sends its head. Every response goes through one shared
 * callback, which records the URL, drops the finished image from the queue and calls
 * finishOrSendNext to either report the collected list or send the next image. All progress lives
 * in fields of a singleton, so a new upload call resets the state of any batch still in flight.
 */
package com.evterio.chunAn.service.upload;

import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.upload.UploadUtils;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadImpl implements IUpload {
    private static final String TAG = "UploadImpl";
    private static final String VIDEO_CANCEL_TAG = "VIDEO_CANCEL_TAG";
    private static final String IMAGE_CANCEL_TAG = "IMAGE_CANCEL_TAG";

    /**
     * Successful responses counted in the current batch; also passed to the progress listener.
     */
    private int uploadCount = 0;
    /**
     * Target count for success: starts as the list size and drops by one per failed file. With 3
     * images where the second fails, it becomes 2 and onSuccess fires after the other two succeed.
     */
    private int MAX_UPLOAD = 0;
    private SrcType currentUploadSrcType;
    /**
     * Image paths still to send; the head is the file currently in flight, removed once its
     * response arrives.
     */
    private List<String> files;
    private List<String> mUploadImageList;
    private List<String> mUploadVideoList;

    /**
     * Each listener field holds one listener, so a later add call replaces the earlier one.
     */
    private UploadStatusListener uploadWf;
    private UploadProgressListener progressWf;

    public static UploadImpl getInstance() {
        return UploadImplHolder.INSTANCE;
    }

    private static class UploadImplHolder {
        public static final UploadImpl INSTANCE = new UploadImpl();
    }

    private UploadImpl() {
    }

    /**
     * Shared by image and video uploads; the returned URL, not currentUploadSrcType, decides which
     * list it lands in.
     */
    private DefaultHttpCallback defaultHttpCallback = new DefaultHttpCallback<String>() {

        @Override
        public void handleResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing message or url key throws here and is handled in the catch below as a
                // failed file.
                String checkMessage = jsonObject.getString("message");
                if (checkMessage.equals("upload success")) {
                    // 视频地址以 mp4 结尾；图片上传完成后从待上传队列中移除
                    String ossUrl = jsonObject.getString("url");
                    // Lowercasing makes a URL ending in MP4 count as a video too.
                    if (ossUrl.toLowerCase().endsWith("mp4")) {
                        mUploadVideoList.add(ossUrl);
                    } else {
                        files.remove(0);
                        // A returned image URL that is empty or does not start with http ends the
                        // whole batch: the count resets, onError is sent and the rest of the queue
                        // is not sent.
                        if (!TextUtils.isEmpty(ossUrl) && ossUrl.startsWith("http")) {
                            mUploadImageList.add(ossUrl);
                        } else {
                            uploadCount = 0;
                            if (cheachWeakReferenceNotNull(uploadWf)) {
                                uploadWf.onError(currentUploadSrcType, "上传失败");
                            }
                            return;
                        }
                    }

                    uploadCount++;
                    finishOrSendNext();
                } else {
                    handleUploadError();
                }
            } catch (Exception e) {
                // Any exception here, including one thrown by the listener or while starting the
                // next upload, is counted as one failed file.
                handleUploadError();
                Log.e(TAG, "upload success, but response parser error!");
            }
        }

        @Override
        public void onResponseError(Throwable volleyError) {
            handleUploadError();
            Log.e(TAG, "upload error, response error");
        }
    };

    /**
     * A null list gives a target of 0; for images the queue is then null and nothing is sent, so
     * no listener call follows.
     */
    @Override
    public void upload(SrcType srcType, List<String> imgList) {
        this.currentUploadSrcType = srcType;
        uploadCount = 0;
        MAX_UPLOAD = imgList != null ? imgList.size() : 0;
        if (srcType == SrcType.VIDEO) {
            mUploadVideoList = new ArrayList<>();
            // Only the first path of a video list is uploaded, so the target is capped at 1.
            MAX_UPLOAD = Math.min(MAX_UPLOAD, 1);
            uploadVideo(imgList != null && imgList.size() > 0 ? imgList.get(0) : "");
        } else {
            // The queue is a copy, so removing finished items never touches the caller's list.
            files = imgList != null ? new ArrayList<>(imgList) : null;
            mUploadImageList = new ArrayList<>();
            startUploadImg();
        }
    }

    @Override
    public void cancelUpload() {
        // Cancels only requests tagged for video; image uploads are not cancelled here.
        DefaultHttpManager.getInstance().canncel(VIDEO_CANCEL_TAG);
    }

    /**
     * Sends the head of the queue; does nothing when the queue is null or empty.
     */
    private void startUploadImg() {
        if (files != null && files.size() > 0) {
            uploadImages(files.get(0));
             return;
        }
    }

    @Override
    public void addUploadStatusListener(UploadStatusListener wf) {
        this.uploadWf = wf;
    }

    @Override
    public void addUploadProgressListener(UploadProgressListener progressWf) {
        this.progressWf = progressWf;
    }

    /**
     * 上传图片
     *
     * @param imagePath 图片路径
     */
    private void uploadImages(String imagePath) {
        // No progress callback is given, so image uploads report no progress.
        UploadUtils.uploadFile(IMAGE_CANCEL_TAG, imagePath, defaultHttpCallback, null);
    }

    /**
     * onError fires only when the target reaches 0. A single image that fails goes from 1 to 0 and
     * reports the error at once.
     */
    private void handleUploadError() {
        MAX_UPLOAD--;
        if (MAX_UPLOAD == 0 && cheachWeakReferenceNotNull(uploadWf)) {
            uploadWf.onError(currentUploadSrcType, "上传失败");
        }
        // Only image batches move on to the next queued file after a failure; a failed video has
        // nothing further to send.
        if (currentUploadSrcType == SrcType.IMAGE && files != null && files.size() > 0) {
            files.remove(0);
            finishOrSendNext();
        }
    }

    /**
     * Success is reported once per batch, after MAX_UPLOAD files have been counted. For example,
     * with 3 images, onSuccess fires after the third good response. Until then the next image is
     * sent. Once every file has failed, MAX_UPLOAD is 0 and onError has already been reported.
     */
    private void finishOrSendNext() {
        if (MAX_UPLOAD > 0 && uploadCount == MAX_UPLOAD) {
            if (cheachWeakReferenceNotNull(uploadWf)) {
                if (currentUploadSrcType == SrcType.IMAGE) {
                    uploadWf.onSuccess(currentUploadSrcType, mUploadImageList);
                } else {
                    uploadWf.onSuccess(currentUploadSrcType, mUploadVideoList);
                }
            }

            // The URL lists are kept after reporting and are replaced only on the next upload
            // call.
            uploadCount = 0;
        } else {
            startUploadImg();
        }
    }

    /**
     * An empty path, as upload passes for an empty or null list, sends nothing.
     */
    private void uploadVideo(String videoUrl) {
        if(TextUtil.isEmpty(videoUrl)){
            return;
        }
        UploadUtils.uploadFile(VIDEO_CANCEL_TAG, videoUrl, defaultHttpCallback, new ProgressCallback() {
            @Override
            public void transferred(long progress, long max) {
                if(progressWf != null) {
                    progressWf.onProgress(progress, max, uploadCount);
                }
            }
        });
    }

    private boolean cheachWeakReferenceNotNull(Object object) {
        return object != null;
    }
}
