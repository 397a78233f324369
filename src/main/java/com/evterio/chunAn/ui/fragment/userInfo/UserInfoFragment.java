/*
 * Shows the signed-in user's profile from Preferences and routes edits to other screens or to the
 * server. Fields reload from Preferences each time the fragment becomes visible, so values saved
 * while a ModifyUserInfoFragment was on top appear on return. From onCreateView to onDestroyView
 * the fragment is an EventBus subscriber. A third-party LoginRegistEvent goes to the bind
 * endpoint; any other type sends that one field to the update endpoint, after which it is saved to
 * Preferences and UserInfoManager and the screen is redrawn. Logging off clears both stores.
 */
package com.evterio.chunAn.ui.fragment.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterio.usercenter.utils.userinfo.UserInfoManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.LoginRegistEvent;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.utls.AnalyzeResultTools;
import com.evterio.chunAn.utls.GlideCircleTransform;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.UMengMobclickAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class UserInfoFragment extends SupportFragment implements View.OnClickListener {
    private String TAG = "UserInfoFragment";
    private ImageView back;
    private TextView nickName;
    private TextView birthday;
    private TextView sex;
    private TextView phone;
    private TextView email;
    private ImageView head;
    /**
     * Tappable rows, each opening ModifyUserInfoFragment in its own mode.
     */
    private LinearLayout nickLayout, sexLayout, phoneLayout, emailLayout, bindLayout, birthdayLayout;
    private Button loginOff;


    /**
     * Takes no arguments; the empty bundle only gives the fragment a non-null argument set.
     */
    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo, container, false);
        loginOff = (Button) view.findViewById(R.id.loginoff);
        back = (ImageView) view.findViewById(R.id.back);
        head = (ImageView) view.findViewById(R.id.head);
        nickName = (TextView) view.findViewById(R.id.nickname);
        birthday = (TextView) view.findViewById(R.id.birthday);
        sex = (TextView) view.findViewById(R.id.sex);
        phone = (TextView) view.findViewById(R.id.phone);
        email = (TextView) view.findViewById(R.id.email);
        nickLayout = (LinearLayout) view.findViewById(R.id.nickname_layout);
        sexLayout = (LinearLayout) view.findViewById(R.id.sex_layout);
        phoneLayout = (LinearLayout) view.findViewById(R.id.phone_layout);
        emailLayout = (LinearLayout) view.findViewById(R.id.email_layout);
        bindLayout = (LinearLayout) view.findViewById(R.id.bind_layout);
        birthdayLayout = (LinearLayout) view.findViewById(R.id.birthday_layout);
        nickLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        bindLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        head.setOnClickListener(this);
        loginOff.setOnClickListener(this);
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice, which a recreated view would otherwise cause.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Runs on first display and again when a fragment started from here is popped, so edits saved
     * there show without extra signalling.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshUI();
    }

    /**
     * Copies each profile field from Preferences into the views and reloads the head picture. It
     * needs a context for Glide, which the response callback checks because the fragment may be
     * detached by then.
     */
    private void refreshUI() {
        nickName.setText(Preferences.getNickName());
        birthday.setText(Preferences.getBirthday());
        sex.setText(Preferences.getSex());
        email.setText(Preferences.getEmail());
        phone.setText(Preferences.getPhone());
        RequestOptions options = new RequestOptions();
        // Circle-cropped with a default head placeholder; RESOURCE caches the transformed image on
        // disk rather than the original download.
        options.placeholder(R.drawable.febase_user_head).transform(new GlideCircleTransform(getContext())).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(getContext()).load(Preferences.getHeadpic()).apply(options).into(head);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.phone_layout:
                start(ModifyUserInfoFragment.newInstance(ModifyUserInfoFragment.MODIFYPHONE));
                break;
            case R.id.birthday_layout:
                start(ModifyUserInfoFragment.newInstance(ModifyUserInfoFragment.MODIFYBIRTHDAY));
                break;
            // Picker thumbnails are loaded at photoWidth by photoWidth pixels, 200 by default.
            case R.id.head:
                //选择图片（单选，请求码 188）
                PictureSelector.create(getActivity())
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(1)
                        .glideOverride(photoWidth, photoWidth)
                        .forResult(188);
                break;
            case R.id.nickname_layout:
                start(ModifyUserInfoFragment.newInstance(ModifyUserInfoFragment.MODIFYNICKNAME));
                break;
            case R.id.sex_layout:
                start(ModifyUserInfoFragment.newInstance(ModifyUserInfoFragment.MODIFYSEX));
                break;
            case R.id.email_layout:
                start(ModifyUserInfoFragment.newInstance(ModifyUserInfoFragment.MODIFYEMAIL));
                break;
            case R.id.bind_layout:
                start(ModifyUserInfoFragment.newInstance(ModifyUserInfoFragment.MODIFYLOGINNAME));
                break;
            // Order: sign off analytics, clear both local stores, leave this screen, then post
            // UPDATEHEADURL so other subscribers redraw the head picture for the signed-out state.
            case R.id.loginoff:
                UMengMobclickAgent.onProfileSignOff();
                Preferences.clearUserInfo();
                UserInfoManager.clearUserInfo();
                pop();
                EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHEADURL"));
                break;
        }
    }

    private int photoWidth = 200;


    /**
     * Receives profile changes as a type and data pair. A new thumbnail is drawn at once from the
     * event's URL, before the server answers; after success refreshUI reloads it from Preferences.
     */
    @Subscribe
    public void modifyUserInfo(LoginRegistEvent event) {
        if (event.type.equals(LoginFragment.THIRDPLATFORM)) {
            //绑定第三方平台信息
            modifyThirdPlatforInfo(event.data);
        } else {
            modifyUserInfo(event.type, event.data);
            if(event.type.equals("thumbnail")){
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.febase_user_head).transform(new GlideCircleTransform(getContext())).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

                Glide.with(getContext()).load(event.data).apply(options).into(head);
            }
        }

    }

    /**
     * Binds a third-party account; info must be JSON with nickname, thumbnail and sex. Fields are
     * added in order and errors are swallowed. So if sex is missing, the request still goes out
     * with id, name and thumbnailUrl, but without sex and thirdPartyPlatform.
     */
    private void modifyThirdPlatforInfo(String info) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id here comes from Preferences.
            jsonObject.put("accessToken", Consts.ASSTOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("id", Preferences.getUserId());
            JSONObject thirdPlatformJson = new JSONObject(info);
            jsonObject.put("name", thirdPlatformJson.getString("nickname"));
            jsonObject.put("thumbnailUrl", thirdPlatformJson.getString("thumbnail"));
            jsonObject.put("sex", thirdPlatformJson.getString("sex"));
            jsonObject.put("thirdPartyPlatform", thirdPlatformJson);
        } catch (Exception e) {

        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), Consts.bindThirdPlatform(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "绑定结果" + response.get().toString());
                // The response is handed to AnalyzeResultTools and ModifyUserInfoFragment is told
                // to redraw; a failed request changes nothing.
                AnalyzeResultTools.getLoginInfo(response.get().toString());
                ModifyUserInfoFragment.updateUI();
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Sends one field update, keyed by type, for the user id from the IUserData service. For
     * thirdPartyPlatform the JSON info is also spread into name, thumbnail and sex; any other type
     * is sent as info under its own key, e.g. type email sends id plus email.
     */
    private void modifyUserInfo(String type, String info) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", IService.getService(IUserData.class).getUserId());
            if (type.equals("thirdPartyPlatform")) {
                JSONObject thirdPlatformJson = new JSONObject(info);
                jsonObject.put("name", thirdPlatformJson.getString("nickname"));
                jsonObject.put("thumbnail", thirdPlatformJson.getString("thumbnail"));
                jsonObject.put("sex", thirdPlatformJson.getString("sex"));
                jsonObject.put(type, thirdPlatformJson);
            } else {
                jsonObject.put(type, info);
            }
        } catch (Exception e) {

        }

        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), Consts.updateFansById(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "修改结果" + response.get().toString());

                // Any successful HTTP response counts, since the body is only logged. Only name,
                // sex, thumbnail, email and birthday are then written to Preferences and
                // UserInfoManager; other types change no local state.
                if (type.equals("name")) {
                    Preferences.saveNickName(info);
                    UserInfoManager.saveNickName(info);
                } else if (type.equals("sex")) {
                    Preferences.saveSex(info);
                    UserInfoManager.saveSex(info);
                } else if (type.equals("thumbnail")) {
                    Preferences.saveHeadpic(info);
                    UserInfoManager.saveHeadpic(info);
                    // Head changes are also broadcast so other screens can reload the picture.
                    EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHEADURL"));
                } else if (type.equals("email")) {
                    Preferences.saveEmail(info);
                    UserInfoManager.saveEmail(info);
                } else if(type.equals("birthday")){
                    Preferences.saveBirthday(info);
                    UserInfoManager.saveBirthday(info);
                }
                // The response can arrive after the fragment is detached, when refreshUI would
                // have no context for Glide.
                if (getContext() != null) {
                    refreshUI();
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, matching the register in onCreateView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
