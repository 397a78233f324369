package com.evterio.news.model;

/**
 * One row of the list under an article: 4097 the heading, 4098 a related article, 4099 "暂无数据".
 */
public class CommonDetailShowModel {

    private int type;
    private ReleaseContentInfo releaseContentInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReleaseContentInfo getReleaseContentInfo() {
        return releaseContentInfo;
    }

    public void setReleaseContentInfo(ReleaseContentInfo releaseContentInfo) {
        this.releaseContentInfo = releaseContentInfo;
    }
}
