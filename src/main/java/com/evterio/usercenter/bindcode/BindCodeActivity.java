/*
 * Builds on TitlePageActivity: super.onCreate sets the shared layout and the title, then this
 * page's layout is inflated into its container. On open it requests the user's own invite code and
 * shows it. The bind button trims the entered code and sends it with the user's id for the backend
 * to check. Both requests report a network failure with the same toast.
 */
package com.evterio.usercenter.bindcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.TitlePageActivity;
import com.evterio.usercenter.network.Api;

/**
 * "邀请码": the user's own invite code, and the field where the code of the user who invited them is
 * entered. The backend checks the code; an empty one is not sent.
 */
public class BindCodeActivity extends TitlePageActivity {

    private TextView myCode;
    private EditText code;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, BindCodeActivity.class));
    }

    @Override
    protected String pageTitle() {
        return "邀请码";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run first, because the container exists only once the base layout has been set by
        // the superclass.
        super.onCreate(savedInstanceState);
        // Inflating with a root attaches the layout to the container, so the next lookups find its
        // views through the activity.
        getLayoutInflater().inflate(R.layout.uc_bindcode_layout, (ViewGroup) findViewById(R.id.container));
        myCode = (TextView) findViewById(R.id.myCode);
        code = (EditText) findViewById(R.id.code);
        findViewById(R.id.bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInvitationCode(code.getText().toString().trim());
            }
        });
        // The own code is requested again each time the page is created.
        createInvitationCode();
    }

    private void createInvitationCode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.createInvitationCode(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (object != null && object.getIntValue("code") == 0) {
                    // The code is shown only for a zero result code; a non-zero code leaves the
                    // view as laid out, without a message.
                    myCode.setText(object.getJSONObject("data").getString("invitationCode"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("网络不给力");
            }
        });
    }

    private void validateInvitationCode(String invitationCode) {
        // A field that is empty after trimming gets a toast and no request.
        if (invitationCode.isEmpty()) {
            ToastUtils.show("请输入邀请码");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("invitationCode", invitationCode);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.validateInvitationCode(), jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                // On success the field is emptied and a toast confirms. Otherwise the backend's
                // message is shown, or a fixed text when the body does not parse.
                if (object != null && object.getIntValue("code") == 0) {
                    code.setText("");
                    ToastUtils.show("邀请码填写成功");
                } else {
                    ToastUtils.show(object == null ? "邀请码填写失败" : object.getString("message"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("网络不给力");
            }
        });
    }
}
