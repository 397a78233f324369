/*
 * Runs the sign-in screen for phone-and-password login and social-platform login. Clicks either
 * check the fields and build a phone login body, or show a progress dialog and post a
 * ThirdPlatformLoginEvent on EventBus. Results come back as LoginRegistEvent objects to
 * getDataLogin, which routes them to login, regist or loginThirdPlatform. Both login and regist
 * send a JSON body through NetworkService and parse the reply into UserInfo. On success they
 * persist it, set the push alias, pop back past this fragment and post an UpdateFragmentUIEvent.
 */
package com.evterio.chunAn.ui.fragment.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.LoginRegistEvent;
import com.evterio.chunAn.event.ThirdPlatformLoginEvent;
import com.evterio.chunAn.event.UpdateFragmentUIEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.view.CustomProgress;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginFragment extends SupportFragment implements View.OnClickListener {
    public static String TAG = "LoginFragment";
    /**
     * String values that getDataLogin compares against LoginRegistEvent.type; PHONELOGIN and
     * THIRDPLATFORM are also written into the "type" field of request bodies.
     */
    public static String LOGIN = "LOGIN";
    public static String REGIST = "REGIST";
    public static String PHONELOGIN = "phoneLogin";
    public static String THIRDPLATFORM = "thirdPartyPlatformLogin";
    public static String CANCEL = "cancel";
    private ImageView back;
    private ImageView wechat;
    private ImageView sina;
    private ImageView qq;
    private TextView login, regist, findPassword, getYzm, swithcLoginType;
    private EditText userName;
    private EditText userPassword;
    private String loginType = Consts.ACTION_PASSWORD_LOGIN;
    /**
     * Progress dialog shared by the click handlers that show it and the network callbacks and
     * cancel event that dismiss it; every dismiss is null-guarded because no dialog may have been
     * shown yet.
     */
    private CustomProgress dialog;

    /**
     * Builds the fragment with an empty argument Bundle.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        back = view.findViewById(R.id.back);
        wechat = view.findViewById(R.id.wechat);
        sina = view.findViewById(R.id.sina);
        qq = view.findViewById(R.id.qq);
        regist = view.findViewById(R.id.regist);
        swithcLoginType = view.findViewById(R.id.switch_type);
        findPassword = view.findViewById(R.id.find_password);
        getYzm = view.findViewById(R.id.get_yzm);
        findPassword = view.findViewById(R.id.find_password);
        login = view.findViewById(R.id.login);
        userName = view.findViewById(R.id.user_name);
        userPassword = view.findViewById(R.id.user_password);

        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        findPassword.setOnClickListener(this);
        swithcLoginType.setOnClickListener(this);
        wechat.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        // The numbers 0 and 1 select TYPE_PHONE and TYPE_PASSWORD inside NewTextWatcher.
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));
        // Registration here is paired with unregister in onDestroyView, so events reach the
        // fragment only while its view exists; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Restyles the buttons as the user types so they look enabled or disabled. It only swaps
     * backgrounds and never blocks clicks; onClick re-checks the input itself.
     */
    class NewTextWatcher implements TextWatcher {
        private final int TYPE_PHONE = 0;
        private final int TYPE_PASSWORD = 1;
        private final int TYPE_YZM = 2;
        private EditText editText;
        private int type;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the watched field rather than s; both hold the same text at this point.
            String msg = editText.getText().toString();
            if (type == TYPE_PHONE) {
                // For example, 10 typed digits keep both buttons in the disabled style, and the
                // 11th digit switches them to the enabled style.
                if (msg.length() >= 11) {
                    getYzm.setBackgroundResource(R.drawable.bg_login_button);
                    findPassword.setBackgroundResource(R.drawable.bg_login_button);
                } else {
                    getYzm.setBackgroundResource(R.drawable.bg_login_button_disable);
                    findPassword.setBackgroundResource(R.drawable.bg_login_button_disable);
                }
            }

            // Both fields are read here, so typing in either one updates the login button. For
            // example, an 11-character name with a 5-character password stays disabled until a
            // sixth password character is typed.
            if (userName.getText().length() == 11 && (userPassword.getText().length() >= 6 )){
                login.setBackgroundResource(R.drawable.bg_login_button);
            } else {
                login.setBackgroundResource(R.drawable.bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so no event handler touches views that are
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Posts method as the JSON body to the fan login endpoint. result is the raw third-party
     * profile, and it is only used to open BindPhoneFragment when the server reports an unknown
     * third-party user. Phone login passes an empty string.
     */
    private void login(String method, String result) {
        NetworkService networkService = new NetworkService();
        networkService.setRequestBodyForJson(0, method, Consts.fanLoginByApp(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The dialog is dismissed first, so it closes whichever branch below runs.
                if (dialog != null) {
                    dialog.dismiss();
                }
                UserInfo userInfo = JSON.parseObject(response.get().toString(), new TypeReference<UserInfo>() {
                });
                // Branches on the server's message text, compared against fixed strings, rather
                // than on a status code.
                if ("处理成功".equals(userInfo.getMessage())) {
                    SaveUserInfoUtils.saveThirdPlatformInfo(response.get().toString());
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    JPushInterface.setAlias(getActivity(), userInfo.getData().get_id(), null);
                    Preferences.saveUserInfo(userInfo);
                    // Passing true also pops LoginFragment itself, returning to the screen below
                    // it.
                    popTo(LoginFragment.class, true);
                    EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHEADURL"));
                    JPushInterface.setAlias(getActivity(), Preferences.getUserId(), null);
                } else if ("第三方用户不存在".equals(userInfo.getMessage())) {  //第三方用户不存在
                    // Hands the raw profile to the binding screen so that screen can finish the
                    // third-party registration.
                    start(BindPhoneFragment.newInstance(result));
                } else if ("该用户已被禁止登录".equals(userInfo.getMessage())) {
                    com.evterio.chunAn.utls.ToastUtils.show(userInfo.getMessage());
                    popTo(LoginFragment.class, true);
                } else {
                    com.evterio.base.utils.ToastUtils.show("登录失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends method as the JSON body to the create-by-phone endpoint. On a matching success message
     * it stores the user exactly as a successful login does.
     */
    private void regist(String method) {
        NetworkService networkService = new NetworkService();
        networkService.setRequestBodyForJson(0, method, Consts.crearFansByPhone(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Parsing is wrapped here, so a malformed reply falls through to the null check
                // instead of throwing.
                UserInfo userInfo = null;
                try {
                    userInfo = JSON.parseObject(response.get().toString(), UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null user means parsing failed, so the generic failure toast is shown and
                // nothing is stored.
                if (userInfo == null) {
                    com.evterio.chunAn.utls.ToastUtils.show("注册失败");
                    return;
                }
                if ("处理成功".equals(userInfo.getMessage())) {
                    SaveUserInfoUtils.saveUserInfo(userInfo);
                    SaveUserInfoUtils.saveThirdPlatformInfo(response.get().toString());
                    JPushInterface.setAlias(getActivity(), userInfo.getData().get_id(), null);
                    Preferences.saveUserInfo(userInfo);
                    popTo(LoginFragment.class, true);
                    EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHEADURL"));
                    JPushInterface.setAlias(getActivity(), Preferences.getUserId(), null);
                } else {
                    com.evterio.chunAn.utls.ToastUtils.show(userInfo.getMessage());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                com.evterio.chunAn.utls.ToastUtils.show("注册失败");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Entry point for login results delivered over EventBus. data holds a ready JSON body for
     * LOGIN and REGIST and a raw profile JSON for THIRDPLATFORM. CANCEL only closes the dialog.
     * Any other type is ignored and leaves the dialog showing.
     */
    @Subscribe
    public void getDataLogin(LoginRegistEvent loginRegistEvent) {
        if (loginRegistEvent.type.equals(THIRDPLATFORM)) {
            loginThirdPlatform(loginRegistEvent.data);
        } else if (loginRegistEvent.type.equals(REGIST)) {
            regist(loginRegistEvent.data);
        } else if (loginRegistEvent.type.equals(LOGIN)) {
            login(loginRegistEvent.data, "");
        } else if (loginRegistEvent.type.equals(CANCEL)) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Wraps a third-party profile into a login body. It copies nickname, thumbnail and sex, then
     * nests the whole profile under "thirdPartyPlatform". The raw string is also forwarded to
     * login for a possible binding step.
     */
    private void loginThirdPlatform(String result) {
        JSONObject jsonObject1 = new JSONObject();
        try {
            JSONObject j = new JSONObject(result);
            jsonObject1.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject1.put("timeStamp", System.currentTimeMillis());
            jsonObject1.put("type", THIRDPLATFORM);
            jsonObject1.put("name", j.getString("nickname"));
            jsonObject1.put("thumbnail", j.getString("thumbnail"));
            jsonObject1.put("sex", j.getString("sex"));
            jsonObject1.put("thirdPartyPlatform", j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String method = jsonObject1.toString();
        login(method, result);
    }

    /**
     * Builds the phone login body from the current field text and sends it through login with no
     * third-party profile.
     */
    private void finishCheckYzm() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", PHONELOGIN);
            jsonObject.put("phone", userName.getText().toString());
            jsonObject.put("mmMd5", userPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        login(jsonObject.toString(), "");
    }

    @Override
    public void onClick(View view) {
        // Every click hides the soft keyboard first, including clicks that then navigate away.
        KeyboardUtils.hideKeyboard(this);
        switch (view.getId()) {
            case R.id.back:
                pop();
                break;
            case R.id.get_yzm:
                if (!CheckUtil.checkPhoneNumber(userName.getText().toString())) {
                    com.evterio.chunAn.utls.ToastUtils.show("手机号码格式不正确");
                }
                break;
            case R.id.find_password:
                start(RegistFragment.newInstance(RegistFragment.FINDPASSWORDTYPE));
                break;
            case R.id.login:
                // Validation mirrors the watcher: the phone check comes first, then a password
                // longer than 5 characters, which is the same 6-character minimum.
                if (CheckUtil.checkPhoneNumber(userName.getText().toString()) ) {
                    if (userPassword.getText().toString().length() > 5) {
                        // The dialog is created before the request starts, so the network
                        // callbacks find it and can dismiss it.
                        dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                        finishCheckYzm();
                    } else {
                        com.evterio.base.utils.ToastUtils.show("密码格式不正确");
                    }
                } else{
                    com.evterio.base.utils.ToastUtils.show("手机号码格式不正确");
                }
                break;
            case R.id.switch_type:
                start(RegistFragment.newInstance(RegistFragment.FINDPASSWORDTYPE));
                break;
            case R.id.regist:
                start(RegistFragment.newInstance(RegistFragment.REGISTTYPE));
                break;
            case R.id.wechat:
                // Each social button shows the dialog and posts the platform action. It waits for
                // a LoginRegistEvent to reach getDataLogin, either THIRDPLATFORM to continue the
                // login or CANCEL to close the dialog.
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                EventBus.getDefault().post(new ThirdPlatformLoginEvent(Consts.ACTION_WX_LOGIN));
                break;
            case R.id.sina:
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                EventBus.getDefault().post(new ThirdPlatformLoginEvent(Consts.ACTION_SINA_LOGIN));
                break;
            case R.id.qq:
                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                EventBus.getDefault().post(new ThirdPlatformLoginEvent(Consts.ACTION_QQ_LOGIN));
                break;
            default:
                break;
        }
    }
}
