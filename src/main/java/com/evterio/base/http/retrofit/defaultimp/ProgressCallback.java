package com.evterio.base.http.retrofit.defaultimp;

/**
 * Upload progress: bytes sent so far out of max.
 */
public interface ProgressCallback {

    void transferred(long progress, long max);
}
