/*
 * Opens the comment list of one web content. launch puts the url, title and video type into the
 * intent. onCreate reads them back, takes the content id out of the url and adds a CommentFragment
 * for that id over the whole content view.
 */
package com.evterio.news.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.UtilsTools;

/**
 * Comment list of a web article: hosts the CommentFragment of the content whose id the url
 * carries (liveId= for a live page, docid= otherwise).
 */
public class CommentDetailActivity extends BaseActivity {

    /**
     * newTask adds FLAG_ACTIVITY_NEW_TASK, which startActivity needs when context is not an
     * activity.
     */
    public static void launch(Context context, String url, String title, String auditState, String videoType, boolean newTask) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("videoType", videoType);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        // On recreation the fragment manager restores the fragment added before, so adding it
        // again would stack a second list.
        if (savedInstanceState == null) {
            String url = getIntent().getStringExtra("url");
            String videoType = getIntent().getStringExtra("videoType");
            // A videoType of "live" picks liveId=; any other value, null included, picks docid=.
            // "live".equals keeps a null type from throwing.
            String id = UtilsTools.decodeUrlInfo(url, "live".equals(videoType) ? "liveId=" : "docid=");
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, CommentFragment.newInstance(id, videoType, false)).commit();
        }
    }
}
