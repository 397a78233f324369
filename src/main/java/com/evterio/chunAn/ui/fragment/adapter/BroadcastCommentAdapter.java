/*
 * Feeds a RecyclerView of broadcast messages with two row kinds, taken from each CommentDetail's
 * type. Entries typed "notices" use the notice layout, which shows only the text. Every other
 * entry uses the comment layout, with name, time, text and avatar. getItemViewType maps the type
 * string to an int, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * by holder class. The list is held by reference, so the caller's changes to it appear once the
 * adapter is notified.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.ui.view.RoundImageView;

import java.util.ArrayList;

public class BroadcastCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String TAG = "CommentDetailAdapter";

    private Context mContext;
    private OnItemClickListener mClickListener;

    private ArrayList<CommentDetail> mMessageList;
    /**
     * Type strings stored in CommentDetail. Only NOTICES is compared, so COMMENT and any other
     * value render as a comment.
     */
    public static String NOTICES = "notices";
    public static String COMMENT = "comment";
    /**
     * View-type ints returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int COMMENTTYPE = 0;//直播评论
    private final int NOTICETYPE = 1;//直播滚动公告

    public BroadcastCommentAdapter(Context mActivity, ArrayList<CommentDetail> mMessageList){
        this.mContext = mActivity;
        this.mMessageList = mMessageList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case NOTICETYPE:
                holder = new NoticeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_broadcast_notice_item, parent, false));
                break;
            case COMMENTTYPE:
            // Unknown view types fall back to the comment layout.
            default:
                holder = new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_broadcast_comment_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatching by holder class agrees with getItemViewType, because each holder class is
        // created only for its own view type.
        if (holder instanceof NoticeHolder) {
            NoticeHolder viewHolder = (NoticeHolder) holder;
            initNoticeType(viewHolder, position);
        } else {
            CommentHolder viewHolder = (CommentHolder) holder;
            initCommentType(viewHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // getType() must be non-null, because equals is called on it; a null type throws
        // NullPointerException.
        String viewType = mMessageList.get(position).getType();
        if (viewType.equals(NOTICES)) {
            return NOTICETYPE;
        } else {
            return COMMENTTYPE;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows before it are inserted or removed.
        return position;
    }

    private void initCommentType(CommentHolder viewHolder, int position) {
        final CommentDetail mInfo = mMessageList.get(position);
        viewHolder.mName.setText(mInfo.getDoCommentName());
        viewHolder.mTime.setText(mInfo.getCommentTime());
        viewHolder.mContent.setText(mInfo.getComment());
        String path = mInfo.getDoCommentHead();
        // Glide shows the placeholder while loading. override(200) sizes the decoded avatar to 200
        // x 200 pixels.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.febase_user_head)
                .override(200);
        Glide.with(mContext).load(path).apply(options).into(viewHolder.mUserPic);
    }


    private void initNoticeType(NoticeHolder viewHolder, int position) {
        CommentDetail mInfo = mMessageList.get(position);
        // Notice rows show the comment text as their content.
        viewHolder.extraData.setText(mInfo.getComment());
    }


    /**
     * Caches the comment row's views once at creation, so binding needs no further lookups.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        RoundImageView mUserPic;
        TextView mName;
        TextView mContent;
        TextView mTime;

        public CommentHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.user_name);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mUserPic = (RoundImageView) itemView.findViewById(R.id.user_pic);

        }
    }

    public class NoticeHolder extends RecyclerView.ViewHolder {
        TextView extraData;

        public NoticeHolder(View itemView) {
            super(itemView);
            extraData = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
