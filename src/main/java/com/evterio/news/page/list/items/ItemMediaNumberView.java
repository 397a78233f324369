/*
 * Shows a titled grid of media entries five columns wide, which the user can expand or collapse
 * when there are more than five. setData copies the model's sub-models into items and builds the
 * adapter list. The adapter's click callback later rebuilds that list from items, with a toggle
 * cell inserted at index 4. The open flag is kept both in isOpen and on the bound model, so a
 * model bound again restores its expanded state.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.MediaNumberAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of media entries, five per row. With more than five entries it shows the first four plus a
 * toggle cell of type MEDIA_NUM_MORE_TYPE that expands or collapses the list.
 */
public class ItemMediaNumberView extends LinearLayout {
    private RecyclerView recyclerView;
    private TextView tvType;
    private MediaNumberAdapter adapter;
    private Model model;
    /**
     * A private copy of the model's sub-models, or null. The toggle handler rebuilds from it, so
     * setData must run first.
     */
    private List<Model> items;
    private LinearLayout llLine;
    /**
     * Mirrors model.isOpen(); the toggle handler flips both together.
     */
    private boolean isOpen = false;

    public ItemMediaNumberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_medianumber_view, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    public ItemMediaNumberView(Context context) {
        this(context, null);
    }

    private void initViews() {
        llLine = (LinearLayout) findViewById(R.id.ll_type_line);
        tvType = (TextView) findViewById(R.id.tv_type_title);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        adapter = new MediaNumberAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnclickListener(new MediaNumberAdapter.OnclickListener() {
            @Override
            public void onClick() {
                // The new state is written back to the bound model so the next setData restores
                // it.
                isOpen = !isOpen;
                model.setOpen(isOpen);
                adapter.getModels().clear();
                List<Model> itemMs = new ArrayList<>(items);
                Model model = new Model();
                model.setOpen(isOpen);
                model.setType(TypeConsts.MEDIA_NUM_MORE_TYPE);
                if (isOpen) {
                    // Expanded state: all entries with the toggle inserted at index 4. With 7
                    // entries the list holds 8 cells and the toggle is the fifth.
                    itemMs.add(4, model);
                    adapter.setModels(itemMs);
                    adapter.notifyDataSetChanged();
                } else {
                    // Collapsed state: the first four entries plus the toggle fill exactly one row
                    // of five.
                    List<Model> subItemMs = itemMs.subList(0, 4);
                    subItemMs.add(4, model);
                    adapter.setModels(subItemMs);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void setData(Model model) {
        this.model = model;
        // isOpen is taken from the model on each bind, because the same view can be bound to
        // different models.
        isOpen = model.isOpen();
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            // An empty module name hides the whole title line, not just the text.
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        }
        // Clearing first means a model without sub-models leaves the grid empty instead of showing
        // the previous model's entries.
        adapter.getModels().clear();
        items = model.getSubModels() != null ? new ArrayList<>(model.getSubModels()) : null;
        if (items != null) {
            List<Model> itemMs = new ArrayList<>(items);
            // Only lists longer than five get a toggle. Five or fewer fit in one row and are shown
            // as they are.
            if (items.size() > 5) {
                Model model1 = new Model();
                model1.setOpen(model.isOpen());
                model1.setType(TypeConsts.MEDIA_NUM_MORE_TYPE);
                // subList is a view of itemMs, which is a fresh copy. Adding the toggle through it
                // grows itemMs, not items or the model's own list.
                List<Model> subItemMs = isOpen ? new ArrayList<>(itemMs) : itemMs.subList(0, 4);
                subItemMs.add(4, model1);
                adapter.setModels(subItemMs);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setModels(items);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
