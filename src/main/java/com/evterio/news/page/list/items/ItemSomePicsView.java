/*
 * Binds one article to a list row with a title, byline, relative time, view count and a strip of
 * three pictures, and opens the article when the row is tapped. setData stores the ArticleInfo and
 * fills every view from it, using the shared scan history to grey out titles already read.
 * pickThumbnail filters the article's images down to those used for the pictures. onClick reads
 * the stored article, so setData must run before the first tap. It then records the article as
 * read in both the model and the scan history, and greys the title at once.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

public class ItemSomePicsView extends LinearLayout implements View.OnClickListener {

    private TextView title;
    private LinearLayout imageLayout;
    private TextView viewCount;
    private TextView from;
    private TextView time;
    private ImageView pic1;
    private ImageView pic2;
    private ImageView pic3;
    private ArticleInfo data;

    public ItemSomePicsView(Context context) {
        this(context, null);
    }


    public ItemSomePicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_somepics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        initView();

        // The whole row is the click target; the pictures have no handlers of their own.
        setOnClickListener(this);
    }

    private void initView() {
        title = (TextView)findViewById(R.id.title);
        imageLayout = (LinearLayout)findViewById(R.id.imageLayout);
        viewCount = (TextView)findViewById(R.id.viewCount);
        from = (TextView)findViewById(R.id.from);
        time = (TextView)findViewById(R.id.time);
        pic1 = (ImageView)findViewById(R.id.pic1);
        pic2 = (ImageView)findViewById(R.id.pic2);
        pic3 = (ImageView)findViewById(R.id.pic3);
    }

    /**
     * The font size is read from RippleApi on every bind, so a changed setting takes effect when
     * rows are rebound. The scan flag is also written back onto the model so it travels with the
     * data.
     */
    public void setData(ArticleInfo model) {
        this.data = model;
        title.setText(model.getTitle());
        int fontSize = RippleApi.getInstance().getCurrentFontSize();
        title.setTextSize(fontSize);
        boolean isScanHistory = ScanUtils.getInstance().isScan(model.getDocid());
        model.setScan(isScanHistory);
        if (isScanHistory){
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        }else {
            title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
        }
        time.setText(RelativeDateFormat.format(model.getPushTime()));
        // Concatenating with "" turns the count into text; a bare int passed to setText would
        // instead be taken as a string resource id.
        viewCount.setText(""+(model.getViewCount()));
        // Picks the byline. With a non-empty src, the author is shown when src is "6" or the
        // content type is "official", and the source otherwise. With no src, the source is shown
        // unless both author and source are empty, in which case OnAirConsts.COMPANY_NAME is used.
        // For example, src "3" with content type "news" shows the source, while an empty src with
        // no author and no source shows the company name.
        String src = model.getSrc();
        String author = "";
        if (!TextUtils.isEmpty(src)){
            if (TextUtils.equals("6",src) || TextUtils.equals("official",model.getContentType())){
                author = model.getAuthor();
            }else {
                author = model.getSource();
            }
        }else {
            author = (TextUtils.isEmpty(model.getAuthor()) && TextUtils.isEmpty(model.getSource())) ? OnAirConsts.COMPANY_NAME : model.getSource();
        }
        from.setText(author);
        // pickThumbnail never returns null, so the list size alone decides the branch. Each slot
        // checks whether its URL is a GIF. GIFs go to bindGifFromNet with the raw URL, and other
        // images go to bind with a middle-size URL from ImageSizeUtils. Both show default_img as
        // the placeholder.
        List<ArticleInfo.Image> modelImageList = pickThumbnail(model.getImages());
        // With three or more thumbnails, only the first three are used, one per picture. Only this
        // branch sets imageLayout visible; the others leave its visibility as it was.
        if (modelImageList != null && modelImageList.size()>=3){
            imageLayout.setVisibility(VISIBLE);
            if (UrlUtils.isGif(modelImageList.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, modelImageList.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(modelImageList.get(0).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(modelImageList.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, modelImageList.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(modelImageList.get(1).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(modelImageList.get(2).getIurl())) {
                ImageBinder.bindGifFromNet(pic3, modelImageList.get(2).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(modelImageList.get(2).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }
        }else if (modelImageList != null && modelImageList.size()==2){
            if (UrlUtils.isGif(modelImageList.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, modelImageList.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(modelImageList.get(0).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(modelImageList.get(1).getIurl())) {
                ImageBinder.bindGifFromNet(pic2, modelImageList.get(1).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(modelImageList.get(1).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(model.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, model.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(modelImageList.get(0).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }
        }else if (modelImageList != null && modelImageList.size()==1){
            if (UrlUtils.isGif(modelImageList.get(0).getIurl())) {
                ImageBinder.bindGifFromNet(pic1, modelImageList.get(0).getIurl(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(modelImageList.get(0).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(model.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, model.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(modelImageList.get(0).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(model.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, model.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(modelImageList.get(0).getIurl(), TYPE_MIDDLE), R.drawable.default_img);
            }
        }else {
            if (UrlUtils.isGif(model.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic1, model.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic1, ImageSizeUtils.getLoadedImageSize(model.getThumbnail(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(model.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic2, model.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic2, ImageSizeUtils.getLoadedImageSize(model.getThumbnail(), TYPE_MIDDLE), R.drawable.default_img);
            }

            if (UrlUtils.isGif(model.getThumbnail())) {
                ImageBinder.bindGifFromNet(pic3, model.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(pic3, ImageSizeUtils.getLoadedImageSize(model.getThumbnail(), TYPE_MIDDLE), R.drawable.default_img);
            }
        }
    }

    /**
     * Keeps only images whose itype is "1", in their original order. A null or empty input, or one
     * with no such images, gives an empty list rather than null. For example, types "1", "2", "1"
     * yield the first and third images.
     */
    private List<ArticleInfo.Image> pickThumbnail(List<ArticleInfo.Image> images){
        List<ArticleInfo.Image> result=new ArrayList<>();
        if (images != null && images.size()>0){
            for(ArticleInfo.Image imagesBean : images){
                if("1".equals(imagesBean.getItype())){
                    result.add(imagesBean);
                }
            }
            return result;
        }else{
            return result;
        }
    }

    @Override
    public void onClick(View v) {
        // A non-empty srclink opens the article through a SkipData built from its link, title,
        // source, user, thumbnail and company. Otherwise the article is opened as a detail page by
        // its docid.
        String srclink = data.getSrclink();
        if (!TextUtils.isEmpty(srclink)){
            SkipData model = new SkipData();
            model.srcLink = srclink;
            model.title = data.getTitle();
            model.userName = data.getSource();
            model.userId = data.getUserid();
            model.imageUrl = data.getThumbnail();
            model.companyId = data.getCompanyid();
            JumpUtils.jumpFormModel(getContext(),model,false);
        }else{
            JumpUtils.jumpDetailNew(getContext(),data.getDocid());
        }

        // Marks the article as read once navigation has been started. This updates the model, the
        // title colour and the shared scan history, so the row stays grey when it is rebound.
        data.setScan(true);
        title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
        ScanUtils.getInstance().addScan(data.getDocid());
    }
}
