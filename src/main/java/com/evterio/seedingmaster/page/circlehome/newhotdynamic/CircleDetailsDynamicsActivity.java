/*
 * Shows one circle's dynamics under a toolbar titled with the circle name. launch packs the
 * circle's name, id and company id into the intent. onCreate reads back the name and the id and
 * hosts a CircleHomeNewDynamicsFragment built for that id, which does the loading.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;

/**
 * One circle's page: its name and its dynamics.
 */
public class CircleDetailsDynamicsActivity extends BaseActivity {

    public static void launch(Activity activity, String name, String id, String companyId) {
        Intent intent = new Intent(activity, CircleDetailsDynamicsActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("companyId", companyId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the circle-list layout. Its search bar is hidden below because this page has
        // nothing to search.
        setContentView(R.layout.sm_activity_circle_list_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar takes the app's main colour, and its back arrow finishes the activity.
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationIcon(R.drawable.febase_icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
        findViewById(R.id.search_layout).setVisibility(View.GONE);
        // After recreation the fragment manager restores the fragment itself. Adding it only on a
        // fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, CircleHomeNewDynamicsFragment.newInstance(getIntent().getStringExtra("id")))
                    .commitAllowingStateLoss();
        }
    }
}
