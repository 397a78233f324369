/*
 * Shows live comments that may carry a picture, one row layout per entry, from a list the caller
 * owns and the adapter reads in place. onBindViewHolder hands each row to initCommentType. That
 * method loads the first picture if there is one, then the commenter's avatar, and sets the name,
 * the time and the comment text when it is not empty.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.ui.view.RoundImageView;

import java.util.ArrayList;

public class LivePicCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CommentDetail> mMessageList;

    private String TAG = "LivePicCommentAdapter";
    private Context mContext ;

    public LivePicCommentAdapter(Context mActivity, ArrayList<CommentDetail> mMessageList) {
        mContext =  mActivity;
        this.mMessageList = mMessageList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so every row uses fragment_comment_pic_item and
        // onBindViewHolder can cast to CommentHolder without a check.
        return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_comment_pic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CommentHolder viewHolder = (CommentHolder) holder;
        initCommentType(viewHolder, position);
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void initCommentType(CommentHolder viewHolder, final int position) {
        final CommentDetail mInfo = mMessageList.get(position);

        ArrayList<String> mPiclist = mInfo.getmPiclist();
        // Only the first picture of the list is shown, at the URL formed by appending
        // Consts.IMAGETYPE_BIG; a null or empty list hides the image view. Both branches set
        // visibility because a recycled row keeps the state of the entry it showed before.
        if(mPiclist != null && mPiclist.size() > 0) {
            String path = mPiclist.get(0) + Consts.IMAGETYPE_BIG;
            RequestOptions options = new RequestOptions();
            Glide.with(mContext).load(path).apply(options).into(viewHolder.mGridView);
            viewHolder.mGridView.setVisibility(View.VISIBLE);

        }else{
            viewHolder.mGridView.setVisibility(View.GONE);
        }

        RequestOptions options = new RequestOptions();
        // override(100) requests a 100 by 100 pixel avatar, smaller than the 200 used in
        // LiveCommentAdapter.
        options.placeholder(R.drawable.febase_user_head)
                .override(100);

        Glide.with(mContext).load(mInfo.getDoCommentHead()).apply(options).into(viewHolder.mUserPic);
        String comment = mInfo.getComment();
        // TextUtils.isEmpty is true for both null and "", so a picture-only comment hides the text
        // view instead of leaving a blank line.
        if(TextUtils.isEmpty(comment)) {
            viewHolder.mContent.setVisibility(View.GONE);
        }else{
            viewHolder.mContent.setVisibility(View.VISIBLE);
            viewHolder.mContent.setText(comment);
        }
        viewHolder.mName.setText(mInfo.getDoCommentName());
        viewHolder.mTime.setText(mInfo.getCommentTime());
    }


    /**
     * Looks up the five row views once per created holder, so binding only sets content.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {
        TextView mName;
        TextView mContent;
        TextView mTime;
        RoundImageView mUserPic;
        ImageView mGridView;

        public CommentHolder(View convertView) {
            super(convertView);
            mName = (TextView) convertView.findViewById(R.id.user_name);
            mContent = (TextView) convertView.findViewById(R.id.content);
            mTime = (TextView) convertView.findViewById(R.id.update_time);
            mUserPic = (RoundImageView) convertView.findViewById(R.id.user_pic);
            mGridView = (ImageView) convertView.findViewById(R.id.nineGrid);
        }
    }

}
