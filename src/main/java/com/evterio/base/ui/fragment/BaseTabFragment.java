/*
 * Builds the whole view in code: a 40dp strip row holding a 30dp header image, the tab titles
 * filling the free width and a text control, above a StateFrameLayout that holds the pager and
 * takes the remaining height. onCreateView then runs the hooks in a fixed order:
 * handleTabLocation, the header and control visibility, the adapter from getPagerAdapter, linking
 * titles to the pager, colouring them, and finally onPageInit, so every field is set when a
 * subclass's onPageInit runs. The chosen title colours are kept in fields so they can be applied
 * again later.
 */
package com.evterio.base.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.NoPreloadViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.ui.view.TabIndicatorView;

/**
 * Page with a tab strip over a pager of fragment pages. The strip row holds an optional header
 * image, the titles and a channel control; subclasses give the adapter (getPagerAdapter, asked
 * once before onPageInit) and start their loading in onPageInit.
 */
public abstract class BaseTabFragment extends BasePageFragment {

    /**
     * These views are all created in onCreateView and are null before it; subclasses may read them
     * from onPageInit on.
     */
    protected NoPreloadViewPager pager;
    protected TabIndicatorView tab;
    protected View indecatorLayoutMain;
    protected View indecatorLayout;
    protected ImageView mHeader;
    protected View channelControl;
    protected StateFrameLayout stateFrameLayout;

    /**
     * The current title colours; changeTabStyle updates them and normalStyle applies them again.
     */
    private int normalColor = Color.parseColor("#666666");
    private int selectColor = Color.parseColor("#0094FF");

    protected abstract BasePagerAdapter getPagerAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout tabRow = new LinearLayout(getContext());
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        tabRow.setGravity(Gravity.CENTER_VERTICAL);
        // indecatorLayoutMain is the strip row itself, and indecatorLayout below is the same view
        // as tab.
        indecatorLayoutMain = tabRow;
        root.addView(tabRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        mHeader = new ImageView(getContext());
        mHeader.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tabRow.addView(mHeader, new LinearLayout.LayoutParams(dp(30), dp(30)));

        FrameLayout tabFrame = new FrameLayout(getContext());
        // Width 0 with weight 1 lets the title frame take all the width the header and the control
        // leave over.
        tabRow.addView(tabFrame, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tab = new TabIndicatorView(getContext());
        indecatorLayout = tab;
        tabFrame.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView control = new TextView(getContext());
        control.setText("搜索");
        control.setGravity(Gravity.CENTER);
        control.setTextColor(Color.parseColor("#666666"));
        control.setPadding(dp(12), 0, dp(12), 0);
        channelControl = control;
        tabRow.addView(control, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        stateFrameLayout = new StateFrameLayout(getContext());
        pager = new NoPreloadViewPager(getContext());
        // The pager needs an id of its own because the FragmentManager places the fragment pages
        // into their container by id; generateViewId gives one not used elsewhere.
        pager.setId(View.generateViewId());
        // Index 0 puts the pager beneath any child the StateFrameLayout already holds, and the
        // state view is then hidden so the pager shows.
        stateFrameLayout.addView(pager, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateFrameLayout.hideStateView();
        root.addView(stateFrameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        handleTabLocation();
        mHeader.setVisibility(getHeaderVisible());
        channelControl.setVisibility(getChennelControlVisible());
        // The adapter is set before the titles are linked to the pager and before onPageInit;
        // getPagerAdapter is asked once for each view creation.
        pager.setAdapter(getPagerAdapter());
        tab.setViewPager(pager);
        tab.setTabColor(normalColor, selectColor);
        onPageInit();
        return root;
    }

    /**
     * Converts dp to pixels for the current screen, e.g. dp(40) is 120 px at density 3.0.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    protected void onPageInit() {
    }

    /**
     * Place of the titles in the strip row; by default they fill the row.
     */
    public void handleTabLocation() {
    }

    /**
     * Returns a View visibility constant; the header image is hidden unless a subclass returns
     * VISIBLE.
     */
    public int getHeaderVisible() {
        return View.GONE;
    }

    /**
     * Returns a View visibility constant for the channel control; it shows by default.
     */
    public int getChennelControlVisible() {
        return View.VISIBLE;
    }

    /**
     * Colours of the titles: normal ones and the selected one.
     */
    protected void changeTabStyle(int normalColor, int selectColor) {
        // The colours are stored before they are applied, so a later normalStyle reuses them.
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        tab.setTabColor(normalColor, selectColor);
    }

    /**
     * Colours freshly built titles with the current style.
     */
    protected void normalStyle() {
        tab.setTabColor(normalColor, selectColor);
    }

    /**
     * Back to the default title colours.
     */
    protected void resetStyle() {
        changeTabStyle(Color.parseColor("#666666"), Color.parseColor("#0094FF"));
    }
}
