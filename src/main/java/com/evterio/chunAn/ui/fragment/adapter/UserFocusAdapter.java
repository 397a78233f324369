/*
 * Lists users from a caller-owned list, each row showing a round avatar, a title and a button that
 * cancels the focus. getView builds or recycles a row, binds the row's NewsInfo and wires the
 * button to a FansFocusUtil request. That request's success callback removes the item and
 * refreshes the list. The button is visible only when type is "fansId"; for other types it is
 * invisible but still takes its space.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.NewsInfo;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.ui.view.RoundImageView;
import com.evterio.chunAn.utls.FansFocusUtil;
import com.evterio.chunAn.utls.ToastUtils;
import com.evterio.chunAn.utls.UtilsTools;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class UserFocusAdapter extends BaseAdapter{
	
	protected LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<NewsInfo>  mMessageList;

	private int videoWidth;
	
    private String TAG = "UserFocusAdapter";
    
    private String type;
	
    /**
     * type must not be null, because getView calls equals on it whenever a row is inflated.
     */
    public UserFocusAdapter(Context mActivity, String type, ArrayList<NewsInfo> mMessageList) {
        mContext = mActivity;
        this.mMessageList = mMessageList;
        mInflater = LayoutInflater.from(mContext);
        videoWidth = UtilsTools.getwidth(mContext)/2;
        this.type = type;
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
		ViewHolder viewHolder;
			if(convertView == null){
	            convertView = mInflater.inflate(R.layout.user_focus_item,null);
	            viewHolder = new ViewHolder();
	            viewHolder.content = convertView.findViewById(R.id.content);
				viewHolder.mFocus = convertView.findViewById(R.id.focus);
	            viewHolder.mUserPic = convertView.findViewById(R.id.user_pic);
	            convertView.setTag(viewHolder);
	            
				// Visibility is set only on first inflation. That is enough because type is fixed
				// for the adapter, so every recycled row already has the right state.
				if(type.equals("fansId")){
					//如果是粉丝, 则显示取关
					viewHolder.mFocus.setVisibility(View.VISIBLE);
				}else{
					//否则隐藏取关按钮
					viewHolder.mFocus.setVisibility(View.INVISIBLE);
				}
				
			}else{
	            viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The listener is set on every call rather than once per row, so a click acts on the
			// item currently bound to a recycled row.
			viewHolder.mFocus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					FansFocusUtil.cancelUserFocus(mInfo.getId(), "fans", new HttpListener<String>() {
						@Override
						public void onSucceed(int what, Response<String> response) {
							if (FansFocusUtil.focusActionResult(response.get().toString())) {
								ToastUtils.ShowCenterToast(mContext, "取消关注");
								// Only a successful result removes the row, by its bound
								// item, from the caller's list. On failure the list stays
								// unchanged and nothing is shown.
								mMessageList.remove(mInfo);
								notifyDataSetChanged();
							}
						}

						@Override
						public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

						}
					});
				}
			});



			RequestOptions options = new RequestOptions();
			// Avatars load at a 200 px size, center-cropped, and show the default head picture
			// until the image arrives.
			options.placeholder(R.drawable.febase_user_head)
					.override(200).centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(mContext).load(mInfo.getPicUrl())
					.apply(options)
					.into(viewHolder.mUserPic);

			viewHolder.content.setText(mInfo.getTitle());

			return convertView;
	}
	
	public class ViewHolder{
		TextView content,mFocus;
		RoundImageView mUserPic;
	}
	
}
