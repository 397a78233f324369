package com.evterio.base.service.collect;

/**
 * One user-behaviour event (read, collect, share) on a content, for the collection service.
 */
public class CollectInfo {
    public String eventType;
    public String domain;
    public String docid;
    public String url;
    public String content;
    public String title;
    public String shareDest;
}
