/*
 * Shows service links as cells with a thumbnail and a title, one per Model, each read through
 * getH5LinkInfo. setModels adopts the first list it receives and appends later lists into it, and
 * getItemCount reads that same list. onBindViewHolder wires each cell's tap to log an analytics
 * event and then route by the link's name to a native screen, a WeChat jump or a web page.
 */
package com.evterio.news.page.list.items.adapter;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.getui.MDEventManager;
import com.evterio.base.getui.MDKeys;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.utils.WeChatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class H5LinkAdapter extends RecyclerView.Adapter<H5LinkAdapter.SmallViewHolder> {

    List<Model> models;


    /**
     * Creates and stores an empty list on first use, so a later setModels call appends to it
     * rather than replacing it.
     */
    public List<Model> getModels() {
        if (this.models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the caller's list object itself, and later calls add their entries onto
     * its end. For example, setModels with 3 items and then with 2 gives 5 rows, and the first
     * caller's list also holds all 5.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models =  models;
        }else{
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_item, null);
        return new SmallViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        final H5LinkInfo h5LinkInfo = models.get(position).getH5LinkInfo();

        // GIF thumbnails go through the network GIF loader and others through the plain binder,
        // and both show default_img until loaded.
        if (UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())){
            ImageBinder.bindGifFromNet(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        }else {
            ImageBinder.bind(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        }
        holder.itemTitle.setText(h5LinkInfo.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = h5LinkInfo.getName();
                // The event is posted before routing, so a tap is recorded whichever branch runs.
                HashMap hashMap = new HashMap();
                hashMap.put(MDKeys.Event_Name, "点击服务");
                hashMap.put(MDKeys.Page_Type, "服务");
                hashMap.put(MDKeys.Service_Id, h5LinkInfo.get_id());
                hashMap.put(MDKeys.Service_Name, h5LinkInfo.getName());
                MDEventManager.setEvent("30001", (HashMap<String, String>) hashMap);
                // Matches the exact link name. One label opens the UGC screen with WORD_TYPE set
                // to that label, another hands off to WeChatUtils, and any other name opens
                // outerUrl in the web view.
                switch (name) {
                    case "报料":
                        Bundle bundle = new Bundle();
                        bundle.putString("WORD_TYPE", "报料");
                        Router.launchCommonUgcActivity(holder.itemView.getContext(), bundle);
                        break;
                    case "本地商城圈":
                        WeChatUtils.jumpSmallRoutine(holder.itemView.getContext());
                        break;
                    default:
                        // Launched from the RippleApi context rather than the item view's context.
                        WebViewActivity.launch(RippleApi.getInstance().getContext(), h5LinkInfo.getOuterUrl(), h5LinkInfo.getName(), true);
                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }


    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;

        public SmallViewHolder(View view) {
            super(view);
            bigPicImage = view.findViewById(R.id.bigPicImage);
            itemTitle = view.findViewById(R.id.itemTitle);
        }
    }
}
