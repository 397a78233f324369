/*
 * Shows a RecyclerView of text labels from a list the caller passes in, with the delete icon of
 * each item layout hidden. Clicking a label reports its position, view and holder to the listener
 * given to setOnItemClickListener. onClick calls that listener without a null check, so it must be
 * set before any label is clicked.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.chunAn.R;
import com.evterio.chunAn.listener.OnItemClickListener;

import java.util.ArrayList;

public class UploadClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	
	protected LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<String> mMessageList;
	private OnItemClickListener mClickListener;
	
    public UploadClassifyAdapter(Context mActivity, ArrayList<String> mList) {
        mContext = mActivity;
        mInflater = LayoutInflater.from(mContext);
        // The list is kept by reference, so changes the caller makes appear once the caller
        // notifies this adapter.
        mMessageList = mList;
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.classify_item, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
		if(holder1 instanceof ViewHolder) {
			final ViewHolder holder = (ViewHolder) holder1;
			holder.delete.setText(mMessageList.get(position));
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is the value captured at bind time. The click listener is replaced
					// on each bind, so a rebound holder reports its new position.
					mClickListener.onItemClick(position,view,holder);
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mMessageList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView delete;
		
			public ViewHolder(View itemView) {
				super(itemView);
				delete =  itemView.findViewById(R.id.text_item);
				itemView.findViewById(R.id.icon_delete).setVisibility(View.GONE);
			}
		}
    
	public void setOnItemClickListener(OnItemClickListener listener){
		mClickListener = listener;
    }
	
	
}
