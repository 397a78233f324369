/*
 * Opens the private-message screen: launch starts the activity with no extras, and onCreate sets
 * the shared container layout, styles the title bar and adds PrivateMsgFragment into
 * R.id.container, which does the loading and display.
 */
package com.evterio.usercenter.privatiemsg;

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

public class PrivateMsgActivity extends AppCompatActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, PrivateMsgActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        initTitle();
        // After recreation the FragmentManager restores the fragment it already holds, so adding
        // only on a fresh start avoids stacking a second copy.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss commits even after state has been saved instead of throwing,
            // at the cost of the change being lost if the activity is then restored.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PrivateMsgFragment()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout rl_title = findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_title.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的私信");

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
