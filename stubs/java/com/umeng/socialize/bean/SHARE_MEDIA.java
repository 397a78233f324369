// Plain stand-in for UMeng share (com.umeng.socialize.bean.SHARE_MEDIA), which Maven Central does not serve:
// the share targets the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
