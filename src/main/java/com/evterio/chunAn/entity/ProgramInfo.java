/*
 * Plain holder of a programme's time, title and outer address, kept as the strings set with no
 * parsing. Serializable lets it be passed between screens.
 */
package com.evterio.chunAn.entity;

import java.io.Serializable;

/**
 * One programme of a broadcast room.
 */
public class ProgramInfo implements Serializable {

    /**
     * A fixed version id; changing it breaks reading earlier serialized programmes.
     */
    private static final long serialVersionUID = 1L;

    private String ctime;
    private String title;
    private String outerUrl;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOuterUrl() {
        return outerUrl;
    }

    public void setOuterUrl(String outerUrl) {
        this.outerUrl = outerUrl;
    }
}
