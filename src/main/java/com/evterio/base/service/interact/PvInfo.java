package com.evterio.base.service.interact;

/**
 * A page view to count: the content's id, its name and its kind (such as "videoLivePv").
 */
public class PvInfo {
    public String id;
    public String name;
    public String type;
}
