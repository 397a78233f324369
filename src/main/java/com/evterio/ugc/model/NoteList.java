/*
 * Holds one page of posts parsed from the list answer as the data of NotesResult. The JSON parser
 * fills it through its setters, and a caller can compare the posts collected so far with
 * totalRecord to see whether more pages exist.
 */
package com.evterio.ugc.model;

import java.util.List;

/**
 * One page of posts: the page asked for, its size, the total count and the posts.
 */
public class NoteList {

    private int currentPage;
    private int pageNum;
    private int totalRecord;
    /**
     * Stays null when the answer has no results field, since there is no default list.
     */
    private List<UgcModel> results;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<UgcModel> getResults() {
        return results;
    }

    public void setResults(List<UgcModel> results) {
        this.results = results;
    }
}
