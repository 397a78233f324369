/*
 * Shows a list of articles as a carousel on top of BannerView. loadData stores the list and passes
 * each article's thumbnail url, in the same order, to setBannerData, so the positions BannerView
 * reports back index straight into that list. A tap opens a topic page, the article detail or a
 * link target, depending on the srclink. A page change updates the caption and the "n/total"
 * counter. loadData has to run before either callback fires, since both read the stored list.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.BannerView;

import java.util.List;

/**
 * 轮播
 */
public class ItemBanner extends BannerView implements BannerView.BannerListener
{
    /**
     * Articles in carousel order; index i matches banner page i.
     */
    private List<ArticleInfo> bannerbeanList;
    
    public ItemBanner(Context context)
    {
        this(context, null);
    }
    
    public ItemBanner(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setListener(this);
    }
    
    /**
     * Replaces the whole list. Earlier pages stop mapping to their old articles once new urls are
     * passed on.
     */
    public void loadData(List<ArticleInfo> bannerBeanList)
    {

        this.bannerbeanList = bannerBeanList;
        parseData();
    }
    
    private void parseData()
    {
        // One url per article at the same index; an empty list gives an empty array.
        String[] data = new String[bannerbeanList.size()];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = bannerbeanList.get(i).getThumbnail();
        }
        setBannerData(data);
    }
    
    @Override
    public void itemOnClick(int position)
    {
        // A link containing "special/special.html" opens a topic page, using the _id parsed from
        // the link plus the title and thumbnail. An empty link opens the detail page by docid. Any
        // other link goes through SkipData.
        ArticleInfo bannerBean = bannerbeanList.get(position);
        String link = bannerBean.getSrclink();
        if (!TextUtils.isEmpty(link) && link.contains("special/special.html"))
        {
            String _id = UtilsTools.decodeUrlInfo(link, "_id=");
            TopicDetailActivity.launch(getContext(), _id, bannerBean.getTitle(),
                    "", "", bannerBean.getTitle(), "", bannerBean.getThumbnail(), true);
        }
        else if (TextUtils.isEmpty(link))
        {
            JumpUtils.jumpDetailNew(getContext(), bannerBean.getDocid());
        }
        else
        {
            SkipData skipData = new SkipData();
            skipData.srcLink = bannerBean.getSrclink();
            skipData.companyId = bannerBean.getCompanyid();
            skipData.title = bannerBean.getTitle();
            skipData.imageUrl = bannerBean.getThumbnail();
            skipData.userName = bannerBean.getSource();
            skipData.userId = bannerBean.getUserid();
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
    }
    
    @Override
    public void currentSelect(int position)
    {
        ArticleInfo bannerBean = bannerbeanList.get(position);
        if (bannerBean != null)
        {
            bannerDesc.setText(bannerBean.getTitle());

            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            bannerDesc.setTextSize(fontSize);

            // Positions are zero-based but shown one-based: position 0 of 5 pages reads "1/5".
            // size is inherited from BannerView.
            indecatorText.setText((position + 1) + "/" + size);
        }
    }   
    
    
}
