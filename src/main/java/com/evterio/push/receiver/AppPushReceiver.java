/*
 * Receives JPush broadcast intents, logs each one, and reacts to three of them. A delivered
 * notification whose extra JSON has a non-"news" type sets a per-user red-dot flag in SpManager
 * and posts a RedpointEvent over EventBus. An opened notification goes to handleClick, which picks
 * a news, home or push-notice screen, using isBackground to choose between the two news
 * destinations and toPushClickMD to report the click. printBundle only formats the extras for the
 * first log line.
 */
package com.evterio.push.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.RedpointEvent;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.UtilsTools;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */
public class AppPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Everything runs inside one try, so any exception is caught and the broadcast is dropped
        // without a log line. That includes a missing extras bundle, which fails in printBundle
        // before any action is checked.
        try {
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // The EXTRA value is a JSON string. A null result skips the red-dot branch, and a
                // parse failure lands in the outer catch.
                JSONObject jsonObject = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"));
                if (jsonObject != null && jsonObject.containsKey("type")) {
                    if (!"news".equals(jsonObject.getString("type"))) {
                        //设置消息的红点显示
                        SpManager.getInstance().set(IService.getService(IUserData.class).getUserId(), true);
                        RedpointEvent redpointEvent = new RedpointEvent();
                        redpointEvent.show = 1;
                        EventBus.getDefault().post(redpointEvent);

                    }
                }


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // The same EXTRA JSON drives navigation; handleClick does nothing when it is null
                // or lacks a type key.
                handleClick(context, JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA")));

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    /**
     * For type "news", a foreground app opens the article, with DOC_ID set to whatever
     * decodeUrlInfo extracts after "docid=" in the url. A background app instead opens the home
     * screen with TYPE 0 and the raw url under LINK_URL. Any other type opens the push notice
     * list.
     */
    private void handleClick(Context context, JSONObject jsonObject) {
        Bundle bundle;
        if (jsonObject != null && jsonObject.containsKey("type")) {
            if ("news".equals(jsonObject.getString("type"))) {
                String url = jsonObject.getString("url");
                String title = jsonObject.getString("title");

                if (!isBackground(context)) {
                    bundle = new Bundle();
                    String docID = UtilsTools.decodeUrlInfo(url, "docid=");
                    bundle.putString("DOC_ID", docID);
                    Router.launchMediaNumNewsActivity(context, bundle);
                    // Only the foreground path has a document id. The background path reports an
                    // empty id with the title.
                    toPushClickMD(docID, title);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("TYPE", 0);
                    bundle.putString("LINK_URL", url);
                    Router.launchHomeActivity(context, bundle);
                    toPushClickMD("", title);
                }
            } else {
                Router.launchMyPushNoticesActivity(context, new Bundle());
            }
        }
    }

    /**
     * Builds one analytics record for a notification click with fixed event name, action, page
     * type and object type, empty channel fields, and the given id and title. It sends the record
     * under event code 40001 through MDEventManager.
     */
    private void toPushClickMD(String docID, String title) {
        HashMap<String, String> map = new HashMap<>();
        map.put(MDKeys.Event_Name, "推送消息打开");
        map.put(MDKeys.Event_Action, "推送打开");
        map.put(MDKeys.Page_Type, "通知栏");
        map.put(MDKeys.Self_ObjectId, docID);
        map.put(MDKeys.Event_ChannelClassId, "");
        map.put(MDKeys.Event_ChannelClassName, "");
        map.put(MDKeys.Event_ObjectName, title);
        map.put(MDKeys.Event_ObjectType, "C01");
        MDEventManager.setEvent("40001", map);
    }

    /**
     * Finds this app's own process among the running processes by matching the package name. It
     * returns true unless that process's importance equals IMPORTANCE_FOREGROUND, so any lower
     * importance counts as background. If the process is not listed, the result is false, which
     * handleClick treats as foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 处理自定义消息
     *
     * @param context 上下文
     * @param bundle  消息内容
     */
    private void processCustomMessage(Context context, Bundle bundle) {

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds the log text one line per key: the notification id is read as an int, the
        // connection change as a boolean, and other keys through the generic get. The EXTRA key is
        // never appended; an empty EXTRA only triggers a separate info log.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

}
