package com.evterio.base.service.interact;

/**
 * Interaction counts kept by the backend: page views and the other counts of a content.
 */
public interface IInteract {

    /**
     * Adds one view of the content; the callback gets the new count.
     */
    void addPv(PvInfo info, PvCallback callback);

    /**
     * Adds num to the content's count named info.countType; callback may be null.
     */
    void addOneCount(SupportInfo info, int num, PvCallback callback);

    /**
     * Likes the content info.id for the current user (pushUp interface).
     */
    void addSupport(SupportInfo info, SupportCallback callback);

    void cancelSupport(SupportInfo info, SupportCallback callback);

    /**
     * Like and unlike through the app's like interface (createLikeByApp / cancelLikeByApp).
     */
    void addSupportNew(SupportInfo info, SupportCallback callback);

    void cancelSupportNew(SupportInfo info, SupportCallback callback);

    /**
     * Asks whether the current user likes docid; answers through supportStatus.
     */
    void checkSupport(String docid, SupportCallback callback);
}
