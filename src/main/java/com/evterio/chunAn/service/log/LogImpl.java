/*
 * Every ILog method funnels into log with a fixed action word, so each call produces one debug
 * line. The line holds the action, type, docId, title and userId; nothing is sent anywhere or
 * stored beyond the system log.
 */
package com.evterio.chunAn.service.log;

import android.util.Log;

import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;

/**
 * Stand-in for the user-action log (analytics): each action is written to the log with the content
 * it concerns.
 */
public class LogImpl implements ILog {

    private static final String TAG = "ActionLog";

    /**
     * Fields are joined by string concatenation, so a null field prints as "null". For example,
     * action "pv", type "news", docId "42", title "A" and userId "7" give "pv news 42 A by 7".
     */
    private void log(String action, StatisticsInfo info) {
        Log.d(TAG, action + " " + info.type + " " + info.docId + " " + info.title + " by " + info.userId);
    }

    @Override
    public void addActionLogByLogin(StatisticsInfo info) {
        log("login", info);
    }

    @Override
    public void addActionLogByPv(StatisticsInfo info) {
        log("pv", info);
    }

    @Override
    public void addActionLogByShare(StatisticsInfo info) {
        log("share", info);
    }

    @Override
    public void addActionLogByLike(StatisticsInfo info) {
        log("like", info);
    }

    @Override
    public void addActionLogByKeep(StatisticsInfo info) {
        log("keep", info);
    }

    @Override
    public void addActionLogByAttention(StatisticsInfo info) {
        log("attention", info);
    }
}
