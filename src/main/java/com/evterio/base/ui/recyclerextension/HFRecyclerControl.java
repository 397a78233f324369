package com.evterio.base.ui.recyclerextension;

import android.support.v7.widget.RecyclerView;

/**
 * Holds a list and its adapter for the helpers that page it (NextPageControl).
 */
public class HFRecyclerControl {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    public void setAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }
}
