/*
 * Shows a titled two-column grid of sub-items for one module, backed by a SmallPicsAdapter that
 * also carries the channel the list belongs to. The constructor inflates the layout and builds the
 * grid and its adapter. setChannelItem forwards the channel to that adapter, and setData fills the
 * header and the adapter's list from a Model.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsAdapter;

public class ItemSmallPicsView extends LinearLayout {

    private LinearLayout llLine;

    private TextView tvType;

    private RecyclerView recyclerView;

    private SmallPicsAdapter adapter;
    private ChannelItem channelItem;

    /**
     * Needs the adapter that the constructor creates, so it only works after construction; it
     * keeps the field and the adapter in step.
     */
    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
        adapter.setChannelItem(channelItem);
    }

    public ItemSmallPicsView(Context context) {
        this(context, null);
    }


    public ItemSmallPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_smallpics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        initViews();


    }

    private void initViews() {
        llLine = (LinearLayout) findViewById(R.id.ll_type_line);
        tvType = (TextView) findViewById(R.id.tv_type_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);
        adapter = new SmallPicsAdapter();
        // The field is still null during construction, so the adapter holds no channel until
        // setChannelItem is called.
        adapter.setChannelItem(channelItem);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty module name hides the header line; otherwise the line is shown with that
     * name. The old list is cleared before the sub-models are set, and the grid is then redrawn in
     * full.
     */
    public void setData(Model model) {
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            llLine.setVisibility(View.GONE);
        } else {
            llLine.setVisibility(View.VISIBLE);
            tvType.setText(moduleName);
        }
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
