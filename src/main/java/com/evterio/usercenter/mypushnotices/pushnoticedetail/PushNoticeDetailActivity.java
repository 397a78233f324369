/*
 * Shows one push notice's text on its own page: launch puts the text into the Intent under the
 * "content" key, and onCreate reads that key back and sets it on the content TextView under a
 * title bar colored with the app's main color. The toolbar's back arrow finishes the activity.
 */
package com.evterio.usercenter.mypushnotices.pushnoticedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class PushNoticeDetailActivity extends AppCompatActivity {

    public static void launch(Context context, String content) {
        Intent intent = new Intent(context, PushNoticeDetailActivity.class);
        // This key must match the one read in onCreate; any other key would give null there.
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_pushnoticedetail_layout);

        initTitle();
        // The empty default only covers a null Intent; a missing extra still yields null from
        // getStringExtra.
        String content = "";
        if (getIntent() != null) {
            content = getIntent().getStringExtra("content");
        }
        TextView textContent = findViewById(R.id.content);
        textContent.setText(content);
    }

    /**
     * Looks up views by id, so it has to run after setContentView, as onCreate does.
     */
    private void initTitle() {
        RelativeLayout rl_title = findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_title.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("通知");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, rl_title);
    }
}
