package com.evterio.chunAn.service.log;

import android.os.SystemClock;
import android.util.Log;

import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.log.channel.IChannelReport;

/**
 * Stand-in for the channel statistics report: it times the channel on screen and writes the
 * channel and the time spent to the log when it leaves.
 */
public class ChannelReportImpl implements IChannelReport {

    private static final String TAG = "ChannelReport";
    private StatisticsInfo current;
    private long startTime;

    @Override
    public void start(StatisticsInfo info) {
        current = info;
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void stop() {
        if (current != null) {
            Log.d(TAG, "channel " + current.title + " (" + current.docId + ") shown "
                    + (SystemClock.elapsedRealtime() - startTime) + " ms");
            current = null;
        }
    }
}
