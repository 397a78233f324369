/*
 * Turns JSON response strings from the server into the entity objects and lists the UI works with,
 * and the login parser also stores the user's profile locally. Each parser first requires a
 * top-level code equal to "0"; org.json's getString coerces a numeric 0 to "0" as well. It then
 * reads the payload under data, often fetching a nested value as text and parsing it again. Most
 * parsers catch the parse exception and return what they have built so far, so a missing required
 * key cuts a list short at that entry instead of failing the call. The methods are static and do
 * not depend on each other's call order, but the main-news parsers share a fixed layout of eight
 * slots named main1 to main8.
 */
package com.evterio.chunAn.utls;

import android.text.TextUtils;
import android.util.Log;

import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.entity.ChannelItem;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.entity.ProgramInfo;
import com.evterio.chunAn.entity.ReviewInfo;
import com.evterio.chunAn.entity.UpdateInfo;
import com.evterio.chunAn.ui.fragment.adapter.BroadcastCommentAdapter;
import com.evterio.chunAn.ui.fragment.adapter.PageViewListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static parsers and a log tag, so no instance is needed to use any of them.
 */
public class AnalyzeResultTools {
    /**
     * Log tag used by the behavior-news parser and the main-news time parser for their diagnostic
     * output.
     */
    private static String TAG ="AnalyzeResultTools";

