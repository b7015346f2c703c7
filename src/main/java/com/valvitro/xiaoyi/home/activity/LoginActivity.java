/*
 * Phone-and-code login screen. A tap validates the trimmed fields and posts them as JSON to login.
 * On a 200 reply it stores the returned token, announces the login with event 1001 and closes. Any
 * other outcome keeps the screen open and shows a toast.
 */
package com.valvitro.xiaoyi.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valvitro.xiaoyi.common.ApiService;
import com.valvitro.xiaoyi.common.Constants;
import com.valvitro.xiaoyi.common.bean.EventMessage;
import com.valvitro.xiaoyi.common.bean.SendSms;
import com.valvitro.xiaoyi.common.util.EventBusUtils;
import com.valvitro.xiaoyi.common.util.RequestUtil;
import com.valvitro.xiaoyi.user.R;

public class LoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText phone = findViewById(R.id.et_phone);
        EditText code = findViewById(R.id.et_code);
        findViewById(R.id.btn_login).setOnClickListener(v ->
                login(phone.getText().toString().trim(), code.getText().toString().trim()));
    }

    private void login(String phone, String code) {
        // If either field is blank after trimming, the method stops here and no request is sent.
        if (phone.isEmpty() || code.isEmpty()) {
            toast("请输入手机号和验证码");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("phone", phone);
        json.addProperty("code", code);
        // A failure message, such as "HTTP 500" from ApiService.callback, goes straight to a
        // toast.
        ApiService.create().login(RequestUtil.getRequest(json)).enqueue(ApiService.callback(this::onLogin, this::toast));
    }

    private void onLogin(SendSms sendSms) {
        if (sendSms.getCode() == 200) {
            // The token is stored before event 1001 is posted, so a subscriber that reloads the
            // profile on that event reads the new token.
            Constants.setToken(this, sendSms.getData());
            EventBusUtils.post(new EventMessage(1001, null));
            finish();
        } else toast(sendSms.getMsg());
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
