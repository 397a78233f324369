/*
 * Shows one topic-list entry in one of three nested item views, chosen by the entry's article
 * type. The constructor inflates a layout holding an articles-list view, a picture-collection view
 * and a short-video view. setData makes the view that matches the type visible and converts the
 * ArticlesListInfo into the model that view expects. setChannelItem only stores the channel, which
 * is handed to the articles-list or picture-collection view during setData, so it must be called
 * before setData to reach them.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.news.R;
import com.evterio.news.model.ArticlesListInfo;
import com.evterio.news.model.PicsCollectionInfo;

import java.util.ArrayList;
import java.util.List;

public class ItemSpecialListView extends FrameLayout {

    private ItemArticlesListView articlesListView;
    private ItemPicsCollectionView picsCollectionView;
    private ItemShortVideoView shortVideoView;
    private ChannelItem channelItem;

    /**
     * Only stores the channel; nothing is forwarded until the next setData.
     */
    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    public ItemSpecialListView(@NonNull Context context) {
        this(context, null);
    }


    public ItemSpecialListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_topiclist_item_special, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        articlesListView = (ItemArticlesListView) findViewById(R.id.item_articlesListView);
        picsCollectionView = (ItemPicsCollectionView) findViewById(R.id.item_picsCollectionView);
        shortVideoView = (ItemShortVideoView) findViewById(R.id.item_shortVideoView);
    }

    /**
     * A null model leaves every child view as it was. The position is passed unchanged to
     * whichever child is bound.
     */
    public void setData(ArticlesListInfo model, int position) {
        if (model != null) {
            int articleType = model.getArticleType();
            // Type 1 shows the articles list, 2 the picture collection and 3 the short video; any
            // other value hides all three.
            articlesListView.setVisibility(articleType == 1 ? View.VISIBLE : View.GONE);
            picsCollectionView.setVisibility(articleType == 2 ? View.VISIBLE : View.GONE);
            shortVideoView.setVisibility(articleType == 3 ? View.VISIBLE : View.GONE);
            // Type 2 copies the shared article fields into a new PicsCollectionInfo and rebuilds
            // its image list, keeping only each image's describe and iurl.
            if (articleType == 2) {
                PicsCollectionInfo picsCollectionModel = new PicsCollectionInfo();

                picsCollectionModel.setDocid(model.getDocid());
                picsCollectionModel.setUtime(model.getUtime());
                picsCollectionModel.setPushtime(model.getPushtime());
                picsCollectionModel.setTitle(model.getTitle());
                picsCollectionModel.setThumbnail(model.getThumbnail());
                picsCollectionModel.setImageCount(model.getImageCount());
                picsCollectionModel.setContentType(model.getContentType());
                picsCollectionModel.setAuthor(model.getAuthor());
                picsCollectionModel.setSource(model.getSource());
                picsCollectionModel.setCompanyid(model.getCompanyid());

                List<ArticlesListInfo.ImagesBean> images = model.getImages();
                List<PicsCollectionInfo.ImagesBean> imagesTemp=new ArrayList<>();
                // Null images give an empty list, so the collection view always receives a
                // non-null list.
                if(images != null){
                    for(int i=0;i<images.size();i++){
                        PicsCollectionInfo.ImagesBean imagesBeanTemp=new PicsCollectionInfo.ImagesBean();
                        imagesBeanTemp.setDescribe(images.get(i).getDescribe());
                        imagesBeanTemp.setIurl(images.get(i).getIurl());

                        imagesTemp.add(imagesBeanTemp);
                    }
                }
                picsCollectionModel.setImages(imagesTemp);
                picsCollectionView.setData(picsCollectionModel, position);
                picsCollectionView.setChannelItem(channelItem);
            } else if (articleType == 3) {
                //videos
                List<ArticlesListInfo.VideosBean> videos = model.getVideos();

                // Type 3 builds a ShortVideoInfoModel in which each video keeps its duration,
                // describe and vh5url; null videos give an empty list.
                ShortVideoInfoModel shortVideoInfoModel = new ShortVideoInfoModel();
                List<ShortVideoInfoModel.VideosBean> videoList = new ArrayList<>();
                shortVideoInfoModel.setThumbnail(model.getThumbnail());
                if(videos != null){
                    for(int i=0;i<videos.size();i++){
                        ShortVideoInfoModel.VideosBean videosBeanTemp=new ShortVideoInfoModel.VideosBean();
                        videosBeanTemp.setDuration(videos.get(i).getDuration());
                        videosBeanTemp.setDescribe(videos.get(i).getDescribe());
                        videosBeanTemp.setVh5url(videos.get(i).getVh5url());

                        videoList.add(videosBeanTemp);
                    }
                }
                shortVideoInfoModel.setVideos(videoList);

                shortVideoInfoModel.setContentType(model.getContentType());
                shortVideoInfoModel.setAuthor(model.getAuthor());
                shortVideoInfoModel.setSource(model.getSource());
                shortVideoInfoModel.setAuthorThumbnail(model.getAuthorThumbnail());
                shortVideoInfoModel.setUserid(model.getUserid());
                shortVideoInfoModel.setTitle(model.getTitle());
                shortVideoInfoModel.setPushTime(model.getPushtime());
                shortVideoInfoModel.setViewCount(model.getViewCount());
                shortVideoInfoModel.setIsFollow(model.getIsFollow());
                shortVideoInfoModel.setIsPushUp(model.getIsPushUp());
                shortVideoInfoModel.setCompanyid(model.getCompanyid());
                // Both companyid and companyId, and both docId and docid, are set from the same
                // values, so either field on the video model holds them.
                shortVideoInfoModel.setCompanyId(model.getCompanyid());
                shortVideoInfoModel.setDocId(model.getDocid());
                shortVideoInfoModel.setDocid(model.getDocid());
                shortVideoView.setData(shortVideoInfoModel, position);
            } else {
                articlesListView.setData(model, position);
                articlesListView.setChannelItem(channelItem);
            }
        }
    }
}
