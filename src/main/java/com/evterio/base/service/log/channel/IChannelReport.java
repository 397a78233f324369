package com.evterio.base.service.log.channel;

import com.evterio.base.service.log.StatisticsInfo;

/**
 * Reports how long the user stays on a channel: start when it comes on screen, stop when it
 * leaves.
 */
public interface IChannelReport {

    void start(StatisticsInfo info);

    void stop();
}
