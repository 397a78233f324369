/*
 * Lets the user edit one profile field, chosen by the TYPE argument: nickname, phone, email, sex,
 * birthday, or third-party account binding. initLayout shows only the section for that mode. On
 * confirm, onClick validates the input, posts a LoginRegistEvent carrying a field key and the new
 * value over EventBus, then pops the page; nothing here saves the value itself. In binding mode
 * each platform button acts at once. If Preferences holds no login info for that platform, the
 * button posts a ThirdPlatformLoginEvent. Otherwise it sends an unbind request, and the stored
 * info is cleared only when that request succeeds. The three binding labels are static so that the
 * static updateUI can refresh them, which works only after onCreateView has assigned them.
 */
package com.evterio.chunAn.ui.fragment.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.chunAn.Consts;
import com.evterio.chunAn.R;
import com.evterio.chunAn.event.LoginRegistEvent;
import com.evterio.chunAn.event.ThirdPlatformLoginEvent;
import com.evterio.chunAn.network.HttpListener;
import com.evterio.chunAn.network.NetworkService;
import com.evterio.chunAn.ui.view.timeselector.TimeSelector;
import com.evterio.chunAn.utls.Preferences;
import com.evterio.chunAn.utls.ToastUtils;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.Response;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 编辑用户信息页面 TYPE
 *      MODIFYNICKNAME 更改昵称
 *      MODIFYSEX 更改性别
 *      MODIFYPHONE 修改手机号
 *      MODIFYEMAIL 修改邮箱
 *      MODIFYLOGINNAME 第三方平台绑定或者解绑
 *      MODIFYBIRTHDAY 更改生日
 */

public class ModifyUserInfoFragment extends SupportFragment implements View.OnClickListener {

    private ImageView back;
    private ImageView mDelete;
    private EditText mEditContent;
    /**
     * Section containers for the different modes; for each known mode, initLayout makes only the
     * matching ones visible and hides the rest.
     */
    private LinearLayout modifyLayout,nanLayout,nvLayout,sinaLayout,qqLayout,wechatLayout,birLayout;
    private ImageView nanIcon,nvIcon;
    private TextView mPageTitle,birthday;
    private TextView ok;
    /**
     * Date picker, built lazily on first need and then reused, so reopening it keeps the same
     * instance.
     */
    private TimeSelector timeSelector;
    private String TAG = "ModifyUserInfoFragment";
    /**
     * Bundle key under which newInstance stores the mode and onCreateView reads it back.
     */
    private static final String TYPE = "TYPE";
    public static String QQ = "QQ";
    public static String SINA = "SINA";
    public static String WECHAT = "WECHAT";
    /**
     * Mode values passed to newInstance; initLayout and onClick compare the current mode against
     * them with equals.
     */
    public static String MODIFYNICKNAME = "MODIFYNICKNAME";
    public static String MODIFYSEX = "MODIFYSEX";
    public static String MODIFYPHONE = "MODIFYPHONE";
    public static String MODIFYEMAIL = "MODIFYEMAIL";
    public static String MODIFYLOGINNAME = "MODIFYLOGINNAME";
    public static String MODIFYBIRTHDAY = "MODIFYBIRTHDAY";
    /**
     * This default is replaced in onCreateView by the value from the arguments, before initLayout
     * reads it.
     */
    private String type = MODIFYNICKNAME;
    /**
     * Static so that updateUI, which is static, can reach them; they point at the views from the
     * most recent onCreateView.
     */
    private static TextView sina,wechat,qq;

