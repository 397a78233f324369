/*
 * Shows either the current user's fans or the users they follow, picked by a page-type extra.
 * launch() puts that type in the Intent, and onCreate reads it twice: once to title the toolbar
 * and once to build the list fragment that loads the data. Both reads fall back to MY_FANS when
 * there is no Intent.
 */
package com.evterio.usercenter.focus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.ui.BaseActivity;
import com.evterio.usercenter.R;
import com.evterio.usercenter.focus.mvp.NewMyFocusFragment;

public class MyFocusActivity extends BaseActivity {

    /**
     * pageType is expected to be NewMyFocusFragment.MY_FOCUS or MY_FANS, and it is read back under
     * the same "pageType" key.
     */
    public static void launch(Context context, int pageType) {
        Intent intent = new Intent(context, MyFocusActivity.class);
        intent.putExtra("pageType", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feuc_activity_myfocus_layout);
        initTitle();
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, and adding it again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, NewMyFocusFragment.newInstance(getIntent() != null ? getIntent().getIntExtra("pageType", NewMyFocusFragment.MY_FANS) : NewMyFocusFragment.MY_FANS)).commitAllowingStateLoss();
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView title = findViewById(R.id.title);
        int pageType = getIntent() != null ? getIntent().getIntExtra("pageType", NewMyFocusFragment.MY_FANS) : NewMyFocusFragment.MY_FANS;
        // Only MY_FANS gets the fans title, and every other value, MY_FOCUS included, gets the
        // following title.
        if (pageType == NewMyFocusFragment.MY_FANS) {
            title.setText("我的粉丝");
        } else {
            title.setText("我的关注");
        }
        // The toolbar's back arrow just finishes the activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
