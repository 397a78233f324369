/*
 * Shows a user's post list in one fragment, passing the userId, userName and thumbnail extras from
 * the launching Intent to MyUgcDynamicFragment.
 */
package com.evterio.ugc.myugc;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.evterio.ugc.R;

public class MyUgcDynamicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_activity_myugcdynamic_layout);

        String userId = getIntent() != null ? getIntent().getStringExtra("userId") : "";
        String userName = getIntent() != null ? getIntent().getStringExtra("userName") : "";
        String thumbnail = getIntent() != null ? getIntent().getStringExtra("thumbnail") : "";

        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores it and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, MyUgcDynamicFragment.newInstance(userId, userName, thumbnail)).commitAllowingStateLoss();
        }
    }

}
