// Stand-in for Fragmentation's SwipeBackLayout: a small replacement written from this project's
// calls. Wraps a fragment's view; a drag from the left edge slides the view right, showing the page
// below, and releasing past 40% (or flinging right) slides it out and pops the fragment.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub draws only the dragged page itself, with no edge shadow or dimming scrim over the page
 * below, unlike Fragmentation's SwipeBackLayout, which paints both while a swipe is in progress.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int oritentationEdgeFlag);

        void onDragScrolled(float scrollPercent);
    }

    private final List<OnSwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mDragHelper;
    private SupportFragment mFragment;
    private View mContent;
    private View mPreView;
    private float mScrollPercent;
    private boolean mPopped;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Tracking is fixed to the left edge here, and the stub has no way to change it, unlike
        // the library, whose setEdgeOrientation also allows the right edge or both edges.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    public void attachToFragment(SupportFragment fragment, View view) {
        removeAllViews();
        mFragment = fragment;
        mContent = view;
        mPopped = false;
        addView(view);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mContent != null && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mContent == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** The view of the page this fragment was started over (hidden by start), if any. */
    private View findPreView() {
        FragmentManager fm = mFragment.getFragmentManager();
        if (fm == null) {
            return null;
        }
        List<Fragment> fragments = fm.getFragments();
        int index = fragments.indexOf(mFragment);
        return index > 0 ? fragments.get(index - 1).getView() : null;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContent && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            for (OnSwipeListener l : mListeners) l.onEdgeTouch(edgeFlags);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mContent ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mScrollPercent = getWidth() == 0 ? 0 : left / (float) getWidth();
            for (OnSwipeListener l : mListeners) l.onDragScrolled(mScrollPercent);
            invalidate();
            if (mScrollPercent >= 1f && !mPopped) {
                mPopped = true;
                mFragment.pop();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean out = xvel > 0 || (xvel == 0 && mScrollPercent > 0.4f);
            mDragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING) {
                mPreView = findPreView();
                if (mPreView != null) mPreView.setVisibility(VISIBLE);
            } else if (state == ViewDragHelper.STATE_IDLE && mScrollPercent == 0 && mPreView != null) {
                mPreView.setVisibility(GONE);
                mPreView = null;
            }
            for (OnSwipeListener l : mListeners) l.onDragStateChange(state);
        }
    }
}
