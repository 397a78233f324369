/*
 * Keeps a horizontal strip of TextView titles in step with a NoPreloadViewPager. setViewPager
 * moves the page listener and data observer from any previous pager and adapter to the new ones,
 * then builds the titles. A data change posts a rebuild, and a page selection recolours the titles
 * and centres the chosen one by smooth scrolling. Titles are added in adapter order, so child i of
 * the strip stands for page i, which updateStyle relies on.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.NoPreloadViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling strip of page titles for a NoPreloadViewPager: one title per page, the current one in
 * the selected colour; tapping a title shows its page. It follows the adapter's data changes.
 */
public class TabIndicatorView extends HorizontalScrollView {

    /**
     * This is the scroll view's only child and holds one title per page.
     */
    private final LinearLayout container;
    private NoPreloadViewPager pager;
    private PagerAdapter adapter;
    private int normalColor = Color.parseColor("#666666");
    private int selectColor = Color.parseColor("#0094FF");

    /**
     * A single Runnable instance lets removeCallbacks drop a rebuild that is still pending.
     */
    private final Runnable rebuild = new Runnable() {
        @Override
        public void run() {
            buildTabs();
        }
    };

    /**
     * A data change may come in the middle of a measure pass (the pager notifies from onMeasure),
     * where titles added to the strip would keep a size of 0x0; they are rebuilt once it is over.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Removing first collapses several quick data changes into one rebuild.
            removeCallbacks(rebuild);
            post(rebuild);
        }
    };

    /**
     * Only a page selection matters here, to restyle the titles and move the highlight.
     */
    private final NoPreloadViewPager.OnPageChangeListener pageListener = new NoPreloadViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateStyle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public TabIndicatorView(Context context) {
        this(context, null);
    }

    public TabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the strip grow wider than the view, so it can scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(NoPreloadViewPager viewPager) {
        // Detaching from the old pager and adapter keeps their events from restyling or rebuilding
        // this strip.
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        pager = viewPager;
        adapter = viewPager.getAdapter();
        pager.addOnPageChangeListener(pageListener);
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Titles are built at once here, while later data changes go through the posted rebuild.
        buildTabs();
    }

    public void setTabColor(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        updateStyle();
    }

    private void buildTabs() {
        container.removeAllViews();
        // With no adapter the strip is left empty.
        int count = adapter == null ? 0 : adapter.getCount();
        // A horizontal padding of 12dp is converted to pixels for the screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            // A final copy of the index is captured so each click listener opens its own page.
            final int position = i;
            TextView title = new TextView(getContext());
            CharSequence text = adapter.getPageTitle(i);
            // A null page title shows as an empty tab.
            title.setText(text == null ? "" : text);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setPadding(padding, 0, padding, 0);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            container.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateStyle();
    }

    public void updateStyle() {
        // With no pager, current is -1, so no title gets the selected colour and nothing scrolls.
        int current = pager == null ? -1 : pager.getCurrentItem();
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == current ? selectColor : normalColor);
        }
        // The bounds check covers a current item with no title yet, for example before a posted
        // rebuild has run.
        if (current >= 0 && current < container.getChildCount()) {
            final View selected = container.getChildAt(current);
            // The scroll is posted so that it runs after layout, when the title's position and
            // width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Example: a title at left 300 and width 100 in a 400-wide view scrolls to 300
                    // - 150 = 150, which centres it; the scroll view clamps targets outside its
                    // range.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
    }
}
