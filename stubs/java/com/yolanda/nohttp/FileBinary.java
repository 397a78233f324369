// Stand-in for NoHttp's FileBinary: a small replacement written from this project's calls. Sends a
// file as a multipart part and reports start, progress (percent), finish, cancel and error to its
// upload listener on the main thread.
package com.yolanda.nohttp;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileBinary implements Binary {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final File file;
    private int what;
    private OnUploadListener listener;
    private volatile boolean canceled;

    public FileBinary(File file) {
        this.file = file;
    }

    public void setUploadListener(int what, OnUploadListener listener) {
        this.what = what;
        this.listener = listener;
    }

    @Override
    public String getFileName() {
        return file.getName();
    }

    @Override
    public String getMimeType() {
        String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        final OnUploadListener l = listener;
        if (l != null) MAIN.post(() -> l.onStart(what));
        long total = Math.max(1, file.length());
        long sent = 0;
        int lastPercent = -1;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                if (canceled) throw new IOException("upload cancelled");
                out.write(buf, 0, n);
                sent += n;
                final int percent = (int) (sent * 100 / total);
                if (l != null && percent != lastPercent) {
                    lastPercent = percent;
                    MAIN.post(() -> l.onProgress(what, percent));
                }
            }
        } catch (final IOException e) {
            if (l != null) {
                if (canceled) MAIN.post(() -> l.onCancel(what));
                else MAIN.post(() -> l.onError(what, e));
            }
            throw e;
        }
        if (l != null) MAIN.post(() -> l.onFinish(what));
    }
}
