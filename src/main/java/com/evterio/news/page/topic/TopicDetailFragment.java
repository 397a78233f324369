/*
 * Shows the detail page of a topic or column: a header with the title, a 16:9 banner image and a
 * share button over a content area filled by a child fragment. onCreateView copies the arguments
 * into fields, and initViews builds the header and calls getDetails, whose callback replaces the
 * author, company, title and description fields with the server's values and then adds the child
 * fragment. The share flow and its statistics read those same fields, so a share started before
 * the details arrive uses the argument values. isTopic chooses the H5 link, whether the banner
 * stays visible and which child fragment is added.
 */
package com.evterio.news.page.topic;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.persontopic.TopicListFragment;

public class TopicDetailFragment extends Fragment {

    private static final String TOPIC_ID = "TOPIC_ID";
    private static final String TOPIC_USER_NAME = "TOPIC_USER_NAME";
    private static final String TOPIC_USER_ID = "TOPIC_USER_ID";
    private static final String TOPIC_COMPANY_ID = "TOPIC_COMPANY_ID";
    private static final String TOPIC_TITLE = "TOPIC_TITLE";
    private static final String TOPIC_DESC = "TOPIC_DESC";
    private static final String TOPIC_IMAGE = "TOPIC_IMAGE";
    private static final String IS_TOPIC = "IS_TOPIC";

    private Toolbar toolbar;
    private ImageView topicImage;
    private ImageView ivShare;
    private String topicId;
    private String userName;
    private String userId;
    private String doCompanyId;
    private String productId;

    private String titleStr;
    private String descStr;
    private String imageUrl;
    // 是专题？栏目？
    private boolean isTopic = true;

