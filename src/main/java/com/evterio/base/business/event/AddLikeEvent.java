package com.evterio.base.business.event;

/**
 * A like was added (add == 1); the list on screen plays its like animation.
 */
public class AddLikeEvent {
    public int add;
}
