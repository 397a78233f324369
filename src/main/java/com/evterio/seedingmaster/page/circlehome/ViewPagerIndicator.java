/*
 * Builds one equal-width, tappable title for each page of a ViewPager's adapter and keeps their
 * colours in step with the selected page. Call setViewPager after the pager has its adapter,
 * because the titles are read from it once. Later changes to the adapter show only after
 * setViewPager is called again.
 */
package com.evterio.seedingmaster.page.circlehome;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of page titles over a ViewPager: the current page's title is highlighted and a tap on a
 * title turns to its page.
 */
public class ViewPagerIndicator extends LinearLayout {
    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager pager, int position) {
        viewPager = pager;
        // Old titles are removed so that a repeated call does not stack a second set in the row.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the row stays empty.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            title.setText(text == null ? "" : text);
            title.setGravity(Gravity.CENTER);
            // The listener needs a final copy of the loop index to capture.
            final int page = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row evenly, so three pages each get a third.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int selected) {
                highlight(selected);
            }
        });
        pager.setCurrentItem(position);
        // Highlighted directly, because the page-change listener may not fire when position is
        // already the current page.
        highlight(position);
    }

    private void highlight(int selected) {
        // Each child is cast to TextView, which holds because setViewPager adds only TextViews.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#1180D6") : Color.parseColor("#666666"));
        }
    }
}
