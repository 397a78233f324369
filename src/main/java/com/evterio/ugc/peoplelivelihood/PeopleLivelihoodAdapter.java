/*
 * Renders a vertical list of groups: each PeopleLivelihoodModel row shows its type as a title
 * above a nested four-column grid of its PeopleLivelihoodItem entries, drawn by the inner
 * ItemAdapter. Tapping a grid cell puts that entry's name under "WORD_TYPE" in a Bundle and opens
 * a screen through Router.launchCommonUgcActivity. Each row's click listener works on the item
 * list captured when that row was bound.
 */
package com.evterio.ugc.peoplelivelihood;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.router.Router;
import com.evterio.ugc.R;
import com.evterio.ugc.model.PeopleLivelihoodItem;
import com.evterio.ugc.model.PeopleLivelihoodModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PeopleLivelihoodAdapter extends BaseQuickAdapter<PeopleLivelihoodModel, BaseViewHolder> {


    public PeopleLivelihoodAdapter(int layoutResId, @Nullable List<PeopleLivelihoodModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PeopleLivelihoodModel item) {
        helper.setText(R.id.tv_type_title, item.getType());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new GridLayoutManager and ItemAdapter are made on every bind, so a recycled row view
        // gets a fresh grid for its new model instead of showing the previous one.
        recyclerView.setLayoutManager(new GridLayoutManager(helper.itemView.getContext(), 4));
        List<PeopleLivelihoodItem> items = item.getItems();
        ItemAdapter itemAdapter = new ItemAdapter(R.layout.ugc_people_livelihood_item_item_view, item.getItems());
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click is ignored when the list is null or empty, when the position is past
                // its end, or when the entry there is null; for example, position 4 in a list of 4
                // does nothing.
                if (items != null && items.size() > 0) {
                    if (position < items.size()) {
                        PeopleLivelihoodItem livelihoodItem = items.get(position);
                        if (null != livelihoodItem) {
                            Bundle bundle = new Bundle();
                            bundle.putString("WORD_TYPE", livelihoodItem.getName());
                            Router.launchCommonUgcActivity(view.getContext(), bundle);
                        }
                    }

                }
            }
        });
    }

    /**
     * An inner, non-static class, so each ItemAdapter keeps a reference to the outer adapter that
     * created it.
     */
    public class ItemAdapter extends BaseQuickAdapter<PeopleLivelihoodItem, BaseViewHolder> {

        public ItemAdapter(int layoutResId, @Nullable List<PeopleLivelihoodItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PeopleLivelihoodItem item) {
            ImageView imageView = helper.getView(R.id.bigPicImage);
            // getImageSource() goes to setImageResource, so it must be a drawable resource id, not
            // a URL.
            imageView.setImageResource(item.getImageSource());
            helper.setText(R.id.itemTitle, item.getName());
        }
    }


}
