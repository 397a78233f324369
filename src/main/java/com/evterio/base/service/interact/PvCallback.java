/*
 * Answers a page-view count with the new count or an error text.
 */
package com.evterio.base.service.interact;

public interface PvCallback {
    void onSuccess(int count);

    void onError(String errMsg);
}
