/*
 * Drives a phone-number form that either registers a new account or resets a password, depending
 * on the mode passed to newInstance. The user first requests a verification code. That disables
 * the code button, starts a once-a-second countdown on mHandler and, when the server answers,
 * stores the returned codeKey. On submit, onClick validates the fields, shows the shared progress
 * dialog and calls regist() or resetPassword(). Both requests send the typed code together with
 * codeKey, and their response callbacks dismiss the dialog. Text watchers on the inputs only
 * recolour the buttons as the fields fill in.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.manager.userinfo.SaveUserInfoUtils;
import com.evterio.base.model.UserInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.chunAn.ui.view.CustomProgress;
import com.evterio.base.utils.ToastUtils;
import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.utls.CheckUtil;
import com.evterio.chunAn.utls.MD5;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import me.yokeyword.fragmentation.SupportFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistFragment extends SupportFragment implements View.OnClickListener {
    /**
     * Mode values passed to newInstance and compared in onCreateView and onClick; at submit, any
     * mode other than REGISTTYPE is sent as a password reset.
     */
    public static String REGISTTYPE = "REGISTTYPE";
    public static String FINDPASSWORDTYPE = "FINDPASSWORDTYPE";
    /**
     * Bundle key under which newInstance stores the mode.
     */
    private static String TYPE = "TYPE";
    private ImageView back;
    private TextView pageTitle;

    private TextView regist;
    private EditText phone;
    private EditText yzm;
    private EditText password;
    private EditText passwordAgain;
    private TextView getYzm;
    private TextView login;
    private LinearLayout extraLayout;

    private String TAG = "RegistFragment";
    private String type = REGISTTYPE;
    /**
     * Server key for the last requested verification code. It is set from getYzm's response and
     * sent with both submit requests, so it stays empty if no code response has arrived.
     */
    private String codeKey = "";

    /**
     * Build instances through this factory: onCreateView reads the mode from the arguments, and
     * getArguments() returns null on a fragment created without any.
     */
    public static RegistFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        RegistFragment fragment = new RegistFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_regist, container, false);
        // Overrides the field's default with the argument; a mode matching neither constant skips
        // both branches below and leaves the layout's own texts.
        type = getArguments().getString(TYPE);
        back = (ImageView) view.findViewById(R.id.back);
        regist = (TextView) view.findViewById(R.id.regist);
        getYzm = (TextView) view.findViewById(R.id.get_yzm);
        login= (TextView) view.findViewById(R.id.gotologin);
        pageTitle = (TextView) view.findViewById(R.id.page_title);
        phone = (EditText) view.findViewById(R.id.phone);
        yzm = (EditText) view.findViewById(R.id.yzm);
        password = (EditText) view.findViewById(R.id.password);
        passwordAgain = (EditText) view.findViewById(R.id.password_again);
        extraLayout = (LinearLayout) view.findViewById(R.id.extralayout);
        // Each watcher rechecks the whole form on every keystroke, not just its own field.
        phone.addTextChangedListener(new NewTextWatcher(phone, TYPE_PHONE));
        password.addTextChangedListener(new NewTextWatcher(password, TYPE_PASSWORD));
        passwordAgain.addTextChangedListener(new NewTextWatcher(passwordAgain, TYPE_PASSWORD));
        yzm.addTextChangedListener(new NewTextWatcher(yzm, TYPE_PASSWORD));
        getYzm.setOnClickListener(this);
        back.setOnClickListener(this);
        regist.setOnClickListener(this);
        login.setOnClickListener(this);
        if (type.equals(REGISTTYPE)) {
            regist.setText("注册");
            pageTitle.setText("注册新用户");
            extraLayout.setVisibility(View.VISIBLE);
        } else if (type.equals(FINDPASSWORDTYPE)) {
            regist.setText("确认");
            pageTitle.setText("找回密码");
            // INVISIBLE hides the extra layout but keeps its space, so the form does not shift
            // between the two modes.
            extraLayout.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    /**
     * Posts the phone, new password, typed code and stored codeKey to the reset endpoint. onClick
     * has already shown dialog, so each outcome below dismisses it.
     */
    private void resetPassword(String phone){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("mmMd5", password.getText().toString());
            jsonObject.put("code", yzm.getText().toString());
            jsonObject.put("codeKey", codeKey);
        }catch (JSONException e)    {
            e.printStackTrace();
        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), Consts.resetPasswordByPhone(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "重置密码结果" + response.get().toString());
                if(dialog != null)
                    dialog.dismiss();
                try{
                    JSONObject json = new JSONObject(response.get().toString());
                    if(json.has("message")){
                        // Success is recognised only by this exact message text; a body without a
                        // message key closes the dialog and shows nothing.
                        if(json.getString("message").equals("处理成功")){
                           ToastUtils.show("操作成功");
                           // Leaves the reset screen only after a confirmed success.
                           pop();
                        }else{
                            ToastUtils.show("操作失败");
                        }
                    }
                }catch(Exception e){
                    if(dialog != null)
                        dialog.dismiss();
                    ToastUtils.show("操作失败");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                if(dialog != null)
                    dialog.dismiss();
                ToastUtils.show("操作失败");
            }
        });
    }


    private void getYzm(String phone) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The token is an MD5 of the app secret string concatenated with the current Unix time
            // in whole seconds.
            jsonObject.put("accessToken", MD5.Md5(OnAirConsts.APP_SECRECT + System.currentTimeMillis() / 1000));
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, jsonObject.toString(), Consts.getFansPhoneCode(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "获取验证码结果" + response.get().toString());
                try{
                    JSONObject json = new JSONObject(response.get().toString());
                    if(json.has("data")){
                        // getString returns a nested object as JSON text, so data may arrive
                        // either as an object or as a string holding JSON.
                        JSONObject dataObject = new JSONObject(json.getString("data"));
                        codeKey = dataObject.getString("codeKey");
                    }
                }catch(Exception e){

                }
            }

            // A failed request is ignored: codeKey keeps its previous value and the countdown
            // started in onClick keeps running.
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and go-to-login both just pop this fragment.
            case R.id.back:
            case R.id.gotologin:
                pop();
                break;
            case R.id.get_yzm:
                if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                    // The first countdown tick is posted before the request is sent; disabling the
                    // button stops a second click from starting a parallel countdown chain.
                    mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    getYzm.setEnabled(false);
                    getYzm(phone.getText().toString());
                } else {
                    com.evterio.chunAn.utls.ToastUtils.show("手机号码格式不正确");
                }
                break;
            case R.id.regist:
                // Checks run in order and stop at the first failure: a valid phone, a code of at
                // least four characters, at least six characters in either password field, then
                // two equal password fields. Only then is the dialog shown and a request made.
                if (CheckUtil.checkPhoneNumber(phone.getText().toString())) {
                    if (yzm.getText().toString().length() > 3) {
                        if (password.getText().toString().length() > 5 || passwordAgain.getText().toString().length() > 5) {
                            if (passwordAgain.getText().toString().equals(password.getText().toString())) {
                                // Kept in the shared field so the request callbacks can dismiss
                                // it.
                                dialog = CustomProgress.show(getContext(), "请稍后...", true, null);
                                if(type.equals(REGISTTYPE)){
                                    regist();
                                }else{ //重置密码
                                    resetPassword(phone.getText().toString());
                                }
                            } else {
                                ToastUtils.show("两次密码不一致");
                            }

                        } else {
                            ToastUtils.show("密码格式不正确");
                        }
                    } else {
                        ToastUtils.show("验证码格式不正确");
                    }
                } else {
                    ToastUtils.show("手机号码格式不正确");
                }


                break;
        }
    }

    /**
     * Progress dialog shared between onClick and the response callbacks; null until the first
     * submit.
     */
    private CustomProgress dialog;


    /**
     * Builds the registration body from the form fields and codeKey and posts it; on the success
     * message the parsed user is saved locally and the fragment pops.
     */
    private void regist() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            jsonObject.put("timeStamp", System.currentTimeMillis());
            jsonObject.put("type", LoginFragment.PHONELOGIN);
            jsonObject.put("phone", phone.getText().toString());
            // Random display name: a value in [10000, 100000) as a double string, cut to "用户" plus
            // five digits. Example: random 0.37 gives 4.33 × 10000 = 43300.0, so "用户43300.0"
            // becomes "用户43300".
            jsonObject.put("name", ("用户" + (Math.random() * 9 + 1) * 10000).substring(0, 7));
            jsonObject.put("thumbnail", OnAirConsts.defaultHeadUrl);
            jsonObject.put("mmMd5", password.getText().toString());
            jsonObject.put("code", yzm.getText().toString());
            jsonObject.put("codeKey", codeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String param = jsonObject.toString();
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, param, Consts.crearFansByPhone(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "注册结果" + response.get().toString());
                if(dialog != null)
                    dialog.dismiss();
                // fastjson maps the whole response onto UserInfo; a parse failure leaves
                // registInfo null and is reported as a failed registration.
                UserInfo registInfo = null;
                try {
                    registInfo = JSON.parseObject(response.get().toString(), UserInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (registInfo == null) {
                    com.evterio.chunAn.utls.ToastUtils.show("注册失败");
                    return;
                }
                // Same exact success text as in resetPassword; any other result shows the server's
                // own message.
                if ("处理成功".equals(registInfo.getMessage())) {
                    SaveUserInfoUtils.saveUserInfo(registInfo);

                    pop();
                } else {
                    com.evterio.chunAn.utls.ToastUtils.show(registInfo.getMessage());
                }

            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                com.evterio.chunAn.utls.ToastUtils.show("注册失败");
                if(dialog != null)
                    dialog.dismiss();
            }

        });
    }

    /**
     * Watcher kinds; only TYPE_PHONE changes behaviour in onTextChanged.
     */
    final int TYPE_PHONE = 0;
    final int TYPE_PASSWORD = 1;
    final int TYPE_YZM = 2;

    /**
     * Inside this class, type means the watcher's int kind, which hides the fragment's String mode
     * of the same name.
     */
    class NewTextWatcher implements TextWatcher {

        private EditText editText;
        private int type;

        public NewTextWatcher(EditText editText, int type) {
            this.editText = editText;
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the watched field directly rather than the callback arguments.
            String msg = editText.getText().toString();
            if (type == TYPE_PHONE) {
                // Phone field only: eleven or more characters gives the code button its active
                // background; its enabled state is untouched.
                if (msg.length() >= 11) {
                    getYzm.setBackgroundResource(R.drawable.bg_login_button);

                } else {
                    getYzm.setBackgroundResource(R.drawable.bg_login_button_disable);
                }
            }
            // Every watcher runs this check. The submit button looks active when the phone has
            // exactly 11 characters, the code at least 6, and both password fields are equal,
            // including both empty. Only the background changes, so onClick still applies its own,
            // different checks.
            if (phone.getText().length() == 11 && yzm.getText().length() >= 6 && password.getText().toString().equals(passwordAgain.getText().toString())) {
                regist.setBackgroundResource(R.drawable.bg_login_button);
            } else {
                regist.setBackgroundResource(R.drawable.bg_login_button_disable);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


    /**
     * Countdown state: cur holds the seconds left and is shared by every tick.
     */
    final int TIMECLOCK = 0;
    int cur = 60;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMECLOCK:
                    // Each tick takes one second off and reschedules itself. Example: the click
                    // posts the first tick, which shows "59s后重发". After 59 more ticks cur reaches
                    // 0, the text and button reset, cur returns to 60 for the next request, and no
                    // further tick is posted.
                    cur--;
                    if (cur == 0) {
                        cur = 60;
                        getYzm.setText("获取验证码");
                        getYzm.setEnabled(true);
                    } else {
                        getYzm.setText(cur + "s后重发");
                        mHandler.sendEmptyMessageDelayed(TIMECLOCK, 1000);
                    }
                    break;
            }
        }
    };
}
