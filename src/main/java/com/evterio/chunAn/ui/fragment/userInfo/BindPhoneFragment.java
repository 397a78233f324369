/*
 * Binds a phone number to a third-party account. The user enters a phone number, requests a
 * verification code, types the code and submits. The third-party profile arrives as a JSON string
 * in the fragment's arguments. On submit, its nickname, thumbnail, sex and the whole profile are
 * merged with the phone, the code and the codeKey into one JSON payload, which is posted on the
 * EventBus as a REGIST LoginRegistEvent. Code requests go through NetworkService, a Handler runs a
 * 60-second resend countdown on the code button, and text watchers restyle the buttons as the
 * fields change. The codeKey field links the two steps: submit sends whatever key the last
 * successful code request stored.
 */
package com.evterio.chunAn.ui.fragment.userInfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.LoginRegistEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.KeyboardUtils;
import com.evterio.chunAn.utls.MD5;
import com.evterio.chunAn.utls.ToastUtils;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneFragment extends SupportFragment implements View.OnClickListener{
    private String TAG = "BindPhoneFragment";
    private TextView getYzm;
    private TextView login;
    private EditText userName;
    private EditText userPassword;
    private ImageView back;

    /**
     * Bundle key shared by newInstance, which writes the profile string, and onCreateView, which
     * reads it back into info.
     */
    private static String USERINFO = "userInfo";
    /**
     * Chooses which error toast a too-short code produces; it starts as the code-login type and
     * selects the verification-code message.
     */
    private String loginType = Consts.ACTION_YZM_LOGIN;
    /**
     * Raw third-party profile JSON; the submit path parses it again on every click.
     */
    private String info = "";
    /**
     * Message "what" for the countdown tick handled by mHandler.
     */
    final int TIMECLOCK = 0;
    /**
     * Seconds left before the code button is re-enabled; the handler resets it to 60 when it
     * reaches zero.
     */
    int cur = 60;
    public static BindPhoneFragment newInstance(String userInfo){
        Bundle args = new Bundle();
        args.putString(USERINFO, userInfo);
        BindPhoneFragment fragment = new BindPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone,container, false);
        // Assumes the fragment was created through newInstance; without arguments getArguments()
        // returns null here.
        info = getArguments().getString(USERINFO);
        back = view.findViewById(R.id.back);
        getYzm = view.findViewById(R.id.get_yzm);
        login = view.findViewById(R.id.login);
        userName = view.findViewById(R.id.user_name);
        userPassword = view.findViewById(R.id.user_password);

        back.setOnClickListener(this);
        login.setOnClickListener(this);
        getYzm.setOnClickListener(this);
        // The second constructor argument is the watcher type: 0 marks the phone field, and any
        // other value skips the code-button styling.
        userName.addTextChangedListener(new NewTextWatcher(userName, 0));
        userPassword.addTextChangedListener(new NewTextWatcher(userPassword, 1));
        return view;
    }
    /**
     * Requests a verification code for the phone. The accessToken is the MD5 of the app secret
     * followed by the current Unix time in seconds, while timeStamp is sent in milliseconds. On
     * success, the codeKey from the nested "data" object is kept for the submit payload. Parse
     * errors are swallowed and leave the previous codeKey in place.
     */
    private void getYzm(String phone){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis() / 1000));
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("phone", phone);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), Consts.getYzm(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "获取验证码结果" + response.get().toString());
                try{
                    JSONObject json = new JSONObject(response.get().toString());
                    if(json.has("data")){
                        JSONObject jsonObject = new JSONObject(json.getString("data"));
                        codeKey = jsonObject.getString("codeKey");
                    }
                }
                catch (Exception e){

                }
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }
    /**
     * Stays at its initial value until a code request succeeds and returns a "data" object.
     */
    private String codeKey = "";
    /**
     * Sends the phone and code to the check endpoint. Any successful HTTP response is treated as a
     * pass: the body is only logged, not inspected, before the registration event is built and
     * posted.
     */
    private void checkYzm(String phoneNum, String checkCode){
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("accessToken", MD5.Md5(Consts.APPSECRECT + System.currentTimeMillis() / 1000));
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("phone", phoneNum);
            jsonObject.put("checkCode", checkCode);
        }
        catch (JSONException e){
            e.printStackTrace();
        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), Consts.checkYzm(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "校验验证码结果" + response.get().toString());
                Log.e(TAG, "第三方信息" + info);
                // Exceptions below are swallowed, so the posted payload carries only the fields
                // added before the first failure, for example no name if the profile lacks
                // "nickname".
                JSONObject j = new JSONObject();
                try {
                    j.put("accessToken", Consts.ASSTOKEN);
                    j.put("timeStamp", System.currentTimeMillis());
                    j.put("type", LoginFragment.THIRDPLATFORM);
                    JSONObject i = new JSONObject(info);
                    j.put("phone", userName.getText().toString());
                    j.put("name", i.getString("nickname"));
                    j.put("thumbnailUrl", i.getString("thumbnail"));
                    j.put("sex", i.getString("sex"));
                    j.put("thirdPartyPlatform", i);
                } catch (Exception e) {
                }
                EventBus.getDefault().post(new LoginRegistEvent(LoginFragment.REGIST, j.toString()));
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Runs for every click, before the view id is examined.
        KeyboardUtils.hideKeyboard(this);
        switch (view.getId()){
            case R.id.back:
                pop();
                break;
            case R.id.get_yzm:
                if(CheckUtil.checkPhoneNumber(userName.getText().toString())){
                    // The first tick fires one second later, and the handler keeps rescheduling
                    // itself until the countdown ends. The button is disabled immediately, so a
                    // second tap cannot start a parallel countdown.
                    mHandler.sendEmptyMessageDelayed( TIMECLOCK,1000 );
                    getYzm.setEnabled(false);
                    getYzm(userName.getText().toString());
                }
                else{
                    ToastUtils.show("手机号码格式不正确");
                }
                break;
            case R.id.find_password:
                if(CheckUtil.checkPhoneNumber(userName.getText().toString())){
                    start(RegistFragment.newInstance(RegistFragment.FINDPASSWORDTYPE));
                }
                else{
                    ToastUtils.show("手机号码格式不正确");
                }
                break;
            case R.id.login:
                if(CheckUtil.checkPhoneNumber(userName.getText().toString())){
                    // Requires at least six characters; a five-character code falls through to the
                    // error toast.
                    if(userPassword.getText().toString().length()>5 ){
                        JSONObject j = new JSONObject();
                        try {
                            j.put("accessToken", OnAirConsts.ACCESS_TOKEN);
                            j.put("timeStamp", System.currentTimeMillis());
                            j.put("type", LoginFragment.THIRDPLATFORM);
                            // The profile must contain nickname, thumbnail and sex; a missing key
                            // throws and takes the catch path.
                            JSONObject i = new JSONObject(info);
                            j.put("phone",userName.getText().toString());
                            j.put("name", i.getString("nickname"));
                            j.put("thumbnail", i.getString("thumbnail"));
                            j.put("sex", i.getString("sex"));
                            j.put("thirdPartyPlatform", i);
                            j.put("code", userPassword.getText().toString());
                            j.put("codeKey", codeKey);
                        } catch (Exception e) {
                            Log.e(TAG, "第三方信息" + info, e);
                            // Leaves the switch without posting the event or popping, so the user
                            // stays on this screen.
                            break;
                        }
                        // Posts the registration request and immediately returns to the previous
                        // fragment without waiting for any result.
                        EventBus.getDefault().post(new LoginRegistEvent(LoginFragment.REGIST, j.toString()));
                        pop();
                    }
                    else{
                        if (loginType.equals(Consts.ACTION_YZM_LOGIN)) {
                            ToastUtils.show("验证码格式不正确");
                        }
                        else if (loginType.equals(Consts.ACTION_PASSWORD_LOGIN)){
                            ToastUtils.show("密码格式不正确");
                        }
                    }
                }
                else{
                    ToastUtils.show("手机号码格式不正确");
                }
                break;
            case R.id.regist:
                start(RegistFragment.newInstance(RegistFragment.REGISTTYPE));
                break;
        }
    }
    /**
     * Drives the resend countdown on the main thread. Each TIMECLOCK message decrements cur and
     * either reschedules itself one second later or ends the cycle.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what){
                case TIMECLOCK:
                    cur --;
                    // Example: starting from 60, the first tick shows "59s…" and reschedules.
                    // After 59 more ticks cur hits 0, the label and enabled state are restored,
                    // and cur is reset to 60 for the next request.
                    if(cur == 0){
                        cur = 60;
                        getYzm.setText("获取验证码");
                        getYzm.setEnabled(true);
                    }else {
                        getYzm.setText(cur + "s后重发");
                        sendEmptyMessageDelayed( TIMECLOCK, 1000 );//循环调用
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Restyles the code and login buttons on every edit. It only swaps background drawables; the
     * buttons' enabled state is not changed here.
     */
    class NewTextWatcher implements android.text.TextWatcher {
        final private int TYPE_PHONE = 0;
        private EditText editText;
        private int type;
        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String msg = editText.getText().toString();
            // Only the phone watcher touches the code button: 11 or more characters give it the
            // active background.
            if(type == this.TYPE_PHONE){
                if(msg.length() >= 11){
                    getYzm.setBackgroundResource(R.drawable.bg_login_button);
                }else{
                    getYzm.setBackgroundResource(R.drawable.bg_login_button_disable);
                }
            }
            // Both watchers re-evaluate the login button from the two fields. It looks active only
            // when the phone has exactly 11 characters and the code has at least 6, matching the
            // length test in onClick.
            if(userName.getText().length() == 11 && userPassword.getText().length() >= 6){
                login.setBackgroundResource(R.drawable.bg_login_button);
            }else{
                login.setBackgroundResource(R.drawable.bg_login_button_disable);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
