/*
 * Builds the personal-center tab. It inflates one layout once, wires its text rows and clickable
 * rows to this fragment, and fills in the user's name and round avatar from Preferences each time
 * the tab resumes or becomes visible again. Login state means Preferences.getUserId() passes
 * CheckUtil.checkNotNull. Most row clicks post a StartBrotherEvent on the default EventBus,
 * carrying either the target fragment or LoginFragment, so the actual navigation is done by
 * whichever subscriber handles that event. A notification flag in SpManager drives a red dot, and
 * the row text size follows a stored font-size preference.
 */
package com.evterio.chunAn.ui.fragment.userInfo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.StartBrotherEvent;
import com.evterio.chunAn.ui.fragment.first.CommentDetailFragment;
import com.evterio.chunAn.ui.fragment.fourth.UserChannelFragment;
import com.evterio.chunAn.ui.fragment.nativeHome.CollFragment;
import com.evterio.chunAn.ui.view.CustomiosDialog;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.FileCacheUtils;
import com.evterio.chunAn.utls.GlideCircleTransform;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.evterio.chunAn.utls.UtilsTools;
import com.evterio.chunAn.utls.onAirUpdateVersion;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 */
public class FourthTabFragment extends SupportFragment implements View.OnClickListener {
    /**
     * Of these text views, initFontSize resizes every one except jcbb, which only shows the
     * version text.
     */
    private TextView logintxt, colltxt, histxt, userInfo, pushSet, set, clearCache, checkUpdate, aboutUs, jcbb, mybaoliao;
    private RelativeLayout userinforel;
    private ImageView headpic1, back;
    private Context content;
    private RelativeLayout checknewsrel, gybind;
    private RelativeLayout mSetting;
    private RelativeLayout mFans;
    private RelativeLayout mFocus;
    private RelativeLayout personalRel, hcrel;
    private View redPoint;
    /**
     * Starting size, used until a stored preference matches one of the four known sizes. Because
     * this is a field, an unmatched preference keeps whatever size the last match set rather than
     * falling back to 14.
     */
    private int fontSize = 14;

    public static String ALLTASKS = "alltask";
    public static String UPLOADINGTASK = "uploadingtask";
    public static String UPLOADINFO = "uploadinfo";

    /**
     * Root view kept for the fragment's lifetime, so that later onCreateView calls hand back the
     * same hierarchy instead of inflating again.
     */
    private View mView;

    /**
     * Arguments are an empty Bundle; the fragment reads all its data from Preferences instead.
     */
    public static FourthTabFragment newInstance() {
        Bundle args = new Bundle();
        FourthTabFragment fragment = new FourthTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The early return skips all lookups, listener setup, the page-start call and the red-dot
        // check. The held view references still point into this same cached view, so they stay
        // valid.
        if (mView != null) {
            return mView;
        }
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container.
        mView = inflater.inflate(R.layout.fragment_tab_four, null);

        // The host activity is kept here and used later for the version text and the cache-cleared
        // toast.
        content = getActivity();
        logintxt = mView.findViewById(R.id.logintxt);
        colltxt = mView.findViewById(R.id.colltxt);
        histxt = mView.findViewById(R.id.histxt);
        userInfo = mView.findViewById(R.id.fxcolume);
        pushSet = mView.findViewById(R.id.tscolume);
        set = mView.findViewById(R.id.setting);
        clearCache = mView.findViewById(R.id.hdcolume);
        checkUpdate = mView.findViewById(R.id.colume1);
        aboutUs = mView.findViewById(R.id.wxcolume);
        mybaoliao = mView.findViewById(R.id.mybaoliao);
        hcrel = mView.findViewById(R.id.hcrel);
        mSetting = mView.findViewById(R.id.setting_layout);
        jcbb = mView.findViewById(R.id.jcbb);
        userinforel = mView.findViewById(R.id.userinforel);
        gybind = mView.findViewById(R.id.gybind);
        checknewsrel = mView.findViewById(R.id.checknewsrel);
        mFans = mView.findViewById(R.id.my_fans);
        mFocus = mView.findViewById(R.id.my_focus);
        personalRel = mView.findViewById(R.id.personalRel);
        headpic1 = mView.findViewById(R.id.headpic1);
        back = mView.findViewById(R.id.back);
        redPoint = mView.findViewById(R.id.redPoint);
        // Every clickable view routes to this fragment's onClick, which tells them apart by view
        // id.
        headpic1.setOnClickListener(this);
        back.setOnClickListener(this);
        checknewsrel.setOnClickListener(this);
        gybind.setOnClickListener(this);
        userinforel.setOnClickListener(this);
        hcrel.setOnClickListener(this);
        colltxt.setOnClickListener(this);
        histxt.setOnClickListener(this);
        mybaoliao.setOnClickListener(this);
        logintxt.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mFans.setOnClickListener(this);
        mFocus.setOnClickListener(this);
        personalRel.setOnClickListener(this);
        // Shows the app version next to a fixed label, set only once because the cached view is
        // reused.
        jcbb.setText("当前版本" + UtilsTools.getVersion(content));
        UMengMobclickAgent.onPageStart(UMengMobclickAgent.USERPAGE);
        //有未读通知时显示红点
        boolean hasNotif = SpManager.getInstance().get("HAS_NOTIFICATION_KEY", false);
        // The dot is only made visible here. Hiding it, and clearing the stored flag, happens in
        // the messages-row click.
        if (hasNotif) {
            redPoint.setVisibility(View.VISIBLE);
        }
        return mView;
    }

