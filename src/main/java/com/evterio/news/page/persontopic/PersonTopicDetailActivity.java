package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evterio.news.R;

/**
 * Person topic behind Router.launchPersonTopicDetailsActivity: a thin host of the topic's whole
 * article list (TopicListFragment), for the TOPIC_ID and TOPIC_COMPANYID extras that the caller puts.
 */
public class PersonTopicDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_topic_detail_layout);
        setTitle(getIntent().getStringExtra("TOPIC_USER_NAME"));
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                TopicListFragment.newInstance(getIntent().getStringExtra("TOPIC_ID"),
                        getIntent().getStringExtra("TOPIC_COMPANYID"), true, true, 0)).commitAllowingStateLoss();
    }
}
