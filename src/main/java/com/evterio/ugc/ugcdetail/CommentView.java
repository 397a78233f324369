/*
 * Shows one comment: the commenter's round avatar, name, relative time, text and an optional image
 * grid, with reply and delete controls. setData must come before a reply tap, because onClick
 * reads commentInfo. A reply tap posts a BeComment on the default EventBus for a subscriber
 * elsewhere to handle, unless the commenter is the current user. The delete button gets no
 * listener here; getDelete returns it so the caller can wire it up.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

public class CommentView extends LinearLayout implements View.OnClickListener{
    private ImageView thumbnail;
    private TextView name;
    private TextView content;
    private TextView delete;
    private TextView time;
    private NineGridView nineGrid;
    private ImageView add;
    private CommentInfo commentInfo;
    private ImageView adminImage;


    public CommentView(Context context){
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below find them.
        inflate(context, R.layout.base_item_comment_detail_item,this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        thumbnail = (ImageView)findViewById(R.id.thumbnail);
        adminImage = (ImageView)findViewById(R.id.adminImage);
        name = (TextView)findViewById(R.id.name);
        time = (TextView)findViewById(R.id.time);
        content = (TextView)findViewById(R.id.content);
        delete = (TextView)findViewById(R.id.delete);
        add = (ImageView)findViewById(R.id.add);


        nineGrid = (NineGridView)findViewById(R.id.nineGrid);
        add.setOnClickListener(this);
    }

    public void setType(int itemType){
        // type 3 hides the reply button
        if(itemType == 3){
            add.setVisibility(GONE);
        }else{
            add.setVisibility(VISIBLE);
        }
    }

    public void setData(CommentInfo data){
        commentInfo = data;
        ImageBinder.bindCircleImage(thumbnail,data.getDoCommentPortrait(),R.drawable.default_img);
        name.setText(data.getDoCommentName());
        String contentT = data.getContent();
        String present = data.getBeCommentedName();
        // A comment whose sid differs from its pid is shown as a reply, "回复<name>:<text>", with
        // the name colored; the span runs from 2 to 2 plus the name length, so for name "Li" and
        // text "hi" it covers indices 2 to 4, exactly "Li".
        if(!data.getSid().equals(data.getPid())){
            String string = "回复"+present+":"+contentT;
            SpannableStringBuilder builder = new SpannableStringBuilder(string);
            builder.setSpan(new ForegroundColorSpan(0xffc535c2), 2, present.length()+2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(builder);
        }else{
            content.setText(contentT);
        }
        time.setText(RelativeDateFormat.format(data.getCtime()));
       List<String> images = data.getImages();
        // A null or empty image list hides the grid entirely.
        if(images != null && images.size() > 0){
            List<ImageInfo> imageInfos = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            for(String imageUrl : images){
               ImageInfo imageInfo = new ImageInfo();
                // GIF thumbnails keep the original URL; other images use the middle size from
                // ImageSizeUtils, while the big preview image is always the original URL.
                if(UrlUtils.isGif(imageUrl)){
                    imageInfo.setThumbnailUrl(imageUrl);
                }else{
                    String url = ImageSizeUtils.getLoadedImageSize(imageUrl, TYPE_MIDDLE);
                    imageInfo.setThumbnailUrl(url);
                }
                imageInfo.setBigImageUrl(imageUrl);
                imageInfos.add(imageInfo);
            }
            // A new adapter is built on each setData call, so the grid always reflects the current
            // comment's images.
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(),imageInfos);
            nineGrid.setAdapter(adapter);
        }else{
            nineGrid.setVisibility(GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if(v == add){
            String selfId = IService.getService(IUserData.class).getUserId();
            // Replying to your own comment shows a toast instead; otherwise the BeComment takes
            // this comment's id as its pid and the commenter as the person replied to.
            if(!selfId.equals(commentInfo.getDoCommentId())){
                BeComment beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                EventBus.getDefault().post(beComment);
            }else {
                ToastUtils.show("不能回复自己～");
            }

        }
    }

    /**
     * Delete shows when ifSelf is true, or when the current user wrote the comment; before setData
     * has set commentInfo, only ifSelf can show it, so call setData first.
     */
    public void setSelf(boolean ifSelf){
        if(ifSelf){
            delete.setVisibility(VISIBLE);
        }else if (commentInfo!=null) {
            String doCommentId = commentInfo.getDoCommentId();
            String selfId = IService.getService(IUserData.class).getUserId();
            if (selfId.equals(doCommentId)) {
                delete.setVisibility(VISIBLE);
            } else {
                delete.setVisibility(GONE);
            }
        }else{
            delete.setVisibility(GONE);
        }
    }




    public TextView getDelete() {
        return delete;
    }


}
