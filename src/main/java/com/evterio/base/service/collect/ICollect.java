package com.evterio.base.service.collect;

/**
 * Records what the user does with a content (read, collect, share).
 */
public interface ICollect {
    void publishEvent(CollectInfo info);
}
