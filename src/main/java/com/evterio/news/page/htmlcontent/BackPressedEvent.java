package com.evterio.news.page.htmlcontent;

/**
 * Back was pressed on a screen that shows a WebViewFragment.
 */
public class BackPressedEvent {
}
