package com.evterio.chunAn.base;

/**
 * 网络数据处理完的异步回调
 */
public interface  IHttpCallBack {

    /**操作成功 回调 此处可刷新 界面*/
    void successHC(String result, int callBackID);

    /**null 回调 此处可刷新 界面*/
    void nullResultHC(int callBackID);

    /**null 回调 非UI操作回调*/
    void nullResultInThreadHC(int callBackID);

    /**成功 回调 非UI操作回调*/
    void successInThreadHC(String result, int callBackID);

    /**使用测试数据；*/
    void testDataHC(int callBackID);
}
