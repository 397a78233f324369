package com.evterio.base.service.log;

import com.evterio.base.service.share.IShare;

/**
 * One entry of the user-action log: where the user is and which content the action concerns.
 */
public class StatisticsInfo {
    public String provice;
    public String city;
    public String district;

    public String docId;
    public String source;
    public String userId;
    public String docCompanyId;
    public String docType;
    public String title;
    public String type;
    public String pageId;
    public String docUserId;
    public String userName;
    public String beAttentionCompanyId;
    public String beAttentionFansId;
    public String watchSource;
    public String shareChannel;

    /**
     * Document type name of an article type: the negative codes are the non-article pages
     * (-1 live room, -4 topic, -6 channel), 2 a picture set, 3 a short video, any other an article.
     */
    public static String getDocType(int articleType) {
        switch (articleType) {
            case -1:
                return "videoLive";
            case -4:
                return "special";
            case -6:
                return "channel";
            case 2:
                return "images";
            case 3:
                return "video";
            default:
                return "article";
        }
    }

    /**
     * Channel name of a share platform for the log, such as "WECHAT"; "" for none.
     */
    public static String getShareChannel(IShare.Platform platform) {
        return platform == null ? "" : platform.name();
    }
}
