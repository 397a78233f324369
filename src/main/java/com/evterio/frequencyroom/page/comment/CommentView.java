/*
 * Renders one comment row with the commenter's avatar, name, text, relative time, an optional
 * image grid and a delete link. setData fills the views and keeps the CommentInfo, which the reply
 * button and setSelf both read later, so setData should run before either is used. Tapping the
 * reply button posts a BeComment on the default EventBus, and NewCommentDetailActivity receives it
 * to open a reply dialog. The delete link is only shown or hidden here; callers reach it through
 * getDelete to attach their own action.
 */
package com.evterio.frequencyroom.page.comment;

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
import com.evterio.base.utils.UrlUtils;
import com.evterio.frequencyroom.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIDDLE;

public class CommentView extends LinearLayout implements View.OnClickListener{

    private ImageView thumbnail,adminImage;
    private TextView name,content,time,delete;
    private ImageView add;
    private NineGridView nineGrid;
    /**
     * Last comment passed to setData; it stays null until then, and setSelf(false) treats a null
     * comment as not the viewer's own.
     */
    private CommentInfo commentInfo;



    public CommentView(Context context) {
        this(context,null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Inflates the row layout into this LinearLayout itself, so the child views are found directly
     * on this view; only the reply button gets a click listener here.
     */
    private void initViews(Context context){
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.base_item_comment_detail_item,this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail =  findViewById(R.id.thumbnail);
        adminImage =  findViewById(R.id.adminImage);
        add =  findViewById(R.id.add);
        name =  findViewById(R.id.name);
        content =  findViewById(R.id.content);
        time =  findViewById(R.id.time);
        delete = findViewById(R.id.delete);
        nineGrid = findViewById(R.id.nineGrid);
        add.setOnClickListener(this);

    }


    public void setData(CommentInfo data) {
        commentInfo  = data;
        ImageBinder.bindCircleImage(thumbnail,data.getDoCommentPortrait(),R.drawable.default_img);
        name.setText(data.getDoCommentName());
        String content1 = data.getContent();
        String beCommentedName = data.getBeCommentedName();

        String commId =  data.getSid();
        String proCommId = data.getPid();

        // When sid and pid differ, the text gets a reply prefix with the replied-to name; when
        // they are equal, the plain content is shown.
        if(!commId.equals(proCommId)){
            String  proContent = "回复"+beCommentedName+":"+content1;
            SpannableStringBuilder  styles =  new SpannableStringBuilder(proContent);
            // highlight the name of the user being replied to
            int startIndex = 2;
            // The span starts after the two-character prefix and ends after the name, so for name
            // "Ann" and content "ok" it covers indexes 2 to 5 and leaves the colon and content
            // uncolored.
            int endIndex = beCommentedName.length()+2;
            styles.setSpan(new ForegroundColorSpan(0xFFC535C2), startIndex ,    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
           content.setText(styles);
        }else {
            content.setText(content1);
        }


        time.setText(RelativeDateFormat.format(data.getCtime()));

        List<String> comments = data.getImages();
        // A null or empty image list hides the grid with GONE so it takes no space; otherwise one
        // ImageInfo is built per URL, in list order.
        if (comments != null && comments.size() > 0) {
            ArrayList<ImageInfo> list = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            for (String img : comments) {
                ImageInfo imageInfo = new ImageInfo();
                // GIF URLs are used unchanged as the thumbnail, and other images get a middle-size
                // URL from getLoadedImageSize; the large image always uses the original URL.
                if (UrlUtils.isGif(img)) {
                    imageInfo.setThumbnailUrl(img);
                } else {
                    imageInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(img, TYPE_MIDDLE));
                }
                imageInfo.setBigImageUrl(img);
                list.add(imageInfo);
            }
            // A new adapter is set on every bind, so images from an earlier comment do not remain
            // when this view is reused.
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), list);
            nineGrid.setAdapter(adapter);
        } else {
            nineGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v==add){
            BeComment beComment = new BeComment();
            // The reply targets this comment: pid is its comment id, and the replied-to user is
            // its author.
            beComment.setPid(commentInfo.getCommentId());
            beComment.setBeCommentedId(commentInfo.getDoCommentId());
            beComment.setBeCommentedName(commentInfo.getDoCommentName());

            EventBus.getDefault().post(beComment);
        }
    }

    /**
     * true always shows delete. false shows it only when the logged-in user's id equals the
     * commenter's id, and hides it when no comment has been set yet.
     */
    public void setSelf(boolean self) {
        if(self){
            delete.setVisibility(View.VISIBLE);
        }else{
            if(commentInfo==null){
                delete.setVisibility(View.GONE);
                return;
            }
            String docCommentId =  commentInfo.getDoCommentId();
            String userId = IService.getService(IUserData.class).getUserId();
            if(userId.equals(docCommentId)){
                delete.setVisibility(View.VISIBLE);
            }else {
                delete.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Exposed so the owner can attach the delete action; this view never sets a click listener on
     * it.
     */
    public TextView getDelete() {
        return delete;
    }
}
