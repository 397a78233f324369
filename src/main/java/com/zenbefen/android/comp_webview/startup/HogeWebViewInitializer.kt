/*
 * Builds the web-view configuration object at startup and registers the handlers that pages call
 * through the JavaScript bridge. create gets a config from c_2.a() and fills a map from bridge
 * names to g5.a_2 lambdas. It then derives a user-agent suffix from the app's basic info and hands
 * the application, user agent, h5.a_2 class, a new d5.a_2 and the map to the config's b method.
 * Each lambda receives the web view (possibly null), the page's data string and a callback whose a
 * method returns a string. Some handlers finish on GlobalScope coroutines, and the companion
 * object keeps share state shared by every web view.
 */
package com.zenbefen.android.comp_webview.startup

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.zenbefen.android.lib_architecture.model.ImageRenderModel
import com.zenbefen.android.lib_architecture.model.MXUShareRequest
import com.zenbefen.android.lib_architecture.model.PayRequest
import com.zenbefen.android.lib_architecture.model.ShareRequest
import com.zenbefen.android.lib_architecture.startup.ConfigCenterInitializer
import com.zenbefen.android.lib_hogeview.model.RenderBean
import com.zenbefen.android.lib_hogeview.model.RenderBeanItem
import com.zenbefen.android.lib_hogeview.view.audio.bean.Audio

import e5.b_2
import e5.c_2
import e5.g_2

import gc.e_2
import gc.p_2

import ie.d_2

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import qa.i_2

import th.q_2
import th.r_2

import wb.t_2

import yk.s_2

/**
 * Implements m3.a_2 with c_2 as the value create returns; dependencies names the initializer this
 * one relies on.
 */
class HogeWebViewInitializer : m3.a_2<c_2> {

