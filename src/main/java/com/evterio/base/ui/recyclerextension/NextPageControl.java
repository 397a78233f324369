package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its end, as long as the last page brought
 * items and no request is under way. The owner reports each page with parsePageData.
 */
public class NextPageControl {

    public interface Listener {
        void requestNextPageData(int currentPage);
    }

    private Listener listener;
    private HFRecyclerControl hfRecyclerControl;
    private int currentPage = 1;
    private boolean hasMore = true;
    private boolean loading;

    public void setupWithRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && hasMore && !loading && listener != null && !view.canScrollVertically(1)) {
                    loading = true;
                    listener.requestNextPageData(currentPage + 1);
                }
            }
        });
    }

    public void linkHFRecycler(HFRecyclerControl hfRecyclerControl) {
        this.hfRecyclerControl = hfRecyclerControl;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * count items arrived for page; an empty page ends the paging, page 1 starts it again.
     */
    public void parsePageData(int count, int page) {
        loading = false;
        if (count > 0) {
            currentPage = page;
        } else if (page == 1) {
            currentPage = 1;
        }
        hasMore = count > 0;
    }
}
