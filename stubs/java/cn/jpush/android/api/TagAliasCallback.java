// Plain stand-in for the JPush SDK (cn.jpush.android.api.TagAliasCallback), which Maven Central does not
// serve: the type of the answer to an alias request (the app passes none).
package cn.jpush.android.api;

public interface TagAliasCallback {
}
