/*
 * Builds the "mine" page of the user center. It shows the login name, avatar and app version, and
 * server-driven badges for invites and managed circles. It reveals the circle-management entry
 * only for circle managers, and routes each tapped row to its screen, sending logged-out users to
 * login instead. onCreateView inflates and wires the view once and registers for EventBus.
 * onResume then refreshes the profile, red point and both network counts on every return. EventBus
 * handlers update the red point and the location label, and the location lookup reports through
 * AMap callbacks that reset the label on failure.
 */
package com.evterio.usercenter;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.evterio.base.business.event.RedpointEvent;
import com.evterio.base.business.event.UpdateLocationEvent;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.onAirUpdateVersion;
import com.evterio.usercenter.bean.CircleManagerResult;
import com.evterio.usercenter.bindcode.BindCodeActivity;
import com.evterio.usercenter.circlemanager.CircleManagerActivity;
import com.evterio.usercenter.collection.CollectionActivity;
import com.evterio.usercenter.collection.CollectionApi;
import com.evterio.usercenter.focus.MyFocusActivity;
import com.evterio.usercenter.focus.mvp.NewMyFocusFragment;
import com.evterio.usercenter.login.LoginActivity;
import com.evterio.usercenter.mynotices.MyNoticesActivity;
import com.evterio.usercenter.mypushnotices.MyPushNoticesActivity;
import com.evterio.usercenter.network.Api;
import com.evterio.usercenter.privatiemsg.PrivateMsgActivity;
import com.evterio.usercenter.recommend.RecommendActivity;
import com.evterio.usercenter.settings.SettingsActivity;
import com.evterio.usercenter.userinfo.UserInfoActivity;
import com.evterio.chunAn.utls.CheckUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * One onClick serves every clickable row by switching on the view id. The EasyPermissions
 * callbacks receive results forwarded from onRequestPermissionsResult.
 */
