/*
 * Wraps the caller's adapter so that each row becomes a MenuRow holding that row's view plus a
 * menu built once per row, and slides rows with touch. onInterceptTouchEvent finds the row under
 * the finger and closes any other open row first. Once a move is mostly sideways it takes over the
 * gesture; onTouchEvent then drags the row and, on release, opens or closes it. openRow holds the
 * row left open; it is cleared when a touch or a button tap closes it, when its view is bound
 * again and when the adapter changes.
 */
package com.evterio.chunAn.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evterio.chunAn.entity.SwipeMenu;
import com.evterio.chunAn.entity.SwipeMenuItem;

/**
 * A ListView whose rows slide left under the finger to show the buttons that the SwipeMenuCreator
 * puts in each row's SwipeMenu. A row let go past half its menu stays open; a tap on a button
 * reports the row and the button's index and closes the row; a touch anywhere else closes an open
 * row.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;

    private final int touchSlop;
    private float downX, downY;
    private int startOffset;
    private MenuRow touchRow;
    private MenuRow openRow;
    private boolean swiping;
    /** The gesture only closed an open row: nothing else happens until the finger is up. */
    private boolean closing;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Rows of the previous adapter no longer belong to the list.
        openRow = null;
        // A null adapter stays null, so the list can still be emptied.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                closing = false;
                // Off the rows, pointToPosition gives -1, so the index is out of range and
                // getChildAt returns null; header or other non-MenuRow children also leave
                // touchRow null.
                int position = pointToPosition((int) downX, (int) downY);
                View child = getChildAt(position - getFirstVisiblePosition());
                touchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // A down anywhere but on the open row's visible menu closes that row and claims
                // the whole gesture, so this touch neither scrolls, clicks nor starts a swipe. A
                // down on the open row's menu falls through, so the button still gets its click.
                if (openRow != null && (openRow != touchRow || !openRow.isOnMenu(downX))) {
                    openRow.close();
                    openRow = null;
                    closing = true;
                    return true;
                }
                // A drag carries on from where the row already sits, so dragging an open row
                // starts at -menuWidth.
                startOffset = touchRow != null ? touchRow.offset : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here takes a sideways move away from a child that had the down,
                // such as a menu button; the rest of the gesture then goes to onTouchEvent.
                if (!swiping && isHorizontalSwipe(ev)) {
                    startSwipe();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Swallows the remainder of a closing gesture; the flag is reset only by its up or cancel.
        if (closing) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                closing = false;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    // The list stops treating the gesture as a press or a scroll.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    startSwipe();
                }
                if (swiping) {
                    // The offset follows the finger from the start offset and is clamped by
                    // setOffset: with menuWidth 200 and start 0, a finger 80px left gives -80, and
                    // 300px left stops at -200.
                    touchRow.setOffset(startOffset + (int) (ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // The row opens only when dragged more than half the menu: with menuWidth 200,
                    // -101 opens and -100 closes.
                    if (touchRow.offset < -touchRow.menuWidth / 2) {
                        touchRow.open();
                        openRow = touchRow;
                    } else {
                        touchRow.close();
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchRow.position);
                    }
                    // Returning here keeps the list from treating the release as a click on the
                    // row.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Rows with no menu items (menuWidth 0) and touches off any row never swipe; the move must
        // also pass the touch slop and be wider than it is tall.
        return touchRow != null && touchRow.menuWidth > 0 && dx > touchSlop && dx > dy;
    }

    private void startSwipe() {
        swiping = true;
        // Stops ancestors, such as a pager, from taking the sideways drag for the rest of this
        // gesture.
        requestDisallowInterceptTouchEvent(true);
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchRow.position);
        }
    }

    /**
     * One row: the adapter's view over its menu, which waits beyond the right edge.
     */
    private class MenuRow extends FrameLayout {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu;
        final int menuWidth;
        int position;
        /** How far the content is moved left (0 closed, -menuWidth open). */
        int offset;

        /**
         * The creator is asked once per new row, so rows built before setMenuCreator keep an empty
         * menu and cannot swipe.
         */
        MenuRow(Context context, View content) {
            super(context);
            this.content = content;
            menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            int width = 0;
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                menuView.addView(createButton(context, menu.getMenuItems().get(i), i));
                width += menu.getMenuItems().get(i).getWidth();
            }
            // Each button is laid out at its item's width, so this sum is exactly how far the menu
            // reaches.
            menuWidth = width;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The menu is pinned to the right edge; setOffset then moves it out past that edge by
            // translation.
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
            setOffset(0);
        }

        private View createButton(Context context, SwipeMenuItem item, final int index) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is whatever getView bound last, so the report names the row
                    // currently shown.
                    close();
                    if (openRow == MenuRow.this) {
                        openRow = null;
                    }
                    if (onMenuItemClickListener != null) {
                        onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            return button;
        }

        void setOffset(int x) {
            // The offset is clamped to [-menuWidth, 0]. The content moves left by that much, while
            // the menu moves from menuWidth px past its rest place (hidden) at 0 to flush with the
            // right edge at -menuWidth.
            offset = Math.max(-menuWidth, Math.min(0, x));
            content.setTranslationX(offset);
            menuView.setTranslationX(menuWidth + offset);
        }

        void open() {
            setOffset(-menuWidth);
        }

        void close() {
            setOffset(0);
        }

        boolean isOnMenu(float x) {
            // True only for a row at least partly open and an x within its visible menu: width
            // 1000 and offset -200 accept x from 800 on.
            return offset != 0 && x >= getWidth() + offset;
        }
    }

    /**
     * Hands the caller's adapter through, wrapping each of its views in a MenuRow.
     */
    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the caller's adapter, so its change notices reach the list
            // unchanged.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row hands its old content back to the caller's adapter; a new MenuRow,
            // and a new menu, is made only when the adapter returns a different view.
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getView(position, row != null ? row.content : null, parent);
            if (row == null || row.content != content) {
                row = new MenuRow(parent.getContext(), content);
            }
            // A recycled row may be the open one; since it is shown closed below, it stops
            // counting as open.
            if (row == openRow) {
                openRow = null;
            }
            row.position = position;
            // Every row is bound closed, whatever state it was recycled in.
            row.close();
            return row;
        }
    }
}
