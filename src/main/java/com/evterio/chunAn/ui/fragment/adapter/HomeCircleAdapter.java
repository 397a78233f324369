/*
 * Renders NewsInfo posts as list rows. Each row shows the author's avatar and name, the date, the
 * text, the location and the read, like and comment counts, plus either a video preview or a
 * nine-image grid chosen by the post's content type. getView inflates a row once, caches its views
 * in a ViewHolder kept as the tag, and sizes the video area from half the screen width computed in
 * the constructor. Clicks go three ways: the video opens a full-screen player after posting a
 * pause event, the avatar calls an onItemHeadClickListener with the position, and the shut-down
 * button calls a shared listener that reads the row position from the view's tag. Opening a video
 * or a grid image also records a look entry in user history.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.service.PlayMusicEvent;
import com.evterio.chunAn.ui.fullscreen.VideoFullScreenActivity;
import com.evterio.chunAn.ui.view.RoundImageView;
import com.evterio.chunAn.ui.view.RoundRectImageView;
import com.evterio.chunAn.utls.UtilsTools;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import static com.evterio.news.utils.ImageSizeUtils.TYPE_MIN;

public class HomeCircleAdapter extends BaseAdapter {
    private String TAG = "HomeCircleAdapter";
    private Context mContext;
    private int videoWidth;
    /**
     * When true, rows show the shut-down button. It is fixed at construction.
     */
    private boolean isSelf = false;
    protected LayoutInflater mInflater;
    private ArrayList<NewsInfo> mMessageList;
    private View.OnClickListener listener;
    private onItemHeadClickListener mOnItemHeadClickListener;

    public HomeCircleAdapter(Context mActivity, ArrayList<NewsInfo> mMessageList, boolean isSelf) {
        mContext = mActivity;
        this.mMessageList = mMessageList;
        this.isSelf = isSelf;
        mInflater = LayoutInflater.from(mContext);
        // Half the screen width, used for both dimensions of every row's video area.
        videoWidth = UtilsTools.getwidth(mContext) / 2;
    }

    public ArrayList<NewsInfo> getmMessageList() {
        return mMessageList;
    }

    /**
     * Replaces the backing list reference without redrawing, so callers need notifyDataSetChanged
     * afterward.
     */
    public void setmMessageList(ArrayList<NewsInfo> mMessageList) {
        this.mMessageList = mMessageList;
    }

    @Override
    public int getCount() {
        return mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NewsInfo mInfo = mMessageList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_circle_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mName = convertView.findViewById(R.id.user_name);
            viewHolder.mContent = convertView.findViewById(R.id.content);
            viewHolder.mLocation = convertView.findViewById(R.id.location);
            viewHolder.mTime = convertView.findViewById(R.id.update_time);
            viewHolder.mUserPic = convertView.findViewById(R.id.user_pic);
            viewHolder.mVideoItem = convertView.findViewById(R.id.video_item);
            viewHolder.mGridView = convertView.findViewById(R.id.nineGrid);
            viewHolder.mLikeNum = convertView.findViewById(R.id.like_num);
            viewHolder.readNum = convertView.findViewById(R.id.readNum);
            viewHolder.mCommentNum = convertView.findViewById(R.id.comment_num);
            // A grid holding a single image draws it at a 1.7 aspect ratio.
            viewHolder.mGridView.setSingleImageRatio(1.7f);
            viewHolder.videoLayout = convertView.findViewById(R.id.video_layout);
            viewHolder.mShutDown = convertView.findViewById(R.id.shut_down);
            viewHolder.iconLocation = convertView.findViewById(R.id.icon_location);
            viewHolder.iconVip = convertView.findViewById(R.id.icon_vip);
            // Applied only at inflation, and recycled rows keep it; this stays consistent because
            // isSelf does not change.
            if (isSelf) {
                viewHolder.mShutDown.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mShutDown.setVisibility(View.GONE);
            }
            viewHolder.mContent.setMaxLines(3);
            convertView.setTag(viewHolder);
            //动态设置视频的高度
            LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(
                    videoWidth, videoWidth * 4 /3);
            // The height is 4/3 of the width in integer math. A 1080-pixel-wide screen gives a
            // width of 540 and a height of 540 * 4 / 3 = 720.
            viewHolder.videoLayout.setLayoutParams(mParam);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Posts without a publisher id get the vip badge and a disabled avatar, so the avatar
        // click below does not fire for them. Both branches set both states, so a recycled row
        // never carries over the other case.
        if (TextUtils.isEmpty(mInfo.getPublishId())) {
            viewHolder.iconVip.setVisibility(View.VISIBLE);
            viewHolder.mUserPic.setEnabled(false);
        } else {
            viewHolder.iconVip.setVisibility(View.GONE);
            viewHolder.mUserPic.setEnabled(true);
        }

        final String videoUrl = mInfo.getNewsUrl();
        // The shared listener reads this tag to know which row's button was tapped.
        viewHolder.mShutDown.setTag(position);
        viewHolder.mShutDown.setOnClickListener(listener);
        viewHolder.mVideoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the URL again at click time from this row's own item.
                String videoUrl = mInfo.getNewsUrl();
                // The pause action is posted first so other playback stops before the full-screen
                // player opens; the view is then logged as a "post" look.
                EventBus.getDefault().post(new PlayMusicEvent(null, "com.evterio.douting.ACTION_MEDIA_PAUSE"));
                VideoFullScreenActivity.launch(mContext,"",videoUrl);
                UserHistoryUtils.addLookHistory(mInfo.getId(),mInfo.getContext(),"post");
            }
        });
        viewHolder.mUserPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemHeadClickListener) {
                    mOnItemHeadClickListener.onHeadClick(position);
                }
            }
        });
        // Only "video" content uses the video area, and every other type falls through to the
        // image grid. Each branch hides the other view, so recycled rows never show stale media.
        if (mInfo.getContextType().equals("video")) {
            if (TextUtils.isEmpty(videoUrl)) {
                viewHolder.videoLayout.setVisibility(View.GONE);
            } else {
                viewHolder.videoLayout.setVisibility(View.VISIBLE);
                mInfo.getvThumbnail();
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_img)
                        .centerCrop();
                // Glide loads the video URL itself into the preview image.
                Glide.with(mContext)
                        .load(videoUrl)
                        .thumbnail(1.0f)
                        .into(viewHolder.mVideoItem);
            }
            viewHolder.mGridView.setVisibility(View.GONE);
        }else{
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            ArrayList<String> mPiclist = mInfo.getmPicList();
            if ( mPiclist!= null && mPiclist.size() > 0) {
                for (int i = 0; i < mPiclist.size(); i++) {
                    ImageInfo info = new ImageInfo();
                    // Each picture gets a reduced thumbnail URL from ImageSizeUtils with TYPE_MIN
                    // for the grid, and keeps its original URL as the big image for preview.
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(mPiclist.get(i),TYPE_MIN));
                    info.setBigImageUrl(mPiclist.get(i));
                    imageInfo.add(info);
                }
                viewHolder.mGridView.setVisibility(View.VISIBLE);
                // A fresh adapter is set on every bind. The override keeps the grid's normal click
                // behaviour through super and then records a look entry.
                viewHolder.mGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo) {
                    @Override
                    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                        super.onImageItemClick(context, nineGridView, index, imageInfo);
                        UserHistoryUtils.addLookHistory(mInfo.getId(),mInfo.getContext(),"post");
                    }
                });
                // Marks the grid for re-measuring, so a recycled row lays out for the new image
                // count.
                viewHolder.mGridView.forceLayout();
            } else {
                viewHolder.mGridView.setVisibility(View.GONE);
            }
            viewHolder.videoLayout.setVisibility(View.GONE);
        }

        String path = mInfo.getPublishHeadurl();

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.febase_user_head)
                .override(100);
        Glide.with(mContext)
                .load(path)
                .apply(options)
                .into(viewHolder.mUserPic);

        viewHolder.mContent.setText(mInfo.getContext());
        viewHolder.mName.setText(mInfo.getPublishName());
        viewHolder.mTime.setText(mInfo.getDate());
        String lookCount = UtilsTools.NumberFormatToString(mInfo.getLookNum());
        // With no source, the icon is removed with GONE while the text is made INVISIBLE, so the
        // text still holds its space.
        if (TextUtils.isEmpty(mInfo.getSource())) {
            viewHolder.iconLocation.setVisibility(View.GONE);
            viewHolder.mLocation.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iconLocation.setVisibility(View.VISIBLE);
            viewHolder.mLocation.setVisibility(View.VISIBLE);
            viewHolder.mLocation.setText(mInfo.getSource());
        }
        // The count formatted by NumberFormatToString is followed by the read label.
        viewHolder.readNum.setText(lookCount + " 阅读");
        viewHolder.mLikeNum.setText(mInfo.getHotNum());
        viewHolder.mCommentNum.setText(mInfo.getCommentNum());

        return convertView;
    }


    /**
     * Listener shared by every row's shut-down button; it identifies the row from the view's
     * Integer tag.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder {
        TextView mName;
        TextView mContent;
        TextView mTime;
        RoundRectImageView mVideoItem;
        RoundImageView mUserPic;
        NineGridView mGridView;
        TextView mLikeNum;
        TextView readNum;
        TextView mCommentNum;
        TextView mLocation;
        RelativeLayout videoLayout;
        ImageView mShutDown;
        ImageView iconLocation;
        ImageView iconVip;
    }

    //点击个人头像监听
    public interface onItemHeadClickListener {
        /**
         * Called with the row position when an enabled avatar is tapped.
         */
        void onHeadClick(int position);
    }

    /**
     * Registers the callback that avatar taps invoke. It is read at click time, so it can be set
     * after rows are bound.
     */
    public void setOnItemDeleteClickListener(onItemHeadClickListener li) {
        this.mOnItemHeadClickListener = li;
    }

}
