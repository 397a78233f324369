package com.evterio.chunAn.ui.fragment;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evterio.chunAn.event.SpecialH5linkEvent;
import com.evterio.chunAn.event.StartAgainEvent;
import com.evterio.chunAn.event.UpdateLiveStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app side of the web pages' bridge "objFirsteye": each call of a page is handed on as the
 * event that the page's screen handles (ADTabFragment its actions, NewsDetailTabFragment a retry
 * and the live state).
 */
public class JavaScriptObject {

    public JavaScriptObject(Context context) {
    }

    /**
     * @param id the page's own id ("special_home", or the shown document's id); the calls are the
     *           same for every page
     */
    public JavaScriptObject(Context context, String id) {
    }

    /**
     * An action of an H5 special page: sendUserInfo, position (msg: the video position), save,
     * nosave, goback, share (msg: JSON {url, title, detail?, thumbnail?}).
     */
    @JavascriptInterface
    public void specialAction(String action, String msg) {
        EventBus.getDefault().post(new SpecialH5linkEvent(action, msg));
    }

    /**
     * The page's retry after a failed load; key "refresh" only reloads the page.
     */
    @JavascriptInterface
    public void startAgain(String key) {
        EventBus.getDefault().post(new StartAgainEvent(key));
    }

    /**
     * A live page's state, JSON {liveState, ...}.
     */
    @JavascriptInterface
    public void updateLiveState(String json) {
        EventBus.getDefault().post(new UpdateLiveStateEvent(json));
    }
}
