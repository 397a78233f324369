/*
 * Forwards analytics events to GsManager. Each of the three methods copies a String map into an
 * org.json JSONObject and passes it, with the event name, to onEvent, onBeginEvent or onEndEvent.
 * Begin and end calls are independent of each other, so matching them by eventName is up to
 * callers.
 */
package com.evterio.base.getui;

import com.getui.gs.sdk.GsManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MDEventManager {
    /**
     * 上报单独事件，事件会被按照计划直接上报服务器，对发送失败的事件会被缓存到本地待下次上报
     * @param eventName
     * @param params
     */
	public static void setEvent(String eventName, HashMap<String, String> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null map still sends the event, with an empty JSON object rather than skipping it.
			if(params != null && params.keySet() != null){
				for (String key : params.keySet()) {
					jsonObject.put(key,params.get(key));
				}
			}
			// This call sits inside the try, so a JSONException while copying drops the whole
			// report, which is only printed.
			GsManager.getInstance().onEvent(eventName,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void setBeginEvent(String eventName, HashMap<String, String> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			if(params != null && params.keySet() != null){
				for (String key : params.keySet()) {
					jsonObject.put(key,params.get(key));
				}
			}
			GsManager.getInstance().onBeginEvent(eventName,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void setEndEvent(String eventName, HashMap<String, String> params) {
		JSONObject jsonObject = new JSONObject();
		try {
			if(params != null && params.keySet() != null){
				for (String key : params.keySet()) {
					jsonObject.put(key,params.get(key));
				}
			}
			GsManager.getInstance().onEndEvent(eventName,jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
