/*
 * Wraps a NewsDetailFragment for a news URL, reusing a child restored into R.id.rootView rather
 * than adding a second one. onCreateView also fetches content detail for the docid parsed from
 * that URL; the thumbnail and description it returns are used later when sharing. The fragment
 * registers on the default EventBus there and unregisters in onDestroy. While registered, it
 * forwards image-preview events as UpdateUgcMediaEvent. When in front, it starts a
 * CommonWebFragment or another wrapper for nested links. Each time it leaves view, it tells the
 * child to reload.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.event.CommonWebDetailEvent;
import com.evterio.base.business.event.ImagePrewEvent;
import com.evterio.base.business.event.NewsDetailEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.UpdateUgcMediaEvent;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.ui.fragment.commonweb.CommonWebFragment;
import com.evterio.chunAn.ui.view.SharePopWindow;
import com.evterio.chunAn.utls.UMengShareUtil;
import com.evterio.chunAn.utls.UtilsTools;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.news.network.Api;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewNewsDetailTabFragment extends SupportFragment {


    private View view;
    private com.evterio.news.page.newsdetail.NewsDetailFragment liveDetailFragment;


    private String currentUrl;
    private String thumb;
    private String desc;
    private PopupWindow popWindow;

    /**
     * Everything else comes from this URL: the docid for the detail query, and the title and share
     * link used by the share listener.
     */
    public static NewNewsDetailTabFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putSerializable("url", url);
        NewNewsDetailTabFragment fragment = new NewNewsDetailTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_live_detail_fragment_layout, container, false);
        currentUrl = getArguments().getString("url");
        Object restored = getChildFragmentManager().findFragmentById(R.id.rootView);
        liveDetailFragment = restored instanceof com.evterio.news.page.newsdetail.NewsDetailFragment
                ? (com.evterio.news.page.newsdetail.NewsDetailFragment) restored
                : com.evterio.news.page.newsdetail.NewsDetailFragment.newInstance(currentUrl);
        liveDetailFragment.setListener(new com.evterio.news.page.newsdetail.NewsDetailFragment.OnbackOnclickListener() {
            @Override
            public void onClick() {
                pop();
            }

            @Override
            public void share() {
                hideSoftInput();
                popWindow = new SharePopWindow().show(getActivity(), view, listener);
            }
        });
        // Runs on every onCreateView. thumb and desc stay null until the response arrives, so an
        // early share uses the title as description and no thumbnail.
        queryContentByDocId();
        EventBus.getDefault().register(this);
        if (liveDetailFragment != restored) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.rootView, liveDetailFragment)
                    .commitAllowingStateLoss();
        }
        return view;
    }
    /**
     * 获取新闻详情信息
     */
    private void queryContentByDocId() {
        // Reads the value that follows "docid=" in the page URL.
        String docId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
        String url = Api.queryContentByDocId();
        JSONObject object = new JSONObject();
        object.put("docid", docId);
        object.put("isNew", "yes");
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + object.toString());
        // On a null result or a non-zero code the handler returns early and leaves thumb and desc
        // as they were.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, object.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                ContentDetailResult result = JSON.parseObject(data, ContentDetailResult.class);
                if (result == null || result.getCode() != 0) {
                    return;
                }
                thumb = result.getData().getThumbnail();
                desc = result.getData().getCDetail().getDescribe();
            }

            @Override
            public void onResponseError(Throwable e) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPrewImages(ImagePrewEvent event) {
        // Re-posts the preview URLs as an UpdateUgcMediaEvent tagged "image", whether or not this
        // wrapper is in front.
        EventBus.getDefault().post(new UpdateUgcMediaEvent(event.urls, "image"));
    }


    @Subscribe
    public void startCommonWebDetail(CommonWebDetailEvent event) {
        // Only the wrapper in front opens it; those under it on the stack stay registered too.
        if (!isSupportVisible()) {
            return;
        }
        start(CommonWebFragment.newInstance(event.url, event.title));
    }
    @Subscribe
    public void startNewDetail(NewsDetailEvent event) {
        // A nested news link opens another instance of this wrapper on the stack, from the one in
        // front.
        if (!isSupportVisible()) {
            return;
        }
        start(NewNewsDetailTabFragment.newInstance(event.url));
    }

    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view, RecyclerView.ViewHolder viewHolder) {
            // popWindow is the window opened by the share callback; positions map to platforms as
            // 0 WeChat, 1 Moments, 2 QQ, otherwise Sina.
            popWindow.dismiss();
            SHARE_MEDIA platform;
            if (position == 0) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (position == 1) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (position == 2) {
                platform = SHARE_MEDIA.QQ;
            } else {
                platform = SHARE_MEDIA.SINA;
            }
            // Switches the view type and appends flags, so "...docid=9&viewType=app" becomes
            // "...docid=9&viewType=pc&showShadow=true&downloadTips=true".
            String url = currentUrl.replace("viewType=app", "viewType=pc");
            url = url + "&showShadow=true&downloadTips=true";
            String title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
            UMengShareUtil uMengShareUtil = new UMengShareUtil();
            UMengShareUtil.ShareBean mInfo = uMengShareUtil.new ShareBean();
            // Falls back to the title decoded from the URL when the fetched description is null or
            // empty.
            mInfo.setDescription(!TextUtils.isEmpty(desc) ? desc : title);
            mInfo.setTitle(title);
            mInfo.setPlatform(platform);
            mInfo.setUrl(url);
            mInfo.setThumbnail(thumb);
            new UMengShareUtil().share(getActivity(), mInfo);


        }
    };

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Runs whenever this wrapper goes out of view, including when a nested detail or web page
        // is started on top of it.
        liveDetailFragment.reload();
    }
}
