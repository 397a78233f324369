package com.evterio.base.service.interact;

/**
 * Answers of the like (support) calls of IInteract. The counts are the content's like count after
 * the call.
 */
public interface SupportCallback {
    void addSupportSuccess(int count);

    void cancelSupportSuccess(int count);

    /**
     * @param isAdd true when adding a like failed, false when cancelling failed
     */
    void failed(boolean isAdd);

    /**
     * Whether the current user likes the content, and its like count.
     */
    void supportStatus(boolean isSupport, int count);
}
