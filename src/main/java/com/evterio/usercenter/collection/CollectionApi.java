package com.evterio.usercenter.collection;

/**
 * The lists that CollectionActivity shows.
 */
public class CollectionApi {
    /** The user's collected content. */
    public static final String TYPE_NEWS = "collection";
    /** The content the user has looked at. */
    public static final String TYPE_BROWSE = "browse";
}
