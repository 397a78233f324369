/*
 * OkHttp request body that streams a slice of a file. Each writeTo call opens the file anew and
 * seeks to offset, so repeated writes send the same bytes. contentLength announces length in
 * advance, so the file must hold at least offset plus length bytes. Otherwise writeTo fails with
 * an IOException after part of the slice has been sent.
 */
package com.evterio.base.http.retrofit.requestbody;

import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;

import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * File upload body: sends length bytes of the file from offset and reports the bytes written so
 * far to the (optional) progress callback.
 */
public class CustomRequestBody extends RequestBody {
    /**
     * Reads and writes 8 KiB at a time.
     */
    private static final int BUFFER_SIZE = 8192;

    private final String filePath;
    private final MediaType mediaType;
    private final long offset;
    private final long length;
    private final ProgressCallback progressCallback;

    public CustomRequestBody(String filePath, MediaType mediaType, long offset, long length, ProgressCallback progressCallback) {
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.offset = offset;
        this.length = length;
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            // Seeking past the end does not fail. The first read then returns -1 and the
            // IOException below is thrown.
            file.seek(offset);
            byte[] buffer = new byte[BUFFER_SIZE];
            long written = 0;
            while (written < length) {
                // Caps each read at the bytes still owed. For example, length 20000 reads 8192,
                // 8192, then 3616. The cast is safe because the minimum never exceeds 8192.
                int read = file.read(buffer, 0, (int) Math.min(buffer.length, length - written));
                if (read == -1) {
                    // The file ended before length bytes were sent.
                    throw new IOException("file shorter than " + length + " bytes: " + filePath);
                }
                sink.write(buffer, 0, read);
                written += read;
                if (progressCallback != null) {
                    // Called after every chunk on the thread writing the body, with the last call
                    // reporting written equal to length. A length of 0 makes no call at all.
                    progressCallback.transferred(written, length);
                }
            }
        }
    }
}
