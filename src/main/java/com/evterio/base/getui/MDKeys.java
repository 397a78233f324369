/*
 * Parameter key names as string constants, each field named after its key with an underscore
 * added; for example, Event_Code holds "EventCode".
 */
package com.evterio.base.getui;

public class MDKeys {

    /**
     * The fields are static but not final, so reassigning one anywhere changes the key for every
     * later reader.
     */
    public static String Service_Id = "ServiceId";
    public static String Service_Name = "ServiceName";


    public static String Page_Type = "PageType";

    public static String Event_Name = "EventName";
    public static String Event_Code = "EventCode";
    public static String Event_Action = "EventAction";
    public static String Event_ObjectId = "EventObjectId";
    public static String Event_ObjectName = "EventObjectName";
    public static String Event_ChannelClassId = "EventChannelClassId";
    public static String Event_ChannelClassName = "EventChannelClassName";
    public static String Event_ObjectClassId = "EventObjectClassId";
    public static String Event_ObjectClassName = "EventObjectClassName";
    public static String Event_SearchWord = "EventSearchWord";
    public static String Event_LinkUrl = "EventLinkUrl";
    public static String Event_PagePercent = "EventPagePercent";
    public static String Event_ObjectType = "EventObjectType";
    /**
     * This is the only key without the Service, Page or Event prefix.
     */
    public static String Self_ObjectId = "SelfObjectId";
}
