/*
 * Shows the video section as a tab fragment. It builds a HomePagerAdapter over child fragments and
 * fills it with channel items that HideVideoTabConfig fetches. It stops all playing videos when
 * the pager changes page and when the fragment is destroyed. Header avatar clicks and avatar
 * display go to an optional HeaderOnclickListener, which the host supplies through setListener.
 */
package com.evterio.news.page.videos;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.fragment.BasePagerAdapter;
import com.evterio.base.ui.fragment.BaseTabFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.news.HomePagerAdapter;
import com.evterio.news.R;
import com.evterio.base.business.model.ChannelItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoTabFragment extends BaseTabFragment {

    private HeaderOnclickListener listener;

    public void setListener(HeaderOnclickListener listener) {
        this.listener = listener;
    }

    public interface HeaderOnclickListener {
        void onClick(View view);

        void showUserHead();
    }

    private HomePagerAdapter videoAdapter;

    @Override
    protected BasePagerAdapter getPagerAdapter() {
        // The adapter is kept in a field because the channel request's success callback fills it
        // later, so this field must be set before that callback runs.
        videoAdapter = new HomePagerAdapter(getChildFragmentManager());
        return videoAdapter;
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        requestTab();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Releasing all videos when a page is selected stops a video on the page just left
                // from playing on out of view.
                JZVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void requestTab() {
        new HideVideoTabConfig().requestTabs(new HideVideoTabConfig.TabListener() {
            @Override
            public void success(List<ChannelItem> channelItems) {
                // The adapter's channel list is replaced, and notifyDataSetChanged makes the pager
                // rebuild its tabs; on error the adapter keeps whatever it had.
                videoAdapter.setChannelItems(channelItems);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void error() {

            }
        });
    }

    public void setUserHead(String imagePath) {
        ImageBinder.bindCircleImage(mHeader,imagePath, R.drawable.febase_user_head);
    }

    @Override
    public int getHeaderVisible() {
        // Both the click forwarding and the showUserHead call do nothing while listener is null,
        // so the avatar is neither loaded nor clickable unless setListener ran first.
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        if (listener != null) {
            listener.showUserHead();
        }
        return View.VISIBLE;
    }

    @Override
    public int getChennelControlVisible() {
        return View.GONE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JZVideoPlayer.releaseAllVideos();
    }

}
