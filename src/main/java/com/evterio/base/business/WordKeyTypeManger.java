/*
 * Maps a page name to a type code through a static map filled once at class load. Only the entry
 * for PAGE_BAOLIAO_TYPE exists, and any other name returns null.
 */
package com.evterio.base.business;

import java.util.HashMap;
import java.util.Map;

public class WordKeyTypeManger {
    private static Map<String, String> pageTypes = new HashMap<>();
    public static final String PAGE_BAOLIAO_TYPE = "报料";

    static {
        pageTypes.put(PAGE_BAOLIAO_TYPE, "pkXfNh");
    }

    public static String getWordType(String pageName) {
        // Returns null for a null name or any name not put in the map.
        return pageTypes.get(pageName);
    }

}
