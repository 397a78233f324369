/*
 * Shows the launch screen, holds first launch behind a privacy-policy dialog, then fetches remote
 * app configuration and decides how long to stay before opening HomeActivity. After consent, or on
 * later launches, queryConfig sends the request. Its answer is parsed off the main thread and
 * stored in SpManager and RippleApi. configWelcome then picks either a remote ad image with its
 * own display time or the bundled image with a 2 s delay. Every timed exit goes through the shared
 * runnable, and skip or an ad click reach the same finishSelf path earlier. onDestroy clears that
 * runnable and disposes the parse once the activity is gone.
 */
package com.evterio.chunAn.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ConfigModel;
import com.evterio.base.business.model.ConfigResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.location.GdLocationInfoListener;
import com.evterio.base.manager.location.LocationManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.UserPrivacyPolicyDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.umeng.analytics.UMengAnalyticsApi;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.chunAn.R;
import com.evterio.chunAn.network.Api;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 类描述：启动页
 */

public class SplashActivity extends Activity implements EasyPermissions.PermissionCallbacks {
    /**
     * Built only on first launch; one button closes this screen, the other records consent and
     * starts the config request.
     */
    private UserPrivacyPolicyDialog userPrivacyPolicyDialog;

    /**
     * Made visible by configWelcome whenever the config carries a welcome-page block; a tap leaves
     * at once through finishSelf(null).
     */
    private TextView skip;

    /**
     * Shows either the remote ad, which can carry a click-through link, or the bundled welcome
     * drawable.
     */
    private ImageView adImage;

    /** The parse of the config answer, disposed with the activity. */
    private Disposable configDisposable;

