/*
 * Shows one comment and the replies made on it. newInstance packs the comment as a JSON string
 * into the arguments. onCreateView parses it back, puts it on top as a CommentView and starts the
 * reply query. queryReplies posts a query keyed by the comment's id and, on success, rebuilds the
 * reply list and its count label. The fragment stays registered on EventBus while its view exists,
 * and a CommentsUpdateEvent of type 1 runs the same query again, so the list refreshes after a
 * reply is sent.
 */
package com.evterio.frequencyroom.page.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.frequencyroom.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * Body of the comment detail: the comment over the replies made on it, newest first. The replies
 * are read again when a CommentsUpdateEvent says one was sent.
 */
public class NewCommentDetailFragment extends Fragment {
    private CommentInfo commentInfo;
    private TextView commentSize;
    private LinearLayout commentLayout;

    /**
     * The comment goes into the arguments as a JSON string, so the fragment later works on a
     * freshly parsed copy, not on the instance passed here.
     */
    public static NewCommentDetailFragment newInstance(CommentInfo commentInfo, String type) {
        NewCommentDetailFragment fragment = new NewCommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("info", JSON.toJSONString(commentInfo));
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_fragment_comment_detail_layout, container, false);
        commentInfo = JSON.parseObject(getArguments().getString("info"), CommentInfo.class);
        CommentView head = new CommentView(getContext());
        head.setData(commentInfo);
        ((FrameLayout) view.findViewById(R.id.container)).addView(head);
        commentSize = view.findViewById(R.id.comment_size);
        commentLayout = view.findViewById(R.id.commentLayout);
        EventBus.getDefault().register(this);
        queryReplies();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the register in onCreateView, so a view recreated for the
        // same fragment registers it again without leaving a second subscription behind.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCommentsUpdate(CommentsUpdateEvent event) {
        if (event.type == 1) {
            queryReplies();
        }
    }

    /** The replies are the comments whose content (sid) is this comment. */
    private void queryReplies() {
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("sid", commentInfo.getCommentId());
        // One request for page 1 of up to 100 replies; nothing further is fetched.
        params.put("currentPage", 1);
        params.put("pageNum", 100);
        DefaultHttpManager.getInstance().postJsonStringForData(2, CommonApi.queryComments(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject result = JSON.parseObject(s);
                // The context check drops answers that arrive after the fragment has left its
                // activity, when no CommentView could be built.
                if (result == null || result.getIntValue("code") != 0 || getContext() == null) {
                    return;
                }
                List<CommentInfo> replies = JSON.parseArray(result.getString("data"), CommentInfo.class);
                commentSize.setText("回复 " + replies.size());
                // Cleared first so a reload after an event replaces the list. With three replies
                // returned, the label ends in 3 and exactly three CommentViews follow, whatever
                // was shown before.
                commentLayout.removeAllViews();
                for (CommentInfo reply : replies) {
                    CommentView replyView = new CommentView(getContext());
                    replyView.setData(reply);
                    commentLayout.addView(replyView);
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }
}
