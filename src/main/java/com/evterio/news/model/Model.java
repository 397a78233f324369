/*
 * Acts as a single row type for a channel list by carrying one slot for each kind of content, next
 * to the int type and the src string. Rows can nest through subModels, a list of the same class,
 * so a module row may hold child rows of its own. The accessors only store and return references.
 * Nothing here checks that the filled slot matches type or clears the other slots, so a reader
 * must pick the slot by type and expect null elsewhere.
 */
package com.evterio.news.model;

import com.evterio.base.business.model.ShortVideoInfoModel;
import java.util.List;

/**
 * One row of a channel list. type picks the row view (see CommonListAdapter and TypeConsts); src is the module's source code. Only the member that fits the type is filled.
 */
public class Model {

    /**
     * type is an int that reads 0 when unset; matching it to a row view happens outside this
     * class.
     */
    private int type;
    private String src;
    /**
     * moduleName and src are plain strings, stored as given by whatever code builds the row.
     */
    private String moduleName;
    /**
     * open is a mutable flag on the row itself and is false until set, so changing it affects
     * every holder of the same Model instance.
     */
    private boolean open;
    /**
     * subModels is null, not empty, until set, and the given list is stored without copying.
     */
    private List<Model> subModels;
    /**
     * banners and scrollNoticeArticleModel share the ArticleInfoModel type; only which field is
     * set tells them apart.
     */
    private ArticleInfoModel banners;
    /**
     * newBannerInfos is a bare list of NewBannerInfo entries, unlike banners, which wraps its
     * items in a BaseDoc subclass.
     */
    private List<NewBannerInfo> newBannerInfos;
    private CustomPicModel customPicModel;
    private ArticleInfoModel scrollNoticeArticleModel;
    private ScrollNoticeTextModel scrollNoticeTextModel;
    private TopicModel topicModel;
    /**
     * liveModel holds a whole LiveModel with its results list, while liveInfoModel holds a single
     * room.
     */
    private LiveModel liveModel;
    private TopicInfoModel topicInfoModel;
    private LiveInfoModel liveInfoModel;
    private ArticleInfo articleModel;
    /**
     * shortVideoInfoModel is the one slot whose type comes from the base business package rather
     * than from this package.
     */
    private ShortVideoInfoModel shortVideoInfoModel;
    private MediaNumInfo mediaNumInfo;
    private PicsCollectionInfo picsCollectionInfo;
    private ArticlesListInfo articlesListInfo;
    private H5LinkInfo h5LinkInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public List<Model> getSubModels() {
        return subModels;
    }

    public void setSubModels(List<Model> subModels) {
        this.subModels = subModels;
    }

    public ArticleInfoModel getBanners() {
        return banners;
    }

    public void setBanners(ArticleInfoModel banners) {
        this.banners = banners;
    }

    public List<NewBannerInfo> getNewBannerInfos() {
        return newBannerInfos;
    }

    public void setNewBannerInfos(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
    }

    public CustomPicModel getCustomPicModel() {
        return customPicModel;
    }

    public void setCustomPicModel(CustomPicModel customPicModel) {
        this.customPicModel = customPicModel;
    }

    public ArticleInfoModel getScrollNoticeArticleModel() {
        return scrollNoticeArticleModel;
    }

    public void setScrollNoticeArticleModel(ArticleInfoModel scrollNoticeArticleModel) {
        this.scrollNoticeArticleModel = scrollNoticeArticleModel;
    }

    public ScrollNoticeTextModel getScrollNoticeTextModel() {
        return scrollNoticeTextModel;
    }

    public void setScrollNoticeTextModel(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
    }

    public TopicModel getTopicModel() {
        return topicModel;
    }

    public void setTopicModel(TopicModel topicModel) {
        this.topicModel = topicModel;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public TopicInfoModel getTopicInfoModel() {
        return topicInfoModel;
    }

    public void setTopicInfoModel(TopicInfoModel topicInfoModel) {
        this.topicInfoModel = topicInfoModel;
    }

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }

    public ArticleInfo getArticleModel() {
        return articleModel;
    }

    public void setArticleModel(ArticleInfo articleModel) {
        this.articleModel = articleModel;
    }

    public ShortVideoInfoModel getShortVideoInfoModel() {
        return shortVideoInfoModel;
    }

    public void setShortVideoInfoModel(ShortVideoInfoModel shortVideoInfoModel) {
        this.shortVideoInfoModel = shortVideoInfoModel;
    }

    public MediaNumInfo getMediaNumInfo() {
        return mediaNumInfo;
    }

    public void setMediaNumInfo(MediaNumInfo mediaNumInfo) {
        this.mediaNumInfo = mediaNumInfo;
    }

    public PicsCollectionInfo getPicsCollectionInfo() {
        return picsCollectionInfo;
    }

    public void setPicsCollectionInfo(PicsCollectionInfo picsCollectionInfo) {
        this.picsCollectionInfo = picsCollectionInfo;
    }

    public ArticlesListInfo getArticlesListInfo() {
        return articlesListInfo;
    }

    public void setArticlesListInfo(ArticlesListInfo articlesListInfo) {
        this.articlesListInfo = articlesListInfo;
    }

    public H5LinkInfo getH5LinkInfo() {
        return h5LinkInfo;
    }

    public void setH5LinkInfo(H5LinkInfo h5LinkInfo) {
        this.h5LinkInfo = h5LinkInfo;
    }
}
