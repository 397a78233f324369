package com.evterio.usercenter.mynotices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.usercenter.R;

/**
 * "消息管理": hosts MyNoticesFragment, the circles that invite the user.
 */
public class MyNoticesActivity extends AppCompatActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MyNoticesActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        ((TextView) findViewById(R.id.title)).setText("消息管理");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MyNoticesFragment()).commitAllowingStateLoss();
        }
    }
}
