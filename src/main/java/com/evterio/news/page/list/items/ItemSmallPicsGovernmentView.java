/*
 * Shows a titled grid of sub-items for one module. The constructor inflates the layout into this
 * vertical LinearLayout and wires a four-column RecyclerView to a SmallPicsGovernmentAdapter.
 * setData later fills the header and the adapter from a Model. The adapter is created once in
 * initViews and reused on every setData, so each bind replaces its contents rather than building a
 * new adapter.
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
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.SmallPicsGovernmentAdapter;

public class ItemSmallPicsGovernmentView extends LinearLayout {

    private LinearLayout llLine;

    private TextView tvType;

    private RecyclerView recyclerView;

    private SmallPicsGovernmentAdapter adapter;

    public ItemSmallPicsGovernmentView(Context context) {
        this(context, null);
    }


    public ItemSmallPicsGovernmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this as the root attaches the layout's views directly to this view, so
        // the findViewById calls in initViews only succeed after this line.
        inflate(context, R.layout.fehome_commonlist_item_smallpics_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));

        initViews();


    }

    private void initViews() {
        llLine = (LinearLayout) findViewById(R.id.ll_type_line);
        tvType = (TextView) findViewById(R.id.tv_type_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four columns, so eight sub-models are laid out as two rows of four.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                parent.getLayoutManager().getPosition(view);
            }
        });
        adapter = new SmallPicsGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one hides the whole header
     * line, and tvType keeps its previous text while hidden. The adapter's current list is cleared
     * before the new sub-models are handed over, and notifyDataSetChanged then rebinds the whole
     * grid.
     */
    public void setData(Model model) {
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            llLine.setVisibility(View.GONE);
        }else {
            llLine.setVisibility(View.VISIBLE);
            tvType.setText(moduleName);
        }
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }
}
