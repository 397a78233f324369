package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

/**
 * The pager of the tab pages (BaseTabFragment). It pages like ViewPager and takes its own listener
 * type, so tab pages can listen with NoPreloadViewPager.OnPageChangeListener. An adapter may be
 * filled after it was set, as the tab pages do when their channels arrive: right after the
 * adapter is set, and whenever the pager is measured or moved, its pages follow the adapter's
 * count.
 */
public class NoPreloadViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    private int knownCount;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            knownCount = getAdapter() == null ? 0 : getAdapter().getCount();
        }
    };

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(observer);
        }
        super.setAdapter(adapter);
        knownCount = adapter == null ? 0 : adapter.getCount();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        post(new Runnable() {
            @Override
            public void run() {
                syncCount();
            }
        });
    }

    private void syncCount() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() != knownCount) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        syncCount();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setCurrentItem(int item) {
        syncCount();
        super.setCurrentItem(item);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        syncCount();
        super.setCurrentItem(item, smoothScroll);
    }
}
