/*
 * Builds one note row from the base_note_item_view layout and fills it from a DynamicInfo through
 * setDynamic. The view keeps the last info it was given, and the share button and performClick
 * hand that stored info to the listeners the host sets. Until setDynamic runs, or after it gets
 * null, the share listener receives null and the view-count listener is skipped.
 */
package com.evterio.base.business.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A note (a dynamic of text and pictures) in a list: publisher, time, text, picture grid, views and
 * a share button. A tap counts as a view (PvAddListener) before the list's own click runs.
 */
public class NoteItemView extends LinearLayout {

    public interface ShareClickListener {
        void doShare(DynamicInfo info, View v);
    }

    public interface PvAddListener {
        void doAdd(DynamicInfo dynamicInfo);
    }

    private final ImageView headpic;
    private final TextView name;
    private final TextView time;
    private final TextView content;
    private final NineGridView nineGrid;
    private final TextView viewCount;
    private DynamicInfo dynamic;
    private ShareClickListener shareClickListener;
    private PvAddListener pvAddListener;

    public NoteItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // MATCH_PARENT width makes the row span its parent, and the height follows the content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflating into this view attaches the layout's children, which is why the findViewById
        // calls below can find them.
        inflate(context, R.layout.base_note_item_view, this);
        headpic = findViewById(R.id.headpic);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        nineGrid = findViewById(R.id.nineGrid);
        viewCount = findViewById(R.id.viewCount);
        // The click reads the dynamic field at click time, so a reused row shares whatever was
        // bound to it last.
        findViewById(R.id.sharePic).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.doShare(dynamic, v);
                }
            }
        });
    }

    /**
     * @param showType 1 in a list, where the text is folded to three lines; other values show it all
     */
    public void setDynamic(DynamicInfo info, int showType) {
        // Stored before the null check, so a null info clears the shared item, while the views
        // keep their earlier text and pictures.
        dynamic = info;
        if (info == null) {
            return;
        }
        ImageBinder.bindCircleImage(headpic, info.getAuthorThumbnail(), R.drawable.febase_user_head);
        // Prefers the nested user's name and uses the flat author field only when there is no user
        // object.
        name.setText(info.getUser() != null ? info.getUser().getName() : info.getAuthor());
        time.setText(RelativeDateFormat.format(info.getPushtime()));
        // Shows the title when srcontent is null or empty.
        content.setText(TextUtils.isEmpty(info.getSrcontent()) ? info.getTitle() : info.getSrcontent());
        // Integer.MAX_VALUE lifts the line limit. For example, showType 1 folds the text to 3
        // lines and showType 2 shows every line.
        content.setMaxLines(showType == 1 ? 3 : Integer.MAX_VALUE);
        viewCount.setText(info.getPv() + "人看过");
        List<DynamicInfo.Image> images = info.getImages();
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> infos = new ArrayList<>();
            // The same url serves as both thumbnail and large image, because each image has only
            // one address.
            for (DynamicInfo.Image image : images) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(image.getIurl());
                imageInfo.setBigImageUrl(image.getIurl());
                infos.add(imageInfo);
            }
            nineGrid.setVisibility(VISIBLE);
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), infos));
        } else {
            // GONE rather than INVISIBLE, so a note without pictures leaves no empty grid space.
            nineGrid.setVisibility(GONE);
        }
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public void setPvAddListener(PvAddListener pvAddListener) {
        this.pvAddListener = pvAddListener;
    }

    @Override
    public boolean performClick() {
        if (pvAddListener != null && dynamic != null) {
            pvAddListener.doAdd(dynamic);
        }
        return super.performClick();
    }
}
