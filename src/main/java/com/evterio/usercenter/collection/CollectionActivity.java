package com.evterio.usercenter.collection;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evterio.chunAn.MainActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The user's collections: the older screens' host with CollFragment as its root. The tree holds
 * no screen for the browse history, so both lists open the collections. The screen is named by
 * class, as Router names the screens of other modules.
 */
public class CollectionActivity extends MainActivity {

    /**
     * @param type CollectionApi.TYPE_NEWS or TYPE_BROWSE
     */
    public static void launch(Context context, String title, String type) {
        context.startActivity(new Intent(context, CollectionActivity.class));
    }

    @Override
    protected SupportFragment getRootFragment() {
        return (SupportFragment) Fragment.instantiate(this, "com.evterio.chunAn.ui.fragment.nativeHome.CollFragment");
    }
}