    public static TopicDetailFragment newInstance(String topicId, String userName, String userId, String companyId, String title, String desc, String imageUrl, boolean isTopic) {
        Bundle args = new Bundle();
        TopicDetailFragment fragment = new TopicDetailFragment();
        args.putString(TOPIC_ID, topicId);
        args.putString(TOPIC_USER_NAME, userName);
        args.putString(TOPIC_USER_ID, userId);
        args.putString(TOPIC_COMPANY_ID, companyId);
        args.putString(TOPIC_TITLE, title);
        args.putString(TOPIC_DESC, desc);
        args.putString(TOPIC_IMAGE, imageUrl);
        args.putBoolean(IS_TOPIC, isTopic);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A topic opened by its id, title, description and image; the rest comes with its details.
     */
    public static TopicDetailFragment newInstance(String topicId, String title, String desc, String imageUrl) {
        return newInstance(topicId, null, null, null, title, desc, imageUrl, true);
    }

    private OnbackOnclickListener listener;

    /**
     * A host that sets it handles the back button instead of finishing the activity.
     */
    public interface OnbackOnclickListener {
        void onClick();
    }

    public void setListener(OnbackOnclickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fehome_fragment_topic_detail_layout, container, false);
        // These values fill the header until getDetails replaces them with the server's.
        topicId = getArguments().getString(TOPIC_ID);
        userName = getArguments().getString(TOPIC_USER_NAME);
        userId = getArguments().getString(TOPIC_USER_ID);
        doCompanyId = getArguments().getString(TOPIC_COMPANY_ID);
        titleStr = getArguments().getString(TOPIC_TITLE);
        descStr = getArguments().getString(TOPIC_DESC);
        imageUrl = getArguments().getString(TOPIC_IMAGE);
        // Both newInstance overloads store the flag, so the field's initial true is always
        // overwritten here.
        isTopic = getArguments().getBoolean(IS_TOPIC);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // The status bar is switched to immersive, dark mode before the top layout is padded for
        // it through setPaddingSmart.
        StatusBarUtil.immersive(getActivity());
        StatusBarUtil.darkMode(getActivity());
        RelativeLayout topLayout = rootView.findViewById(R.id.topLayout);
        topLayout.setBackgroundColor(getResources().getColor(R.color.white));
        StatusBarUtil.setPaddingSmart(getActivity(), topLayout);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        title.setText(titleStr);
        title.setTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationIcon(R.drawable.base_icon_back_black);
        topicImage = rootView.findViewById(R.id.topicImage);
        ivShare = rootView.findViewById(R.id.rightButton);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setImageResource(R.drawable.base_icon_more_black);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapsingLayout);
        collapsingToolbarLayout.setContentScrimColor(getResources().getColor(R.color.white));
        collapsingToolbarLayout.setTitle(titleStr);
        // Sizes and loads the banner before the details arrive, so the image passed in is shown
        // first.
        setBgHeight();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                    return;
                }
                getActivity().finish();
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });
        // Details are requested on each view creation, after the views they update exist.
        getDetails();
    }

    /**
     * Fetches the topic or column content by id; the callback updates the fields and banner, then
     * adds the content fragment.
     */
    private void getDetails(){
        TopicDetailsApi topicDetails = new TopicDetailsApi(topicId);
        topicDetails.queryTopicContent(isTopic, new TopicDetailsApi.TopicContentListener() {
            @Override
            public void getTopicDetails(TopicInfoModel topicInfoModel) {
                // isDestroyed() exists only from API 17, so older devices check only for a missing
                // activity. The check drops a callback that arrives after the activity is gone.
                if (getActivity() != null && (Build.VERSION.SDK_INT < 17 || !getActivity().isDestroyed())) {
                    // With a null model the argument values and first banner stay, but the content
                    // fragment below is still added.
                    if (topicInfoModel != null){
                        doCompanyId = topicInfoModel.getCompanyId();
                        userName = topicInfoModel.getUserName();
                        userId = topicInfoModel.getCuserId();
                        titleStr = topicInfoModel.getName();
                        descStr = topicInfoModel.getRemark();

                        if (isTopic) {
                            topicImage.setVisibility(View.VISIBLE);
                            ImageBinder.bind(topicImage, topicInfoModel.getThumbnailUrl(), R.drawable.default_img);
                        }else{
                            topicImage.setVisibility(View.GONE);
                        }
                    }

                    productId = OnAirConsts.PRODUCT_ID;
                    // If a content fragment is already in place, for example one restored by the
                    // child fragment manager, nothing new is added, so the area keeps one
                    // fragment.
                    if (getChildFragmentManager().findFragmentById(R.id.contentView) != null) {
                        return;
                    }
                    // Topics get the tabbed detail fragment with just the id; columns reset the
                    // shared tab position to 0 and get a list fragment that also takes the company
                    // id, which holds the server's value when details were returned.
                    if (isTopic){
                        getChildFragmentManager().beginTransaction()
                                .add(R.id.contentView, TopicDetailTabFragment.newInstance(topicId))
                                .commitAllowingStateLoss();
                    }else {
                        RippleApi.getInstance().setTabPosition(0);
                        getChildFragmentManager().beginTransaction()
                                .add(R.id.contentView, TopicListFragment.newInstance(topicId, doCompanyId, true, false, 0))
                                .commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Makes the banner full screen width at 16:9 using integer math: a 1080-pixel-wide screen
     * gives 1080 * 9 / 16 = 607 pixels high, the fraction dropped. The cast needs the banner's
     * parent to be a FrameLayout.
     */
    private void setBgHeight(){
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topicImage.getLayoutParams();
        int with = DPUtils.getScreenWidth(getActivity());
        layoutParams.width = with;
        layoutParams.height = with * 9 / 16;
        topicImage.setLayoutParams(layoutParams);
        ImageBinder.bind(topicImage, imageUrl, R.drawable.default_img);
    }

    /**
     * Builds the share payload from the current fields, registers share and copy listeners on the
     * share service, then opens the share UI.
     */
    private void doShare() {
        ShareInfo info = new ShareInfo();
        info.imgUrl = imageUrl;
        info.copyShow = true;
        info.reportShow = false;
        info.title = titleStr;
        // The description passes through Html2Text; a null or empty description becomes an empty
        // string.
        info.description = TextUtils.isEmpty(descStr) ? "" : UtilsTools.Html2Text(descStr);
        // The link is the H5 base for topics or columns with the id appended; the copy action
        // builds the same link.
        info.pathUrl = CommonApi.getH5TopicUrl(isTopic) + topicId;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // Each share start is logged with its platform before the outcome is known.
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                // Only a successful share adds to the server-side share count.
                addShareCount();
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() { // 复制链接
                String copyUrl = CommonApi.getH5TopicUrl(isTopic) + topicId;
                CopyUtils.copy(getActivity(),copyUrl);
                ToastUtils.show("复制成功");
                // A copied link is logged as a share on the COPY platform.
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), info);
    }

    /**
     * Asks the interaction service to add one share to this topic's count, naming it by id and
     * current title.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = topicId;
        info.name = titleStr;
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }

    /**
     * Assembles the statistics record from the current fields, so it carries the server's author,
     * company and title once details are loaded and the argument values before that.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = topicId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = doCompanyId;
        info.docType = StatisticsInfo.getDocType(-4);
        info.title = titleStr;
        info.type = "special";
        info.pageId = "specialList";

        info.docUserId = userId;
        info.userName = userName;
        return info;
    }
    /**
     * Adds the share channel for the platform to the record and sends it as a share action log.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

}
