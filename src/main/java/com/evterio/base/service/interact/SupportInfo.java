package com.evterio.base.service.interact;

/**
 * A count on a content: its id, name and kind, which count (countType, such as "share"), the
 * comment's sid where there is one, and ACTION, the kind of action counted.
 */
public class SupportInfo {
    public String id;
    public String name;
    public String type;
    public String countType;
    public String sid;
    public int ACTION;
}
