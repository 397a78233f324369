/*
 * Hosts a LiveDetailFragment for one live item, whose id arrives as the LIVE_ID intent extra set
 * by launch. The activity lets the video player handle back presses first.
 */
package com.evterio.news.page.livedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;

public class LiveDetailActivity extends BaseActivity {
	private static final String LIVE_ID = "LIVE_ID";
	private LiveDetailFragment liveDetailFragment;
	public static void launch(Context context,String liveid){
	    // Passes empty strings for the document id and type.
	    launch(context, liveid, "", "");
	}
	public static void launch(Context context,String liveid,String docId,String doctype){
		Intent intent = new Intent(context,LiveDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(LIVE_ID,liveid);
		bundle.putString("DOC_pdid",docId);
        bundle.putString("DOC_pdname",doctype);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	@Override
	protected boolean showStatusBarPlaceView() {
		return false;
	}
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fehome_activity_live_detail_layout);
		// Expects the extras written by launch; getExtras() is null if the activity is started
		// without any.
		String id = getIntent().getExtras().getString(LIVE_ID);
		liveDetailFragment = (LiveDetailFragment) getSupportFragmentManager().findFragmentById(R.id.rootView);
		// After recreation the fragment manager has already restored the fragment, so adding only
		// when none is found avoids stacking a second copy.
		if (liveDetailFragment == null) {
			liveDetailFragment = LiveDetailFragment.newInstance(id);
			getSupportFragmentManager().beginTransaction().add(R.id.rootView,liveDetailFragment).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// backPress() returns true when the video player consumed the back press, for example when
		// it leaves fullscreen, so the activity stays open.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}
}
