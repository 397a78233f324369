/*
 * Carries a target SupportFragment from the fragmentation library, holding the reference that was
 * passed in.
 */
package com.evterio.chunAn.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {

    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
