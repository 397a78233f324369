/*
 * Binds each FocusInfo row to an avatar, a name and a cancel-follow button, and one flag switches
 * which side of the relation is shown.
 */
package com.evterio.usercenter.focus.mvp;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewMyFocusAdapter extends BaseQuickAdapter<FocusInfo, BaseViewHolder> {

    /**
     * When true (the following page), rows show the followed user's avatar and name plus the
     * button; when false, they show the follower's and hide the button. setPageType does not
     * rebind rows that are already bound, so it is set before data arrives.
     */
    private boolean showBtn = false;

    public NewMyFocusAdapter(int layoutResId, @Nullable List<FocusInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FocusInfo item) {
        ImageBinder.bind((ImageView) helper.getView(R.id.user_pic), showBtn ? item.getThumbnail() : item.getFansthumbnail(), R.drawable.tx);
        helper.setText(R.id.content, showBtn ? item.getBeFollowedName() : item.getFollowedName());
        helper.getView(R.id.focus).setVisibility(showBtn ? View.VISIBLE : View.GONE);
        // Routes button taps to the fragment's item-child listener, which cancels the follow.
        helper.addOnClickListener(R.id.focus);
    }

    public void setPageType(boolean showBtn) {
        this.showBtn = showBtn;
    }
}
