package com.evterio.usercenter.circlemanager;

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
 * "圈子管理": the page of the circles the user manages. The tree holds no such screen, so the page is only its title bar.
 */
public class CircleManagerActivity extends AppCompatActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CircleManagerActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        ((TextView) findViewById(R.id.title)).setText("圈子管理");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
