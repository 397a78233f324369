package com.evterio.base.service.log;

/**
 * User-action log: one call per kind of action, each with the content it concerns.
 */
public interface ILog {

    void addActionLogByLogin(StatisticsInfo info);

    void addActionLogByPv(StatisticsInfo info);

    void addActionLogByShare(StatisticsInfo info);

    void addActionLogByLike(StatisticsInfo info);

    void addActionLogByKeep(StatisticsInfo info);

    void addActionLogByAttention(StatisticsInfo info);
}
