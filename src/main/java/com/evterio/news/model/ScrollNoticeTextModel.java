/*
 * Holds one scrolling-notice text; CommonListApi shows only the first.
 */
package com.evterio.news.model;

public class ScrollNoticeTextModel {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
