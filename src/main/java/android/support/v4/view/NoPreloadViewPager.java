package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the tab pages (BaseTabFragment). It pages like ViewPager and takes its own listener
 * type, so tab pages can listen with NoPreloadViewPager.OnPageChangeListener. Its adapters
 * (BasePagerAdapter) build a page's fragment only when the pager asks for it.
 */
public class NoPreloadViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
