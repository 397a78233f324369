/*
 * Binds a list of ProgramInfo entries to ListView rows, reusing recycled views, and sends taps to
 * an optional JumpListener. The list is kept by reference, so the caller's changes appear after
 * notifyDataSetChanged. Each click reads the listener when it fires, so it may be set at any time.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evterio.chunAn.R;
import com.evterio.chunAn.entity.ProgramInfo;

import java.util.ArrayList;

/**
 * Rows of a broadcast room's programme list: time and title. Tapping a programme that has a page
 * hands its address and title to the JumpListener.
 */
public class BroadcastProgramAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<ProgramInfo> mList;
    private JumpListener listener;

    public interface JumpListener {
        void jump(String url, String title);
    }

    public BroadcastProgramAdapter(Activity activity, ArrayList<ProgramInfo> list) {
        mActivity = activity;
        mList = list;
    }

    public void setListener(JumpListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.program_item, parent, false);
        }
        final ProgramInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.time)).setText(info.getCtime());
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
        // A new click handler is set on every bind, so a recycled row jumps to the programme it
        // shows now, not the one it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A programme whose outer URL is null or empty does nothing when tapped, and no
                // tap does anything until a listener is set.
                if (listener != null && !TextUtils.isEmpty(info.getOuterUrl())) {
                    listener.jump(info.getOuterUrl(), info.getTitle());
                }
            }
        });
        return convertView;
    }
}