    /**
     * Shared timed exit posted by every display path; posting and clearing use this one instance,
     * which lets onDestroy cancel it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            finishSelf(null);
        }
    };

    /**
     * The stored title font size, 17 when none is saved, is pushed to RippleApi first. The skip
     * listener is wired before the first-launch check so it works whichever branch runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fecore_activity_splash_layout);

        skip = findViewById(R.id.skip);
        adImage = findViewById(R.id.adImage);
        int fontSize = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", 17);
        RippleApi.getInstance().setCurrentFontSize(fontSize);
        addListener();

        checkFirstLaunch();
    }

    /**
     * 检测是否首次启动
     */
    private void checkFirstLaunch(){

        // FIRST_OPEN defaults to true, so a fresh install shows the dialog and nothing else runs
        // until a button is pressed; later launches go straight to the config request and the
        // launch event.
        if (SpManager.getInstance().get("FIRST_OPEN", true)) {
            userPrivacyPolicyDialog = new UserPrivacyPolicyDialog(this);
            userPrivacyPolicyDialog.setLeftButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userPrivacyPolicyDialog.dismiss();
                    // Declining only finishes this screen: HomeActivity is not opened and
                    // FIRST_OPEN stays true, so the dialog returns on the next launch.
                    finish();
                }
            });
            userPrivacyPolicyDialog.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   userPrivacyPolicyDialog.dismiss();
                    //不再显示隐私政策弹窗
                   SpManager.getInstance().set("FIRST_OPEN", false);
                    //用户同意
                    SpManager.getInstance().set("USER_AGREEMENT_KEY", true);
                    // Consent is stored before the SDKs start, and the config request begins right
                    // away, so the splash timing starts from the tap.
                    queryConfig();
                    UMengAnalyticsApi.initUmengSDK(RippleApi.getInstance().getContext());
                    GsConfig.setDebugEnable(true);
                    GsManager.getInstance().init(RippleApi.getInstance().getContext());
                    splashMD();
                }
            });
            userPrivacyPolicyDialog.show();
        } else {
            queryConfig();
            splashMD();
        }
    }


    /**
     * Reports a launch event to GsManager under event id AS0000; if building the properties throws
     * a JSONException, it is only printed and the event is not sent.
     */
    private void splashMD(){
        JSONObject properties = new JSONObject();
        try {
            properties.put("EventName", "客户端启动");
            GsManager.getInstance().onEvent("AS0000", properties);
         } catch (JSONException e) {
            e.printStackTrace();
        }
    }


        /**
         * Sends the launch event, then reads the location only when all four storage and location
         * permissions are held; otherwise it logs the login entry with empty place fields.
         */
        private void checkAllPermission(){
            splashMD();

            if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                getLocationStr();
            } else {
                loginUploadLog("", "", "");
            }
        }

    /**
     * Asks LocationManager for a fix, delivered to MyGdlocationListener, which turns it into a
     * login log entry.
     */
    public void getLocationStr() {
        LocationManager.getGDLocationInfo(getApplicationContext(), new MyGdlocationListener());
    }

    /**
     * 定位结果回调
     */
    public class MyGdlocationListener implements GdLocationInfoListener {

        /**
         * Error code 0 logs the province, city and district, and code 12 logs empty fields; a null
         * location or any other code logs nothing.
         */
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                loginUploadLog(aMapLocation.getProvince(),aMapLocation.getCity(),aMapLocation.getDistrict());
            } else if (aMapLocation != null && aMapLocation.getErrorCode() == 12) {
                loginUploadLog("", "", "");
            }
        }

        @Override
        public void onLocationFail(int errCode) {
            loginUploadLog("", "", "");
                  }
    }

    /**
     * EasyPermissions reaches this and onPermissionsDenied only through onRequestPermissionsResult
     * below; both check for request code 111 and READ_PHONE_STATE in the list.
     */
    @Override
    public void onPermissionsGranted(int i, @NonNull @NotNull List<String> list) {
        if (111 == i && list != null && list.size() > 0) {
            for (String perssion : list) {
                if (Manifest.permission.READ_PHONE_STATE.equals(perssion)) {
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what routes the result into onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull @NotNull List<String> list) {
        if (111 == i && list != null && list.size() > 0) {
            for (String perssion : list) {
                if (Manifest.permission.READ_PHONE_STATE.equals(perssion)) {
                }
            }
        }
    }



    // 登陆上传日志
    private void loginUploadLog(String province,String city,String district) {
        // 判断是否登录
        if (!IService.getService(IUserData.class).isLogined()) {
            // Logged-out users produce no entry, so the location result is dropped here for them.
            return;
        }

        // 组装登陆日志
        StatisticsInfo loginInfo = new StatisticsInfo();
        // The place strings are copied as given, empty strings included, and handed to the log
        // service as a login action.
        loginInfo.provice = province;
        loginInfo.city = city;
        loginInfo.district = district;
        IService.getService(ILog.class).addActionLogByLogin(loginInfo);

    }

    private void queryConfig() {
        // The body is requested as a plain string so it can be parsed off the main thread in
        // handleResponse.
        DefaultHttpManager.getInstance().callForStringData(1, Api.queryConfig(), null, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(final String data) {

                Log.d("TAG", "queryConfig:  " + data);
                // The answer can arrive after the user skipped or the screen closed; returning
                // keeps it from touching views or posting another exit.
                if (isDestroyed()) {
                    return;
                }

                if (!TextUtils.isEmpty(data)) {
                    // The single emitted string is parsed with fastjson on an io thread and
                    // handled on the main thread; keeping the Disposable lets onDestroy cancel it.
                    configDisposable = Observable
                            .create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(ObservableEmitter<String> e) throws Exception {
                                    e.onNext(data);
                                }
                            })
                            .map(new Function<String, ConfigResult>() {
                                @Override
                                public ConfigResult apply(String response) throws Exception {
                                    return JSON.parseObject(response, ConfigResult.class);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<ConfigResult>() {
                                @Override
                                public void accept(ConfigResult result) throws Exception {
                                    // Only code 0 with a data block is applied; anything else
                                    // leaves the image untouched and just schedules the 2 s exit.
                                    if (result != null && result.getCode() == 0 && result.getData() != null) {
                                        String color = result.getData().getColor();
                                        //存储
                                        SpManager.getInstance().set("APP_MAIN_COLOR_KEY", color);
                                        // A missing comment block counts as state "1"; "1" maps to
                                        // commentType "no" and any other state to "yes", so state
                                        // "0" gives "yes".
                                        String bean  = result.getData().getComment() == null ? "1" : result.getData().getComment().getState() ;
                                        //是否开放评论
                                        RippleApi.getInstance().setCommentType("1".equals(bean) ? "no" : "yes");

                                        //启动图配置
                                        configWelcome(result.getData().getWelcomePage());

                                        if(result.getData().getShare() != null){
                                            ConfigModel.ShareBean shareBean = result.getData().getShare();
                                            // Each share switch and value is stored as returned,
                                            // one SpManager key per field.
                                            if(shareBean != null){
                                                // 分享标题开关
                                                SpManager.getInstance().set("SHARE_TITLE_SWITCH" , shareBean.getShareTitleSwitch());
                                                //  分享标题
                                                SpManager.getInstance().set("SHARE_TITLE" , shareBean.getShareTitle());
                                                //分享描述开关
                                                SpManager.getInstance().set("SHARE_DESC_SWITCH" , shareBean.getShareDescSwitch());
                                                //分享描述
                                                SpManager.getInstance().set("SHARE_DESC" , shareBean.getShareDesc());
                                                //分享url开关
                                                SpManager.getInstance().set("SHARE_URL_SWITCH" , shareBean.getShareUrlSwitch());
                                                // 分享url
                                                SpManager.getInstance().set("SHARE_URL" , shareBean.getShareUrl());
                                            }
                                        }

                                    } else {
                                        HandlerUtils.postDelay(runnable, 2000);
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable t) throws Exception {
                                    // An answer that doesn't parse, or a display time that isn't
                                    // a number, gets the bundled image and the 2 s delay.
                                    adImage.setImageResource(R.drawable.welcome);
                                    HandlerUtils.postDelay(runnable, 2000);
                                }
                            });
                } else {
                    // An empty body falls back to the bundled image with the same 2 s exit as the
                    // error paths.
                    adImage.setImageResource(R.drawable.welcome);
                    HandlerUtils.postDelay(runnable, 2000);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // A network failure takes the same fallback, unless the activity is already
                // destroyed.
                if (isDestroyed()) {
                    return;
                }
                adImage.setImageResource(R.drawable.welcome);
                HandlerUtils.postDelay(runnable, 2000);
            }
        });
    }

    /**
     * No welcome block, or show other than "1", gives the bundled image for 2 s; show "1" loads
     * the first configured image and stays for getDisplayTime() seconds.
     */
    private void configWelcome(final ConfigModel.WelcomePageBean welcomePageBean) {
        if (welcomePageBean == null) {
            adImage.setImageResource(R.drawable.welcome);
            HandlerUtils.postDelay(runnable, 2000);
            return;
        }

        String show = welcomePageBean.getShow(); //是否开启 (0-否，1-是)

        // Skip becomes visible for both show values once a welcome block exists.
        skip.setVisibility(View.VISIBLE);
        if ("1".equals(show)) {
            String imgUrl = "";
            String linkUrl = "";
            List<ConfigModel.WelcomePageBean.ImgsBean> imgsBeans = welcomePageBean.getImgs();
            // Only the first image entry is used; with none, imgUrl and linkUrl stay empty and the
            // non-GIF branch runs with an empty URL.
            if (imgsBeans != null && imgsBeans.size() > 0) {
                imgUrl = imgsBeans.get(0).getImgUrl();
                linkUrl = imgsBeans.get(0).getLink();
            }
            // GIFs are stretched to fill the view; still images are center-cropped.
            if (!TextUtils.isEmpty(imgUrl) && UrlUtils.isGif(imgUrl)) {
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageBinder.bindGifFromNet(adImage, imgUrl, 0);
            } else {
                adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageBinder.bind(adImage, imgUrl, 0);
            }
            // A link makes the ad clickable; the tap leaves early and passes TYPE 0 and the link
            // to HomeActivity through finishSelf.
            if (!TextUtils.isEmpty(linkUrl)) {
                final String finalLinkUrl = linkUrl;
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE", 0);
                        bundle.putString("LINK_URL", finalLinkUrl);
                        finishSelf(bundle);
                    }
                });
            }
            // Seconds become milliseconds, so "5" posts the exit after 5000 ms; a non-numeric
            // value throws here and lands in the subscriber's error consumer.
            int time = Integer.valueOf(welcomePageBean.getDisplayTime());
            HandlerUtils.postDelay(runnable, time * 1000);
        } else {
            adImage.setImageResource(R.drawable.welcome);
            HandlerUtils.postDelay(runnable, 2000);
        }
    }

    private void addListener() {
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf(null);
            }
        });
    }

    /**
     * Every exit, whether timer, skip or ad tap, opens HomeActivity with the given bundle (null
     * for a plain exit) and finishes the splash so back does not return to it.
     */
    private void finishSelf(Bundle bundle) {
        HomeActivity.launch(SplashActivity.this, bundle);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the runnable keeps a pending exit from opening HomeActivity after the splash is
        // gone, and disposing drops a parse still in flight.
        HandlerUtils.clearRunnable(runnable);
        if (configDisposable != null) {
            configDisposable.dispose();
        }
    }
}
