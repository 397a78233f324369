package com.evterio.base.service.share;

import android.app.Activity;

/**
 * Sharing to the social platforms through the share panel. The listeners hear how a share went
 * and the panel's extra actions (copy the link, change the text size).
 */
public interface IShare {

    enum Platform {
        WECHAT, WECHAT_CIRCLE, QQ, SINA, COPY
    }

    interface IShareListener {
        void start(Platform platform);

        void onSuccess(Platform platform, ShareInfo info);

        void onError();

        void onCancel();
    }

    interface IActionListener {
        void copy();

        /**
         * The panel's text-size action; size is the chosen text size.
         */
        default void zoom(int size) {
        }
    }

    void addShareListener(IShareListener listener);

    void addActionListener(IActionListener listener);

    void share(Activity activity, ShareInfo info);
}
