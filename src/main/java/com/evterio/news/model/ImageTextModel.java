/*
 * A BaseDoc subclass that adds one results list of ImageTextInfoModel posts, null until set and
 * held by reference.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.BaseDoc;
import java.util.List;

public class ImageTextModel extends BaseDoc {

    private List<ImageTextInfoModel> results;

    public List<ImageTextInfoModel> getResults() {
        return results;
    }

    public void setResults(List<ImageTextInfoModel> results) {
        this.results = results;
    }
}
