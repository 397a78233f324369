// Stand-in for NoHttp's Binary (a file part of a multipart upload): a small replacement written
// from this project's calls.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    long getLength();

    /** Writes the content to the request body; stops with an IOException once cancelled. */
    void writeTo(OutputStream out) throws IOException;

    void cancel();
}
