/*
 * Binds one DynamicInfo into a row inflated from its own layout. The constructor finds the title,
 * time and thumbnail views once, and setData fills them, formats the push time relative to now and
 * attaches a click that opens the article by docid.
 */
package com.evterio.medianumber;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.utils.JumpUtils;

/**
 * An article in a media number's feed: title and time on the left, its picture on the right. A tap
 * opens the article.
 */
public class LeftTextRightPicView extends LinearLayout {
    private final TextView title;
    private final TextView time;
    private final ImageView thumbnail;

    public LeftTextRightPicView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.mn_item_left_text_right_pic, this);
        title = findViewById(R.id.title);
        time = findViewById(R.id.time);
        thumbnail = findViewById(R.id.thumbnail);
    }

    public void setData(final DynamicInfo info) {
        title.setText(info.getTitle());
        time.setText(RelativeDateFormat.format(info.getPushtime()));
        ImageBinder.bind(thumbnail, info.getThumbnail(), R.drawable.default_img);
        // Each setData call replaces the listener, so a reused row opens the article it was last
        // bound to.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpDetailNew(v.getContext(), info.getDocid());
            }
        });
    }
}
