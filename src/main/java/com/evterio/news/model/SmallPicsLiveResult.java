/*
 * Wraps a single LiveModel under docs, nothing more.
 */
package com.evterio.news.model;

public class SmallPicsLiveResult {

    private LiveModel docs;

    public LiveModel getDocs() {
        return docs;
    }

    public void setDocs(LiveModel docs) {
        this.docs = docs;
    }
}
