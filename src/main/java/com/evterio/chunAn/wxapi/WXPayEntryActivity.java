/*
 * Receives WeChat SDK callback intents and routes payment results. onCreate builds and registers
 * the API with the app id from AccountWeChat, then hands the launching intent to the SDK, which
 * calls back onResp; pay responses go to PayHelper. onNewIntent reuses the same api field, so it
 * depends on onCreate having run first.
 */
package com.evterio.chunAn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenbefen.android.comp_hgwechatpay.share.AccountWeChat;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import fc.LogUtil;

import sb.PayHelper;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    //IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logger.log("WXPayEntryActivity","onCreate");
        AccountWeChat weChat = AccountWeChat.INSTANCE;
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, weChat.getAppId(), true);
        //将该app注册到微信
        api.registerApp(weChat.getAppId());
        try{
            boolean ishandleIntent =  api.handleIntent(getIntent(), this);
            // When the SDK does not recognize the intent, the activity closes at once instead of
            // staying on screen.
            if( !ishandleIntent){
                finish();
            }
        }catch (Exception e){
            // The exception is only logged, so the activity stays open.
            LogUtil.logger.log("WXPayEntryActivity","exception occurred when handleIntent in onCreate menthod");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.logger.log("WXPayEntryActivity","onNewIntent: " + intent);
        // Replacing the stored intent keeps later getIntent calls returning the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        //支付回调，BaseResp.ErrCode.ERR_OK=0成功，-1错误，-2用户取消
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            PayHelper.helper.handlePayResult("WeChatPay",this,resp);
        }
        // Runs for every response type, not only payments.
        finish();
    }

}
