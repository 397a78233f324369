/*
 * Wraps a LiveDetailFragment built from the liveId argument and wires its back and share callbacks
 * to this fragment. If a child restored by the child FragmentManager already sits in
 * R.id.rootView, it is reused. Only a newly created child is added and recorded in the look
 * history. The share callback stores the thumbnail and description, hides the keyboard and shows a
 * SharePopWindow. Its item listener maps the tapped position to a platform and shares a URL built
 * from OnAirConsts and the liveId.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evterio.chunAn.utls.UserHistoryUtils;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.listener.OnItemClickListener;
import com.evterio.chunAn.ui.view.SharePopWindow;
import com.evterio.chunAn.utls.UMengShareUtil;
import com.evterio.news.page.livedetail.LiveDetailFragment;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.yokeyword.fragmentation.SupportFragment;

public class NewLiveTabFragment extends SupportFragment {


    private View view;
    private LiveDetailFragment liveDetailFragment;

    private String shareDesc;
    private String thumb;
    private PopupWindow popWindow;

    /**
     * Both values go into the arguments Bundle; onCreateView and the share URL read back "liveId"
     * with getString.
     */
    public static NewLiveTabFragment newInstance(String id, String pic) {
        Bundle args = new Bundle();
        args.putSerializable("liveId", id);
        args.putSerializable("thumb", pic);
        NewLiveTabFragment fragment = new NewLiveTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_live_detail_fragment_layout, container, false);
        String liveId = getArguments().getString("liveId");
        // After recreation the FragmentManager brings the child back on its own, so reusing it
        // here keeps a second copy out of the container.
        Fragment restored = getChildFragmentManager().findFragmentById(R.id.rootView);
        liveDetailFragment = restored instanceof LiveDetailFragment
                ? (LiveDetailFragment) restored : LiveDetailFragment.newInstance(liveId);
        // Set on both new and restored children, so the callbacks always point at this instance
        // and its current view.
        liveDetailFragment.setListener(new LiveDetailFragment.OnbackOnclickListener() {
            @Override
            public void onClick() {
                pop();
            }

            @Override
            public void share(String thumb, String shareDesc) {
                NewLiveTabFragment.this.thumb = thumb;
                NewLiveTabFragment.this.shareDesc = shareDesc;
                hideSoftInput();
                popWindow = new SharePopWindow().show(getActivity(), view, listener);
            }
        });
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of the add possibly not being saved.
        if (liveDetailFragment != restored) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.rootView, liveDetailFragment)
                    .commitAllowingStateLoss();
            // Logged when the detail fragment is first added, with liveId passed for both of the
            // first two arguments.
            UserHistoryUtils.addLookHistory(liveId,liveId,"videoRoom");
        }
        return view;
    }

    /**
     * Positions 0, 1 and 2 select WeChat, WeChat Moments and QQ; any other position selects Sina.
     * popWindow is the window the share callback just opened.
     */
    OnItemClickListener listener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view, RecyclerView.ViewHolder viewHolder) {
            popWindow.dismiss();
            SHARE_MEDIA platform;
            if (position == 0) {
                platform = SHARE_MEDIA.WEIXIN;
            } else if (position == 1) {
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
            } else if (position == 2) {
                platform = SHARE_MEDIA.QQ;
            } else {
                platform = SHARE_MEDIA.SINA;
            }

            UMengShareUtil uMengShareUtil = new UMengShareUtil();
            UMengShareUtil.ShareBean mInfo = uMengShareUtil.new ShareBean();
            // A null or empty description is sent as an empty string.
            mInfo.setDescription(!TextUtils.isEmpty(shareDesc) ? shareDesc : "");
            mInfo.setTitle(liveDetailFragment.getTitle());
            mInfo.setPlatform(platform);
            // The live id goes after "_id=", so liveId "abc" yields
            // "...&_id=abc&downloadTips=true".
            String shareUrl = OnAirConsts.H5_HOST + "pages/liveDetails/detail.html?companyId=" + OnAirConsts.COMPANY_ID + "&productId=" + OnAirConsts.PRODUCT_ID + "&isNew=yes&viewType=app&_id=";
            mInfo.setUrl(shareUrl + getArguments().getString("liveId") + "&downloadTips=true");
            mInfo.setThumbnail(thumb);
            new UMengShareUtil().share(getActivity(), mInfo);

        }
    };

}
