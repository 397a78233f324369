/*
 * Plain event object holding one public int, show, that holders read and write directly.
 */
package com.evterio.base.business.event;

public class RedpointEvent {

    // 0显示，1隐藏
    public int show;
}
