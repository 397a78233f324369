/*
 * Builds the post detail body from a PostModel that arrives as a JSON string in the arguments,
 * then fetches its comments. A lifecycle watcher on the activity's fragment manager is registered
 * with the view and unregistered with it, and it refetches whenever a CommentDialog detaches.
 * Responses that arrive after the view is gone are dropped, because commentLayout is nulled on
 * teardown.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.seedingmaster.R;
import com.evterio.ugc.ugcdetail.CommentView;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the post detail: the post's text and pictures over its comments and replies, newest
 * first. The comments are read again each time the comment box of the page closes, so a comment
 * just sent shows at once.
 */
public class NoteDetailFragment extends Fragment {
    private PostModel postModel;
    /**
     * The page type from the arguments, passed on to each comment row.
     */
    private int type;
    private TextView commentSize;
    private LinearLayout commentLayout;

    private final FragmentManager.FragmentLifecycleCallbacks dialogWatcher = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            // The isAdded check skips a refetch when the dialog goes away after this fragment has
            // already left its activity.
            if (f instanceof CommentDialog && isAdded()) {
                queryComments();
            }
        }
    };

    public static NoteDetailFragment newInstance(PostModel postModel, int type) {
        NoteDetailFragment fragment = new NoteDetailFragment();
        Bundle bundle = new Bundle();
        // The post travels as a JSON string in the bundle and is parsed back into a new PostModel
        // in onCreateView.
        bundle.putString("info", JSON.toJSONString(postModel));
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sm_fragment_note_detail_layout, container, false);
        postModel = JSON.parseObject(getArguments().getString("info"), PostModel.class);
        type = getArguments().getInt("type");
        ((TextView) view.findViewById(R.id.content)).setText(postModel.getContent());
        NineGridView nineGrid = view.findViewById(R.id.nineGrid);
        ArrayList<ImageInfo> infos = new ArrayList<>();
        if (postModel.getImages() != null) {
            // Each image URL serves as both the thumbnail and the full-size picture.
            for (String url : postModel.getImages()) {
                ImageInfo info = new ImageInfo();
                info.setThumbnailUrl(url);
                info.setBigImageUrl(url);
                infos.add(info);
            }
        }
        nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), infos));
        commentSize = view.findViewById(R.id.comment_size);
        commentLayout = view.findViewById(R.id.commentLayout);
        // Passing false means only fragments added directly to the activity's manager are watched,
        // not fragments nested inside other fragments.
        getActivity().getSupportFragmentManager().registerFragmentLifecycleCallbacks(dialogWatcher, false);
        queryComments();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so a recreated view does not leave a
        // second watcher behind.
        getActivity().getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(dialogWatcher);
        // Nulled so that a late comment response finds no layout and returns.
        commentLayout = null;
    }

    private void queryComments() {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        // Each request carries the current time in milliseconds along with the access token.
        params.put("timeStamp", System.currentTimeMillis());
        // sid is the post's id. Page 1 with size 100 fetches up to 100 comments in one request.
        params.put("sid", postModel.getPostId());
        params.put("currentPage", 1);
        params.put("pageNum", 100);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryComments(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                // Bad codes, unparseable bodies and a destroyed view all end here without touching
                // the screen. Network errors are ignored as well.
                if (result == null || result.getIntValue("code") != 0 || commentLayout == null) {
                    return;
                }
                List<CommentInfo> comments = JSON.parseArray(result.getString("data"), CommentInfo.class);
                // The count shown is the number of comments received; three comments show "评论 3".
                commentSize.setText("评论 " + comments.size());
                // Old rows are removed first, so a refetch after a new comment replaces the rows
                // instead of duplicating them.
                commentLayout.removeAllViews();
                for (CommentInfo comment : comments) {
                    CommentView commentView = new CommentView(getContext());
                    commentView.setData(comment);
                    // Type 3 pages take no comments, so their rows take no replies either.
                    commentView.setType(type);
                    commentLayout.addView(commentView);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }
}
