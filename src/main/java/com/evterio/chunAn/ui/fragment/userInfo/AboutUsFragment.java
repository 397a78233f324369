/*
 * Inflates the about page's layout, writes the version text from UtilsTools.getVersion after the
 * 当前版本 prefix, and pops itself when back is tapped.
 */
package com.evterio.chunAn.ui.fragment.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.chunAn.R;
import com.evterio.chunAn.utls.UtilsTools;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 关于我们: the app's icon, name and version; back closes the page.
 */
public class AboutUsFragment extends SupportFragment {

    /**
     * The bundle is empty, but setting it means getArguments returns a bundle rather than null.
     */
    public static AboutUsFragment newInstance() {
        Bundle args = new Bundle();
        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        ((TextView) view.findViewById(R.id.version)).setText("当前版本" + UtilsTools.getVersion(getContext()));
        // pop() removes this fragment from the Fragmentation stack, which shows the previous page
        // again.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        return view;
    }
}
