/*
 * Shows the news detail screen as a single fragment. The document id, pdid and pdname extras are
 * taken from the launching intent and passed to the fragment.
 */
package com.evterio.news.page.newsdetail;

import android.os.Bundle;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class CommonNewsDetailActivity extends BaseActivity {

    private CommonNewsDetailFragment commonNewsDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_commonnews_detail_layout);
        setStatusBar(true, -1);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one. In that case the field stays null.
        if (savedInstanceState == null) {
        commonNewsDetailFragment = CommonNewsDetailFragment.newInstance(getIntent().getStringExtra("DOC_ID"), getIntent().getStringExtra("DOC_pdid"), getIntent().getStringExtra("DOC_pdname"));
        getSupportFragmentManager().beginTransaction().add(R.id.container, commonNewsDetailFragment).commitAllowingStateLoss();
        }
    }
}
