/*
 * Holds the user's subscribed columns as ChannelItem entries in columnList.
 */
package com.evterio.news.model;

import java.util.ArrayList;
import com.evterio.base.business.model.ChannelItem;

public class SubsribedModel {

    /**
     * Null until set.
     */
    private ArrayList<ChannelItem> columnList;

    public ArrayList<ChannelItem> getColumnList() {
        return columnList;
    }

    public void setColumnList(ArrayList<ChannelItem> columnList) {
        this.columnList = columnList;
    }
}
