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
}
