/*
 * String constants for event codes, each name ending in its own value; for example, code_A0022 is
 * "A0022". The trailing comments name the user action each code marks.
 */
package com.evterio.base.getui;

public class MDEventCode {

    //通用事件编码
    public static final String code_10001 = "10001";//调查问卷提交成功
    public static final String code_20001 = "20001";//节目/文章点赞
    public static final String code_20002 = "20002";//节目/文章取消点赞
    public static final String code_30001 = "30001";//文章/触屏播报页/头逛首页文章点击
    public static final String code_40001 = "40001";//专题停留一定比例服务事件
    /**
     * Separate from code_AS0000 (search) and code_A0030 (search entry).
     */
    public static final String code_A0013 = "A0013";//全局搜索
    public static final String code_AS0000 = "AS0000";//搜索
    public static final String code_APS0010 = "APS0010";//报名
    public static final String code_APS0007 = "APS0007";//直播间发表评论
    public static final String code_APS0021 = "APS0021";//投票
    public static final String code_A0022 = "A0022";//点击分享
    public static final String code_A0023 = "A0023";//发表评论
    public static final String code_A0030 = "A0030";//搜索入口
    public static final String code_A0024 = "A0024";//分享趋势广播页
    public static final String code_A0124 = "A0124";//点击开始答题
    public static final String code_A0123 = "A0123";//答题完成
    /**
     * One code covers both liking and unliking, whereas 20001 and 20002 split the two.
     */
    public static final String code_A0021 = "A0021";//点赞/取消赞
}
