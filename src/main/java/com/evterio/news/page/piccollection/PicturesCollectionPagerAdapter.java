package com.evterio.news.page.piccollection;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.R;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * One zoomable picture per page. Each page is tagged with its position so that the screen can
 * find the picture (id image) of the page shown.
 */
public class PicturesCollectionPagerAdapter extends PagerAdapter {

    private ArrayList<String> imgUrls = new ArrayList<>();

    public void setImgUrls(ArrayList<String> imgUrls) {
        this.imgUrls = imgUrls == null ? new ArrayList<String>() : imgUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        page.setTag(position);
        PhotoView image = new PhotoView(container.getContext());
        image.setId(R.id.image);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageBinder.bind(image, imgUrls.get(position), R.drawable.default_img);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
