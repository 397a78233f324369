/*
 * Lists live comments and notices mixed in one RecyclerView list that the caller owns and the
 * adapter reads in place. getItemViewType maps each entry's type string to one of two view types,
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder then fills the holder
 * through initCommentType or initNoticeType. Comment rows show the commenter's name, text, time
 * and a round avatar loaded by Glide, while notice rows show only the comment text.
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

public class LiveCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Type string that marks an entry as a notice; getItemViewType compares each entry's getType()
     * against it with equals, so case matters.
     */
    public static String NOTICES = "notices";
    public static String COMMENT = "comment";

    private ArrayList<CommentDetail> mMessageList;

    private String TAG = "CommentDetailAdapter";
    private Context mContext ;
    private OnItemClickListener mClickListener;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private final int COMMENTTYPE = 0;  //评论类型
    private final int NOTICETYPE = 1;   //公告类型

    public LiveCommentAdapter(Context mActivity, ArrayList<CommentDetail> mMessageList) {
        mContext =  mActivity;
        this.mMessageList = mMessageList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // NOTICETYPE gets the notice layout; every other code, COMMENTTYPE included, falls to
        // default and gets the comment layout.
        switch (viewType) {
            case NOTICETYPE:
                holder = new NoticeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_broadcast_notice_item, parent, false));
                break;
            default:
                holder = new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_live_comment_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatch goes by holder class rather than by view type, which gives the same result
        // because onCreateViewHolder pairs each holder class with one type.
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

    @Override
    public int getItemViewType(int position) {
        // Only an exact "notices" match yields a notice row; any other string, "comment" included,
        // yields a comment row.
        String viewType = mMessageList.get(position).getType();
        if (viewType.equals(NOTICES)) {
            return NOTICETYPE;
        }
        return COMMENTTYPE;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void initCommentType(CommentHolder viewHolder, final int position) {
        final CommentDetail mInfo = mMessageList.get(position);

        viewHolder.mName.setText(mInfo.getDoCommentName());
        viewHolder.mContent.setText(mInfo.getComment());
        viewHolder.mUpdateTime.setText(mInfo.getCommentTime());


        String path = mInfo.getDoCommentHead();
        RequestOptions options = new RequestOptions();
        // override(200) asks Glide for a 200 by 200 pixel avatar; febase_user_head shows until it
        // loads.
        options.placeholder(R.drawable.febase_user_head)
                .override(200);
        Glide.with(mContext).load(path).apply(options).into(viewHolder.mUserPic);
    }

    private void initNoticeType(NoticeHolder viewHolder, final int position) {
        final CommentDetail mInfo = mMessageList.get(position);
        // The notice layout reuses the comment text id content, so the notice text comes from
        // getComment as well.
        viewHolder.extraData.setText(mInfo.getComment());
    }

    /**
     * Looks up the four row views once per created holder, so binding only sets content.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mContent;
        TextView mUpdateTime;
        RoundImageView mUserPic;

        public CommentHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.user_name);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mUpdateTime = (TextView) itemView.findViewById(R.id.update_time);
            mUserPic = (RoundImageView) itemView.findViewById(R.id.user_pic);
        }
    }

    public class NoticeHolder extends RecyclerView.ViewHolder{
        TextView extraData;
        public NoticeHolder(View itemView) {
            super(itemView);
            extraData = (TextView) itemView.findViewById(R.id.content);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mClickListener){
        this.mClickListener = mClickListener ;
    }



}