public class MineFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Returns a fragment with an empty argument bundle. MineActivity creates the fragment with its
     * constructor instead.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the inflated root so that later onCreateView calls return the same view without
     * re-finding children or re-registering listeners.
     */
    private View mView;
    private TextView jcbb;
    private LinearLayout mUserInfo;
    private LinearLayout mUpdate;
    private LinearLayout mTask;
    private LinearLayout mHistory;
    private LinearLayout collectionLayout;
    private LinearLayout myFocusLayout, myNoticesLayout, myPrivateMsgLayout;
    private LinearLayout settingsLayout;
    private LinearLayout recommendLayout;

    /**
     * location stays hidden but its text is still kept current by getLocationStr and
     * UpdateLocationEvent.
     */
    private TextView logintxt, location, redPoint;

    private TextView managersCount, noticeCount;
    private LinearLayout circleManagerLayout, messageManagerLayout;
    /**
     * Host activity captured at inflation; it is used to read the version name.
     */
    private Context content;

    private LinearLayout inviteCodeLayout;
    private LinearLayout myFansLayout;
    /**
     * Shown only when a location lookup is started with isClick true, and dismissed in both the
     * success and failure callbacks.
     */
    private CommonLoadingDialog loadingDialog;
    private ImageView headpic1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // If the view survives a view teardown, return it as is; the EventBus registration below
        // therefore happens only once per fragment instance.
        if (mView != null) {
            return mView;
        }

        // Inflated without a parent, so the container does not receive the view here; the fragment
        // manager attaches the returned view.
        mView = inflater.inflate(R.layout.feuc_mine_fragment_layout, null);
        content = getActivity();
        logintxt = (TextView) mView.findViewById(R.id.logintxt);
        location = (TextView) mView.findViewById(R.id.location);
        mUserInfo = (LinearLayout) mView.findViewById(R.id.userinfo_layout);
        mUpdate = (LinearLayout) mView.findViewById(R.id.update_layout);
        mTask = (LinearLayout) mView.findViewById(R.id.mytask_layout);
        collectionLayout = (LinearLayout) mView.findViewById(R.id.mycollection_layout);
        myFocusLayout = (LinearLayout) mView.findViewById(R.id.myFocus_layout);
        mHistory = (LinearLayout) mView.findViewById(R.id.mHistory);
        settingsLayout = (LinearLayout) mView.findViewById(R.id.settingsLayout);

        inviteCodeLayout = (LinearLayout) mView.findViewById(R.id.inviteCodeLayout);
        recommendLayout = (LinearLayout) mView.findViewById(R.id.recommendLayout);
        myFansLayout = (LinearLayout) mView.findViewById(R.id.myFansLayout);
        circleManagerLayout = (LinearLayout) mView.findViewById(R.id.circleManagerLayout);
        messageManagerLayout = (LinearLayout) mView.findViewById(R.id.messageManagerLayout);

        myNoticesLayout = (LinearLayout) mView.findViewById(R.id.myNoticesLayout);
        myPrivateMsgLayout = (LinearLayout) mView.findViewById(R.id.myPrivateMsgLayout);

        jcbb = (TextView) mView.findViewById(R.id.version);
        headpic1 = (ImageView) mView.findViewById(R.id.headpic1);
        managersCount = (TextView) mView.findViewById(R.id.managersCount);
        noticeCount = (TextView) mView.findViewById(R.id.noticeCount);
        redPoint = (TextView) mView.findViewById(R.id.redPoint);
        mHistory.setOnClickListener(this);
        location.setOnClickListener(this);
        myFansLayout.setOnClickListener(this);
        circleManagerLayout.setOnClickListener(this);
        messageManagerLayout.setOnClickListener(this);

        mUpdate.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        myFocusLayout.setOnClickListener(this);
        mUserInfo.setOnClickListener(this);
        mTask.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        inviteCodeLayout.setOnClickListener(this);
        myNoticesLayout.setOnClickListener(this);
        myPrivateMsgLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);

        jcbb.setText("当前版本" + ApplicationUtils.getVersionName(content));
        location.setText("点击获取位置");
        location.setVisibility(View.GONE);

        // Starts page analytics for the user page; onDestroyView reports the matching page end.
        UMengAnalyticsApi.onPageStart(UMengAnalyticsApi.USERPAGE);
        // Registration runs once, matching the single unregister in onDestroy rather than in
        // onDestroyView.
        EventBus.getDefault().register(this);

        loadingDialog = new CommonLoadingDialog(getActivity());
        loadingDialog.setMessage("正在获取位置...");

        // Hidden until queryIsManager confirms the user manages at least one circle.
        circleManagerLayout.setVisibility(View.GONE);

        return mView;
    }

    /**
     * Starts a silent lookup only when both location permissions are already granted; it does not
     * request them.
     */
    private void checkAllPermission() {
        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (EasyPermissions.hasPermissions(getActivity(), perms)) {
            getLocationStr(false);
        }
    }

    /**
     * Any RedpointEvent re-reads the stored flag; the event's contents are not used.
     */
    @Subscribe
    public void redPoint(RedpointEvent event) {
        checkShowRedPoint();
    }

    private void checkShowRedPoint() {
        // The flag lives in SpManager under the current user id as the key and defaults to false,
        // so a user with nothing stored sees no red point.
        String key = IService.getService(IUserData.class).getUserId();
        boolean showNewLikeNum = SpManager.getInstance().get(key, false);
        if (showNewLikeNum) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike the GONE used for the count
            // badges.
            redPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        UMengAnalyticsApi.onPageEnd(UMengAnalyticsApi.USERPAGE);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // Runs on every resume so that data changed on the login, profile or circle screens shows
        // as soon as the user comes back.
        super.onResume();
        initData();
        checkShowRedPoint();
        queryIsManager();
        countInvitesByMemberId();
    }

    /**
     * Posts the member id and shows the server's "sum" in noticeCount when the response code is 0;
     * for example a sum of 3 shows "3", and a sum of 0 hides the badge.
     */
    private void countInvitesByMemberId() {
        String url = Api.countInvitesByMemberId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // The raw response string is parsed with fastjson; only code 0 with a data object
                // is acted on.
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    int count = object.getJSONObject("data").getInteger("sum");
                    if (count > 0) {
                        noticeCount.setVisibility(View.VISIBLE);
                        noticeCount.setText(count + "");
                    } else {
                        noticeCount.setVisibility(View.GONE);
                    }

                }
            }

            // Errors are ignored, so the badge keeps whatever state it had before this request.
            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    /**
     * 根据是否是圈主显示圈子管理入口
     */
    private void isManager(boolean isCircleOwner) {
        circleManagerLayout.setVisibility(isCircleOwner ? View.VISIBLE : View.GONE);
        // Only managers fetch the circle count; for others the badge is hidden so a count from an
        // earlier user cannot linger.
        if (isCircleOwner) {
            countAllCirclesInfoNumByMemberId();
        } else {
            managersCount.setVisibility(View.GONE);
        }
    }

    /**
     * Same request shape as countInvitesByMemberId, but the resulting sum drives managersCount,
     * shown only when greater than zero.
     */
    private void countAllCirclesInfoNumByMemberId() {
        String url = Api.countAllCirclesInfoNumByMemberId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("memberId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {

                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getInteger("code") == 0) {
                    int count = object.getJSONObject("data").getInteger("sum");
                    if (count > 0) {
                        managersCount.setVisibility(View.VISIBLE);
                        managersCount.setText(count + "");
                    } else {
                        managersCount.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void onResponseError(Throwable error) {

            }
        });
    }

    /**
     * Asks for page 1 of up to 5 circles in which this member has status "1" and isManager "1";
     * one result is enough to treat the user as a manager.
     */
    private void queryIsManager() {
        String url = Api.getCirclesByFansId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 5);

        JSONObject object = new JSONObject();
        object.put("memberId", IService.getService(IUserData.class).getUserId());
        object.put("status", "1");
        object.put("isManager", "1");
        jsonObject.put("conditionParam", object);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + jsonObject.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<CircleManagerResult>() {
            @Override
            public void handleResponse(CircleManagerResult response) {
                boolean isManager = false;
                // Every link in the chain must be present. For example, code 0 with a results list
                // of size 2 gives true, while code 0 with an empty list or a null data object
                // gives false.
                if (response != null && response.getCode() == 0 && response.getData() != null && response.getData().getResults() != null && response.getData().getResults().size() > 0) {
                    isManager = true;
                }

                // Called on every successful response, so a non-zero code hides the entry and the
                // badge.
                isManager(isManager);
            }

            @Override
            public void onResponseError(Throwable error) {
                // On a transport error the entry keeps the visibility it had from the last
                // response.
                error.printStackTrace();
            }
        });
    }


    //个人信息
    public void initData() {
        //是否登录
        if (IService.getService(IUserData.class).isLogined()) {
            // The nickname is preferred when CheckUtil accepts it; otherwise the phone number is
            // shown as the display name.
            if (CheckUtil.checkNotNull(IService.getService(IUserData.class).getNickName())) {
                logintxt.setText(IService.getService(IUserData.class).getNickName());
            } else {
                logintxt.setText(IService.getService(IUserData.class).getPhoneNum());
            }
        } else {
            logintxt.setText("请登录");
        }
        // The avatar is bound whether or not the user is logged in, with default_img as the
        // placeholder.
        ImageBinder.bind(headpic1, IService.getService(IUserData.class).getUserHead(), R.drawable.default_img);
    }

    @Override
    public void onClick(View v) {
        // Most rows need a login and otherwise open LoginActivity with 0. The update, settings and
        // location rows do not check login.
        int id = v.getId();
        if (id == R.id.update_layout) {
            onAirUpdateVersion onAirUpdateVersion = new onAirUpdateVersion(getActivity());
            // Runs the update check with true, the flag used for this user-triggered check.
            onAirUpdateVersion.CheckUpdateVersion(true);
        } else if (id == R.id.userinfo_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                UserInfoActivity.launch(getActivity());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mHistory) {
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "浏览历史", CollectionApi.TYPE_BROWSE);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mytask_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                // The dynamic screen receives the current user's id, nickname and avatar under the
                // keys userId, userName and thumbnail.
                Bundle mBundle = new Bundle();
                mBundle.putString("userId", IService.getService(IUserData.class).getUserId());
                mBundle.putString("userName", IService.getService(IUserData.class).getNickName());
                mBundle.putString("thumbnail", IService.getService(IUserData.class).getUserHead());
                Router.launchMyUgcDyanamicActivity(getActivity(), mBundle);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.mycollection_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CollectionActivity.launch(getActivity(), "我的收藏", CollectionApi.TYPE_NEWS);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.myFocus_layout) {
            if (IService.getService(IUserData.class).isLogined()) {
                // MyFocusActivity serves both lists; MY_FOCUS here and MY_FANS in the fans row
                // choose which one it shows.
                MyFocusActivity.launch(v.getContext(), NewMyFocusFragment.MY_FOCUS);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.settingsLayout) {
            SettingsActivity.launch(v.getContext());
        } else if (id == R.id.location) {
            location.getText().equals("点击获取位置");
        } else if (id == R.id.recommendLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                RecommendActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.inviteCodeLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                BindCodeActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.myFansLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyFocusActivity.launch(v.getContext(), NewMyFocusFragment.MY_FANS);
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.circleManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                CircleManagerActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.messageManagerLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyNoticesActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.myNoticesLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                MyPushNoticesActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        } else if (id == R.id.myPrivateMsgLayout) {
            if (IService.getService(IUserData.class).isLogined()) {
                PrivateMsgActivity.launch(v.getContext());
            } else {
                LoginActivity.launch(getActivity(), 0);
            }
        }
    }

    /**
     * isClick true also shows the blocking loading dialog; the label switches to an in-progress
     * text straight away and is replaced when a callback arrives.
     */
    public void getLocationStr(final boolean isClick) {
        if (isClick) {
            loadingDialog.show();
        }
        if (location != null) {
            location.setText("正在获取位置...");
        }
        LocationManager.getGDLocationInfo(getActivity(), new GdLocationInfoListener() {
            @Override
            public void onLocationSuccess(AMapLocation aMapLocation) {
                // Dismiss first so the dialog closes on every outcome, including lookups started
                // with isClick false where it was never shown.
                loadingDialog.dismiss();
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    String addr = "";
                    // Avoids repeating a name when the province and city are equal. Province "A",
                    // city "A" and district "B" give "AB", while province "P", city "C" and
                    // district "D" give "PCD".
                    if (aMapLocation.getProvince().equals(aMapLocation.getCity())) {
                        addr = aMapLocation.getCity() + aMapLocation.getDistrict();
                    } else {
                        addr = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict();
                    }
                    if (location != null) {
                        location.setText(addr);
                    }
                } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                    ToastUtils.show("请先打开位置权限！");
                    location.setText("点击获取位置");
                }
            }

            @Override
            public void onLocationFail(int i) {
                // Any failure code is treated the same way: toast, dismiss, and reset the label to
                // its initial text.
                loadingDialog.dismiss();
                ToastUtils.show("定位失败，请稍后重试！");
                location.setText("点击获取位置");
            }
        });
    }

    @Subscribe
    public void updateLocationAddress(UpdateLocationEvent event) {
        if (location != null) {
            location.setText(event.locationAddress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Any granted request except code 1111 starts a visible lookup with the loading dialog.
        if (1111 != requestCode) {
            getLocationStr(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Every denial, whatever its request code, only shows a toast; no lookup runs.
        ToastUtils.show("没有相关权限");
    }
}
