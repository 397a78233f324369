package com.evterio.base.service.share;

/**
 * What to share: picture, title, text and link, and which extra actions the share panel offers.
 */
public class ShareInfo {
    public String imgUrl;
    public String title;
    public String description;
    public String pathUrl;
    public boolean copyShow;
    public boolean reportShow;
    public boolean needMoreAction;
    /** The shared content is a dynamic (a post in a media number or circle). */
    public boolean isDynamic;
}
