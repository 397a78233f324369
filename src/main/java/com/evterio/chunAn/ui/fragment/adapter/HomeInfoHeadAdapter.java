/*
 * Pairs two parallel arrays, icons and names, into grid cells. The count comes from names, so
 * resIds needs at least as many entries as names, or getView fails at the missing positions.
 */
package com.evterio.chunAn.ui.fragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.chunAn.R;

/**
 * The category cells above the "信息岛" list: icon i over name i.
 */
public class HomeInfoHeadAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Drawable resource ids indexed like names: entry i is the icon shown above names[i].
     */
    private int[] resIds;
    private String[] names;

    public HomeInfoHeadAdapter(Activity activity, int[] resIds, String[] names) {
        this.resIds = resIds;
        this.names = names;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps its views as they are, and only its image and text are set again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_info_head_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.image)).setImageResource(resIds[position]);
        ((TextView) convertView.findViewById(R.id.name)).setText(names[position]);
        return convertView;
    }
}