    /**
     * Passed as the first argument to every ec.a_2.a.c call in this class.
     */
    private val TAG = "HogeWebViewInitializer"
    /**
     * The context is cast to Application near the end, so a context of any other kind throws
     * ClassCastException there, after all handlers have been built.
     */
    override fun create(context: Context): c_2 {
        ec.a_2.a.c(TAG, "create")
        val hogeWebViewConfig = c_2.a()

        // Each key is the name a page calls; each value takes (webview, data, callback). Handlers
        // that return early or throw never call callback, so the page receives no reply in those
        // cases.
        val JSBridgeKeyMap: MutableMap<String, Any> = mutableMapOf(
            "getHMASMarkInfo" to g5.a_2 { webview, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GetHMASMarkInfo")
                ec.a_2.a.c(TAG, "JSBridgeKey: GetHMASMarkInfo: webview.customArguments: ${webview?.customArguments}")
                ec.a_2.a.c(TAG, "getHMASMarkInfo -- $data")

                // Null data is parsed as an empty string. The next line's cast needs the parsed
                // RenderBean to be an ArrayList of RenderBeanItem, otherwise it throws
                // ClassCastException.
                val hmasMarkInfo = e_2.a.a(data ?: "", RenderBean::class.java)
                val infos = hmasMarkInfo as ArrayList<RenderBeanItem>
                // The null check comes after parsing, so bad data fails even without a view. This
                // handler never calls callback on any path.
                if (webview == null) return@a_2
                // Missing arguments become an empty object. getString below then throws
                // JSONException for any image item whose name is absent.
                val customArguments = webview.customArguments ?: "{}"
                val jAargs = JSONObject(customArguments)
                val webViewContext = webview.context

                // 创建image类型的model的即时数据
                val imageRenderModel = ArrayList<ImageRenderModel>()
                // First pass: collects an ImageRenderModel, in item order, for each "image" item,
                // parsed from the string stored under the item's name. The second pass relies on
                // this same order when it counts images.
                for (info in infos) {
                    if ("image" == info.type) {
                        val imageRenderStr = jAargs.getString(info.name)
                        imageRenderModel.add(
                            e_2.a.a(
                                imageRenderStr,
                                ImageRenderModel::class.java
                            )
                        )
                    }
                }

                // 遍历渲染
                var imageIndex = -1
                // imageIndex counts image items seen so far, so it matches an entry of the list
                // built above. For types [text, image, text, image] the indices passed are -1, 0,
                // 0, 1: non-image items carry the last image's index, or -1 before any image.
                for (info in infos) {
                    // The value read into scale multiplies every position field below. It is read
                    // again for each item.
                    val scale = p_2.a.o(webViewContext)
                    if ("image" == info.type) {
                        imageIndex += 1
                    }
                    // i_2.a.i gets the view, the item, the arguments, the running image index and
                    // the image list serialized by e_2.a.f. A null result skips the item.
                    val renderView = i_2.a.i(
                        webview,
                        info, jAargs, imageIndex, e_2.a.f(imageRenderModel)
                    )
                    if (renderView == null) continue
                    val position = info.position
                    // View.post runs the layout step later on the UI thread. position and scale
                    // are captured now.
                    webview.post {
                        // Left and width are truncated, while top and height are rounded up with
                        // ceil. With scale 2, left 10.3 gives 20.6, top 10.3 gives 21.0, width
                        // 50.7 gives 101 and height 10.2 gives 21.
                        val left = (position.left.toDouble() * scale).toFloat()
                        val top = ceil(position.top.toDouble() * scale).toFloat()
                        val width = (position.width.toFloat() * scale).toInt()
                        var height = ceil(position.height.toFloat() * scale).toInt()
                        // Float.toInt clamps values that are too large, or infinite, to
                        // Int.MAX_VALUE, and that case is replaced by 1. A NaN product becomes 0,
                        // not 1.
                        if (height == Int.MAX_VALUE) height = 1
                        ec.a_2.a.c(
                            TAG,
                            "添加视图:   view=" + renderView + " left=" + left + ", top=" + top + ", width=" + width + ", height=" + height
                        )

                        // 添加视图，如果未添加的话
                        if (renderView.parent == null) {
                            // A view with no parent is added through webview.F with g_2(left, top,
                            // width, height). A view that is already attached is moved instead,
                            // because Android throws IllegalStateException when a child that
                            // already has a parent is added again.
                            webview.F(
                                renderView, g_2(
                                    left,
                                    top,
                                    width,
                                    height
                                )
                            )
                        } else {
                            // An attached view is repositioned through translation and resized
                            // through its layout params. requestLayout and invalidate make the new
                            // size and position take effect.
                            renderView.translationY = top
                            renderView.translationX = left
                            renderView.layoutParams.width = width
                            renderView.layoutParams.height = height
                            renderView.requestLayout()
                            renderView.invalidate()
                        }
                    }
                }
            },

            "getSystemInfo" to g5.a_2 { _, _, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GetSystemInfo")
                // Builds {"deviceInfo":X} by concatenation, so X is inserted unquoted. X must
                // itself be JSON text: an object {"os":"a"} gives {"deviceInfo":{"os":"a"}}.
                val b = StringBuilder("{")
                b.append("\"deviceInfo\":")
                b.append(t_2.a_5.c0())
                b.append("}")
                callback.a(b.toString())
            },
            "getHMASUserInfo" to g5.a_2 { _, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GetHMASUserInfo")
                // Data that cannot be parsed, including null, becomes an empty object, which means
                // no login is required.
                val jAargs = try {
                    JSONObject(data)
                } catch (e: Exception) {
                    ec.a_2.a.c(TAG, "JSBridgeKey: GetHMASUserInfo $data")
                    JSONObject()
                }
                // The login path runs only when needlogin is exactly the string "1" and
                // t_2.a_5.h0() returns an empty string. Every other request is answered at once.
                if (jAargs.has("needlogin") && "1" == jAargs.getString("needlogin") && t_2.a_5.h0().length == 0) {
                    t_2.a_5.k0()
                    com.zenbefen.android.lib_architecture.framework.a_2.a.e0()
                        .g(object : androidx.lifecycle.w_2<Boolean> {
                            // The observer replies and removes itself only on a true value. A
                            // false or null value leaves it registered and sends the page no
                            // reply.
                            override fun onChanged(loginSuccess: Boolean?) {
                                if (loginSuccess != null && loginSuccess) {
                                    // 登陆成功
                                    callback.a(getUserInfoResult())
                                    com.zenbefen.android.lib_architecture.framework.a_2.a.e0()
                                        .k(this)
                                }
                            }
                        })


                } else {
                    // 获取或登陆成功
                    callback.a(getUserInfoResult())
                    return@a_2
                }


            },
            "getUserInfo" to g5.a_2 { _, _, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GetUserInfo")
                // Same reply as the user-info branch above, with no login check.
                callback.a(getUserInfoResult())
            },
            "getLocation" to g5.a_2 { webview, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GetLocation")
                // GlobalScope.launch runs t_2.a_5.W() on Dispatchers.Default. The reply is sent on
                // Dispatchers.Main, and an empty result is never sent. The coroutine is not tied
                // to the web view.
                GlobalScope.launch {
                    val info = t_2.a_5.W()
                    if (info.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            callback.a(info)
                        }
                    }
                }
            },
            "openMapAndNavigation" to g5.a_2 { webview, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_openMapAndNavigation $data")
                if (webview == null) return@a_2

                // Bad JSON is replaced by an empty object, which is still passed on. This handler
                // never replies.
                val jsonObject = try {
                    JSONObject(data)
                } catch (e: Exception) {
                    ec.a_2.a.c(TAG, "JSBridgeKey: JS_openMapAndNavigation $data")
                    JSONObject()
                }

                t_2.a_5.M0(webview.context, jsonObject)
            },
            "getRequestHeader" to g5.a_2 { _, _, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GetRequestHeader")
                callback.a(t_2.a_5.a0())
            },
            "goLogin" to g5.a_2 { _, _, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GoLogin")
                // Replies "true" right after the call, without waiting for any login outcome.
                t_2.a_5.k0()
                callback.a("true")
            },
            "goBack" to g5.a_2 { webview, _, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GoBack")
                // Replies "false" when there is no view, and "true" after webview.iWebView.e() has
                // been called.
                if (webview == null) {
                    callback.a("false")
                    return@a_2
                }
                webview.iWebView.e()
                callback.a("true")
            },
            "goAbort" to g5.a_2 { webview, _, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GoAbort")
                // finish is reached only when the view's context is itself an Activity, so a
                // context that only wraps an Activity gets "false".
                if (webview == null) {
                    callback.a("false")
                    return@a_2
                } else if (webview.context is Activity) {
                    (webview.context as Activity).finish()
                    callback.a("true")
                } else {
                    callback.a("false")
                    return@a_2
                }
            },
            "linkTo" to g5.a_2 { _, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: LinkTo")
                // Parsing is outside any try, so malformed data throws out of the handler with no
                // reply.
                val jsonObject = JSONObject(data)
                if (!jsonObject.has("outlink") && !jsonObject.has("innerLink")) {
                    callback.a("error: without argument [outlink]")
                    return@a_2
                }
                // outlink wins when both keys exist: {"outlink":"a","innerLink":"b"} passes "a" to
                // t_2.a_5.z0.
                val outLink = if (jsonObject.has("outlink")) {
                    jsonObject.getString("outlink")
                } else {
                    jsonObject.getString("innerLink")
                }
                t_2.a_5.z0(outLink)
                callback.a("true")
            },
            "hmasCommentText" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: LinkTo")
                // Parsed without a try. get throws JSONException if id, title, moduleId or
                // comment_id is missing. No reply is ever sent.
                val jsonObject = JSONObject(data)
                if (view != null && view.context != null) {
                    val context = view.context;
                    // Passes a map with a single key, commentParams, whose value is the four
                    // fields serialized by e_2.a.f.
                    t_2.a_5.B0(context, mapOf(
                        "commentParams" to e_2.a.f(mutableMapOf(
                            "id" to jsonObject.get("id"),
                            "title" to jsonObject.get("title"),
                            "moduleId" to jsonObject.get("moduleId"),
                            "comment_id" to jsonObject.get("comment_id")
                        ))
                    ))
                }
            },
            "requestApi" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: RequestApi")
                // Missing keys default to url "", method "GET" and empty params. getJSONObject
                // throws if params is present but is not an object.
                val jsonObject = JSONObject(data)
                val url = if (jsonObject.has("url")) jsonObject.getString("url") else ""
                val method =
                    if (jsonObject.has("method")) jsonObject.getString("method") else "GET"
                val params =
                    if (jsonObject.has("params")) jsonObject.getJSONObject("params") else JSONObject()
                // The first lambda forwards the returned data. The second replies with an empty
                // string.
                t_2.a_5.G0(
                    url, method, params,
                    { defaultData -> callback.a(defaultData) },
                    { callback.a("") }
                )
            },
            "getFontPath" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: GetFontPath")
                val jsonObject = JSONObject(data)
                // Replies "" when names is absent or is not a JSON array.
                if (!jsonObject.has("names") || jsonObject["names"] !is JSONArray) {
                    callback.a("")
                } else {
                    var empty = true
                    val array = jsonObject.getJSONArray("names")
                    val resultObj = JSONObject()
                    for (i in 0 until array.length()) {
                        val name = array.getString(i)
                        if (!s_2.t(t_2.a_5.U(name))) {
                            empty = false
                            val url: String = t_2.a_5.V(t_2.a_5.U(name))
                            resultObj.put(name, "file://$url")
                        }
                    }
                    // Replies "{}" when no name was kept.
                    callback.a(if (empty) "{}" else resultObj.toString())
                }
            },
            "navigationToShare" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: RequestShare")
                if (view == null) return@a_2
                val shareRequest = e_2.a.a(
                    data, ShareRequest::class.java
                )
                // context here is create's parameter, captured by the lambda, not the web view's
                // context. The reply "" is sent without waiting.
                t_2.a_5.C0(context, shareRequest.toMap())
                callback.a("")
            },
            "requestShareTo" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: RequestShareTo")
                if (view == null) return@a_2
                val shareTo = e_2.a.a(
                    data, ShareRequest::class.java
                )
                // The success or failure lambda replies with a fixed Chinese text.
                t_2.a_5.I0(d_2.g().c(), shareTo.toMapWithoutPosters(), {
                    callback.a("分享成功")
                }, {
                    callback.a("分享失败")
                })

            },
            "shareTo" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: ShareTo")

                // The callback is stored in the companion before the null-view check, so every
                // call replaces it, even one with a null view.
                shareToCallback = callback
                if (view == null) return@a_2
                val shareTo = e_2.a.a(
                    data, MXUShareRequest::class.java
                )
                var request: MXUShareRequest? = shareTo
                // With neither field set, the request is shared, and a request saved earlier with
                // updateShareData "1" takes precedence. After {"updateShareData":"1",...}, a later
                // {} shares the earlier data.
                if (shareTo.showShareButton == null && shareTo.updateShareData == null) {

                    if (mShareRequest != null) request = mShareRequest

                    // 分享
                    t_2.a_5.C0(d_2.g().c(), request!!.toMapWithoutPosters());
                } else {
                    if (shareTo.showShareButton != null) {

                        // Posts whether showShareButton equals "1" under the key
                        // webShareButtonVisible.
                        dc.a_2.a.c(
                            "webShareButtonVisible",
                            Boolean::class.java,
                            null
                        ).j("1" == shareTo.showShareButton)
                    }
                    if ("1" == shareTo.updateShareData) {
                        // The saved request lives in the companion, so it persists across web
                        // views until it is replaced.
                        mShareRequest = shareTo
                        dc.a_2.a.c(
                            "webUpdateShareData",
                            MXUShareRequest::class.java,
                            null
                        ).j(mShareRequest)
                    }
                }
            },
            "onShareSuccess" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: ShareTo")
                // Only stores the callback; nothing in this class calls it.
                onShareSuccess = callback
            },
            "hmasLikes" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: HMASLike")
                if (view == null) return@a_2
                // This and the next three handlers forward the raw data to t_2.a_5 (w0, t0, u0,
                // s0) and reply with the result's toString(). A null view gets no reply.
                t_2.a_5.w0(data, { result ->
                    callback.a(result.toString())
                })
            },
            "hmasCancelLikes" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: HMASCancelLike")
                if (view == null) return@a_2
                t_2.a_5.t0(data, { result ->
                    callback.a(result.toString())
                })
            },
            "hmasCollect" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: HMASCollect")
                if (view == null) return@a_2
                t_2.a_5.u0(data, { result ->
                    callback.a(result.toString())
                })
            },
            "hmasCancelCollect" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: HMASCancelCollect")
                if (view == null) return@a_2
                t_2.a_5.s0(data, { result ->
                    callback.a(result.toString())
                })
            },
            "makeCall" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_MakeCall")
                if (view == null) return@a_2
                // Empty data, invalid JSON or a missing tel key does nothing. No reply is sent on
                // any path.
                if (data.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(data)
                        if (jsonObject.has("tel")) {
                            val url = "tel:" + jsonObject.getString("tel")
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call. The number is appended to "tel:" as given.
                            val intent = Intent("android.intent.action.DIAL", Uri.parse(url))
                            view.getContext()?.startActivity(intent)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            },
            "goToCamera" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_GoToCamera")
                if (view == null) return@a_2
                // deviceFront stays "" when s_2.t accepts data, or when the key is missing and
                // getString throws JSONException.
                var deviceFront = ""
                try {
                    if (!s_2.t(data)) {
                        val jsonObject = JSONObject(data)
                        deviceFront = jsonObject.getString("deviceFront")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                GlobalScope.launch {
                    val info = t_2.a_5.l0(deviceFront)
                    if (info.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            callback.a(info)
                        }
                    }
                }
            },
            "chooseImage" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_ChooseImage")
                if (view == null) return@a_2
                // count stays 1 when data is skipped, or when count is missing or not an int.
                var count = 1
                try {
                    if (!s_2.t(data)) {
                        val jsonObject = JSONObject(data)
                        count = jsonObject.getInt("count")
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                GlobalScope.launch {
                    val info = t_2.a_5.F(count)
                    if (info.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            callback.a(info)
                        }
                    }
                }
            },
            "chooseVideo" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_ChooseVideo")
                if (view == null) return@a_2
                // Same coroutine pattern as getLocation: an empty result is never sent.
                GlobalScope.launch {
                    val info = t_2.a_5.I()
                    if (info.isNotEmpty()) {
                        withContext(Dispatchers.Main) {
                            callback.a(info)
                        }
                    }
                }
            },
            "startRecord" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: StartRecord")
                // The value from yb.a_2.a.a() is passed to V0. When it is null, no recording call
                // is made and no reply is sent.
                val activity = yb.a_2.a.a()
                if (activity != null) {
                    t_2.a_5.V0(activity) { string ->
                        callback.a(string)
                    }
                }
            },
            "stopRecord" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: StopRecord")
                // Only checks the value is non-null; b1 is called without it.
                if (yb.a_2.a.a() == null) return@a_2
                t_2.a_5.b1 { json ->
                    callback.a(json)
                }
            },
            "hideTopView" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: HideTopView")

                try {
                    val jsonObject = JSONObject(data)
                    if (jsonObject.has("isShow")) {
                        val isShow = jsonObject.getString("isShow")

                        // 隐藏顶部栏
                        val bundle = Bundle()
                        // The flag is true when isShow is "1". The bundle also carries the view's
                        // hashCode, or 0 for a null view, and is posted under
                        // webTopNavigationVisible.
                        bundle.putBoolean("hideTopView", "1" == isShow)
                        val webViewHashCode = view?.hashCode() ?: 0
                        bundle.putInt(
                            "webViewHashCode",
                            webViewHashCode
                        )
                        dc.a_2.a.c(
                            "webTopNavigationVisible",
                            Bundle::class.java,
                            null
                        ).j(bundle);
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            "previewImage" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: PreviewImage")
                val array = JSONArray()
                try {
                    val jsonObject = JSONObject(data)
                    val urls = jsonObject.optJSONArray("urls")
                    if (urls != null) {
                        for (i in 0 until urls.length()) {
                            // Each string that s_2.t rejects becomes {"url":...}; any other string
                            // is skipped.
                            if (!s_2.t(urls.optString(i))) {
                                val json = JSONObject()
                                json.put("url", urls.optString(i))
                                array.put(json)
                            }
                        }
                    }
                    // getInt throws JSONException when index is missing, which skips the
                    // navigation.
                    val index = jsonObject.getInt("index")
                    if (array.length() > 0) {
                        id.a_2.a.e(
                            "hmas://tuji/f_photo_browser?index=" + index + "&images=" + array,
                            context
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            "scanQRCode" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_ScanQRCode")
                try {
                    t_2.a_5.b0 { resultStr: String ->
                        val json = JSONObject()
                        // scanSuccess is "0" for an empty result string and "1" otherwise.
                        // wb.w_2.a.b(null) runs after the reply.
                        json.put("scanSuccess", if (resultStr.isEmpty()) "0" else "1")
                        json.put("resultStr", resultStr)
                        callback.a(json.toString())
                        wb.w_2.a.b(null)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            "sendHMASStatisticsData" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_SendHMASStatisticsData")
                // Passes create's context and the raw data on, with no reply.
                fc.a_2.a.b(context, data)
            },
            "unifyPay" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_UnifyPay")
                try {
                    // The millisecond timestamp keys both the observed channel and the PayRequest,
                    // so two calls in the same millisecond share one key.
                    val uuid = System.currentTimeMillis().toString()
                    val activity = yb.a_2.a.a()
                    if (activity != null) {
                        // Observes before the request is sent, with the activity cast to
                        // androidx.lifecycle.p_2. A failed cast throws ClassCastException, which
                        // the JSONException catch does not handle. A null activity still sends the
                        // request, but nothing observes the result.
                        dc.a_2.a.d(uuid, JSONObject::class.java, false)
                            .f(activity as androidx.lifecycle.p_2) { jsonObject ->
                                if (jsonObject != null) {
                                    ec.a_2.a.c(TAG, jsonObject.toString())
                                    callback.a(jsonObject.toString())
                                }
                            }
                    }
                    qb.b_2.a.b("unify", PayRequest(uuid, data))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            "sendHMASStatisticsData" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_SendHMASStatisticsData")
                fc.a_2.a.b(context, data)
            },
            "playVoice" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_PlayVoice")
                try {
                    val json = JSONObject(data)
                    ec.a_2.a.c(TAG, "JSBridgeKey: JS_PlayVoice---->$json")
                    if (json.has("url")) {
                        val url = json.optString("url")
                        // The y player gets h(context) only when i() is false, before it is used.
                        var player = com.zenbefen.android.lib_hogeview.view.audio.a_2.y
                        if (!player.i()) {
                            player.h(context)
                        }
                        val audio = Audio()
                        val uuid = System.currentTimeMillis().toString()
                        audio.m(url)
                        audio.i(uuid)
                        // The Audio gets the url and a timestamp id, which g0 receives together
                        // with q_2.d(audio). N(0) is then called, and a listener calls a0 when the
                        // state equals 5.
                        player.f().g0(uuid, q_2.d(audio))
                        val instance = com.zenbefen.android.lib_hogeview.view.audio.a_2.y
                        instance.f().N(0)
                        instance.f().W { playerState ->
                            if (playerState == 5) {
                                val instance1 = com.zenbefen.android.lib_hogeview.view.audio.a_2.y
                                instance1.f().a0()
                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            "pauseVoice" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_PauseVoice")
                try {
                    // The parsed JSON is only logged, yet malformed data throws JSONException here
                    // and skips the pause.
                    val json = JSONObject(data)
                    ec.a_2.a.c(TAG, "JSBridgeKey: JS_PauseVoice----->$json")
                    var player = com.zenbefen.android.lib_hogeview.view.audio.a_2.y
                    if (!player.i()) {
                        player.h(context)
                    }
                    player.f().J()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            "saveImage" to g5.a_2 { view, data, callback ->
                ec.a_2.a.c(TAG, "JSBridgeKey: JS_SaveImage")
                // When the check passes, K0 runs at once. Replies look like {"success":"1"}, with
                // the digit quoted as a string.
                if (hc.g_2.a.a(d_2.g().c(), hc.g_2.a.g())) {
                    t_2.a_5.K0(data, context) { isSuccess ->
                        callback.a("{\"success\":\"" + (if (isSuccess) 1 else 0) + "\"}")
                    }
                } else {

                    hc.f_2.a.e(d_2.g().c(), hc.g_2.a.g(), object : hc.f_2.a_2 {
                        override fun a() {
                            // H0 is checked on Dispatchers.Default and again on Main before K0
                            // runs. When the first check fails, no reply is sent at all.
                            GlobalScope.launch {
                                if (t_2.a_5.H0()) withContext(Dispatchers.Main) {
                                    if (t_2.a_5.H0()) {
                                        t_2.a_5.K0(data, context) { isSuccess ->
                                            callback.a("{\"success\":\"" + (if (isSuccess) 1 else 0) + "\"}")
                                        }
                                    } else {
                                        callback.a("{\"success\":\"" + 0 + "\"}")
                                    }
                                }

                            }
                        }

                        // The other callback method replies {"success":"0"}.
                        override fun b() {
                            callback.a("{\"success\":\"" + 0 + "\"}")
                        }

                    })
                }
            }
        )

        // The value is null when R() or basicInfo is null. companyId 12, appId 3, appVersion 1.0
        // and buildNumber 45 give "m2oSmartCity_12 LINGXI_3_1.0_45".
        val userAgentApp =
            com.zenbefen.android.lib_architecture.framework.a_2.a.R()?.basicInfo?.let {
                "m2oSmartCity_" + it.companyId + " LINGXI_" + it.appId + "_" + it.appVersion + "_" + it.buildNumber
            }
        // The context cast to Application happens here. userAgentApp may be null.
        hogeWebViewConfig.b(
            context as Application,
            userAgentApp,
            h5.a_2::class.java,
            d5.a_2(), JSBridgeKeyMap
        )
        return hogeWebViewConfig
    }


    /**
     * A null result stays null, an empty one becomes "{}", and any other is wrapped unquoted: abc
     * gives {"userInfo":abc}.
     */
    private fun getUserInfoResult(): String? {
        var res = t_2.a_5.g0()
        res = if (res == null) null else if (res.isEmpty()) "{}" else "{\"userInfo\":$res}"

        return res
    }


    /**
     * These fields are static, so every instance and web view shares the saved share request and
     * the two stored callbacks.
     */
    companion object {
        private var mShareRequest: MXUShareRequest? = null

        /**
         * Set by the onShareSuccess handler and public, so other code can read it.
         */
        var onShareSuccess: b_2? = null

        /** 分享回调 */
        var shareToCallback: b_2? = null
    }

    /**
     * Lists ConfigCenterInitializer, built with r_2.n, as the one initializer this one depends on.
     */
    override fun dependencies(): MutableList<Class<out m3.a_2<*>>> {
        return r_2.n(
            ConfigCenterInitializer::class.java
        )
    }
}
