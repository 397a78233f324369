/*
 * Shows banner slides in a carousel and routes a tap on a slide to the matching screen. loadData
 * stores the list and passes each slide's thumbnail URL, in order, to BannerView.setBannerData.
 * BannerView then calls itemOnClick and currentSelect with indexes into that same list, so the URL
 * array and the info list must stay aligned. The destination for a tap is chosen by the slide's
 * src value and, within that, by its link, type or outer URL fields.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.router.Router;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.NewBannerInfo;
import com.evterio.news.page.htmlcontent.WebViewActivity;
import com.evterio.news.page.livedetail.LiveDetailActivity;
import com.evterio.news.page.livedetail.LiveImageDetailActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

public class ItemNewBanner extends BannerView implements BannerView.BannerListener {


    /**
     * Kept for the callbacks and replaced on every loadData. It must be non-null when passed in,
     * since parseData reads its size.
     */
    private List<NewBannerInfo> newBannerInfos;


    public ItemNewBanner(Context context) {
        this(context, null);
    }

    public ItemNewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses RecyclerView layout params, matching a parent that is a RecyclerView.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        setListener(this);
    }

    public void loadData(List<NewBannerInfo> newBannerInfos) {
        this.newBannerInfos = newBannerInfos;
        parseData();
    }

    private void parseData() {
        // One URL per slide at the same index; an empty list gives an empty array.
        String[] imageUrls = new String[newBannerInfos.size()];
        for (int i = 0; i < imageUrls.length; i++) {
            imageUrls[i] = newBannerInfos.get(i).getThumbnail();
        }
        setBannerData(imageUrls);
    }

    @Override
    public void itemOnClick(int position) {
        NewBannerInfo newBannerInfo = newBannerInfos.get(position);
        String src = newBannerInfo.getSrc();
        String docID = newBannerInfo.getDocid();
        // contentId stands in when docid is empty. The resulting docID is used by the src "3"
        // internal topic routes.
        if (TextUtils.isEmpty(docID)) {
            docID = newBannerInfo.getContentId();
        }
        // For src "1", a special-topic link opens the topic screen with the id read from the
        // link's "_id=" parameter. No link opens the article detail by docid, and any other link
        // goes through SkipData.
        if ("1".equals(src)) {
            String srcLink = newBannerInfo.getSrclink();
            if (!TextUtils.isEmpty(srcLink) && srcLink.contains("special/special.html")) {
                String specialID = UtilsTools.decodeUrlInfo(srcLink, "_id=");
                TopicDetailActivity.launch(getContext(), specialID, newBannerInfo.getTitle(), "", "", newBannerInfo.getRemark(), "", newBannerInfo.getThumbnail(), "3".equals(src));
            } else {
                if (TextUtils.isEmpty(srcLink)) {
                    JumpUtils.jumpDetailNew(getContext(), newBannerInfo.getDocid());
                } else {
                    SkipData skipData = new SkipData();
                    skipData.srcLink = srcLink;
                    skipData.title = newBannerInfo.getTitle();
                    skipData.imageUrl = newBannerInfo.getThumbnail();
                    skipData.userName = newBannerInfo.getUserName();
                    skipData.userId = newBannerInfo.getCuserId();
                    skipData.companyId = newBannerInfo.getCompanyId();
                    JumpUtils.jumpFormModel(getContext(), skipData, false);
                }
            }
        } else if ("2".equals(src)) { // 直播
            // For src "2", the type selects the stream, image-text or H5 screen; any other type
            // does nothing.
            String type = newBannerInfo.getType();
            if ("stream".equals(type)) {
                LiveDetailActivity.launch(getContext(), newBannerInfo.get_id());
            } else if("imgText".equals(type)) {
                LiveImageDetailActivity.launch(getContext(), newBannerInfo.get_id());
            } else if ("H5".equals(type)) {
                WebViewActivity.launch(getContext(), newBannerInfo.getH5url(), newBannerInfo.getTitle(), true);
            }
        } else if ("3".equals(src)) {
            // For src "3" without an outer URL, "person" topics open the person topic screen with
            // the fields passed as Bundle extras, and other topics open TopicDetailActivity.
            if (TextUtils.isEmpty(newBannerInfo.getOuterUrl())) { // 内部
                if ("person".equals(newBannerInfo.getSpecialType())) {
                    String companyId = newBannerInfo.getCompanyId();
                    String personName = newBannerInfo.getPersonName();
                    String imageUrl = newBannerInfo.getPersonHead();
                    String des = newBannerInfo.getPersonBiography();
                    String describe = newBannerInfo.getPersonDescription();
                    Bundle bundle = new Bundle();
                    bundle.putString("TOPIC_ID", docID);
                    bundle.putString("TOPIC_USER_HEAD", imageUrl);
                    bundle.putString("TOPIC_USER_NAME", personName);
                    bundle.putString("TOPIC_USER_BIO", des);
                    bundle.putString("TOPIC_USER_DES", describe);
                    bundle.putString("TOPIC_COMPANYID", companyId);
                    Router.launchPersonTopicDetailsActivity(getContext(), bundle, false);
                } else {
                    TopicDetailActivity.launch(getContext(), docID, newBannerInfo.getUserName(), newBannerInfo.getCuserId(), newBannerInfo.getCompanyId(), newBannerInfo.getTitle(), "", newBannerInfo.getThumbnail(), true);
                }
            } else { // 外部
                // With an outer URL, that URL becomes the SkipData link.
                SkipData skipData = new SkipData();
                skipData.srcLink = newBannerInfo.getOuterUrl();
                skipData.title = newBannerInfo.getTitle();
                skipData.imageUrl = newBannerInfo.getThumbnail();
                skipData.userName = newBannerInfo.getUserName();
                skipData.userId = newBannerInfo.getCuserId();
                skipData.companyId = newBannerInfo.getCompanyId();
                JumpUtils.jumpFormModel(getContext(), skipData, false);
            }
        } else if ("9".equals(src)) {
            // src "9" always routes its outer URL through SkipData. A src value not handled above
            // ignores the tap.
            SkipData skipData = new SkipData();
            skipData.srcLink = newBannerInfo.getOuterUrl();
            skipData.title = newBannerInfo.getTitle();
            skipData.imageUrl = newBannerInfo.getThumbnail();
            skipData.userName = newBannerInfo.getUserName();
            skipData.userId = newBannerInfo.getCuserId();
            skipData.companyId = newBannerInfo.getCompanyId();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
    }

    @Override
    public void currentSelect(int position) {
        // The position indexes newBannerInfos, so BannerView must report positions within the
        // loaded list.
        NewBannerInfo newBannerInfo = newBannerInfos.get(position);
        if (newBannerInfo != null) {
            bannerDesc.setText(newBannerInfo.getTitle());
            // The caption follows the app-wide font size, like list titles.
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(currentFontSize);
            // The counter is one-based: position 0 with a size of 5 shows "1/5". bannerDesc,
            // indecatorText and size are not declared in this class and come from BannerView.
            indecatorText.setText((position + 1) + "/" + size);
        }
    }
}
