/*
 * Builds its whole layout in code: a vertical root holding a title bar, with the back text and the
 * title from the arguments, and a content frame below it, into which a child WebViewFragment for
 * the url is added. The frame's id is generated once and kept in the saved state. After recreation
 * the frame therefore gets the same id, and the child manager, which restores the old
 * WebViewFragment into that id, finds it instead of adding a second one.
 */
package com.evterio.chunAn.ui.fragment.commonweb;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.news.page.htmlcontent.WebViewFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A web page among the older screens: a title bar whose back pops this page, above a
 * WebViewFragment of the url.
 */
public class CommonWebFragment extends SupportFragment {

    private int mContentId;

    /**
     * The arguments carry url and title, and onCreateView reads both, so the fragment has to be
     * created through this method.
     */
    public static CommonWebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        CommonWebFragment fragment = new CommonWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // Clicks must not reach the page this one covers.
        root.setClickable(true);

        LinearLayout titleBar = new LinearLayout(getContext());
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(MainColorUtils.getMainColor(getContext()));
        TextView back = new TextView(getContext());
        back.setText("< 返回");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        back.setTextColor(Color.WHITE);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        TextView title = new TextView(getContext());
        title.setText(getArguments().getString("title"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        // The back text has a fixed height of 48dp, which sets the bar's height. The title takes
        // the remaining width through weight 1 and is cut with an ellipsis on one line.
        titleBar.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (48 * density)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar);

        FrameLayout content = new FrameLayout(getContext());
        // The order matters: an id this instance already holds from an earlier view comes first,
        // then the saved id, and a new id is generated only when both are 0.
        if (mContentId == 0 && savedInstanceState != null) {
            mContentId = savedInstanceState.getInt("contentId");
        }
        if (mContentId == 0) {
            mContentId = View.generateViewId();
        }
        content.setId(mContentId);
        // A height of 0 with weight 1 lets the content fill all the space the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Adds the web page only when the frame has no child, as on first creation; after a
        // restore, the child saved with the state is used again.
        if (getChildFragmentManager().findFragmentById(mContentId) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(content.getId(), WebViewFragment.newInstance(getArguments().getString("url")))
                    .commitAllowingStateLoss();
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("contentId", mContentId);
    }
}