    private void initFontSize() {
        // Maps the stored preference to a text size. For example, FONTSMALL gives 13, FONTMIDDLE
        // 14, FONTBIG 17 and FONTLARGE 19.
        String size = Preferences.getFontsize();
        if (size.equals(Consts.FONTSMALL)) {
            fontSize = 13;
        } else if (size.equals(Consts.FONTMIDDLE)) {
            fontSize = 14;
        } else if (size.equals(Consts.FONTBIG)) {
            fontSize = 17;
        } else if (size.equals(Consts.FONTLARGE)) {
            fontSize = 19;
        }
        // The same size goes to all ten row labels, so each row always matches the others.
        logintxt.setTextSize(fontSize);
        colltxt.setTextSize(fontSize);
        histxt.setTextSize(fontSize);
        mybaoliao.setTextSize(fontSize);
        userInfo.setTextSize(fontSize);
        pushSet.setTextSize(fontSize);
        set.setTextSize(fontSize);
        clearCache.setTextSize(fontSize);
        checkUpdate.setTextSize(fontSize);
        aboutUs.setTextSize(fontSize);
    }

    @Override
    public void onDestroyView() {
        // Ends the page tracking that onCreateView started, before the view is torn down.
        UMengMobclickAgent.onPageEnd(UMengMobclickAgent.USERPAGE);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Name and avatar are refreshed on every resume, so changes made on other screens (login,
        // profile edit) show when the user comes back.
        initData();
        initFontSize();
    }

    public void initData() {
        // A logged-in user with a nickname sees the trimmed nickname, and without one sees the
        // trimmed phone number. A logged-out user sees the login prompt.
        if (CheckUtil.checkNotNull(Preferences.getUserId())) {
            if (CheckUtil.checkNotNull(Preferences.getNickName())) {
                logintxt.setText(Preferences.getNickName().trim());
            } else {
                logintxt.setText(Preferences.getPhone().trim());
            }
        } else {
            logintxt.setText("请登录");
        }
        // While the image loads, the default picture is shown. The loaded image is cropped to a
        // circle, and the transformed result is what goes into Glide's disk cache.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img)
                .transform(new GlideCircleTransform(getContext()))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Glide is tied to the host activity, so the request follows that activity's lifecycle. An
        // empty or failed head picture leaves the placeholder in place.
        Glide.with(getActivity())
                .load(Preferences.getHeadpic())
                .apply(options)
                .into(headpic1);
    }

    @Override
    public void onSupportVisible() {
        // Fragmentation calls this when the tab becomes visible again, for example after a pushed
        // fragment such as the login page pops. Refreshing here updates the name without waiting
        // for onResume.
        super.onSupportVisible();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Removes this fragment from the Fragmentation back stack.
                pop();
                break;
            case R.id.headpic1:
            case R.id.logintxt:
                // Tapping the avatar or the name only opens login when logged out. For a logged-in
                // user the tap does nothing.
                if (!CheckUtil.checkNotNull(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.mybaoliao:
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    // Opens the user's channel page with the stored user id, nickname and
                    // head-picture value.
                    EventBus.getDefault().post(new StartBrotherEvent(UserChannelFragment.newInstance(Preferences.getUserId(), Preferences.getNickName(), Preferences.getHeadpic())));
                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.histxt: //我的消息
                // The dot and the stored flag are cleared before the login check, so even a
                // logged-out tap that leads to the login page clears them.
                redPoint.setVisibility(View.GONE);
                SpManager.getInstance().set("HAS_NOTIFICATION_KEY", false);
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(MyMsgFragment.newInstance()));
                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }
                break;
            case R.id.colltxt:
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(CollFragment.newInstance()));

                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));

                }
                break;
            case R.id.userinforel:
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(UserInfoFragment.newInstance()));

                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));

                }
                break;
            case R.id.personalRel:
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    // The user's own page is opened with the stored user id and nickname.
                    EventBus.getDefault().post(new StartBrotherEvent(CommentDetailFragment.
                            newInstance(Preferences.getUserId(), Preferences.getNickName())));
                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));

                }
                break;
            case R.id.my_focus:
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    // The same FocusTabFragment serves both rows. This row passes "fansId"; the
                    // fans row below passes "beFollowId".
                    EventBus.getDefault().post(new StartBrotherEvent(FocusTabFragment.newInstance("fansId")));

                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));

                }
                break;
            case R.id.my_fans:
                if (CheckUtil.checkNotNull(Preferences.getUserId())) {
                    EventBus.getDefault().post(new StartBrotherEvent(FocusTabFragment.newInstance("beFollowId")));

                } else {
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));

                }
                break;
            case R.id.hcrel:

                // Asks for confirmation first, so the cache is only cleared when the positive
                // button is pressed.
                final CustomiosDialog.Builder ibuilder = new CustomiosDialog.Builder(getActivity());
                ibuilder.setTitle("提示");
                ibuilder.setMessage("是否清除本地缓存？");
                ibuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears through getContext(), while the toast uses the stored activity
                        // reference.
                        FileCacheUtils.clearAllCache(getContext());
                        UtilsTools.showShortToast(content, "清除成功");
                        dialog.dismiss();
                    }
                });
                // Cancelling only closes the dialog and leaves the cache as it is.
                ibuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final CustomiosDialog idialog = ibuilder.create();
                idialog.show(getActivity());

                break;
            case R.id.checknewsrel:
                // A new checker is created on each tap and given the activity, the two string
                // values as written, and true.
                onAirUpdateVersion mUpdateVersion = new onAirUpdateVersion(getActivity());
                mUpdateVersion.CheckUpdateVersion("YOUR_SIGN_NAME", "YOUR_SIGN_CODE", true);
                break;
            case R.id.gybind:
                // The about page opens without a login check, unlike most other rows.
                EventBus.getDefault().post(new StartBrotherEvent(AboutUsFragment.newInstance()));

                break;
            // Any other id is ignored.
            default:
                break;
        }
    }

}
