/*
 * Plays one video on its own page. `newInstance` stores the video path and thumbnail URL in the
 * arguments; `onCreateView` reads them back, sets up the player with the path and loads the
 * thumbnail into the player's `thumbImageView` with Glide. The back and title views pop the
 * fragment. The back key goes to the player first and then to the parent, and all players are
 * released when the view is destroyed.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.chunAn.R;
import com.evterio.chunAn.ui.fragment.videoPlayer.VideoPlayerStandardShowBack;

import me.yokeyword.fragmentation.SupportFragment;

public class VideoDetailFragment extends SupportFragment implements View.OnClickListener{
    private final String TAG = "VideoDetailFragment";
    private VideoPlayerStandardShowBack mVideoPlayer;
    private String path;
    private String thumbnail;


    private static String LOADURL = "loadurl";
    private static String THUMBNAIL = "thumbnail";

    public VideoDetailFragment() {
        // Required empty public constructor
    }


    public static VideoDetailFragment newInstance(String path,String thumbnail) {
        Bundle args = new Bundle();
        args.putString(LOADURL,path);
        args.putString(THUMBNAIL,thumbnail);
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_video_detail, container, false);
        path = getArguments().getString(LOADURL);
        thumbnail = getArguments().getString(THUMBNAIL);
        mVideoPlayer = view.findViewById(R.id.videoplayer);
        mVideoPlayer.setUp(path, 0);
        RequestOptions options = new RequestOptions();
        // RESOURCE keeps the decoded, transformed thumbnail in the disk cache rather than the
        // original download.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(thumbnail).apply(options).into(mVideoPlayer.thumbImageView);

        // The player's clicks reach `onClick` but match no case, so they do nothing there.
        mVideoPlayer.setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        view.findViewById(R.id.title).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases every JZVideoPlayer instance, so playback does not continue after this page's
        // view is gone.
        JZVideoPlayer.releaseAllVideos();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressedSupport() {
        // `backPress` returns true when the player itself handled back, for example while leaving
        // fullscreen. Only then is the parent skipped.
        if (JZVideoPlayer.backPress()) {
            return true;
        }
        if (super.onBackPressedSupport()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back and title cases fall through, so tapping either one pops this fragment.
            case R.id.back:
            case R.id.title:
                this.pop();
                break;
            default:
                break;
        }
    }
}
