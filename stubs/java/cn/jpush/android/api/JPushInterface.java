// Plain stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which Maven Central does not
// serve: setting an alias is accepted and nothing is registered or sent.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