    /**
     * The mode should be one of the MODIFY constants, or initLayout leaves the title empty and
     * shows no particular section.
     */
    public static ModifyUserInfoFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString(TYPE,type);
        ModifyUserInfoFragment fragment = new ModifyUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_userinfo, container, false);
        // Must be read before initLayout, because every branch there depends on the mode.
        type = getArguments().getString(TYPE);
        back = (ImageView) view.findViewById(R.id.back);
        mDelete = (ImageView) view.findViewById(R.id.delete);
        nanIcon = view.findViewById(R.id.nan_icon);
        nvIcon = view.findViewById(R.id.nv_icon);
        ok = (TextView) view.findViewById(R.id.ok);
        mPageTitle = (TextView) view.findViewById(R.id.page_title);
        birthday = view.findViewById(R.id.modify_birthday);
        mEditContent = (EditText) view.findViewById(R.id.modify);
        modifyLayout = view.findViewById(R.id.modify_layout);
        nanLayout = view.findViewById(R.id.nan_layout);
        nvLayout = view.findViewById(R.id.nv_layout);
        sinaLayout = view.findViewById(R.id.sina_layout);
        wechatLayout = view.findViewById(R.id.wx_layout);
        qqLayout = view.findViewById(R.id.qq_layout);
        birLayout = view.findViewById(R.id.birthday_layout);
        sina = view.findViewById(R.id.bind_sina);
        wechat = view.findViewById(R.id.bind_wx);
        qq = view.findViewById(R.id.bind_qq);
        // Called only after all views are looked up, since it touches every section and label.
        initLayout();
        back.setOnClickListener(this);
        sina.setOnClickListener(this);
        qq.setOnClickListener(this);
        wechat.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        nanLayout.setOnClickListener(this);
        nvLayout.setOnClickListener(this);
        birLayout.setOnClickListener(this);
        ok.setOnClickListener(this);
        return view;
    }

    /**
     * Sets visibility, title and initial state for the current mode; for a mode that matches no
     * branch, visibility stays as inflated and the title stays empty.
     */
    private void initLayout() {
        String title = "";
        if(type.equals(MODIFYNICKNAME)){
            title = "更改昵称";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
        }else if(type.equals(MODIFYSEX)){
            title = "更改性别";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.VISIBLE);
            nvLayout.setVisibility(View.VISIBLE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // Preselects from the stored sex; any value other than "男", empty included, preselects
            // 女. The "select"/"unselect" tags record the choice that onClick reads on confirm.
            if("男".equals(Preferences.getSex())){
                nanLayout.setTag("select");
                nvLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.icon_select);
                nvIcon.setBackgroundResource(R.drawable.icon_unselect);
            }else{
                nvLayout.setTag("select");
                nanLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.icon_unselect);
                nvIcon.setBackgroundResource(R.drawable.icon_select);
            }
        }else if(type.equals(MODIFYPHONE)){
            title = "更改手机号";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
        }else if(type.equals(MODIFYEMAIL)){
            title = "更改邮箱";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.VISIBLE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
        }else if(type.equals(MODIFYLOGINNAME)){
            title = "绑定设置";
            birLayout.setVisibility(View.GONE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.VISIBLE);
            qqLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.VISIBLE);
            // The confirm button is hidden because binding and unbinding happen directly on each
            // platform button.
            ok.setVisibility(View.GONE);
            // Each label follows the stored login info: empty means not bound, so it offers "+绑定";
            // otherwise it offers "解绑".
            if(TextUtils.isEmpty(Preferences.getSinaLoginInfo())){
                sina.setText("+绑定");
            }else{
                sina.setText("解绑");
            }
            if(TextUtils.isEmpty(Preferences.getWXLoginInfo())){
                wechat.setText("+绑定");
            }else{
                wechat.setText("解绑");
            }
            if(TextUtils.isEmpty(Preferences.getQQLoginInfo())){
                qq.setText("+绑定");
            }else{
                qq.setText("解绑");
            }
        }else if(type.equals(MODIFYBIRTHDAY)){
            title = "更改生日";
            birLayout.setVisibility(View.VISIBLE);
            modifyLayout.setVisibility(View.GONE);
            nanLayout.setVisibility(View.GONE);
            nvLayout.setVisibility(View.GONE);
            sinaLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            wechatLayout.setVisibility(View.GONE);
            // The birthday text lets the user reopen the picker after closing it.
            birthday.setOnClickListener(this);
            if(timeSelector == null){
                // Allowed range is 1975-01-01 to 2018-12-31. The handler strips the time part, so
                // a pick of "1990-05-20 00:00" shows as "1990-05-20".
                timeSelector= new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        birthday.setText(time.replace(" 00:00",""));
                    }
                }, "1975-01-01 00:00", "2018-12-31 00:00");
                timeSelector.setMode(TimeSelector.MODE.YMD);
            }
            // The picker opens as soon as the page enters birthday mode.
            timeSelector.show();
        }
        // The title doubles as the input hint, so the empty field reads, for example, "更改昵称".
        mEditContent.setHint(title);
        mPageTitle.setText(title);
    }

    //根据保存的第三方登录信息刷新绑定状态
    public static void updateUI(){
        if(TextUtils.isEmpty(Preferences.getSinaLoginInfo())){
            sina.setText("+绑定");
        }else{
            sina.setText("解绑");
        }
        if(TextUtils.isEmpty(Preferences.getWXLoginInfo())){
            wechat.setText("+绑定");
        }else{
            wechat.setText("解绑");
        }
        if(TextUtils.isEmpty(Preferences.getQQLoginInfo())){
            qq.setText("+绑定");
        }else{
            qq.setText("解绑");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                pop();
                break;
            case R.id.ok:
                // Read in every mode, but birthday mode replaces it with the picker text and sex
                // mode ignores it.
                String content = mEditContent.getText().toString();
                if(type.equals(MODIFYNICKNAME)){
                    if(TextUtils.isEmpty(content)){
                        ToastUtils.show("输入内容不能为空");
                        return;
                    }
                    // length() counts UTF-16 chars, so ten Chinese characters pass and eleven are
                    // rejected.
                    if(content.length() > 10){
                        ToastUtils.show("输入昵称不能超过十个字符");
                        return;
                    }
                    // The event carries a field key ("name", "sex", "phone", "email", "birthday")
                    // plus the value; whoever subscribes does the saving.
                    EventBus.getDefault().post(new LoginRegistEvent("name",content));
                }else if(type.equals(MODIFYSEX)){
                    // The tag was set by initLayout or by the last nan/nv tap; anything other than
                    // "select" on the nan row sends 女.
                    if("select".equals(nanLayout.getTag().toString())){
                        EventBus.getDefault().post(new LoginRegistEvent("sex","男"));
                    }else{
                        EventBus.getDefault().post(new LoginRegistEvent("sex","女"));
                    }
                }else if(type.equals(MODIFYPHONE)){
                    if(TextUtils.isEmpty(content)){
                        ToastUtils.show("输入内容不能为空");
                        return;
                    }
                    EventBus.getDefault().post(new LoginRegistEvent("phone",content));
                }else if(type.equals(MODIFYEMAIL)){
                    if(TextUtils.isEmpty(content)){
                        ToastUtils.show("输入内容不能为空");
                        return;
                    }
                    EventBus.getDefault().post(new LoginRegistEvent("email",content));
                }else if(type.equals(MODIFYBIRTHDAY)){
                    content = birthday.getText().toString();
                    if(TextUtils.isEmpty(content)){
                        ToastUtils.show("输入内容不能为空");
                        return;
                    }
                    EventBus.getDefault().post(new LoginRegistEvent("birthday",content));
                }
                // Reached only after validation passes; each early return keeps the page open so
                // the user can correct the input.
                pop();
                break;
            case R.id.delete:
                mEditContent.setText("");
                break;
            case R.id.modify_birthday:
                // Reuses the picker built in initLayout and creates one here only if none exists
                // yet.
                if(timeSelector == null){
                    timeSelector= new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            birthday.setText(time.replace(" 00:00",""));
                        }
                    }, "1975-01-01 00:00", "2018-12-31 00:00");
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                }
                timeSelector.show();
                break;
            case R.id.nan_layout:
                // Both tags and both icons change together, so exactly one option reads as
                // selected.
                nanLayout.setTag("select");
                nvLayout.setTag("unselect");
                nanIcon.setBackgroundResource(R.drawable.icon_select);
                nvIcon.setBackgroundResource(R.drawable.icon_unselect);
                break;
            case R.id.nv_layout:
                nanLayout.setTag("unselect");
                nvLayout.setTag("select");
                nanIcon.setBackgroundResource(R.drawable.icon_unselect);
                nvIcon.setBackgroundResource(R.drawable.icon_select);
                break;
            case R.id.bind_wx:
                // No stored info starts a WeChat bind through the login event. Otherwise the code
                // unbinds with the stored info and flips the label at once; if the request fails,
                // onFailed restores the label from Preferences.
                String wxResult = Preferences.getWXLoginInfo();
                if (TextUtils.isEmpty(wxResult)){
                    EventBus.getDefault().post(new ThirdPlatformLoginEvent(Consts.ACTION_WX_LOGIN));
                }else{
                    unbindThirdPlatform("wx",wxResult);
                    wechat.setText("+绑定");
                }
                break;
            case R.id.bind_sina:
                String result = Preferences.getSinaLoginInfo();
                if (TextUtils.isEmpty(result)){
                    EventBus.getDefault().post(new ThirdPlatformLoginEvent(Consts.ACTION_SINA_LOGIN));
                }else{
                    unbindThirdPlatform("sina",result);
                    sina.setText("+绑定");
                }
                break;
            case R.id.bind_qq:
                String qqResult = Preferences.getQQLoginInfo();
                if (TextUtils.isEmpty(qqResult)){
                    EventBus.getDefault().post(new ThirdPlatformLoginEvent(Consts.ACTION_QQ_LOGIN));
                }else{
                    unbindThirdPlatform("qq",qqResult);
                    qq.setText("+绑定");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body from the token, the current time in milliseconds, the user id and
     * the stored platform info. source decides which stored login is cleared on success and must
     * be "qq", "sina" or "wx" as passed from onClick.
     */
    private void unbindThirdPlatform(final String source, String info) {
        JSONObject json = new JSONObject();
        try {
            json.put("accessToken", Consts.ASSTOKEN);
            json.put("timeStamp", System.currentTimeMillis());
            json.put("id", Preferences.getUserId());
            // info must be JSON object text; if parsing throws, the catch leaves this field out
            // and the request is still sent.
            JSONObject thirdPartyPlatform = new JSONObject(info);
            json.put("thirdPartyPlatform",thirdPartyPlatform);
        } catch (Exception e) {
        }
        NetworkService service = new NetworkService();
        service.setRequestBodyForJson(0, json.toString(), Consts.unbindThirdPlatform(), CacheMode.ONLY_REQUEST_NETWORK, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG,"解除结果"+response.get().toString());
                // Clearing the stored info is what makes later updateUI calls and taps treat the
                // platform as unbound.
                if(source.equals("qq")){
                    Preferences.saveQQLoginInfo("");
                }else if(source.equals("sina")){
                    Preferences.saveSinaLoginInfo("");
                }else if(source.equals("wx")){
                    Preferences.saveWXLoginInfo("");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Preferences are unchanged on failure, so updateUI puts the label back to "解绑".
                ToastUtils.show("解绑失败");
                updateUI();
            }
        });
    }
}
