/*
 * Feedback form. The trimmed text is posted as JSON with the stored token, and the server's msg is
 * shown in every case. The screen closes only on code 200.
 */
package com.valvitro.xiaoyi.user.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.valvitro.xiaoyi.common.ApiService;
import com.valvitro.xiaoyi.common.Constants;
import com.valvitro.xiaoyi.common.bean.SendSms;
import com.valvitro.xiaoyi.common.util.RequestUtil;
import com.valvitro.xiaoyi.user.R;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText content = findViewById(R.id.et_content);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit(content.getText().toString().trim()));
    }

    private void submit(String content) {
        // Blank or whitespace-only input shows a prompt and sends nothing.
        if (content.isEmpty()) {
            toast("请输入您的意见");
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("content", content);
        // A network failure or non-2xx status shows its message through toast instead of reaching
        // onSubmit.
        ApiService.create().feedback(Constants.getToken(this), RequestUtil.getRequest(json))
                .enqueue(ApiService.callback(this::onSubmit, this::toast));
    }

    private void onSubmit(SendSms sendSms) {
        // The message is toasted before the code check, so a refusal still shows the server's
        // reason and keeps the text for another try.
        toast(sendSms.getMsg());
        if (sendSms.getCode() == 200) finish();
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