    //分析频道列表
    public static ArrayList<ChannelItem> analyzeLanmuList(String result){
        ChannelItem item ;
        ArrayList<ChannelItem> mCibiaoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            // Any code other than "0" skips parsing and returns the empty list; a numeric code of
            // 0 passes because getString turns it into text.
            if(status.equals("0")){
                // getString returns a nested object's JSON text, so parsing that text again gives
                // the same object that data holds.
                JSONObject jb = new JSONObject(jsonObject.getString("data"));
                //默认列表
                JSONArray ja = new JSONArray(jb.getString("defaultSubscribeList"));
                // The combined list keeps insertion order, so every default channel comes before
                // every module channel.
                for(int i=0;i<ja.length();i++){
                    // optJSONObject returns null for a non-object element. Each field below is
                    // read with getString, which throws on an absent key and ends the whole parse
                    // at this entry.
                    JSONObject j = ja.optJSONObject(i);
                    item = new ChannelItem();
                    item.setName(j.getString("name"));
                    item.setId(j.getString("tabId"));
                    // Mode is always normal for channels from this parser; only the default flag
                    // and the server-given type differ between the two arrays.
                    item.setMode("normal");
                    item.setDefault(true);
                    item.setUrl(j.getString("url"));
                    item.setSource(j.getString("type"));
                    item.setOrderId(i);
                    mCibiaoList.add(item);
                }
                //其他列表
                JSONArray jsonArray = new JSONArray(jb.getString("homeModule"));
                // This second pass mirrors the first, except that the default flag is false and
                // the index counts from zero again.
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    item = new ChannelItem();
                    item.setName(j.getString("name"));
                    item.setId(j.getString("tabId"));
                    item.setMode("normal");
                    item.setDefault(false);
                    item.setUrl(j.getString("url"));
                    item.setSource(j.getString("type"));
                    item.setOrderId(i);
                    mCibiaoList.add(item);
                }
            }
        }catch (Exception e){

        }
        return mCibiaoList;
    }

    //分析词条列表
    public static ArrayList<ChannelItem> analyzeCibiaoList(String result){
        ChannelItem item ;
        ArrayList<ChannelItem> mCibiaoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject object = new JSONObject(jsonObject.getString("data"));
                JSONArray jsonArray = new JSONArray(object.getString("wordMark"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    item = new ChannelItem();
                    item.setName(j.getString("wordMarkName"));
                    item.setId(j.getString("wordMarkId"));
                    item.setUrl(j.getString("url"));
                    item.setDefault(false);
                    item.setMode("normal");
                    item.setSource("cibiao");
                    item.setOrderId(i);
                    mCibiaoList.add(item);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mCibiaoList;
    }

    //分析地区列表
    public static ArrayList<ChannelItem> analyzeQuyuList(String result){
        ChannelItem item ;
        ArrayList<ChannelItem> mCibiaoList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject object = new JSONObject(jsonObject.getString("data"));
                JSONArray jsonArray = new JSONArray(object.getString("company"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    item = new ChannelItem();
                    // An absent companyName throws and ends parsing for all later entries, while
                    // an empty one only skips this entry.
                    String name = j.getString("companyName");
                    if(!TextUtils.isEmpty(name)) {
                        item.setName(j.getString("companyName"));
                        item.setId(j.getString("companyId"));
                        item.setUrl(j.getString("url"));
                        item.setMode("normal");
                        item.setDefault(false);
                        item.setOrderId(i);
                        item.setSource("company");
                        mCibiaoList.add(item);
                    }
                }
            }
        }catch (Exception e){

        }
        return mCibiaoList;
    }

    //分析直播数
    public static int analyzeLiveNumList(String result){
        int num = 0;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject object = new JSONObject(jsonObject.getString("data"));
                // getInt also accepts numeric text, so "12" becomes 12. A non-numeric value throws
                // and leaves num at its initial 0.
                num = object.getInt("count");
            }
        }catch (Exception e){

        }
        return num;
    }

    //分析轮播列表
    public static ArrayList<NewsInfo> analyzeLunboList(String result){
        NewsInfo item;
        JSONObject j;
        ArrayList<NewsInfo> mLunboList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject lunbo_json = new JSONObject(jsonObject.getString("data"));
                JSONArray jsonArray = new JSONArray(lunbo_json.getString("lunbo"));
                for(int i=0;i<jsonArray.length();i++){
                    j = jsonArray.optJSONObject(i);
                    item = new NewsInfo();
                    item.setContextType(j.getString("classify"));
                    // An empty thumbnail stays empty instead of getting a suffix, so the suffix is
                    // never appended to a missing base URL.
                    if(j.has("thumbnail")) {
                        if(TextUtils.isEmpty(j.getString("thumbnail"))) {
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnail")+Consts.IMAGETYPE_BIG);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    if(j.has("h5type")) {
                        item.setH5Type(j.getString("h5type"));
                    }else {
                        item.setH5Type("0");
                    }
                    if(j.has("h5contexturl")){
                        item.setH5ContentUrl(j.getString("h5contexturl"));
                    }else {
                        item.setH5ContentUrl("");
                    }
                    item.setTitle(j.getString("title"));
                    item.setId(j.getString("docid"));
                    mLunboList.add(item);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mLunboList;
    }

    //分析默认主新闻列表
    public static ArrayList<NewsInfo> analyzeHomeMainNewsList(String result){
        ArrayList<NewsInfo> mMainNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                JSONObject j_mainnews = new JSONObject(j_main.getString("mainNews"));
                // The bound of 8 matches the slot loops in analyzeIsEnoughList and
                // analyzeMainNewsUpdateTime, which each produce one entry per slot in this same
                // order.
                for(int i=0;i<8;i++){
                    String mainbody = j_mainnews.getString("main"+(i+1));
                    if(!TextUtils.isEmpty(mainbody)) {
                        JSONArray ja_main = new JSONArray(mainbody);
                        for(int ii=0;ii<ja_main.length();ii++) {
                            JSONObject j = ja_main.optJSONObject(ii);
                            NewsInfo item =new NewsInfo();
                            // When both pushtime and showTime exist, showTime is set second and
                            // wins. With neither key, the date stays unset.
                            if(j.has("pushtime")){
                                String data = j.getString("pushtime");
                                item.setDate(UtilsTools.DataToString(data));
                            }
                            if(j.has("showTime")){
                                String data = j.getString("showTime");
                                item.setDate(UtilsTools.DataToString(data));
                            }
                            // readPV is kept as text, and a missing value shows as "0".
                            if (j.has("readPV")) {
                                item.setHotNum(j.getString("readPV"));
                            }else {
                                item.setHotNum("0");
                            }
                            if(j.has("thumbnail")){
                                if(TextUtils.isEmpty(j.getString("thumbnail"))){
                                    item.setPicUrl("");
                                }else {
                                    item.setPicUrl(j.getString("thumbnail")+Consts.IMAGETYPE_SMALL);
                                }
                            }else {
                                item.setPicUrl("");
                            }
                            if(j.has("h5type")) {
                                item.setH5Type(j.getString("h5type"));
                            }else {
                                item.setH5Type("0");
                            }
                            if(j.has("h5contexturl")){
                                item.setH5ContentUrl(j.getString("h5contexturl"));
                            }else {
                                item.setH5ContentUrl("");
                            }
                            item.setTitle(j.getString("title"));
                            item.setId(j.getString("docid"));
                            item.setSource(j.getString("source"));
                            item.setContextType(j.getString("classify"));
                            item.setNewsType(PageViewListAdapter.NEWSTYPE);
                            // The layout type depends on how many images have itype 2 or 3. More
                            // than two gives the multi-picture type, exactly one gives the
                            // big-picture type, and zero or two keep the plain news type set
                            // above. For example, itypes 1, 2 and 3 keep two URLs, so the item
                            // stays NEWSTYPE.
                            if(j.has("images")){
                                JSONArray jsonArray = new JSONArray(j.getString("images"));
                                ArrayList<String> mPicList = new ArrayList<>();
                                for(int index = 0; index < jsonArray.length(); index++){
                                    JSONObject jsona = jsonArray.getJSONObject(index);
                                    String type = jsona.getString("itype");
                                    // Only itype 2 or 3 entries are collected, and each URL gets
                                    // the small-image suffix. An entry without itype or iurl
                                    // throws and ends the parse.
                                    if(!TextUtils.isEmpty(type)&&(type.equals("2")||type.equals("3"))){
                                        String url = jsona.getString("iurl")+Consts.IMAGETYPE_SMALL;
                                        mPicList.add(url);
                                    }
                                }
                                // The picture list is attached even when no image matched, so any
                                // item that has an images key gets a list.
                                item.setmPicList(mPicList);
                                if(mPicList.size()>2){
                                    item.setNewsType(PageViewListAdapter.PICNEWSTYPE);
                                }else if(mPicList.size() == 1){
                                    item.setNewsType(PageViewListAdapter.BIGPICNEWSTYPE);
                                }
                            }
                            mMainNewsList.add(item);
                        }
                    }
                }
            }
        }catch (JSONException e){

        }
        return mMainNewsList;
    }

    //分析首页行为新闻列表
    public static ArrayList<NewsInfo> analyzeHomeBehaviorNewsList(String result){
        ArrayList<NewsInfo> mBehaviorList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                JSONArray ja_behavior = new JSONArray(j_main.getString("behaviorNews"));
                Log.e(TAG,"behaviorNews "+ja_behavior.length());
                for(int i=0;i<ja_behavior.length();i++) {
                    JSONObject j = ja_behavior.optJSONObject(i);
                    NewsInfo item = new NewsInfo();
                    if (j.has("pushtime")) {
                        String data = j.getString("pushtime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("showTime")) {
                        String data = j.getString("showTime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("readPV")) {
                        item.setHotNum(j.getString("readPV"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("thumbnail")) {
                        if(TextUtils.isEmpty(j.getString("thumbnail"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnail")+Consts.IMAGETYPE_SMALL);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    if(j.has("h5type")) {
                        item.setH5Type(j.getString("h5type"));
                    }else {
                        item.setH5Type("0");
                    }
                    if(j.has("h5contexturl")){
                        item.setH5ContentUrl(j.getString("h5contexturl"));
                    }else {
                        item.setH5ContentUrl("");
                    }
                    item.setTitle(j.getString("title"));
                    item.setId(j.getString("docid"));
                    item.setSource(j.getString("source"));
                    item.setContextType(j.getString("classify"));
                    item.setNewsType(PageViewListAdapter.NEWSTYPE);
                    // This uses the same image rule as main news: more than two matching images
                    // switch the item to PICNEWSTYPE, and exactly one switches it to
                    // BIGPICNEWSTYPE.
                    if(j.has("images")){
                        JSONArray jsonArray = new JSONArray(j.getString("images"));
                        ArrayList<String> mPicList = new ArrayList<>();
                        for(int index = 0; index < jsonArray.length(); index++){
                            JSONObject jsona = jsonArray.getJSONObject(index);
                            String type = jsona.getString("itype");
                            if(!TextUtils.isEmpty(type)&&(type.equals("2")||type.equals("3"))){
                                String url = jsona.getString("iurl")+Consts.IMAGETYPE_SMALL;
                                mPicList.add(url);
                            }
                        }
                        item.setmPicList(mPicList);
                        if(mPicList.size()>2){
                            item.setNewsType(PageViewListAdapter.PICNEWSTYPE);
                        }else if(mPicList.size() == 1){
                            item.setNewsType(PageViewListAdapter.BIGPICNEWSTYPE);
                        }
                    }
                    mBehaviorList.add(item);
                }
            }
        }catch (JSONException e){

        }
        return mBehaviorList;
    }

    //分析默认公告新闻列表
    public static ArrayList<NewsInfo> analyzeHomeNoticeNewsList(String result){
        ArrayList<NewsInfo> mNoticeList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                JSONArray ja_notice = new JSONArray(j_main.getString("noticeNews"));
                for(int i=0;i<ja_notice.length();i++) {
                    JSONObject j = ja_notice.optJSONObject(i);
                    NewsInfo item = new NewsInfo();
                    if (j.has("pushtime")) {
                        String data = j.getString("pushtime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("showTime")) {
                        String data = j.getString("showTime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("readPV")) {
                        item.setHotNum(j.getString("readPV"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("thumbnail")) {
                        if(TextUtils.isEmpty(j.getString("thumbnail"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnail")+Consts.IMAGETYPE_SMALL);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    if(j.has("h5type")) {
                        item.setH5Type(j.getString("h5type"));
                    }else {
                        item.setH5Type("0");
                    }
                    if(j.has("h5contexturl")){
                        item.setH5ContentUrl(j.getString("h5contexturl"));
                    }else {
                        item.setH5ContentUrl("");
                    }
                    item.setTitle(j.getString("title"));
                    item.setId(j.getString("docid"));
                    item.setSource(j.getString("source"));
                    item.setContextType(j.getString("classify"));
                    // The type is fixed, so the notice layout is chosen even when a thumbnail is
                    // present.
                    item.setNewsType(PageViewListAdapter.NOTICES);

                    mNoticeList.add(item);
                }
            }
        }catch (JSONException e){

        }
        return mNoticeList;
    }

    //分析首页直播
    public static NewsInfo analyzeHomeLiveList(String result){
        NewsInfo item_main = new NewsInfo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                // Without lives, the block reports position and order as -1, and nothing else is
                // filled.
                if(!j_main.has("lives")){
                    item_main.setPosition(-1);
                    item_main.setOrder(-1);
                }else {
                    JSONObject j_live = new JSONObject(j_main.getString("lives"));
                    // The main live is read from the key mianLive exactly as spelled. A response
                    // without that key throws before anything is set, so the container is returned
                    // with its defaults.
                    JSONObject j_live_main = new JSONObject(j_live.getString("mianLive"));
                    if (j_live_main.has("liveImgUrl")) {
                        if(TextUtils.isEmpty(j_live_main.getString("liveImgUrl"))){
                            item_main.setPicUrl("");
                        }else {
                            item_main.setPicUrl(j_live_main.getString("liveImgUrl")+ Consts.IMAGETYPE_BIG);
                        }
                    }else {
                        item_main.setPicUrl("");
                    }
                    // liveState maps to three display labels: liveing maps to the live label, end
                    // maps to the review label, and any other value, even an empty string, maps to
                    // the preview label. Only an absent key gives an empty state.
                    if (j_live_main.has("liveState")) {
                        String state = j_live_main.getString("liveState");
                        if("liveing".equals(state)){
                            state = "直播";
                        }else if("end".equals(state)){
                            state = "回顾";
                        }else {
                            state = "预告";
                        }
                        item_main.setState(state);
                    }else {
                        item_main.setState("");
                    }
                    if (j_live_main.has("readPV")) {
                        item_main.setHotNum(j_live_main.getString("readPV"));
                    }else {
                        item_main.setHotNum("0");
                    }
                    if (j_live_main.has("url")) {
                        item_main.setNewsUrl(j_live_main.getString("url"));
                    }else {
                        item_main.setNewsUrl("");
                    }
                    item_main.setTitle(j_live_main.getString("liveName"));
                    // interval is optional here and becomes the position, defaulting to -1. order
                    // is required, so a missing order stops the parse before the type and the
                    // other lives are set.
                    if(j_live.has("interval")){
                        item_main.setPosition(j_live.getInt("interval"));
                    }else {
                        item_main.setPosition(-1);
                    }
                    item_main.setOrder(j_live.getInt("order"));
                    item_main.setNewsType(PageViewListAdapter.LIVETYPE);

                    // otherLive is required. Its entries get the small-image suffix, while the
                    // main live got the big one.
                    JSONArray ja_live = new JSONArray(j_live.getString("otherLive"));
                    ArrayList<NewsInfo> mLiveList = new ArrayList<>();
                    for (int i = 0; i < ja_live.length(); i++) {
                        JSONObject j = ja_live.optJSONObject(i);
                        NewsInfo item = new NewsInfo();

                        if (j.has("readPV")) {
                            item.setHotNum(j.getString("readPV"));
                        }else {
                            item.setHotNum("0");
                        }
                        if (j.has("liveImgUrl")) {
                            if(TextUtils.isEmpty(j.getString("liveImgUrl"))){
                                item.setPicUrl("");
                            }else {
                                item.setPicUrl(j.getString("liveImgUrl")+Consts.IMAGETYPE_SMALL);
                            }
                        } else {
                            item.setPicUrl("");
                        }
                        if (j.has("url")) {
                            item.setNewsUrl(j.getString("url"));
                        }else {
                            item.setNewsUrl("");
                        }
                        if (j.has("liveState")) {
                            String state = j.getString("liveState");
                            if("liveing".equals(state)){
                                state = "直播";
                            }else if("end".equals(state)){
                                state = "回顾";
                            }else {
                                state = "预告";
                            }
                            item.setState(state);
                        }else {
                            item.setState("");
                        }
                        item.setTitle(j.getString("liveName"));
                        mLiveList.add(item);
                    }
                    // The child list is attached only after every other live parses, so a failure
                    // midway leaves the container with no child list at all.
                    item_main.setLiveList(mLiveList);
                }
            }
        }catch (JSONException e){

        }
        return item_main;
    }


    //分析首页词条
    public static NewsInfo analyzeHomeQuxianList(String result){
        NewsInfo item_main = new NewsInfo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                if(!j_main.has("cibiaoList")) {
                    item_main.setPosition(-1);
                    item_main.setOrder(-1);
                }else {
                    //词条区线
                    JSONObject j_quxian = new JSONObject(j_main.getString("cibiaoList"));
                    // The type is set before interval is read, so a failure on interval or order
                    // still returns a QUXIANTYPE container.
                    item_main.setNewsType(PageViewListAdapter.QUXIANTYPE);
                    item_main.setPosition(j_quxian.getInt("interval"));
                    item_main.setOrder(j_quxian.getInt("order"));
                    JSONArray ja_live = new JSONArray(j_quxian.getString("list"));
                    ArrayList<NewsInfo> mSpecialList = new ArrayList<>();
                    for (int i = 0; i < ja_live.length(); i++) {
                        JSONObject j = ja_live.optJSONObject(i);
                        NewsInfo item = new NewsInfo();

                        item.setTitle(j.getString("cbname"));
                        item.setId(j.getString("cbid"));
                        // imgUrl is required and is used as is, without a size suffix.
                        item.setPicUrl(j.getString("imgUrl"));
                        mSpecialList.add(item);
                    }
                    item_main.setLiveList(mSpecialList);
                }
            }
        }catch (JSONException e){

        }
        return item_main;
    }

    //分析首页专题
    public static NewsInfo analyzeHomeSpecialList(String result){
        NewsInfo item_main = new NewsInfo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                if(!j_main.has("specialList")) {
                    item_main.setPosition(-1);
                    item_main.setOrder(-1);
                }else {
                    //专题
                    JSONObject j_special = new JSONObject(j_main.getString("specialList"));
                    item_main.setNewsType(PageViewListAdapter.SPECIALTYPE2);
                    item_main.setPosition(j_special.getInt("interval"));
                    item_main.setOrder(j_special.getInt("order"));
                    JSONArray ja_live = new JSONArray(j_special.getString("list"));
                    ArrayList<NewsInfo> mSpecialList = new ArrayList<>();
                    for (int i = 0; i < ja_live.length(); i++) {
                        JSONObject j = ja_live.optJSONObject(i);
                        NewsInfo item = new NewsInfo();

                        if(j.has("zturl")) {
                            if (TextUtils.isEmpty(j.getString("zturl"))) {
                                item.setPicUrl("");
                            } else {
                                item.setPicUrl(j.getString("zturl")+Consts.IMAGETYPE_SMALL);
                            }
                        }else {
                            item.setPicUrl("");
                        }
                        // Only zth5type exactly "1" gives h5link. Any other value, such as "0" or
                        // "2", and an absent key both give normal.
                        if(j.has("zth5type")){
                            if(j.getString("zth5type").equals("1")){
                                item.setContextType("h5link");
                            }else {
                                item.setContextType("normal");
                            }
                        }else {
                            item.setContextType("normal");
                        }
                        // url, ztname and ztid are required. If one is missing, the child loop
                        // stops and the container gets no child list, though its type, position
                        // and order are already set.
                        item.setNewsUrl(j.getString("url"));
                        item.setTitle(j.getString("ztname"));
                        item.setId(j.getString("ztid"));
                        item.setSource("专题");
                        mSpecialList.add(item);
                    }
                    item_main.setLiveList(mSpecialList);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return item_main;
    }

    //判断各主新闻栏目的条数是否达到配置的每页条数
    public static ArrayList<Boolean> analyzeIsEnoughList(String result, String config){
        ArrayList<Boolean> mMainNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                JSONObject j_mainnews = new JSONObject(j_main.getString("mainNews"));
                JSONArray jsonconfig = new JSONArray(config);
                for(int i=0;i<8;i++){
                    JSONObject jconfig = jsonconfig.getJSONObject(i);
                    // The config entry must match its index: element 0 is read for main1 and
                    // element 1 for main2. A reordered config array throws or reads the wrong page
                    // size.
                    int pageCount = new JSONObject(jconfig.getString("main"+(i+1))).getInt("pageCount");
                    String mainbody = j_mainnews.getString("main"+(i+1));
                    // The flag starts at true, so only a short or empty slot turns it false. With
                    // pageCount 0, an empty array "[]" is still enough, but an empty slot string
                    // is not.
                    Boolean isEnough = true;
                    if(!TextUtils.isEmpty(mainbody)) {
                        JSONArray ja_main = new JSONArray(mainbody);
                        int currentlength = ja_main.length();
                        if(currentlength < pageCount){
                            isEnough = false;
                        }
                    }else {
                        isEnough = false;
                    }
                    mMainNewsList.add(isEnough);
                }
            }
        }catch (JSONException e){

        }
        return mMainNewsList;
    }

    //分析默认主新闻列表的时间
    public static ArrayList<UpdateInfo> analyzeMainNewsUpdateTime(String result, String type){
        ArrayList<UpdateInfo> mUpdateTimeList = new ArrayList<>();
        UpdateInfo item;
        JSONArray ja_main;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject j_main = new JSONObject(jsonObject.getString("data"));
                JSONObject j_mainnews = new JSONObject(j_main.getString("mainNews"));
                for(int i=0;i<8;i++){
                    String mainbody = j_mainnews.getString("main"+(i+1));
                    if(!TextUtils.isEmpty(mainbody)) {
                        ja_main = new JSONArray(mainbody);
                        int size = ja_main.length();
                        if(size > 0) {
                            // The first entry gives the start and the last gives the end. For
                            // three items with values t1, t2 and t3, the range is t1 to t3, and
                            // the middle item is never read.
                            JSONObject j = ja_main.optJSONObject(0);
                            JSONObject b = ja_main.optJSONObject(size - 1);
                            item = new UpdateInfo();
                            // type names the JSON key read from both ends. If either entry lacks
                            // it, getString throws and the list holds only the earlier slots.
                            item.setStartTime(j.getString(type));
                            item.setEndTime(b.getString(type));
                            Log.e(TAG," result i "+i+" has firstTime "+j.has("fistTime"));
                            // If the first entry has the key fistTime, comparison is turned off
                            // whatever its value; if the key is absent, comparison is on.
                            if(j.has("fistTime")){
                                item.setNeedCompare(false);
                            }else {
                                item.setNeedCompare(true);
                            }
                            Log.e(TAG,"result i :"+i+" start "+j.getString(type)+" end "+b.getString(type));
                            mUpdateTimeList.add(item);
                        }else {
                            // An empty array and an empty slot string are handled the same way, so
                            // every slot still adds exactly one entry and the list stays aligned
                            // with the slots.
                            item = new UpdateInfo();
                            item.setNeedCompare(false);
                            item.setStartTime(UtilsTools.getStringDate());
                            item.setEndTime(UtilsTools.getStringDate());
                            mUpdateTimeList.add(item);
                        }
                    }else {
                        item = new UpdateInfo();
                        item.setNeedCompare(false);
                        item.setStartTime(UtilsTools.getStringDate());
                        item.setEndTime(UtilsTools.getStringDate());
                        mUpdateTimeList.add(item);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mUpdateTimeList;
    }

    //分析默认普通新闻列表
    public static ArrayList<NewsInfo> analyzeNormalNewsList(String result){
        ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    NewsInfo item = new NewsInfo();

                    if(j.has("pushtime")){
                        String data = j.getString("pushtime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if(j.has("showTime")){
                        String data = j.getString("showTime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("readPV")) {
                        item.setHotNum(j.getString("readPV"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("thumbnail")) {
                        if(TextUtils.isEmpty(j.getString("thumbnail"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnail")+Consts.IMAGETYPE_SMALL);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    if(j.has("h5type")) {
                        item.setH5Type(j.getString("h5type"));
                    }else {
                        item.setH5Type("0");
                    }
                    if(j.has("h5contexturl")){
                        item.setH5ContentUrl(j.getString("h5contexturl"));
                    }else {
                        item.setH5ContentUrl("");
                    }
                    item.setTitle(j.getString("title"));
                    item.setContextType(j.getString("classify"));
                    item.setId(j.getString("docid"));
                    item.setSource(j.getString("source"));
                    item.setNewsType(PageViewListAdapter.NEWSTYPE);
                    if(j.has("videos")) {
                        JSONArray videoArray = new JSONArray(j.getString("videos"));
                        // The loop breaks after its first pass, so only index 0 is used. A first
                        // element without vh5url throws and ends the parse.
                        for (int index = 0; index < videoArray.length(); index++) {
                            JSONObject jsona = videoArray.getJSONObject(index);
                            item.setNewsUrl(jsona.getString("vh5url"));
                            break;
                        }
                    }else {
                        item.setNewsUrl("www.baidu.com");
                    }
                    if(j.has("images")){
                        JSONArray imageArray = new JSONArray(j.getString("images"));
                        ArrayList<String> mPicList = new ArrayList<>();
                        for(int index = 0; index < imageArray.length(); index++){
                            JSONObject jsona = imageArray.getJSONObject(index);
                            String type = jsona.getString("itype");
                            if(!TextUtils.isEmpty(type)&&(type.equals("2")||type.equals("3"))){
                                String url = jsona.getString("iurl")+Consts.IMAGETYPE_SMALL;
                                mPicList.add(url);
                            }
                        }
                        item.setmPicList(mPicList);
                        if(mPicList.size()>2){
                            item.setNewsType(PageViewListAdapter.PICNEWSTYPE);
                        }else if(mPicList.size() == 1){
                            item.setNewsType(PageViewListAdapter.BIGPICNEWSTYPE);
                        }
                    }

                    mNormalNewsList.add(item);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mNormalNewsList;
    }


    //分析默认直播列表
    public static ArrayList<NewsInfo> analyzeLiveList(String result){
        ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                String dataResult = jsonObject.getString("data");
                JSONObject job = new JSONObject(dataResult);
                JSONArray jsonArray = new JSONArray(job.getString("results"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    NewsInfo item = new NewsInfo();

                    if(j.has("pushtime")){
                        String data = j.getString("pushtime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if(j.has("showTime")){
                        String data = j.getString("showTime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("readPV")) {
                        item.setHotNum(j.getString("readPV"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("liveImgUrl")) {
                        if(TextUtils.isEmpty(j.getString("liveImgUrl"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("liveImgUrl")+Consts.IMAGETYPE_BIG);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    item.setTitle(j.getString("liveName"));
                    item.setContextType("video");
                    item.setId(j.getString("_id"));

                    String startTime = j.getString("liveStartTime");
                    String endTime = j.getString("liveEndTime");
                    String curTime = UtilsTools.getCurrentTime();
                    // The state is decided in order. If compareTwoTime(curTime, startTime) holds,
                    // the item is labelled upcoming; otherwise, if compareTwoTime(endTime,
                    // curTime) holds, it is labelled ended; otherwise it is labelled live. The
                    // first test wins when both would hold.
                    if(UtilsTools.compareTwoTime(curTime,startTime)){
                        //预告
                        item.setState("直播预告");
                    }else if(UtilsTools.compareTwoTime(endTime,curTime)){
                        //回顾
                        item.setState("直播结束");
                    }else {
                        item.setState("直播中");
                    }
                    // Ids are joined with commas and no trailing comma. URLs that yield ids 11 and
                    // 12 give "11,12", and the URL becomes H5Url followed by &multi=11,12. Without
                    // an otherH5Url key, H5Url is used unchanged.
                    String otherIds = "";
                    if(j.has("otherH5Url")){
                        JSONArray ja = new JSONArray(j.getString("otherH5Url"));
                        for(int m=0;m<ja.length();m++){
                            String url = ja.optString(m);
                            if(m==ja.length()-1){
                                otherIds = otherIds + UtilsTools.decodeUrlInfo(url,"liveId=");
                            }else {
                                otherIds = otherIds + UtilsTools.decodeUrlInfo(url,"liveId=") + ",";
                            }
                        }
                    }
                    String curUrl = j.getString("H5Url");
                    if(!TextUtils.isEmpty(otherIds)){
                        curUrl = curUrl + "&multi=" + otherIds;
                    }
                    item.setNewsUrl(curUrl);
                    mNormalNewsList.add(item);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mNormalNewsList;
    }

    //分析直播列表
    public static ArrayList<NewsInfo> analyzeNewLiveList(String result){
        ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                String dataResult = jsonObject.getString("data");
                JSONObject job = new JSONObject(dataResult);
                JSONArray jsonArray = new JSONArray(job.getString("results"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    NewsInfo item = new NewsInfo();

                    if(j.has("utime")){
                        String data = j.getString("utime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("lookNum")) {
                        item.setHotNum(j.getString("lookNum"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("thumbnailUrl")) {
                        if(TextUtils.isEmpty(j.getString("thumbnailUrl"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnailUrl")+Consts.IMAGETYPE_SMALL);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    // When the type key is present, its value replaces the TV default as the
                    // context type.
                    if (j.has("type")) {
                        item.setContextType(j.getString("type"));
                    }else {
                        item.setContextType("TV");
                    }
                    item.setContext(j.getString("remark"));
                    item.setTitle(j.getString("name"));
                    // h5Url must hold a JSON object, and its id field, not a URL, is stored as the
                    // news URL. A plain string there throws and ends the parse at this entry.
                    JSONObject jurl = new JSONObject(j.getString("h5Url"));
                    item.setId(j.getString("_id"));
                    item.setNewsUrl(jurl.getString("id"));

                    String startTime = j.getString("startTime");
                    String endTime = j.getString("endTime");
                    String curTime = UtilsTools.getCurrentTime();
                    item.setStartTime(startTime);
                    item.setEndTime(endTime);
                    // This is the same two-step time test as in analyzeLiveList, but with shorter
                    // labels for upcoming, replay and live.
                    if(UtilsTools.compareTwoTime(curTime,startTime)){
                        //预告
                        item.setState("预告");
                    }else if(UtilsTools.compareTwoTime(endTime,curTime)){
                        //回顾
                        item.setState("回看");
                    }else {
                        item.setState("直播");
                    }

                    // othersH5Url is stored as is in the H5 content field only when present;
                    // otherwise that field keeps its default.
                    if(j.has("othersH5Url")){
                        item.setH5ContentUrl(j.getString("othersH5Url"));
                    }

                    mNormalNewsList.add(item);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mNormalNewsList;
    }
    //通过直播id获取直播信息
    public static NewsInfo analyzeNewLiveById(String result){
        NewsInfo item = new NewsInfo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                String dataResult = jsonObject.getString("data");
                JSONObject j = new JSONObject(dataResult);
                if(j.has("utime")){
                    String data = j.getString("utime");
                    item.setDate(UtilsTools.DataToString(data));
                }
                if (j.has("lookNum")) {
                    item.setHotNum(j.getString("lookNum"));
                }else {
                    item.setHotNum("0");
                }
                if (j.has("thumbnailUrl")) {
                    if(TextUtils.isEmpty(j.getString("thumbnailUrl"))){
                        item.setPicUrl("");
                    }else {
                        item.setPicUrl(j.getString("thumbnailUrl")+Consts.IMAGETYPE_SMALL);
                    }
                }else {
                    item.setPicUrl("");
                }
                if (j.has("type")) {
                    item.setContextType(j.getString("type"));
                }else {
                    item.setContextType("TV");
                }
                item.setContext(j.getString("remark"));
                item.setTitle(j.getString("name"));
                JSONObject jurl = new JSONObject(j.getString("h5Url"));
                item.setId(j.getString("_id"));
                item.setNewsUrl(jurl.getString("id"));

                String startTime = j.getString("startTime");
                String endTime = j.getString("endTime");
                String curTime = UtilsTools.getCurrentTime();
                item.setStartTime(startTime);
                item.setEndTime(endTime);
                if(UtilsTools.compareTwoTime(curTime,startTime)){
                    //预告
                    item.setState("预告");
                }else if(UtilsTools.compareTwoTime(endTime,curTime)){
                    //回顾
                    item.setState("回看");
                }else {
                    item.setState("直播");
                }

                if(j.has("othersH5Url")){
                    item.setH5ContentUrl(j.getString("othersH5Url"));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return item;
    }


    //分析回顾列表
    public static ArrayList<ReviewInfo> analyzeReviewList(String result){
        ArrayList<ReviewInfo> mNormalNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                String dataResult = jsonObject.getString("data");
                JSONObject job = new JSONObject(dataResult);
                // The array key here is result, while the live and broadcast parsers read results.
                JSONArray jsonArray = new JSONArray(job.getString("result"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    ReviewInfo item = new ReviewInfo();

                    if(j.has("time")){
                        String data = j.getString("time");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                   if (j.has("imageUrl")) {
                        item.setPicUrl(j.getString("imageUrl"));
                    } else {
                        item.setPicUrl("");
                    }
                   if (j.has("title")) {
                        item.setTitle(j.getString("title"));
                    }else {
                       item.setTitle("");
                    }
                    if(j.has("videoUrl")) {
                        item.setNewsUrl(j.getString("videoUrl"));
                        item.setSelect(false);
                        mNormalNewsList.add(item);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mNormalNewsList;
    }


    //分析默认小视频新闻列表
    public static ArrayList<NewsInfo> analyzeShortVideoList(String result){
        ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject m = new JSONObject(jsonObject.getString("data"));
                JSONArray jsonArray = new JSONArray(m.getString("videos"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    NewsInfo item = new NewsInfo();

                    if(j.has("pushtime")){
                        String data = j.getString("pushtime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if(j.has("showTime")){
                        String data = j.getString("showTime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("readPV")) {
                        item.setHotNum(j.getString("readPV"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("thumbnail")) {
                        if(TextUtils.isEmpty(j.getString("thumbnail"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnail")+Consts.IMAGETYPE_SMALL);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    if(j.has("h5type")) {
                        item.setH5Type(j.getString("h5type"));
                    }else {
                        item.setH5Type("0");
                    }
                    if(j.has("h5contexturl")){
                        item.setH5ContentUrl(j.getString("h5contexturl"));
                    }else {
                        item.setH5ContentUrl("");
                    }
                    // add records whether a playable URL was found, and it decides inclusion only
                    // after the required fields are read.
                    boolean add = false;
                    if(j.has("videos")) {
                        JSONArray videoArray = new JSONArray(j.getString("videos"));
                        // This loop skips elements that lack vh5url and takes the first one that
                        // has it. For example, elements with no URL, URL A and URL B give A.
                        for (int index = 0; index < videoArray.length(); index++) {
                            JSONObject jsona = videoArray.getJSONObject(index);
                            if(jsona.has("vh5url")) {
                                item.setNewsUrl(jsona.getString("vh5url"));
                                add = true;
                                break;
                            }
                        }
                    }else {
                        // This branch never sets add, so an item with only the literal URL is
                        // built and then discarded below.
                        item.setNewsUrl("www.baidu.com");
                    }
                    item.setTitle(j.getString("title"));
                    item.setContextType(j.getString("classify"));
                    item.setId(j.getString("docid"));
                    item.setSource(j.getString("source"));
                    item.setNewsType(PageViewListAdapter.SHORTVIDEOTYPE);
                    if(add){
                        mNormalNewsList.add(item);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mNormalNewsList;
    }


    //分析同类型的小视频列表
    public static ArrayList<NewsInfo> analyzeOtherShortVideo(String result){
        ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    NewsInfo item = new NewsInfo();

                    if(j.has("pushtime")){
                        String data = j.getString("pushtime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if(j.has("showTime")){
                        String data = j.getString("showTime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("readPV")) {
                        item.setHotNum(j.getString("readPV"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("thumbnail")) {
                        if(TextUtils.isEmpty(j.getString("thumbnail"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnail")+Consts.IMAGETYPE_SMALL);
                        }
                    }else {
                        item.setPicUrl("");
                    }
                    if(j.has("h5type")) {
                        item.setH5Type(j.getString("h5type"));
                    }else {
                        item.setH5Type("0");
                    }
                    if(j.has("h5contexturl")){
                        item.setH5ContentUrl(j.getString("h5contexturl"));
                    }else {
                        item.setH5ContentUrl("");
                    }
                    item.setTitle(j.getString("title"));
                    item.setContextType(j.getString("classify"));
                    item.setId(j.getString("docid"));
                    item.setSource(j.getString("source"));
                    item.setNewsType(PageViewListAdapter.SHORTVIDEOTYPE);
                    if(j.has("videos")) {
                        JSONArray videoArray = new JSONArray(j.getString("videos"));
                        for (int index = 0; index < videoArray.length(); index++) {
                            JSONObject jsona = videoArray.getJSONObject(index);
                            item.setNewsUrl(jsona.getString("vh5url"));
                            break;
                        }
                    }else {
                        item.setNewsUrl("www.baidu.com");
                    }
                    if(j.has("images")){
                        JSONArray imageArray = new JSONArray(j.getString("images"));
                        ArrayList<String> mPicList = new ArrayList<>();
                        for(int index = 0; index < imageArray.length(); index++){
                            JSONObject jsona = imageArray.getJSONObject(index);
                            String type = jsona.getString("itype");
                            if(!TextUtils.isEmpty(type)&&(type.equals("2")||type.equals("3"))){
                                String url = jsona.getString("iurl")+Consts.IMAGETYPE_SMALL;
                                mPicList.add(url);
                            }
                        }
                        item.setmPicList(mPicList);
                    }
                    // There is no filter here, so an entry whose videos array was empty is kept
                    // even though it has no URL.
                    mNormalNewsList.add(item);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mNormalNewsList;
    }

    //分析广播新闻稿子
    public static ArrayList<NewsInfo> analyzeBroadcastList(String result){
        ArrayList<NewsInfo> mNormalNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                String dataResult = jsonObject.getString("data");
                JSONObject job = new JSONObject(dataResult);
                JSONArray jsonArray = new JSONArray(job.getString("results"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    NewsInfo item = new NewsInfo();

                    if(j.has("utime")){
                        String data = j.getString("utime");
                        item.setDate(UtilsTools.DataToString(data));
                    }
                    if (j.has("lookNum")) {
                        item.setHotNum(j.getString("lookNum"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("thumbnailUrl")) {
                        if(TextUtils.isEmpty(j.getString("thumbnailUrl"))){
                            item.setPicUrl("");
                        }else {
                            item.setPicUrl(j.getString("thumbnailUrl"));
                        }
                    }else {
                        item.setPicUrl("");
                    }

                    item.setContext(j.getString("remark"));
                    item.setTitle(j.getString("name"));
                    item.setNewsUrl(j.getString("url"));
                    item.setContextType("broadcast");
                    item.setId(j.getString("_id"));
                    mNormalNewsList.add(item);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mNormalNewsList;
    }

    //解析广播第一条公告
    public static CommentDetail analyzeBroadcastNotice(String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    CommentDetail detail = new CommentDetail();
                    if(j.has("ctime")){
                        String data = j.getString("ctime");
                        detail.setCommentTime(data);
                    }
                    detail.setComment(j.getString("content"));
                    detail.setType(BroadcastCommentAdapter.NOTICES);
                    detail.setCommentId(j.getString("_id"));
                    // Returning inside the loop means later elements are never read, even when the
                    // first one lacks ctime.
                    return detail;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    //分析广播节目单
    public static ArrayList<ProgramInfo> analyzeBroadcastProgram(String result){
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                ArrayList<ProgramInfo> list = new ArrayList<ProgramInfo>();
                JSONObject jdata = new JSONObject(jsonObject.getString("data"));
                JSONArray jsonArray = new JSONArray(jdata.getString("results"));
                for(int i=0;i<jsonArray.length();i++){
                    JSONObject j = jsonArray.optJSONObject(i);
                    ProgramInfo info = new ProgramInfo();
                    info.setCtime(j.getString("ctime"));
                    info.setTitle(j.getString("content"));
                    info.setOuterUrl(j.getString("outerUrl"));
                    list.add(info);
                }
                return list;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    //分析UGC列表
    public static ArrayList<NewsInfo> analyzeUgcCibiaoList(String result){

        // Parses user posts under data.results. Only entries with srcontent are added; the others
        // are built and then discarded. The content type starts as doc, becomes image when an
        // images key exists, and becomes video when a videos key exists, so video wins when both
        // are present.
        NewsInfo item ;
        JSONArray jsonArray;
        JSONObject j;
        ArrayList<NewsInfo> mUgcNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject jdata = new JSONObject(jsonObject.getString("data"));
                jsonArray = new JSONArray(jdata.getString("results"));
                for(int i=0;i<jsonArray.length();i++){
                    j = jsonArray.optJSONObject(i);
                    item = new NewsInfo();

                    if(j.has("pushTime")){
                        String data = j.getString("pushTime");
                        // pushTime is stored as received, while the news parsers format their
                        // dates through UtilsTools.
                        item.setDate(data);
                    }

                    if (j.has("lookNum")) {
                        item.setLookNum(j.getString("lookNum"));
                    }else {
                        item.setLookNum("0");
                    }
                    if (j.has("likeNum")) {
                        String hot = j.getString("likeNum");
                        // Negative like counts show as zero: "-3" becomes "0", while "5" passes
                        // through unchanged.
                        item.setHotNum(hot.startsWith("-")?"0":j.getString("likeNum"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("commentNum")) {
                        item.setCommentNum(j.getString("commentNum"));
                    }else {
                        item.setCommentNum("0");
                    }
                    if (j.has("ugc_headimgurl")) {
                        if(TextUtils.isEmpty(j.getString("ugc_headimgurl"))){
                            item.setPublishHeadurl("");
                        }else {
                            item.setPublishHeadurl(j.getString("ugc_headimgurl"));
                        }
                    }else {
                        item.setPublishHeadurl("");
                    }
                    item.setContextType("doc");

                    if(j.has("images")){
                        JSONArray imageArray = new JSONArray(j.getString("images"));
                        ArrayList<String> mPicList = new ArrayList<>();
                        for(int index = 0; index < imageArray.length(); index++){
                            JSONObject jsona = imageArray.getJSONObject(index);
                            String iurl = jsona.getString("iurl");
                            // Image URLs are kept without a size suffix and empty ones are
                            // skipped. The type still becomes image even if no URL remains.
                            if(!TextUtils.isEmpty(iurl)){
                                mPicList.add(iurl);
                            }
                        }
                        item.setContextType("image");
                        item.setmPicList(mPicList);
                    }

                    if(j.has("videos")) {
                        JSONArray videoArray = new JSONArray(j.getString("videos"));
                        for (int index = 0; index < videoArray.length(); index++) {
                            JSONObject jsona = videoArray.getJSONObject(index);
                            item.setNewsUrl(jsona.getString("vh5url"));
                            // The video thumbnail prefers the video's vslt, then the post's
                            // thumbnailUrl; with neither, it stays unset. Only the first video
                            // element is read.
                            if(jsona.has("vslt")){
                                item.setvThumbnail(jsona.getString("vslt"));
                            }else if(j.has("thumbnailUrl")){
                                item.setvThumbnail(j.getString("thumbnailUrl"));
                            }
                            break;
                        }
                        item.setContextType("video");
                    }else {
                        item.setNewsUrl("");
                    }
                    // Without ugc_name, the title is used as the publisher name, and in that case
                    // title is required.
                    if (j.has("ugc_name")) {
                        item.setPublishName(j.getString("ugc_name"));
                    }else {
                        item.setPublishName(j.getString("title"));
                    }
                    if(j.has("ugc_userId")) {
                        item.setPublishId(j.getString("ugc_userId"));
                    }else{
                        item.setPublishId("");
                    }
                    // srcontent decides inclusion. Its HTML is turned into plain text by
                    // UtilsTools.Html2Text, and docId becomes the id.
                    if (j.has("srcontent")) {
                        String content = j.getString("srcontent");
                        item.setContext(UtilsTools.Html2Text(content));
                        item.setId(j.getString("docId"));
                        if(j.has("ugc_phone")) {
                            item.setPhone(j.getString("ugc_phone"));
                        }
                        if(j.has("ugc_location")) {
                            // A fixed region prefix is removed from the location, and a location
                            // without that prefix passes through unchanged.
                            item.setSource(j.getString("ugc_location").replace("浙江省杭州市淳安县",""));
                        }else {
                            item.setSource(j.getString("source"));
                        }
                        mUgcNewsList.add(item);
                    }else{
                        item.setContext("");
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mUgcNewsList;
    }

    //分析用户列表
    public static ArrayList<NewsInfo> getUserList(String result){
        NewsInfo item ;
        JSONArray jsonArray;
        JSONObject j;
        ArrayList<NewsInfo> mUgcNewsList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            if(status.equals("0")){
                JSONObject jdata = new JSONObject(jsonObject.getString("data"));
                jsonArray = new JSONArray(jdata.getString("results"));
                for(int i=0;i<jsonArray.length();i++){
                    j = jsonArray.optJSONObject(i);
                    item = new NewsInfo();
                    if (j.has("name")) {
                        item.setPublishName(j.getString("name"));
                    }

                    if (j.has("thumbnail")) {
                        item.setPublishHeadurl(j.getString("thumbnail"));
                    }

                    if (j.has("_id")) {
                        item.setPublishId(j.getString("_id"));
                    }

                    mUgcNewsList.add(item);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return mUgcNewsList;
    }

    //解析单条UGC详情，已删除时返回null
    public static NewsInfo analyzeUgcCibiaoById(String result){
        NewsInfo item = new NewsInfo();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            JSONObject j;
            if(status.equals("0")){
                j = new JSONObject(jsonObject.getString("data"));
                // Only the exact text yes marks the post as deleted; any other value is parsed
                // normally.
                if (j.has("delete")&&j.getString("delete").equals("yes") ) {
                    item = null;
                }else {
                    if (j.has("pushTime")) {
                        String data = j.getString("pushTime");
                        item.setDate(data);
                    }

                    if (j.has("lookNum")) {
                        item.setLookNum(j.getString("lookNum"));
                    } else {
                        item.setLookNum("0");
                    }
                    if (j.has("likeNum")) {
                        String hot = j.getString("likeNum");
                        item.setHotNum(hot.startsWith("-")?"0":j.getString("likeNum"));
                    }else {
                        item.setHotNum("0");
                    }
                    if (j.has("commentNum")) {
                        item.setCommentNum(j.getString("commentNum"));
                    } else {
                        item.setCommentNum("0");
                    }
                    if (j.has("ugc_headimgurl")) {
                        if(TextUtils.isEmpty(j.getString("ugc_headimgurl"))){
                            item.setPublishHeadurl("");
                        }else {
                            item.setPublishHeadurl(j.getString("ugc_headimgurl"));
                        }
                    } else {
                        item.setPublishHeadurl("");
                    }
                    item.setContextType("doc");
                    if (j.has("images")) {
                        JSONArray imageArray = new JSONArray(j.getString("images"));
                        ArrayList<String> mPicList = new ArrayList<>();
                        for (int index = 0; index < imageArray.length(); index++) {
                            JSONObject jsona = imageArray.getJSONObject(index);
                            String iurl = jsona.getString("iurl");
                            if (!TextUtils.isEmpty(iurl)) {
                                mPicList.add(iurl);
                            }
                        }

                        item.setContextType("image");
                        item.setmPicList(mPicList);
                    }
                    if (j.has("videos")) {
                        JSONArray videoArray = new JSONArray(j.getString("videos"));
                        for (int index = 0; index < videoArray.length(); index++) {
                            JSONObject jsona = videoArray.getJSONObject(index);
                            item.setNewsUrl(jsona.getString("vh5url"));
                            if (jsona.has("vslt")) {
                                item.setvThumbnail(jsona.getString("vslt"));
                            } else if (j.has("thumbnailUrl")) {
                                item.setvThumbnail(j.getString("thumbnailUrl"));
                            }
                            break;
                        }
                        item.setContextType("video");
                    } else {
                        item.setNewsUrl("");
                    }
                    if (j.has("ugc_name")) {
                        item.setPublishName(j.getString("ugc_name"));
                    } else {
                        item.setPublishName(j.getString("title"));
                    }
                    if (j.has("ugc_userId")) {
                        item.setPublishId(j.getString("ugc_userId"));
                    } else {
                        item.setPublishId("");
                    }

                    // A missing srcontent throws here, after most fields are set, so the caller
                    // gets an item whose content, id and source are unset.
                    String content = j.getString("srcontent");
                    item.setContext(UtilsTools.Html2Text(content));
                    item.setId(j.getString("docId"));
                    if (j.has("ugc_phone")) {
                        item.setPhone(j.getString("ugc_phone"));
                    }
                    if (j.has("ugc_location")) {
                        item.setSource(j.getString("ugc_location").replace("浙江省杭州市淳安县", ""));
                    } else {
                        item.setSource(j.getString("source"));
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Parses a login or profile response, saves the user's fields, and returns the server message.
     * The message is read right after the code, so a response without message returns an empty
     * string and saves nothing. The user data may sit under data.fans or directly under data. A
     * disabled account clears the stored user info and replaces the message. Otherwise each
     * present field is saved to both Preferences and UserInfoManager.
     */
    public static String getLoginInfo(String result){
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("code");
            message = jsonObject.getString("message");
            JSONObject jb;
            if(status.equals("0")){
                String data = jsonObject.getString("data");
                // An empty data string skips all saving, but the message is still returned.
                if(!TextUtils.isEmpty(data)){
                    jb = new JSONObject(jsonObject.getString("data"));
                    JSONObject jc;
                    if(jb.has("fans")){
                        jc = new JSONObject(jb.getString("fans"));
                    }else {
                        jc = jb;
                    }
                    // isdel "1" refuses the login: both local stores are cleared and the returned
                    // message is replaced with a fixed notice.
                    if(jc.has("isdel")&&jc.getString("isdel").equals("1")){
                        message = "该用户已被禁止登录";
                        Preferences.clearUserInfo();
                        UserInfoManager.clearUserInfo();
                    }else {
                        // The id is written to two static fields and two stores together, so code
                        // reading any of them sees the same user after this call.
                        if (jc.has("_id")) {
                            Consts.USERID = jc.getString("_id");
                            Preferences.saveUserId(jc.getString("_id"));
                            OnAirConsts.USER_ID = jc.getString("_id");
                            UserInfoManager.saveUserId(jc.getString("_id"));
                        }
                        if (jc.has("name")) {
                            Preferences.saveNickName(jc.getString("name"));
                            UserInfoManager.saveNickName(jc.getString("name"));
                        }
                        if (jc.has("thumbnailUrl")) {
                            Preferences.saveHeadpic(jc.getString("thumbnailUrl"));
                            UserInfoManager.saveHeadpic(jc.getString("thumbnailUrl"));
                        }
                        if (jc.has("email")) {
                            Preferences.saveEmail(jc.getString("email"));
                            UserInfoManager.saveEmail(jc.getString("email"));
                        }
                        if (jc.has("sex")) {
                            Preferences.saveSex(jc.getString("sex"));
                            UserInfoManager.saveSex(jc.getString("sex"));
                        }
                        if (jc.has("birthday")) {
                            Preferences.saveBirthday(jc.getString("birthday"));
                            UserInfoManager.saveBirthday(jc.getString("birthday"));
                        }
                        if (jc.has("phone")) {
                            Preferences.savePhone(jc.getString("phone"));
                            UserInfoManager.savePhone(jc.getString("phone"));
                        }
                        // Each linked third-party account is saved as its whole JSON text, keyed
                        // by source qq, sina or weixin; other sources are ignored. The inner catch
                        // stops silently at a bad entry without undoing the fields or accounts
                        // saved before it.
                        if (jc.has("thirdPartyPlatform")) {
                            JSONArray jthird = new JSONArray(jc.getString("thirdPartyPlatform"));
                            try {
                                for (int i = 0; i < jthird.length(); i++) {
                                    JSONObject jsd = jthird.optJSONObject(i);
                                    String source = jsd.getString("source");
                                    if (source.equals("qq")) {
                                        Preferences.saveQQLoginInfo(jsd.toString());
                                    } else if (source.equals("sina")) {
                                        Preferences.saveSinaLoginInfo(jsd.toString());
                                    } else if (source.equals("weixin")) {
                                        Preferences.saveWXLoginInfo(jsd.toString());
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return message;
    }
}
