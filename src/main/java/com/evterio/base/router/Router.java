package com.evterio.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the app's screens from any module. Screens of other modules are named by class, so the
 * base module needs none of them to build; the bundle is handed on as the intent's extras.
 */
public class Router {

    private static void launch(Context context, String className, Bundle bundle, boolean newTask) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchMineActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.usercenter.MineActivity", bundle, false);
    }

    /**
     * Article detail; extras DOC_ID, DOC_pdid, DOC_pdname.
     */
    public static void launchMediaNumNewsActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.news.page.newsdetail.CommonNewsDetailActivity", bundle, false);
    }

    /**
     * Topic or column detail; extras TOPIC_ID, TOPIC_USER_NAME, TOPIC_USER_ID, TOPIC_COMPANY_ID,
     * TOPIC_TITLE, TOPIC_DESC, TOPIC_IMAGE, IS_TOPIC.
     */
    public static void launchTopicDetailsActivity(Context context, Bundle bundle, boolean newTask) {
        launch(context, "com.evterio.news.page.topic.TopicDetailActivity", bundle, newTask);
    }

    /**
     * Live room; extras LIVE_ID, DOC_pdid, DOC_pdname.
     */
    public static void launchLiveDetailActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.news.page.livedetail.LiveDetailActivity", bundle, false);
    }

    /**
     * Web page; extras WEB_URL and WEB_TITLE (and DOC_ID, DOC_pdid, DOC_pdname of a linked article).
     */
    public static void launchWebViewActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.news.page.htmlcontent.WebViewActivity", bundle, false);
    }

    /**
     * Person topic; extras TOPIC_ID, TOPIC_USER_HEAD, TOPIC_USER_NAME, TOPIC_USER_BIO,
     * TOPIC_USER_DES, TOPIC_COMPANYID.
     */
    public static void launchPersonTopicDetailsActivity(Context context, Bundle bundle, boolean newTask) {
        launch(context, "com.evterio.news.page.persontopic.PersonTopicDetailActivity", bundle, newTask);
    }

    /**
     * Media number page; extras MEDIA_NUM_ID, FANS_ID.
     */
    public static void launchMediaNumDetailActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.medianumber.MediaNumberDetailActivity", bundle, false);
    }

    /**
     * A user's media number page; extras MEDIA_NUM_ID, FANS_ID.
     */
    public static void launchUserMediaNumDetailActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.medianumber.MediaNumberDetailActivity", bundle, false);
    }

    /**
     * New post of the kind in WORD_TYPE (such as "报料").
     */
    public static void launchCommonUgcActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.ugc.createugc.UgcCreateActivity", bundle, false);
    }

    /**
     * Post detail; extras info (the post as JSON) and type.
     */
    public static void launchPostDetailActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.seedingmaster.page.notedetail.NoteDetailActivity", bundle, false);
    }

    /**
     * Short video detail; extra DOC_ID.
     */
    public static void launchVideodetailActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.medianumber.DynamicDetailActivity", bundle, false);
    }

    /**
     * Dynamic (post of a media number) detail; extras docId, userId.
     */
    public static void launchDynamicdetailActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.medianumber.DynamicDetailActivity", bundle, false);
    }

    /**
     * A user's posts; extras userId, userName, thumbnail.
     */
    public static void launchMyUgcDyanamicActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.ugc.myugc.MyUgcDynamicActivity", bundle, false);
    }

    /**
     * Home; extras TYPE and LINK_URL open that web page over it.
     */
    public static void launchHomeActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.chunAn.ui.activity.HomeActivity", bundle, false);
    }

    public static void launchMyPushNoticesActivity(Context context, Bundle bundle) {
        launch(context, "com.evterio.usercenter.mypushnotices.MyPushNoticesActivity", bundle, false);
    }

    public static void launchLoginActivity(Context context) {
        launch(context, "com.evterio.usercenter.login.LoginActivity", null, false);
    }
}
