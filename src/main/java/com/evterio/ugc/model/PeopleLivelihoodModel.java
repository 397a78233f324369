package com.evterio.ugc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the "民生" page: its title (type) and its entries.
 */
public class PeopleLivelihoodModel {
    private String type;
    private List<PeopleLivelihoodItem> items = new ArrayList<>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PeopleLivelihoodItem> getItems() {
        return items;
    }
}
