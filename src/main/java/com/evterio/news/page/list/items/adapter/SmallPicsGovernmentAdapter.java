/*
 * Adapts a list of Model items into RecyclerView rows that each show an image, a title and, for
 * live items only, a status badge. Each row is driven by the item's src string: "3" binds its
 * TopicInfoModel, "2" its LiveInfoModel and "5" its MediaNumInfo. Within a branch, a URL ending in
 * ".gif" or ".GIF" goes to the GIF loader, and anything else goes to the circle-image loader at
 * the TYPE_MIDDLE size. A click listener then opens the matching detail screen. Data comes in
 * through setModels, which appends on every call after the first.
 */
package com.evterio.news.page.list.items.adapter;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;

import java.util.ArrayList;
import java.util.List;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

public class SmallPicsGovernmentAdapter extends RecyclerView.Adapter<SmallPicsGovernmentAdapter.SmallViewHolder>{
	/**
	 * Stays null until getModels or setModels runs, which is why getItemCount checks for null.
	 */
	List<Model> models;
	
	/**
	 * Creates the list lazily, so callers always get a non-null list they can add to.
	 */
	public  List<Model> getModels() {
		if(models == null){
			models = new ArrayList<>();
		}
		return models;
	}
	
	/**
	 * The first call keeps the caller's list reference, and later calls append to it; neither this
	 * method nor getModels notifies the adapter, so the caller must do so.
	 */
	public void setModels(List<Model> models) {
		if(this.models == null){
			this.models = models;
		}else{
			this.models.addAll(models);
		}
	}

	@Override
	public SmallViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View itemView = View.inflate(viewGroup.getContext(),R.layout.fehome_commonlist_smallpics_government_item,null);
		SmallViewHolder smallViewHolder = new SmallViewHolder(itemView);
		return smallViewHolder;
	}

	@Override
	public void onBindViewHolder(SmallViewHolder smallViewHolder, int i) {
		// No null check is needed here, because getItemCount returns 0 while models is null and no
		// position gets bound then.
		Model model = models.get(i);
		String src = model.getSrc();
		if("3".equals(src)){
			final TopicInfoModel topicInfoModel = model.getTopicInfoModel();
			// The empty check comes first because endsWith would throw on a null URL.
			if(!TextUtils.isEmpty(topicInfoModel.getThumbnailUrl()) && (topicInfoModel.getThumbnailUrl().endsWith(".gif") || topicInfoModel.getThumbnailUrl().endsWith(".GIF"))){
				ImageBinder.bindGifFromNet(smallViewHolder.bigPicImage,topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
			}else {
				ImageBinder.bindCircleImage(smallViewHolder.bigPicImage, ImageSizeUtils.getLoadedImageSize(topicInfoModel.getThumbnailUrl(),TYPE_MIDDLE), R.drawable.default_img);
			}
			smallViewHolder.itemTitle.setText(topicInfoModel.getName());
			// The badge is hidden explicitly because holders are recycled and may still show it
			// from an earlier live row.
			smallViewHolder.type.setVisibility(View.GONE);
			smallViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String outerUrl = topicInfoModel.getOuterUrl();
					if(TextUtils.isEmpty(outerUrl)){
						// The last argument is true here, since this branch runs only when src is
						// "3".
						TopicDetailActivity.launch(v.getContext(), topicInfoModel.get_id(), topicInfoModel.getName(), "", "", topicInfoModel.getRemark(), "", topicInfoModel.getThumbnailUrl(), "3".equals(src));
					}else{
						WebViewActivity.launch(v.getContext(), outerUrl,topicInfoModel.getName(),true);
					}
				}
			});
		}else if("2".equals(src)){
			final LiveInfoModel liveInfoModel = model.getLiveInfoModel();
			if(!TextUtils.isEmpty(liveInfoModel.getListImg()) && (liveInfoModel.getListImg().endsWith(".gif") || liveInfoModel.getListImg().endsWith(".GIF"))){
				ImageBinder.bindGifFromNet(smallViewHolder.bigPicImage,liveInfoModel.getListImg(), R.drawable.default_img);
			}else{
				ImageBinder.bindCircleImage(smallViewHolder.bigPicImage, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(),TYPE_MIDDLE), R.drawable.default_img);
			}
			smallViewHolder.itemTitle.setText(liveInfoModel.getRoomName());
			// It must be set visible again because topic and media rows hide this same recycled
			// view.
			smallViewHolder.type.setVisibility(View.VISIBLE);
			smallViewHolder.type.setText(getLiveStatus(liveInfoModel.getStartTime(),liveInfoModel.getEndTime()));
			smallViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LiveDetailActivity.launch(v.getContext(), liveInfoModel.get_id());
				}
			});
		}else if("5".equals(src)){
			final MediaNumInfo mediaNumInfo = model.getMediaNumInfo();
			if(!TextUtils.isEmpty(mediaNumInfo.getThumbnail()) && (mediaNumInfo.getThumbnail().endsWith(".gif") || mediaNumInfo.getThumbnail().endsWith(".GIF"))){
				ImageBinder.bindGifFromNet(smallViewHolder.bigPicImage,mediaNumInfo.getThumbnail(), R.drawable.default_img);
			}else {
				ImageBinder.bindCircleImage(smallViewHolder.bigPicImage, ImageSizeUtils.getLoadedImageSize(mediaNumInfo.getThumbnail(),TYPE_MIDDLE), R.drawable.default_img);
			}
			smallViewHolder.itemTitle.setText(mediaNumInfo.getNickname());
			smallViewHolder.type.setVisibility(View.GONE);
			smallViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The keys "MEDIA_NUM_ID" and "FANS_ID" are what this adapter hands to Router
					// for the media-number detail screen.
					Bundle bundle = new Bundle();
					bundle.putString("MEDIA_NUM_ID", mediaNumInfo.get_id());
					bundle.putString("FANS_ID", mediaNumInfo.getFansId());
					Router.launchMediaNumDetailActivity(v.getContext(), bundle);
				}
			});
		}
	}
	/**
	 * Picks the badge text: "预告" (upcoming) when compareTwoTime(current, start) holds, otherwise
	 * "回看" (replay) when compareTwoTime(end, current) holds, otherwise "直播中" (live now).
	 */
	private String getLiveStatus(String startTime,String endTime){
		String status;
		String currentTime = UtilsTools.getCurrentTime();
		if(UtilsTools.compareTwoTime(currentTime, startTime)){
			status =  "预告";
		}else{
			if(UtilsTools.compareTwoTime(endTime, currentTime)){
				status =  "回看";
			}else{
				status =  "直播中";
			}
		}
		return status;
	}
	@Override
	public int getItemCount() {
		return models != null ? models.size() : 0;
	}
	
	public class SmallViewHolder extends RecyclerView.ViewHolder{
		private ImageView bigPicImage;private TextView itemTitle;private TextView type;private View emptyView;
		public SmallViewHolder(View itemView) {
			super(itemView);
			bigPicImage = (ImageView) itemView.findViewById(R.id.bigPicImage);
			itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
			type = (TextView) itemView.findViewById(R.id.type);
			emptyView = itemView.findViewById(R.id.emptyView);
			// SRC_IN keeps the background drawable's shape and alpha but fills it with the app's
			// main color.
			type.getBackground().setColorFilter(MainColorUtils.getMainColor(itemView.getContext()), PorterDuff.Mode.SRC_IN);
		}
	}
	
}
