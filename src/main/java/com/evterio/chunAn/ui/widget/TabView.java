/*
 * Draws a bottom bar of five icon-and-label tabs and drives a ViewPager from taps on them. The
 * constructor inflates the layout, finds the views, highlights the first tab, binds one shared
 * click listener to every tab layout and fills the id-to-page map. On a tap, the listener logs an
 * analytics event. It then either opens a web page for the third layout, moves the pager and
 * restyles the tabs when the page changes, or posts a refresh event when the tapped page is
 * already shown. preTab and the static currentClickTab track the shown page, and setViewPager must
 * be called before taps can switch pages.
 */
package com.evterio.chunAn.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ViewUtils;
import com.evterio.chunAn.R;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class TabView extends FrameLayout {

    /**
     * Static, so every TabView instance shares it; holds the page index last set by a tap or by
     * tabSelect.
     */
    private static int currentClickTab;

    /**
     * Page indices passed both to ViewPager.setCurrentItem and to tabSelect.
     */
    public static int TAB_HOME = 0;
    public static int TAB_SECOND = 1;
    public static int TAB_THIRD = 2;
    public static int TAB_FOURT = 3;
    public static int TAB_ME = 4;

    private LinearLayout contentLayout;
    private ImageView tabImgHome;
    private ImageView tabImgSecond;
    private ImageView tabImgThird;
    private ImageView tabImgFourth;
    private ImageView tabImgMine;
    private TextView tabTvHome;
    private TextView tabTvSecond;
    private TextView tabTvThird;
    private TextView tabTvFourth;
    private TextView tabTvMine;
    /**
     * Maps a clicked tab layout id to a page index. Every bound layout except tabThirdLayout has
     * an entry, and that one returns before any lookup. Pages after the third layout are shifted
     * down by one: tabFourthLayout maps to TAB_THIRD and tabMineLayout to TAB_FOURT.
     */
    private HashMap<Integer, Integer> tabIndex = new HashMap<>();
    private HashMap<Integer, String> tabText = new HashMap<>();
    /**
     * Page shown before the latest tap; compared with currentClickTab to choose between switching
     * pages and posting a refresh.
     */
    private int preTab;
    private View rootView;
    private ViewPager viewPager;

    public TabView(@NonNull Context context) {
        this(context, null);
    }

    public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as parent attaches the layout to the frame, so the child views exist
        // before init looks them up.
        rootView = View.inflate(context, R.layout.fecor_tab_view_layout, this);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, DPUtils.dp2px(10), 0, 0);
        init(context);
    }

    private void init(Context context) {
        // Views must be found first because initView already calls tabSelect, which styles them;
        // initTabResource only fills maps that clicks read later.
        initView(rootView);
        initListener(rootView);
        initTabResource();
    }

    private void initTabResource() {
        tabText.put(TAB_HOME, "新闻");
        tabText.put(TAB_SECOND, "视频");
        tabText.put(TAB_THIRD, "文明实践");
        tabText.put(TAB_FOURT, "千岛湖号");
        tabText.put(TAB_ME, "服务");
        tabIndex.put(R.id.tabHomeLayout, TAB_HOME);
        tabIndex.put(R.id.tabSecondLayout, TAB_SECOND);
        tabIndex.put(R.id.tabFourthLayout, TAB_THIRD);
        tabIndex.put(R.id.tabMineLayout, TAB_FOURT);
    }

    private void initView(View rootView) {
        contentLayout = rootView.findViewById(R.id.contentLayout);
        tabImgHome = rootView.findViewById(R.id.tabImgHome);
        tabImgSecond = rootView.findViewById(R.id.tabImgSecond);
        tabImgThird = rootView.findViewById(R.id.tabImgThird);
        // In the black theme mode the bar background is tinted gray with SRC_ATOP, which keeps the
        // drawable's own alpha.
        if (MainColorUtils.isBlack()){
            Drawable drawable = contentLayout.getBackground();
            drawable.setColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_ATOP);
            contentLayout.setBackground(drawable);
        }
        tabImgFourth = rootView.findViewById(R.id.tabImgFourth);
        tabImgMine = rootView.findViewById(R.id.tabImgMine);
        tabTvHome = rootView.findViewById(R.id.tabTvHome);
        tabTvSecond = rootView.findViewById(R.id.tabTvSecond);
        tabTvThird = rootView.findViewById(R.id.tabTvThird);
        tabTvFourth = rootView.findViewById(R.id.tabTvFourth);
        tabTvMine = rootView.findViewById(R.id.tabTvMine);
        tabImgHome.setSelected(true);
        // Highlights the home tab at start and sets preTab to 0, so a first tap on home posts a
        // refresh instead of switching pages.
        tabSelect(0);
    }

    private void initListener(View rootView) {
        ViewUtils.bindClick(rootView, R.id.tabHomeLayout, clickListener);
        ViewUtils.bindClick(rootView, R.id.tabSecondLayout, clickListener);
        ViewUtils.bindClick(rootView, R.id.tabThirdLayout, clickListener);
        ViewUtils.bindClick(rootView, R.id.tabFourthLayout, clickListener);
        ViewUtils.bindClick(rootView, R.id.tabMineLayout, clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each bound view is a tab layout whose child at index 1 is its label; layouts with
            // fewer than two children are ignored before any logging.
            ViewGroup tabView = (ViewGroup) v;
            if (tabView.getChildCount() < 2) {
                return;
            }
            String tabName = ((TextView) tabView.getChildAt(1)).getText().toString();
            HashMap<String, String> params = new HashMap<>();
            params.put(MDKeys.Event_Name, "导航栏点击");
            params.put(MDKeys.Event_Action, tabName);
            params.put(MDKeys.Page_Type, "首页");
            // Logs the tap with the tab's label as the action, for every tab including the one
            // that opens the web page.
            MDEventManager.setEvent("10001", params);
            // The third tab opens the practice center web page instead of switching pages
            if (v.getId() == R.id.tabThirdLayout) {
                // Playing videos are released before the web page is launched, and the pager and
                // highlight are left unchanged.
                JZVideoPlayer.releaseAllVideos();
                UserInfoManager.getUserId();
                String url = OnAirConsts.centerUrl + "&from=xsd";
                WebViewActivity.launch(v.getContext(), url, "淳安新时代文明实践中心", true);
                return;
            }
            // Without a pager, a tap on any other tab only sends the analytics event.
            if (viewPager != null) {
                // Example: a tap on tabFourthLayout gives 2, and if preTab is 0 the pager moves to
                // item 2 and tabSelect(2) highlights the fourth icon and label.
                currentClickTab = tabIndex.get(v.getId());
                if (currentClickTab != preTab) {
                    viewPager.setCurrentItem(currentClickTab);
                    tabSelect(currentClickTab);
                    JZVideoPlayer.releaseAllVideos();
                    preTab = currentClickTab;
                } else {
                    // Tapping the page already shown posts a RefreshEvent on the default EventBus
                    // for subscribers to handle.
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.refresh = 0;
                    EventBus.getDefault().post(refreshEvent);
                }
            }
        }
    };

    /**
     * The pager's item indices must line up with the TAB_ constants, since clicks pass those
     * values straight to setCurrentItem.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Resets every tab to the normal look, then tints the icon and label for which with white.
     * TAB_THIRD lights the fourth view pair and TAB_FOURT the mine pair, matching tabIndex; TAB_ME
     * or any other value matches no branch, so all tabs stay normal. Ends by syncing
     * currentClickTab and preTab to which.
     */
    private void tabSelect(int which) {
        unSelectedAll();
        int selectTextColor = getContext().getResources().getColor(R.color.white);
        if (which == TAB_HOME) {
            tabImgHome.setImageResource(R.drawable.fecore_home_tab_selected);
            tabImgHome.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
            tabTvHome.setTextColor(selectTextColor);
        } else if (which == TAB_SECOND) {
            tabImgSecond.setImageResource(R.drawable.fecore_live_tab_selected);
            tabImgSecond.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
            tabTvSecond.setTextColor(selectTextColor);
        } else if (which == TAB_THIRD) {
            tabImgFourth.setImageResource(R.drawable.fecore_circle_tab_selected);
            tabImgFourth.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
            tabTvFourth.setTextColor(selectTextColor);
        } else if (which == TAB_FOURT) {
            tabImgMine.setImageResource(R.drawable.fecore_found_tab_selected);
            tabImgMine.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
            tabTvMine.setTextColor(selectTextColor);
        }
        currentClickTab = which;
        preTab = currentClickTab;
    }

    /**
     * Sets the normal icons and the same light gray on all five icons and labels, including the
     * third tab, which tabSelect never highlights.
     */
    private void unSelectedAll(){
        int selectTextColor = Color.parseColor("#E6E7E9");
        tabImgHome.setImageResource(R.drawable.fecore_home_tab_normal);
        tabImgThird.setImageResource(R.drawable.fecore_center_tab_normal);
        tabImgSecond.setImageResource(R.drawable.fecore_live_tab_normal);
        tabImgFourth.setImageResource(R.drawable.fecore_circle_tab_normal);
        tabImgMine.setImageResource(R.drawable.fecore_found_tab_normal);
        tabImgHome.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
        tabImgSecond.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
        tabImgThird.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
        tabImgFourth.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);
        tabImgMine.setColorFilter(selectTextColor, PorterDuff.Mode.MULTIPLY);

        tabTvHome.setTextColor(selectTextColor);
        tabTvSecond.setTextColor(selectTextColor);
        tabTvThird.setTextColor(selectTextColor);
        tabTvFourth.setTextColor(selectTextColor);
        tabTvMine.setTextColor(selectTextColor);
    }


}
