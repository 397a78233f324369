package com.evterio.base.business.model;

/**
 * Fields have no defaults, so any value left out by the source stays null.
 */
public class SkipData {
    public String doc_id;//新闻id
    public String doc_PDid;//物图id
    public String doc_PDName;//物图集名称
    public String srcLink;//跳转链接
    public String imageUrl;//图片地址
    public String userId;//用户id
    public String userName;//用户名
    public String title;//标题
    public String companyId;
}
