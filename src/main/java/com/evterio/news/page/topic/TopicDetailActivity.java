/*
 * Hosts the topic detail screen: launch packs the topic id, author name and id, company id, title,
 * description, image URL and topic flag into the intent, and onCreate reads them back and passes
 * them in the same order to TopicDetailFragment.newInstance, which loads and shows the page.
 */
package com.evterio.news.page.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.news.R;

public class TopicDetailActivity extends AppCompatActivity {

    /**
     * Intent extra keys written by launch and read by onCreate; the fragment keeps its own copies
     * of the same strings for its arguments.
     */
    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    /**
     * Any of the strings may be null; they are passed unchanged to the fragment.
     */
    public static void launch(Context context, String topicId, String userName, String userId, String companyId, String title, String desc, String imageUrl, boolean isTopic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(TOPIC_ID, topicId);
        intent.putExtra(TOPIC_USER_NAME, userName);
        intent.putExtra(TOPIC_USER_ID, userId);
        intent.putExtra(TOPIC_COMPANY_ID, companyId);
        intent.putExtra(TOPIC_TITLE, title);
        intent.putExtra(TOPIC_DESC, desc);
        intent.putExtra(TOPIC_IMAGE, imageUrl);
        intent.putExtra(IS_TOPIC, isTopic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        String topicId = getIntent().getStringExtra(TOPIC_ID);
        String topicUserName = getIntent().getStringExtra(TOPIC_USER_NAME);
        String topicUserId = getIntent().getStringExtra(TOPIC_USER_ID);
        String topicCompanyId = getIntent().getStringExtra(TOPIC_COMPANY_ID);
        String topicTitle = getIntent().getStringExtra(TOPIC_TITLE);
        String topicDesc = getIntent().getStringExtra(TOPIC_DESC);
        String topicImage = getIntent().getStringExtra(TOPIC_IMAGE);
        // A missing flag defaults to true, so the page opens as a topic unless told otherwise.
        boolean isTopic = getIntent().getBooleanExtra(IS_TOPIC, true);
        // On recreation the fragment manager restores the earlier fragment, so adding only on a
        // fresh start keeps a single fragment in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    TopicDetailFragment.newInstance(topicId, topicUserName, topicUserId, topicCompanyId, topicTitle, topicDesc, topicImage, isTopic)).commitAllowingStateLoss();
        }
    }
}
