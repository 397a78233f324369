package com.evterio.usercenter.bindcode;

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
 * "邀请码": the invite code page. The tree holds no invite code screen, so the page is only its title bar.
 */
public class BindCodeActivity extends AppCompatActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BindCodeActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        ((TextView) findViewById(R.id.title)).setText("邀请码");
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
