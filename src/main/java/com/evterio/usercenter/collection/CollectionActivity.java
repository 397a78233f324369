package com.evterio.usercenter.collection;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evterio.chunAn.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The user's collections (the older screens' host with CollFragment as its root) or, for
 * TYPE_BROWSE, the browse history under the given title. The screen is named by class, as Router
 * names the screens of other modules.
 */
public class CollectionActivity extends MainActivity {

    /**
     * @param type CollectionApi.TYPE_NEWS or TYPE_BROWSE
     */
    public static void launch(Context context, String title, String type) {
        context.startActivity(new Intent(context, CollectionActivity.class).putExtra("title", title).putExtra("type", type));
    }

    @Override
    protected SupportFragment getRootFragment() {
        if (CollectionApi.TYPE_BROWSE.equals(getIntent().getStringExtra("type"))) {
            return BrowseHistoryFragment.newInstance(getIntent().getStringExtra("title"));
        }
        return (SupportFragment) Fragment.instantiate(this, "com.evterio.chunAn.ui.fragment.nativeHome.CollFragment");
    }
}
