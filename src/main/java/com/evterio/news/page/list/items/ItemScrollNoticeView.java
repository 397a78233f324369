/*
 * Shows a horizontal rotating ticker of headline text and opens the item that is tapped. Callers
 * set src before setNotices(List), because src picks both which title field fills the ticker and
 * which route a tap takes. setNotices with a ScrollNoticeTextModel instead shows one text line and
 * clears the article list, so taps on it do nothing. Both paths hand a list of strings to
 * buildData, which reloads the ADTextView and gives each line a click handler that maps its index
 * back into articleModels.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.SkipData;
import com.evterio.base.ui.view.rotatingtext.ADTextView;
import com.evterio.base.ui.view.rotatingtext.OnAdChangeListener;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ScrollNoticeTextModel;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动新闻
 */
public class ItemScrollNoticeView extends LinearLayout implements View.OnClickListener {

    private ADTextView mADTextView;
    /**
     * Articles behind the ticker lines, index for index; null when the text came from a
     * ScrollNoticeTextModel.
     */
    private List<ArticleInfo> articleModels;
    private ScrollNoticeTextModel scrollNoticeTextModel;
    private ImageView imageView;
    /**
     * Compared against "1" and "8" to choose titles and jump routes; the click handler reads it at
     * tap time, so a later change affects later taps.
     */
    private String src;

    public ItemScrollNoticeView(@NonNull Context context) {
        this(context, null);
    }

    public ItemScrollNoticeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        View.inflate(context, R.layout.fehome_commonlist_item_scrollnotice, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mADTextView = (ADTextView) findViewById(R.id.rotatingText);
        imageView = (ImageView) findViewById(R.id.noticeImg);
        setOnClickListener(this);
        // In the black color mode the icon is tinted with a fixed color; SRC_ATOP keeps the icon's
        // shape and replaces its color.
        if (MainColorUtils.isBlack()) {
            Drawable dra = imageView.getDrawable();
            dra.setColorFilter(Color.parseColor("#aaaaaa"), PorterDuff.Mode.SRC_ATOP);
            imageView.setImageDrawable(dra);
        }
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * List order is kept, so ticker line i matches articleModels index i; a null or empty list
     * still reaches buildData with no lines.
     */
    public void setNotices(List<ArticleInfo> articleModels) {
        this.articleModels = articleModels;
        List<String> list = new ArrayList<>();
        if (articleModels != null && articleModels.size() > 0) {
            for (ArticleInfo info : articleModels) {
                if ("1".equals(src)) {
                    list.add(info.getTitle());
                } else {
                    list.add(info.Headline);
                }
            }
        }
        buildData(list);
    }

    private void buildData(List<String> list) {
        // Lines rotate every 4000 ms; messages still pending from an earlier list are removed
        // before the new list is loaded.
        mADTextView.setInterval(4000);
        mADTextView.removeAllMessage();
        mADTextView.init(list, new OnAdChangeListener() {
            @Override
            public void DiyTextView(TextView textView, final int index) {
                textView.setMaxLines(2);
                textView.setMinLines(1);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Text set from a ScrollNoticeTextModel has no matching article
                        if (articleModels == null || index < 0 || index >= articleModels.size()) {
                            return;
                        }
                        ArticleInfo info = articleModels.get(index);
                        String srcLink = info.getSrclink();
                        // Without a source link the route depends on src: "1" opens the detail by
                        // docid, "8" builds a SkipData from CommonApi.broadcastDetail() plus the
                        // article _id, and any other value opens the detail by _id. For example,
                        // src "8" with _id "42" gives broadcastDetail() + "42".
                        if (TextUtils.isEmpty(srcLink)) {
                            if ("1".equals(src)) {
                                JumpUtils.jumpDetailNew(getContext(), info.getDocid());
                            } else if ("8".equals(src)) {
                                SkipData skipData = new SkipData();
                                skipData.srcLink = CommonApi.broadcastDetail() + info.get_id();
                                skipData.title = info.Headline;
                                JumpUtils.jumpFormModel(getContext(), skipData, false);
                            } else {
                                JumpUtils.jumpDetailNew(getContext(), info.get_id());
                            }
                        } else {
                            // A non-empty source link takes priority over the src-based routes;
                            // the title still follows src, matching the text shown in the ticker.
                            SkipData skipData = new SkipData();
                            skipData.srcLink = srcLink;
                            if ("1".equals(src)) {
                                skipData.title = info.getTitle();
                            } else {
                                skipData.title = info.Headline;
                            }
                            JumpUtils.jumpFormModel(getContext(), skipData, false);
                        }
                    }
                });
            }
        });
    }

    public void setNotices(ScrollNoticeTextModel scrollNoticeTextModel) {
        this.scrollNoticeTextModel = scrollNoticeTextModel;
        // With articleModels cleared, a tap on this single line hits the early return in the click
        // handler.
        this.articleModels = null;
        List<String> list = new ArrayList<>();
        // scrollNoticeTextModel must not be null, since getText is called on it directly.
        list.add(scrollNoticeTextModel.getText());
        buildData(list);
    }

    @Override
    public void onClick(View v) {
    }
}
