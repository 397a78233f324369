/*
 * Binds each CommentInfo to one row: the commenter's portrait as a circle image with default_img
 * also passed to ImageBinder, the creation time as relative text, the commenter's name and the
 * comment text.
 */
package com.evterio.usercenter.privatiemsg;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PrivateMsgAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {

    /**
     * PrivateMsgFragment passes in its own list and later edits it in place before
     * notifyDataSetChanged, so this adapter works on that same list.
     */
    public PrivateMsgAdapter(int layoutResId, @Nullable List<CommentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageBinder.bindCircleImage((ImageView) helper.getView(R.id.user_pic), item.getDoCommentPortrait(), R.drawable.default_img);
        helper.setText(R.id.create_time, RelativeDateFormat.format(item.getCtime()));
        helper.setText(R.id.user_name, item.getDoCommentName());
        helper.setText(R.id.content, item.getContent());
    }
}
