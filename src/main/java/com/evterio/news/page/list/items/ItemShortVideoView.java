/*
 * A list row for one short video, built in code: a VideoPlayerStandard, then a title of at most
 * two lines, then an info line. onMeasure sizes the player to 16:9 of the row's inner width before
 * each measure pass. setData loads the video address, the cover, the title at the current font
 * size, and the author, time and view count.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ShortVideoInfoModel;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.news.R;

import cn.jzvd.JZVideoPlayer;

/**
 * Short-video row: the player (id jz_video, which the list looks for to stop a video that scrolls
 * away) with the video's cover and address, then the title and a line with author, time and views.
 */
public class ItemShortVideoView extends LinearLayout {

    private final VideoPlayerStandard player;
    private final TextView title;
    private final TextView info;

    public ItemShortVideoView(Context context) {
        this(context, null);
    }

    public ItemShortVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Full width, and height wrapping the player and the two texts.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);

        player = new VideoPlayerStandard(context);
        player.setId(R.id.jz_video);
        addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(Color.parseColor("#333333"));
        title.setMaxLines(2);
        title.setPadding(0, padding / 2, 0, 0);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        info = new TextView(context);
        info.setTextColor(Color.parseColor("#999999"));
        // A bare setTextSize takes sp, so this is 12 sp.
        info.setTextSize(12);
        addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Player height is derived from the inner width. A 1080 px width with 36 px padding on
        // each side leaves 1008, and the height becomes 1008 * 9 / 16 = 567. It is set before
        // super.onMeasure so that the same pass uses it.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        player.getLayoutParams().height = width * 9 / 16;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(ShortVideoInfoModel model, int position) {
        // A null model leaves the row as it was.
        if (model == null) {
            return;
        }
        // Address of the first video, or an empty string when the list is null or empty.
        String url = model.getVideos() != null && !model.getVideos().isEmpty() ? model.getVideos().get(0).getVh5url() : "";
        player.setUp(url, JZVideoPlayer.SCREEN_WINDOW_LIST, model.getTitle());
        ImageBinder.bind(player.thumbImageView, model.getThumbnail(), R.drawable.default_img);
        title.setText(model.getTitle());
        // The font size is read again on every bind, so a changed setting shows once rows are
        // rebound.
        title.setTextSize(RippleApi.getInstance().getCurrentFontSize());
        // "official" content names its author and any other type names its source. An empty name
        // falls back to OnAirConsts.COMPANY_NAME.
        String author = "official".equals(model.getContentType()) ? model.getAuthor() : model.getSource();
        if (TextUtils.isEmpty(author)) {
            author = OnAirConsts.COMPANY_NAME;
        }
        // Name, relative time and view count, separated by two spaces, with the count followed by
        // its play suffix.
        info.setText(author + "  " + RelativeDateFormat.format(model.getPushTime()) + "  " + model.getViewCount() + "次播放");
    }
}
