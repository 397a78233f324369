/*
 * Shows a sub-topic heading: the constructor inflates the title layout into a full-width white
 * vertical row, and setData puts the given string into its title text view.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;

public class ItemSubTopicTitleView extends LinearLayout {

    private TextView titleTv;

    public ItemSubTopicTitleView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.item_sub_topic_title_layout, this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        setBackgroundColor(context.getResources().getColor(R.color.white));

        titleTv = (TextView) findViewById(R.id.sub_title_tv);
    }

    /**
     * Replaces the heading text each time it is called, using the view looked up once in the
     * constructor.
     */
    public void setData(String title){
        titleTv.setText(title);
    }
}
