/*
 * Binds a list of CommentDetail records into list rows. getView inflates a row once, caches its
 * views in a ViewHolder stored as the row's tag, then fills in name, time, avatar, like count and
 * text for the current position. Tapping the avatar posts an event that opens the commenter's
 * channel page. Tapping the like icon or the like count sends a like request and raises the shown
 * count on success. Reply taps go to a listener set from outside, which finds the row from a
 * position stored as the reply view's tag.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.CommentDetail;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.ui.fragment.fourth.UserChannelFragment;
import com.evterio.chunAn.ui.view.RoundImageView;
import com.evterio.chunAn.utls.FansLikeUtil;
import com.evterio.chunAn.utls.ToastUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailAdapter extends BaseAdapter {
	private String TAG = "CommentDetailAdapter";
	private Context mContext;
	protected LayoutInflater mInflater;
	private ArrayList<CommentDetail> mMessageList;
	private View.OnClickListener clickListener;
	/**
	 * Fixed at construction, and decides once per inflated row whether the like controls are
	 * shown.
	 */
	private boolean showLike;

	public CommentDetailAdapter(Context mActivity, ArrayList<CommentDetail> mMessageList, boolean showLike) {
		mContext = mActivity;
		this.mMessageList = mMessageList;
		this.showLike = showLike;
		mInflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentDetail mInfo = mMessageList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_circle_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mName = convertView.findViewById(R.id.user_name);
			viewHolder.mLikeNum = convertView.findViewById(R.id.like_num);
			viewHolder.mContent = convertView.findViewById(R.id.content);
			viewHolder.mUserPic = convertView.findViewById(R.id.user_pic);
			viewHolder.mReplay = convertView.findViewById(R.id.replay);
			viewHolder.mLikeIcon = convertView.findViewById(R.id.icon_like);
			viewHolder.mCommentTime = convertView.findViewById(R.id.create_time);
			// Visibility is set only when a row is first inflated, and recycled rows keep it; they
			// stay consistent because showLike never changes after the constructor.
			if (showLike) {
				viewHolder.mLikeIcon.setVisibility(View.VISIBLE);
				viewHolder.mLikeNum.setVisibility(View.VISIBLE);
				viewHolder.mReplay.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mLikeIcon.setVisibility(View.GONE);
				viewHolder.mLikeNum.setVisibility(View.GONE);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mLikeNum.setText(mInfo.getLikeNum());
		viewHolder.mName.setText(mInfo.getDoCommentName());
		// When pid equals sid the bare comment is shown; otherwise the text gets the reply prefix
		// and the replied-to name.
		if (mInfo.getPid().equals(mInfo.getSid())) {
			viewHolder.mContent.setText(mInfo.getComment());
		} else {
			String temp = "回复" + mInfo.getBeCommentName() + " :" + mInfo.getComment();
			SpannableStringBuilder spannableString = new SpannableStringBuilder(temp);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.maincolor));
			// The span starts at 2 to skip the two-character prefix and ends after the name. For
			// the name "Ann" it colors indices 2 to 5, which leaves " :" and the comment text
			// uncolored.
			spannableString.setSpan(colorSpan, 2, mInfo.getBeCommentName().length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			viewHolder.mContent.setText(spannableString);
		}

		viewHolder.mCommentTime.setText(mInfo.getCommentTime());
		final String path = mInfo.getDoCommentHead();
		RequestOptions options = new RequestOptions();
		options.placeholder(R.drawable.febase_user_head)
				.override(200);
		Glide.with(mContext)
				.load(path)
				.apply(options)
				.into(viewHolder.mUserPic);
		viewHolder.mUserPic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears a refresh flag on the shared ViewCountApi instance, then posts an event
				// carrying a new UserChannelFragment built from the commenter's id, name and
				// avatar path.
				ViewCountApi.getInstance().setRefreshItem(false);
				EventBus.getDefault().post(new StartBrotherEvent(UserChannelFragment.newInstance(mInfo.getDoCommentId(), mInfo.getDoCommentName(), path)));

			}
		});

		// Final copy so the anonymous callbacks below can reach this row's views.
		final ViewHolder holder = viewHolder;
		//点赞：
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FansLikeUtil.addLike(mInfo.getCommentId(), mInfo.getComment(), FansLikeUtil.TYPE_COMMENT,
						mInfo.getDoCommentId(), new HttpListener<String>() {
							@Override
							public void onSucceed(int what, Response<String> response) {
								// Records the like in local history on every successful HTTP
								// response, before the body is checked.
								UserHistoryUtils.addLikeHistory(mInfo.getCommentId(), "comment");
								boolean result = FansLikeUtil.focusActionResult(response.get().toString());
								if (result) {
									try {
										// Counts up from the text currently displayed, so "12"
										// becomes "13". If the text is not an integer, the
										// exception is swallowed and the count stays as it was,
										// though the toast still appears.
										int like = Integer.parseInt(holder.mLikeNum.getText().toString());
										like = like + 1;
										holder.mLikeNum.setText(like + "");
									} catch (Exception e) {

									}

									ToastUtils.ShowCenterToast(mContext, "操作成功");
								}
							}

							// A failed request leaves the screen unchanged.
							@Override
							public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

							}
						});
			}
		};

		viewHolder.mLikeIcon.setOnClickListener(listener);
		viewHolder.mLikeNum.setOnClickListener(listener);
		// The shared reply listener reads this Integer tag to learn which row was tapped.
		viewHolder.mReplay.setTag(position);
		viewHolder.mReplay.setOnClickListener(clickListener);
		return convertView;
	}

	/**
	 * The listener is attached during getView, so rows already bound get it only when they are
	 * next rebound.
	 */
	public void setOnReplayClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}


	public class ViewHolder {
		TextView mName;
		TextView mContent;
		TextView mCommentTime;
		RoundImageView mUserPic;
		TextView mReplay;
		TextView mLikeNum;
		ImageView mLikeIcon;
	}
}
