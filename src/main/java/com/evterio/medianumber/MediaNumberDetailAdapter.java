/*
 * Feeds a RecyclerView of DynamicInfo items and picks each row's view from the item's article
 * type. Binding hands the item to that view and wires its callbacks. Page views and shares are
 * reported through ILog with the same StatisticsInfo fields, share taps build a ShareInfo and open
 * IShare, and taps on a note row store the position and a page code before the detail screen
 * opens. The constructor's identity is stamped onto note items, and setPosition stores which page
 * the list belongs to.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaNumberDetailAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setDatas or getDatas creates it, and getItemCount reports 0 while it is
     * null.
     */
    private List<DynamicInfo> datas;
    private int identity;
    /**
     * Page index from setPosition; when a note row is tapped, 0 maps to page code 4 and any other
     * value to 5.
     */
    private int page;

    public MediaNumberDetailAdapter(int type) {
        identity = type;
    }

    /**
     * Creates an empty list on demand so callers can add to it directly; later setDatas calls then
     * append to it.
     */
    public List<DynamicInfo> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * Null data, or no list yet, replaces the list, and null empties the adapter; otherwise items
     * are appended. For example, 10 held items plus 5 gives 15. Nothing here notifies the
     * RecyclerView, so callers must do that.
     */
    public void setDatas(List<DynamicInfo> data) {
        if (data == null || datas == null) {
            datas = data;
        } else {
            datas.addAll(data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // viewType is the article type from getItemViewType. Types 0, 2 and 3 get their own views,
        // and any other value, including -1, falls back to LeftTextRightPicView.
        switch (viewType) {
            case 0:
                view = new NoteItemView(parent.getContext());
                break;
            case 2:
                view = new PicsCollectionView(parent.getContext());
                break;
            case 3:
                ShortVideoView shortVideoView = new ShortVideoView(parent.getContext());
                view = shortVideoView;
                break;
            default:
                view = new LeftTextRightPicView(parent.getContext());
                break;
        }

        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        // Dispatches on the created view's class, which matches the type mapping in
        // onCreateViewHolder.
        if (view instanceof LeftTextRightPicView) {
            ((LeftTextRightPicView) view).setData(datas.get(position));
        } else if (view instanceof ShortVideoView) {
            ((ShortVideoView) view).setData(datas.get(position), position);
            ((ShortVideoView) view).setPvAddListener(new ShortVideoView.PvShareListener() {
                @Override
                public void onAddPv(DynamicInfo dynamicInfo) {
                    pvUploadLog(dynamicInfo);
                }

                @Override
                public void onAddShare(DynamicInfo dynamicInfo) {
                    shareUploadLog(dynamicInfo);
                }
            });
        } else if (view instanceof NoteItemView) {
            NoteItemView noteItemView = (NoteItemView) view;
            DynamicInfo dynamicInfo = datas.get(position);
            if (dynamicInfo != null) {
                // Identity is written onto the item before setDynamic so the note view receives
                // it.
                dynamicInfo.setIdentity(identity);
            }
            noteItemView.setDynamic(datas.get(position), 1);
            noteItemView.setShareClickListener(new NoteItemView.ShareClickListener() {
                @Override
                public void doShare(DynamicInfo info, View v) {
                    share(v, info);
                }
            });
            noteItemView.setPvAddListener(new NoteItemView.PvAddListener() {
                @Override
                public void doAdd(DynamicInfo dynamicInfo) {
                    pvUploadLog(dynamicInfo);
                }
            });
            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at click time, and a null item ignores the tap.
                    DynamicInfo bean = datas.get(position);
                    if (bean != null) {
                        ViewCountApi.getInstance().setItemPosition(position);
                        DynamicDeleteUtils.getInstance().setPosition(position);
                        // For example, on page 0 a tap on row 3 stores position 3 and page code 4
                        // before launching the detail screen.
                        int identity = page == 0 ? 4 : 5;
                        DynamicDeleteUtils.getInstance().setPage(identity);
                        Bundle bundle = new Bundle();
                        bundle.putString("docId", bean.getDocid());
                        bundle.putString("userId", bean.getUserid());
                        Router.launchDynamicdetailActivity(v.getContext(), bundle);
                    }
                }
            });

        } else if (view instanceof PicsCollectionView) {
            ((PicsCollectionView) view).setPicsColl(datas.get(position));
        }
    }

    /**
     * Fills the same fields as pvUploadLog; only the final ILog call differs, logging a share
     * instead of a page view.
     */
    private void shareUploadLog(DynamicInfo data) {

        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = data.getDocid();
        statisticsInfo.source = data.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = data.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(data.getArticleType());
        statisticsInfo.title = data.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "officialHomePage";
        statisticsInfo.docUserId = data.getUserid();
        statisticsInfo.userName = data.getAuthor();
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    /**
     * Called when a note or short-video row reports a page view.
     */
    private void pvUploadLog(DynamicInfo data) {

        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = data.getDocid();
        statisticsInfo.source = data.getContentType();
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = data.getCompanyid();
        statisticsInfo.docType = StatisticsInfo.getDocType(data.getArticleType());
        statisticsInfo.title = data.getTitle();
        statisticsInfo.type = "mthContent";
        statisticsInfo.pageId = "officialHomePage";
        statisticsInfo.docUserId = data.getUserid();
        statisticsInfo.userName = data.getAuthor();
        IService.getService(ILog.class).addActionLogByPv(statisticsInfo);
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (datas != null) {
            // With no list the result stays -1, which onCreateViewHolder maps to the default view.
            type = datas.get(position).getArticleType();
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public void setPosition(int position) {
        page = position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The link is the dynamic-detail H5 base with the docid and fixed query parameters appended.
     * The image is the first image's URL, or an empty string when there are none, and the
     * description is the user's name, or the author when there is no user.
     */
    private void share(View view, final DynamicInfo data) {
        if (data == null) {
            return;
        }
        String pathUrl = CommonApi.getDynamicDetailH5Url() + data.getDocid() + "&downloadTips=true&isCache=" + RippleApi
                .getInstance()
                .getCommentType() + "&stype=mthContent";
        String imgUrl = "";
        List<DynamicInfo.Image> imgs = data.getImages();
        if (imgs != null && imgs.size() > 0) {
            imgUrl = imgs.get(0).getIurl();
        }
        ShareInfo info = new ShareInfo();
        info.imgUrl = imgUrl;
        info.title = data.getSrcontent();
        if (data.getUser() == null) {
            info.description = data.getAuthor();
        } else {
            info.description = data.getUser().getName();
        }
        info.pathUrl = pathUrl;
        info.isDynamic = true;
        final String finalPathUrl = pathUrl;
        // Only start does anything: it logs the share when sharing begins on a platform, while
        // success, error and cancel are ignored.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo data) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(data);
            }
        });

        // With copyShow set, the copy action puts the built link on the clipboard and shows a
        // toast.
        info.copyShow = true;

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), finalPathUrl);
                ToastUtils.show("复制成功");
            }
        });

        // The row's context must be an Activity for this cast to succeed.
        IService.getService(IShare.class).share((Activity) view.getContext(), info);
    }
}
