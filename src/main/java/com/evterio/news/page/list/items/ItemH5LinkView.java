/*
 * Shows a module section: a type title next to a four-column grid of link entries drawn by
 * H5LinkAdapter. initViews runs once from the constructor to set up the title and the grid with a
 * single adapter; setData later swaps the adapter's list for the module's sub-models and refreshes
 * the grid.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.MainColorUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.H5LinkAdapter;

public class ItemH5LinkView extends LinearLayout {

    private TextView tvType;
    private RecyclerView recyclerView;
    private H5LinkAdapter adapter;


    public ItemH5LinkView(Context context) {
        this(context, null);
    }

    public ItemH5LinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_model_h5, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        tvType =  findViewById(R.id.tv_type_title);
        // In the dark color scheme, the title's left drawable is tinted gray. This needs the
        // layout to give the title a left compound drawable, or the lookup returns null.
        if ( MainColorUtils.isBlack()){
            Drawable drawable = tvType.getCompoundDrawables()[0];
            drawable.setColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_ATOP);
            tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
        recyclerView = findViewById(R.id.recyclerView);
        // Four columns, so for example ten sub-models fill two full rows and a third row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new H5LinkAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * model must be non-null. An empty module name keeps the title text from the previous bind or
     * the layout.
     */
    public void setData(Model model) {
        String name = model.getModuleName();
        if (!TextUtils.isEmpty(name)) {
            tvType.setText(name);
        }
        // Empties the current list before replacing it, then notifies the adapter so the grid
        // redraws with the new entries.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
