package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;
import com.evterio.news.model.ReleaseContentInfo;
import com.evterio.news.utils.JumpUtils;

/**
 * Related-article row under an article: title and source with time on the left, the picture on
 * the right; a tap opens the article.
 */
public class RelativeLeftTextRightPicView extends LinearLayout {

    private final TextView title;
    private final TextView info;
    private final ImageView picture;
    private ReleaseContentInfo data;

    public RelativeLeftTextRightPicView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setPadding(12 * dp, 8 * dp, 12 * dp, 8 * dp);
        LinearLayout text = new LinearLayout(context);
        text.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setMaxLines(2);
        text.addView(title);
        info = new TextView(context);
        info.setTextColor(Color.parseColor("#999999"));
        text.addView(info);
        addView(text, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(picture, new LayoutParams(110 * dp, 70 * dp));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    JumpUtils.jumpDetailNew(v.getContext(), data.getDocid());
                }
            }
        });
    }

    public void setData(ReleaseContentInfo data) {
        this.data = data;
        if (data == null) {
            return;
        }
        title.setText(data.getTitle());
        info.setText((data.getSource() == null ? "" : data.getSource() + "  ") + RelativeDateFormat.format(data.getPushtime()));
        picture.setVisibility(data.getThumbnail() == null || data.getThumbnail().isEmpty() ? GONE : VISIBLE);
        ImageBinder.bind(picture, data.getThumbnail(), R.drawable.default_img);
    }
}
