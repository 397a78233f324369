/*
 * Binds NewsInfo posts to list rows that show the publisher's avatar and name, a collapsible text
 * body, an optional first picture or video marker, and a location line. getView reuses inflated
 * rows through a ViewHolder kept in the row tag, so each bind resets every visibility and margin
 * it changes. Avatar and picture taps post EventBus events, and the phone icon opens the dialer. A
 * text tap toggles expansion and then sends a detail request through initDetailData. The list is
 * held by reference and handed back by getmMessageList.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.event.UpdateUgcMediaEvent;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.fragment.fourth.UserChannelFragment;
import com.evterio.chunAn.ui.view.RoundImageView;
import com.evterio.chunAn.utls.UtilsTools;
import com.yolanda.nohttp.rest.CacheMode;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeInfoAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<NewsInfo> mMessageList;

	private String TAG = "HomeCircleAdapter";

	protected LayoutInflater mInflater;

	private int videoWidth;

	public HomeInfoAdapter(Context mActivity,
			ArrayList<NewsInfo> mMessageList) {

		this.mContext = mActivity;
		this.mMessageList = mMessageList;
		mInflater = LayoutInflater.from(mContext);
		videoWidth = UtilsTools.getwidth(mContext) / 2;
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

		// mInfo is final so the listeners set below capture this row's item. Rebinding replaces
		// those listeners, so a recycled row never acts for its old item.
		final NewsInfo mInfo = mMessageList.get(position);

		ViewHolder viewHolder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.home_info_item, null);

			viewHolder = new ViewHolder();

			viewHolder.mName = convertView.findViewById(R.id.name);

			viewHolder.mContent = convertView.findViewById(R.id.content);

			viewHolder.mLocation = convertView.findViewById(R.id.location);

			viewHolder.mMaxNum = convertView.findViewById(R.id.max_num);

			viewHolder.mUserPic = convertView.findViewById(R.id.user_pic);

			viewHolder.mImageItem = convertView.findViewById(R.id.image);

			viewHolder.mVideoIcon = convertView.findViewById(R.id.video_icon);

			viewHolder.mPhoneItem = convertView.findViewById(R.id.icon_phone);

			viewHolder.numLayout = convertView.findViewById(R.id.num_layout);

			viewHolder.location_layout = convertView.findViewById(R.id.location_layout);


			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		//===================================================================
		// 点击头像处理
		viewHolder.mUserPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Posts a StartBrotherEvent wrapping a new UserChannelFragment built from the
				// publisher's id, name and head URL; the adapter does no navigation itself.
				EventBus.getDefault().post(new StartBrotherEvent(UserChannelFragment.newInstance(mInfo.getPublishId(),mInfo.getPublishName(),mInfo.getPublishHeadurl())));
			}
		});
		// One options object serves both the avatar and the first picture: a 200-pixel override,
		// center crop and resource-level disk caching.
		RequestOptions options = new RequestOptions();
		options.override(200).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
		
		Glide.with(mContext).load(mInfo.getPublishHeadurl())
				.apply(options).into(viewHolder.mUserPic);

		//===================================================================
		// 内容添加
		ArrayList<String> piclist = mInfo.getmPicList();

		// With pictures, the first one, suffixed with IMAGETYPE_SMALL, is shown with a count, so
		// three pictures show "/3". A non-null video thumbnail shows the video icon instead and
		// hides the count. Otherwise the whole image area is hidden.
		if (piclist != null && piclist.size() > 0) {

			String pic = piclist.get(0)+Consts.IMAGETYPE_SMALL;
			
			Glide.with(mContext).load(pic).apply(options)
					.into(viewHolder.mImageItem);

			viewHolder.mMaxNum.setText("/" + piclist.size());

			viewHolder.mVideoIcon.setVisibility(View.GONE);

			viewHolder.mImageItem.setVisibility(View.VISIBLE);
			
			viewHolder.numLayout.setVisibility(View.VISIBLE);
			
			// The right margin is set on every bind because a recycled row would otherwise keep
			// its last margin: 90dp beside an image and 10dp without one. The cast requires the
			// content view's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)viewHolder.mContent.getLayoutParams();
			param.rightMargin = UtilsTools.dip2px(mContext, 90);//注意，这里需要用到父控件的LayoutParams
			viewHolder.mContent.setLayoutParams(param);

		} else if (mInfo.getvThumbnail() != null) {

			// getvThumbnail only selects this branch; the image itself loads from getNewsUrl with
			// a half-size thumbnail request.
			Glide.with(mContext).load(mInfo.getNewsUrl()).thumbnail(0.5f)
					.into(viewHolder.mImageItem);

			viewHolder.mMaxNum.setText("/1");

			viewHolder.mVideoIcon.setVisibility(View.VISIBLE);

			viewHolder.mImageItem.setVisibility(View.VISIBLE);

			viewHolder.numLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)viewHolder.mContent.getLayoutParams();
			param.rightMargin = UtilsTools.dip2px(mContext, 90);//注意，这里需要用到父控件的LayoutParams
			viewHolder.mContent.setLayoutParams(param);

		} else {

			viewHolder.mVideoIcon.setVisibility(View.GONE);

			viewHolder.mImageItem.setVisibility(View.GONE);

			viewHolder.numLayout.setVisibility(View.GONE);
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)viewHolder.mContent.getLayoutParams();
			param.rightMargin = UtilsTools.dip2px(mContext, 10);//注意，这里需要用到父控件的LayoutParams
			viewHolder.mContent.setLayoutParams(param);

		}


		viewHolder.mImageItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A "video" type plays getNewsUrl fullscreen. Any other type sends every picture
				// URL, suffixed with IMAGETYPE_SUPERBIG, as {"pics": [...], "index": 0} in an
				// "image" UpdateUgcMediaEvent, so the viewer opens on the first picture.
				if (mInfo.getContextType().equals("video")) {
					String url = mInfo.getNewsUrl();
					JZVideoPlayerStandard.startFullscreen(mContext,
							JZVideoPlayerStandard.class, url);
				} else {

					try {
						JSONObject json = new JSONObject();

						JSONArray jarray = new JSONArray();

						for (String pic : piclist) {

							jarray.put(pic+Consts.IMAGETYPE_SUPERBIG);

						}
						json.put("pics", jarray);
						json.put("index", 0);
						EventBus.getDefault().post(
								new UpdateUgcMediaEvent(json.toString(),
										"image"));
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
				// 添加历史记录
				UserHistoryUtils.addLookHistory(mInfo.getId(), mInfo.getTitle(),"post");
			}
		});

		viewHolder.mPhoneItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ACTION_DIAL only fills in the number in the dialer. FLAG_ACTIVITY_NEW_TASK is
				// set because starting an activity from a non-Activity context requires it.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mInfo.getPhone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			}
		});

		// viewHolder is assigned in two branches, so the anonymous listener needs this final copy.
		final ViewHolder holder = viewHolder;

		viewHolder.mContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The TextView's max-lines value holds the expansion state. At 2, a tap expands to
				// 30 lines with the full text and an up arrow and records a history entry.
				// Otherwise it collapses to 2 lines showing the first 25 characters and a down
				// arrow.
				if (mInfo.getContext().length() > 26) {// 设置展开
					if (holder.mContent.getMaxLines() == 2) {

						UserHistoryUtils.addLookHistory(mInfo.getId(), mInfo.getTitle(),"post");

						holder.mContent.setMaxLines(30);

						UtilsTools.addDrawableInEnd(
								holder.mContent,
								mContext,
								mContext.getResources().getDrawable(
										R.drawable.drop_down_up),
								mInfo.getContext());

					} else {
						holder.mContent.setMaxLines(2);

						String temp = mInfo.getContext().substring(0, 25);

						UtilsTools.addDrawableInEnd(holder.mContent,
								mContext, mContext.getResources()
										.getDrawable(R.drawable.drop_down),
								temp);

					}

				}

				// Sent on every text tap, whatever the text length or expansion state.
				initDetailData(mInfo.getId());
			}
		});

		viewHolder.mName.setText(mInfo.getPublishName());

		String temp = mInfo.getContext();
		// Text over 26 characters starts collapsed: a 40-character post shows substring(0, 25),
		// characters 0 to 24, plus the down arrow, while a 26-character post is shown whole.
		if (mInfo.getContext().length() > 26) {

			temp = mInfo.getContext().substring(0, 25);

			UtilsTools.addDrawableInEnd(
					viewHolder.mContent,
					mContext,
					mContext.getResources().getDrawable(
							R.drawable.drop_down), temp);
		} else {

			viewHolder.mContent.setText(temp);
		}

		String source = mInfo.getSource();
		// An empty source, or one containing "chunan", "xinxi" or "定位失败", hides the location row.
		// Any other source is shown and the row made visible again, which a recycled row needs.
		if (TextUtils.isEmpty(source)||source.contains("chunan")
				||source.contains("xinxi")||source.contains("定位失败")){

			viewHolder.mLocation.setText("未知");
			viewHolder.location_layout.setVisibility(View.GONE);
		}else{

			viewHolder.mLocation.setText(mInfo.getSource());
			viewHolder.location_layout.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class ViewHolder {

		RoundImageView mUserPic;// 头像

		TextView mName;// 姓名

		TextView mContent;// 动态内容

		TextView mLocation;// 位置
		
		TextView mMaxNum;// 图片数量

		ImageView mImageItem;// 发表内容的图片

		ImageView mVideoIcon;// 播放icon

		ImageView mPhoneItem;// 电话icon

		LinearLayout numLayout;

		LinearLayout location_layout;
	}

	/**
	 * 发送信息 请求详情数据
	 *
	 */
	private void initDetailData(String id) {

		// If a put fails, the trace is printed and the fields added so far are still sent.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("accessToken", Consts.ASSTOKEN);
			jsonObject.put("timeStamp", System.currentTimeMillis());
			jsonObject.put("docid", id);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String param = jsonObject.toString();

		NetworkService service = new NetworkService();

		// The body goes to Consts.queryContentByDocId() with network-only caching; nothing in this
		// class reads the response.
		service.setRequestBodyForJson(0, param,
				Consts.queryContentByDocId(),
				CacheMode.ONLY_REQUEST_NETWORK, null);

	}

	/**
	 * Returns the adapter's own list; changes made through it reach the screen only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<NewsInfo> getmMessageList() {


		return mMessageList;
	}

}
