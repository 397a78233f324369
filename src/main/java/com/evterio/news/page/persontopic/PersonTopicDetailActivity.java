package com.evterio.news.page.persontopic;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;

/**
 * Person topic behind Router.launchPersonTopicDetailsActivity: the person (TOPIC_USER_HEAD,
 * TOPIC_USER_NAME, TOPIC_USER_BIO, TOPIC_USER_DES) above the topic's whole article list
 * (TopicListFragment), for the TOPIC_ID and TOPIC_COMPANYID extras that the caller puts.
 */
public class PersonTopicDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_person_topic_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.febase_icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageBinder.bindCircleImage((ImageView) findViewById(R.id.head), getIntent().getStringExtra("TOPIC_USER_HEAD"), R.drawable.default_img);
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("TOPIC_USER_NAME"));
        ((TextView) findViewById(R.id.bio)).setText(getIntent().getStringExtra("TOPIC_USER_BIO"));
        ((TextView) findViewById(R.id.desc)).setText(getIntent().getStringExtra("TOPIC_USER_DES"));
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.container,
                TopicListFragment.newInstance(getIntent().getStringExtra("TOPIC_ID"),
                        getIntent().getStringExtra("TOPIC_COMPANYID"), true, true, 0)).commitAllowingStateLoss();
    }
}
