/*
 * Maps a size type to an image-processing query suffix that selects a 240, 320 or 540 pixel wide
 * style. Any other type yields an empty string, so appending the result leaves the URL unchanged.
 */
package com.evterio.news.utils;

public class ImageSizeUtils {

    public final static int TYPE_MIN = 1;
    public final static int TYPE_MIDDLE = 2;
    public final static int TYPE_MAX = 3;

    public static String getLoadedImageSize(int type){
        String path = "";
        switch (type){
            case TYPE_MIN:
                path = "?x-oss-process=style/240w_100q.src";
                break;
            case TYPE_MIDDLE:

                path = "?x-oss-process=style/320w_100q.src";
                break;
            case TYPE_MAX:
                path = "?x-oss-process=style/540w_100q.src";
                break;
        }

        return path;
    }

}
