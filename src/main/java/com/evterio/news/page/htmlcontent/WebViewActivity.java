/*
 * Builds a web page screen in code: a title bar in the main color, holding a back text and the
 * WEB_TITLE, above a container holding a WebViewFragment of WEB_URL. The container's generated
 * view id is saved and reused, so a restored fragment finds its container again. Back goes to
 * BackPressedEvent subscribers when any exist; otherwise the default back runs.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Web page screen: a title bar with a back button above a WebViewFragment of WEB_URL.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * View id of the fragment container, generated once and then carried through saved state.
     */
    private int containerId;

    /**
     * newTask is set by callers that may hold a non-activity context.
     */
    public static void launch(Context context, String url, String title, boolean newTask) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("WEB_TITLE", title);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scales the dp sizes: the 12 dp side padding and the 48 dp bar height become 24 and 96 px
        // at density 2.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(MainColorUtils.getMainColor(this));
        TextView back = new TextView(this);
        back.setText("< 返回");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setTextColor(Color.WHITE);
        back.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the back text and the hardware back key act the
                // same.
                onBackPressed();
            }
        });
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("WEB_TITLE"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        titleBar.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        back.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the title the rest of the row after the back text, and long
        // titles end in an ellipsis.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar);

        FrameLayout container = new FrameLayout(this);
        // The fragment manager puts a restored fragment back into the view with the id it had
        // before. A freshly generated id would not match, so the saved id is reused when there is
        // one.
        containerId = savedInstanceState != null ? savedInstanceState.getInt("CONTAINER_ID", View.NO_ID) : View.NO_ID;
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        // Height 0 with weight 1 makes the container fill everything below the title bar.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // Only on a first creation; after recreation the restored fragment is already in the
        // container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), WebViewFragment.newInstance(getIntent().getStringExtra("WEB_URL")))
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to give the container the same id again.
        outState.putInt("CONTAINER_ID", containerId);
    }

    /**
     * The page goes back in its own history first; WebViewFragment finishes this screen when there
     * is none.
     */
    @Override
    public void onBackPressed() {
        // With no subscriber the event would reach no one, so the default back handling runs
        // instead.
        if (EventBus.getDefault().hasSubscriberForEvent(BackPressedEvent.class)) {
            EventBus.getDefault().post(new BackPressedEvent());
        } else {
            super.onBackPressed();
        }
    }
}
