/*
 * Drives a progress bar from the page's load progress and serves a page's file input with the
 * system chooser. The chooser is started from the fragment, so its result reaches the fragment's
 * onActivityResult, which must pass it on to onActivityResult here. At most one page callback is
 * held at a time, and each one gets exactly one answer.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows the page's loading progress and lets a page's file input pick a file through the system
 * chooser; the fragment hands the chooser's result back through onActivityResult.
 */
public class OpenFileWebChromeClient extends WebChromeClient {
    /**
     * Request code of the chooser. onActivityResult ignores any other code.
     */
    public static final int REQUEST_FILE_PICKER = 1;

    private final Fragment fragment;
    private final ProgressView progressView;
    /**
     * Callback of the chooser now open, or null when none is waiting.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public OpenFileWebChromeClient(Fragment fragment, ProgressView progressView) {
        this.fragment = fragment;
        this.progressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        progressView.setProgress(newProgress);
        // At 100 the bar is hidden; below 100 it is shown again.
        progressView.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(webView, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // A callback still waiting gets null first, so the page's earlier request ends as
        // cancelled before the new one takes its place.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_PICKER);
        // Returning true tells the WebView that this client will answer the callback.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_PICKER || filePathCallback == null) {
            return;
        }
        // A cancel, or a result with no intent or no data, gives null, and the page sees it as
        // nothing picked.
        Uri uri = resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        filePathCallback.onReceiveValue(uri != null ? new Uri[]{uri} : null);
        // Cleared so that a later chooser does not send a second answer to a callback already
        // answered.
        filePathCallback = null;
    }
}
