/*
 * Hosts the push-notice list. launch starts the activity. onCreate stores false under the current
 * user's id in SpManager, styles the title bar and adds MyPushNoticesFragment into R.id.container.
 */
package com.evterio.usercenter.mypushnotices;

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
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.usercenter.R;

public class MyPushNoticesActivity extends AppCompatActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyPushNoticesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);

        // The key is the user id itself, so each user has a separate stored flag, which is set to
        // false every time this screen opens.
        SpManager.getInstance().set(IService.getService(IUserData.class).getUserId(), false);

        initTitle();

        // On recreation the fragment manager restores the fragment already added, so adding it
        // only when there is no saved state avoids a duplicate. commitAllowingStateLoss lets the
        // commit go through even after state has been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyPushNoticesFragment()).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        RelativeLayout commonTitle = (RelativeLayout) findViewById(R.id.commonTitle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The title bar takes the main color from MainColorUtils, and the toolbar's navigation
        // button finishes the activity.
        commonTitle.setBackgroundColor(MainColorUtils.getMainColor(this));

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的消息");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Status-bar styling is applied to the window first, then to the title bar.
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);

    }
}
