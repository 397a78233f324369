/*
 * Renders a mixed feed of Model entries, with one custom item view class for each module type
 * code. getItemViewType returns each model's getType(), and onCreateViewHolder builds the view
 * class for that code. Codes without a case get an inflated placeholder layout. onBindViewHolder
 * switches on the holder's type, casts itemView back to the class created for it, and passes in
 * the part of the Model that type uses, plus the channel item and position for some types. The two
 * switches must name the same view class for each type, or the cast in bind fails. The model list
 * is created lazily and only grows through setModels. Callers must send the change notifications
 * themselves.
 */
package com.evterio.news.page.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.news.R;
import com.evterio.news.TypeConsts;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.ItemArticlesListView;
import com.evterio.news.page.list.items.ItemBanner;
import com.evterio.news.page.list.items.ItemBigPicView;
import com.evterio.news.page.list.items.ItemCustomPicView;
import com.evterio.news.page.list.items.ItemH5LinkView;
import com.evterio.news.page.list.items.ItemHoriPicsView;
import com.evterio.news.page.list.items.ItemLeftTextRightPicView;
import com.evterio.news.page.list.items.ItemMediaNumberView;
import com.evterio.news.page.list.items.ItemNewBanner;
import com.evterio.news.page.list.items.ItemPicsCollectionView;
import com.evterio.news.page.list.items.ItemScrollNoticeView;
import com.evterio.news.page.list.items.ItemShortVideoView;
import com.evterio.news.page.list.items.ItemSmallPicsView;
import com.evterio.news.page.list.items.ItemSomePicsView;
import com.evterio.news.page.list.items.ItemSpecialListView;
import com.evterio.news.page.list.items.ItemSubTopicTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonListAdapter extends RecyclerView.Adapter<CommonListAdapter.ViewHolder> {

    /**
     * Null until getModels or setModels runs, and getItemCount reports 0 until then.
     */
    private List<Model> models;
    /**
     * Null when the no-argument constructor is used. It is passed to the small-picture,
     * big-picture, special-list, left-text, horizontal-picture, picture-collection and
     * article-list views.
     */
    private ChannelItem channelItem;

    public CommonListAdapter() {
    }

    public CommonListAdapter(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }

    /**
     * Returns the live backing list, creating an empty one if needed, so callers can clear or read
     * it directly.
     */
    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<>();
        }
        return models;
    }

    /**
     * The first call keeps the given list object itself, and later calls append its elements. For
     * example, setModels on 5 models followed by setModels on 3 models gives 8. If getModels ran
     * first, even the first call appends, because the list is already non-null. No notification is
     * sent here.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View child;
        switch (viewType) {
            // SHORT_VIDEO_TYPE and NEW_SHORT_VIDEO_TYPE share the short-video view, and
            // PICS_COLLECTION_TYPE and NEW_PICS_COLLECTION_TYPE share the picture-collection view.
            // The binding switch groups them the same way.
            case TypeConsts.BANNER_TYPE:
                // Every view is built from the parent's context, and no layout parameters are set
                // here.
                child = new ItemBanner(parent.getContext());
                break;
            case TypeConsts.CUSTOM_PIC_TYPE:
                child = new ItemCustomPicView(parent.getContext());
                break;
            case TypeConsts.SCROLL_NOTICE_TYPE:
                child = new ItemScrollNoticeView(parent.getContext());
                break;
            case TypeConsts.HORI_PICS_TYPE:
                child = new ItemHoriPicsView(parent.getContext());
                break;
            case TypeConsts.BIG_PIC_TYPE:
                child = new ItemBigPicView(parent.getContext());
                break;
            case TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE:
                child = new ItemLeftTextRightPicView(parent.getContext());
                break;
            case TypeConsts.SHORT_VIDEO_TYPE:
            case TypeConsts.NEW_SHORT_VIDEO_TYPE: //单独短视频
                child = new ItemShortVideoView(parent.getContext());
                break;
            case TypeConsts.SOME_PICS_TYPE:
                child = new ItemSomePicsView(parent.getContext());
                break;
            case TypeConsts.SMALL_PICS_TYPE:
                child = new ItemSmallPicsView(parent.getContext());
                break;
            case TypeConsts.MEDIA_NUM_TYPE: //单排横向媒体滑动圈
                child = new ItemMediaNumberView(parent.getContext());
                break;
            case TypeConsts.PICS_COLLECTION_TYPE:
            case TypeConsts.NEW_PICS_COLLECTION_TYPE: //图集合
                child = new ItemPicsCollectionView(parent.getContext());
                break;
            case TypeConsts.ARTICLE_LIST_TYPE: //文章列表模块
                child = new ItemArticlesListView(parent.getContext());
                break;
            case TypeConsts.H5_LINK_TYPE: // H5超链
                child = new ItemH5LinkView(parent.getContext());
                break;
            case TypeConsts.IMAGES_NEW_TYPE: //新BANNER
                child = new ItemNewBanner(parent.getContext());
                break;
            case TypeConsts.SPECIAL_LIST_TYPE: //专题图片
                child = new ItemSpecialListView(parent.getContext());
                break;
            case TypeConsts.SUB_SPECIAL_TITLE: // 创客专题标题
                child = new ItemSubTopicTitleView(parent.getContext());
                break;
            default: //未知类型
                // The placeholder is inflated without a parent. The default branch in binding
                // leaves it untouched.
                child = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_none, null);
                break;
        }
        return new ViewHolder(child);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // moduleType is the model's src value. Only the big-picture, scroll-notice and
        // horizontal-picture cases read it.
        Model model = models.get(position);
        String moduleType = model.getSrc();
        int type = holder.getItemViewType();
        switch (type) {
            case TypeConsts.BANNER_TYPE:
                ArticleInfoModel articleInfoModel = model.getBanners();
                ItemBanner itemBanner = (ItemBanner) holder.itemView;
                // Only this case checks its model part for null before use. The other cases pass
                // their getter results straight through.
                if (articleInfoModel != null) {
                    itemBanner.loadData(articleInfoModel.getResults());
                }
                break;
            case TypeConsts.CUSTOM_PIC_TYPE: //创客模块自定义推荐位
                ItemCustomPicView itemCustomPicView = (ItemCustomPicView) holder.itemView;
                // Several views receive the adapter position along with their data.
                itemCustomPicView.setCustomPic(model.getCustomPicModel(), position);
                break;
            case TypeConsts.SMALL_PICS_TYPE:
                ItemSmallPicsView itemSmallPicsView = (ItemSmallPicsView) holder.itemView;
                itemSmallPicsView.setChannelItem(channelItem);
                itemSmallPicsView.setData(model);
                break;
            case TypeConsts.SHORT_VIDEO_TYPE:
            case TypeConsts.NEW_SHORT_VIDEO_TYPE: //单独短视频
                ItemShortVideoView itemView = (ItemShortVideoView) holder.itemView;
                itemView.setData(model.getShortVideoInfoModel(), position);
                break;
            case TypeConsts.SOME_PICS_TYPE:
                ((ItemSomePicsView) holder.itemView).setData(model.getArticleModel());
                break;
            case TypeConsts.BIG_PIC_TYPE:
                ItemBigPicView itemBigPicView = (ItemBigPicView) holder.itemView;
                itemBigPicView.setSrc(moduleType);
                itemBigPicView.setChannelItem(channelItem);
                // src "3" binds topic data. Any other value, including null, binds live data. For
                // example, src "1" calls setLiveData.
                if ("3".equals(moduleType)) {
                    itemBigPicView.setTopicData(model.getTopicInfoModel(), position);
                } else {
                    itemBigPicView.setLiveData(model.getLiveInfoModel(), position);
                }
                break;
            case TypeConsts.SPECIAL_LIST_TYPE: //专题图片
                ItemSpecialListView itemSpecialListView = (ItemSpecialListView) holder.itemView;
                itemSpecialListView.setChannelItem(channelItem);
                itemSpecialListView.setData(model.getArticlesListInfo(),position);
                break;
            case TypeConsts.LEFT_TEXT_RIGHT_PIC_TYPE:
                ItemLeftTextRightPicView itemLeftTextRightPicView = (ItemLeftTextRightPicView) holder.itemView;
                itemLeftTextRightPicView.setChannelItem(channelItem);
                itemLeftTextRightPicView.setData(model.getArticleModel(), position);
                break;
            case TypeConsts.SCROLL_NOTICE_TYPE:
                ItemScrollNoticeView itemScrollNoticeView = (ItemScrollNoticeView) holder.itemView;
                // 1:手动维护的公告   2、自动抓取条目生成的
                itemScrollNoticeView.setSrc(moduleType);
                // Any src other than "1", including null, takes the text-model branch.
                if ("1".equals(moduleType)) {
                    itemScrollNoticeView.setNotices(model.getScrollNoticeArticleModel().getResults());
                } else {
                    itemScrollNoticeView.setNotices(model.getScrollNoticeTextModel());
                }

                break;
            case TypeConsts.HORI_PICS_TYPE: // 横图推荐
                ItemHoriPicsView itemHoriPicsView = (ItemHoriPicsView) holder.itemView;
                itemHoriPicsView.setSrc(moduleType);
                itemHoriPicsView.setChannelItem(channelItem);
                // Same source rule as BIG_PIC_TYPE: "3" is topic data and anything else is live data.
                if ("3".equals(moduleType)) {
                    // Only the results lists of the topic and live models are passed on.
                    itemHoriPicsView.setTopicData(model.getTopicModel().getResults());
                } else {
                    itemHoriPicsView.setLiveData(model.getLiveModel().getResults());
                }
                break;
            case TypeConsts.MEDIA_NUM_TYPE: //单排横向媒体滑动圈
                ItemMediaNumberView itemMediaNumberView = (ItemMediaNumberView) holder.itemView;
                itemMediaNumberView.setData(model);
                break;
            case TypeConsts.PICS_COLLECTION_TYPE:
            case TypeConsts.NEW_PICS_COLLECTION_TYPE:
                ItemPicsCollectionView itemPicCollectionView = (ItemPicsCollectionView) holder.itemView;
                itemPicCollectionView.setChannelItem(channelItem);
                itemPicCollectionView.setData(model.getPicsCollectionInfo(), position);
                break;
            case TypeConsts.SUB_SPECIAL_TITLE: // 创客专题标题
                ((ItemSubTopicTitleView) holder.itemView).setData(model.getModuleName());
                break;
            case TypeConsts.H5_LINK_TYPE: // H5超链
                ((ItemH5LinkView) holder.itemView).setData(model);
                break;
            case TypeConsts.IMAGES_NEW_TYPE: //新BANNER标识
                ItemNewBanner itemNewBanner = (ItemNewBanner) holder.itemView;
                itemNewBanner.loadData(model.getNewBannerInfos());
                break;
            case TypeConsts.ARTICLE_LIST_TYPE: //文章列表模块标识
                ItemArticlesListView itemArticlesListView = (ItemArticlesListView) holder.itemView;
                itemArticlesListView.setChannelItem(channelItem);
                itemArticlesListView.setData(model.getArticlesListInfo(), position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 can only be returned while getItemCount is 0. Otherwise each position maps to its
        // model's type.
        if (models != null) {
            return models.get(position).getType();
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Holds only the item view. Binding recovers the concrete view class by casting itemView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
