package com.evterio.news.page.tv;

/**
 * EventBus payload of a day button: the channel id and the day's offset from today (-3 to 3).
 */
public class DateEvent {
    public String id;
    public int subtract;
}
