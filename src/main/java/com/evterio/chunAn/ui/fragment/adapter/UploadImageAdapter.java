/*
 * Lays out a grid of up to nine picked local images, each a square thumbnail with a delete button.
 * While fewer than nine images are shown, an add button follows them. setData hands over the
 * caller's list, getItemCount adds one cell for the add button, and onBindViewHolder chooses which
 * views each position shows. Delete clicks remove from that same list and refresh the grid. Add
 * clicks go to the constructor's addMoreListener and thumbnail clicks go to the
 * OnItemClickListener.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.utls.UtilsTools;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	protected LayoutInflater mInflater;
	private Context mContext;
	private List<LocalMedia>  mMessageList;
	private OnItemClickListener mClickListener;
    private addMoreListener mMoreListener;
	private FrameLayout.LayoutParams mParam;
	
	private static final int MAX_IMAGE_SIZE = 9;

public static interface addMoreListener{
	 void onAddButtonClick();
}
	
	
    public UploadImageAdapter(Context mActivity,addMoreListener listener) {
        mContext = mActivity;
        // Fits three square cells across the screen width less 30 dp. For example, if 30 dp is 90
        // px on a 1080 px wide screen, each cell is 330 px.
        int width = (UtilsTools.getwidth(mContext) - UtilsTools.dip2px(mContext,30)) / 3;
        mParam = new FrameLayout.LayoutParams(width,width);
        mMoreListener = listener;
        mInflater = LayoutInflater.from(mContext);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setData(List<LocalMedia> list){
		mMessageList = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_upload, parent, false);
		view.setLayoutParams(mParam);
		final ViewHolder viewHolder = new ViewHolder(view);
		// Listeners are set once per holder and read getAdapterPosition at click time, so they
		// stay correct after the holder is recycled or rows shift.
		viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mClickListener != null){
					mClickListener.onItemClick(viewHolder.getAdapterPosition(),v,viewHolder);
				}
			}
		});
		viewHolder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int pos = viewHolder.getAdapterPosition();
				if (pos == RecyclerView.NO_POSITION) {
					return;
				}
				// Removes from the list given to setData, so the caller's list shrinks too. The
				// full refresh brings the add button back once fewer than nine images remain.
				mMessageList.remove(pos);
				notifyDataSetChanged();
			}
		});
		viewHolder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMoreListener != null){
					mMoreListener.onAddButtonClick();
				}
			}
		});
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

	if(holder instanceof ViewHolder){
		final ViewHolder viewHolder = (ViewHolder) holder;

		// Every position before the last cell is an image. The last cell is the add button only
		// when its position is below nine. For example, with nine images the count is 10 and
		// position 9 is left blank.
		if(position < getItemCount() - 1){
            viewHolder.thumbnail.setLayoutParams(mParam);
			viewHolder.thumbnail.setVisibility(View.VISIBLE);
			viewHolder.delete.setVisibility(View.VISIBLE);
			viewHolder.more.setVisibility(View.GONE);
			
			LocalMedia mInfo = mMessageList.get(position);
            String path = mInfo.getPath();
			RequestOptions options = new RequestOptions();
			options.placeholder(R.drawable.default_img)
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(mContext).load("file://"+path)
					.apply(options)
					.into(viewHolder.thumbnail);
		}else if(position < getItemCount() && position < MAX_IMAGE_SIZE){
		    viewHolder.thumbnail.setVisibility(View.GONE);
		    viewHolder.delete.setVisibility(View.GONE);
            viewHolder.more.setLayoutParams(mParam);
            viewHolder.more.setVisibility(View.VISIBLE);
        }else{
		    viewHolder.more.setVisibility(View.GONE);
		    viewHolder.thumbnail.setVisibility(View.GONE);
		    viewHolder.delete.setVisibility(View.GONE);
        }
	}
	}


	@Override
	public int getItemCount() {
		// With no list there is only the add cell. Otherwise there is one cell per image plus one,
		// capped at ten, so with 12 images only the first nine are shown.
		return mMessageList == null ? 1 : mMessageList.size() > MAX_IMAGE_SIZE ? MAX_IMAGE_SIZE + 1 : mMessageList.size() + 1 ;
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		
			ImageView thumbnail;
			ImageView more,delete;
			public ViewHolder(View itemView) {
				super(itemView);
				thumbnail = itemView.findViewById(R.id.thumbnail);
				more = itemView.findViewById(R.id.addmore);
				delete = itemView.findViewById(R.id.delete);
			}
		}
    
	public void setOnItemClickListener(OnItemClickListener listener){
		mClickListener = listener;
    }

}
