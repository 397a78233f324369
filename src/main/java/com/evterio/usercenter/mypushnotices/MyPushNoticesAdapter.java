/*
 * Binds each PushNoticeInfo to one row of the layout passed to the constructor.
 */
package com.evterio.usercenter.mypushnotices;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.usercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyPushNoticesAdapter extends BaseQuickAdapter<PushNoticeInfo, BaseViewHolder> {

    public MyPushNoticesAdapter(int layoutResId, @Nullable List<PushNoticeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PushNoticeInfo item) {
        // The avatar loads as a circle from getDoJpushUrl, with default_img as the placeholder.
        // The ctime goes through RelativeDateFormat before it is shown, and the name and content
        // are set as given.
        ImageView circleImageView = helper.getView(R.id.user_pic);

        ImageBinder.bindCircleImage(circleImageView, item.getDoJpushUrl(), R.drawable.default_img);


        helper.setText(R.id.time, RelativeDateFormat.format(item.getCtime()));
        helper.setText(R.id.name, item.getDoJpushName());
        helper.setText(R.id.content, item.getContent());

    }
}
