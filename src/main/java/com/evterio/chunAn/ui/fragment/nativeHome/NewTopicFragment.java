/*
 * Hosts a TopicDetailFragment in R.id.container, built from the id, title, desc and image
 * arguments. If a child restored by the child FragmentManager is already there, it is reused
 * instead of adding a new one. The child's back callback pops this wrapper.
 */
package com.evterio.chunAn.ui.fragment.nativeHome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.chunAn.R;
import com.evterio.news.page.topic.TopicDetailFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class NewTopicFragment extends SupportFragment {


    public static NewTopicFragment newInstance(String id,String title,String desc,String image) {
        Bundle args = new Bundle();
        NewTopicFragment fragment = new NewTopicFragment();
        args.putString("id", id);
        args.putString("title", title);
        args.putString("desc",desc);
        args.putString("image",image);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_topic_layout, container, false);
        Object existing = getChildFragmentManager().findFragmentById(R.id.container);
        // The four arguments are read only when no child exists yet; a restored child keeps the
        // values it was created with.
        TopicDetailFragment topicDetailFragment = existing instanceof TopicDetailFragment
                ? (TopicDetailFragment) existing
                : TopicDetailFragment.newInstance(getArguments().getString("id"),
                getArguments().getString("title"),getArguments().getString("desc"),
                getArguments().getString("image"));
        // Set on both new and restored children, so back always pops this instance.
        topicDetailFragment.setListener(new TopicDetailFragment.OnbackOnclickListener() {
            @Override
            public void onClick() {
                pop();
            }
        });
        // Only a child created here is added; a restored one is already attached, and adding it
        // again would put a second transaction on the same fragment.
        if (existing != topicDetailFragment) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.container, topicDetailFragment)
                    .commitAllowingStateLoss();
        }
        return view;
    }

}
