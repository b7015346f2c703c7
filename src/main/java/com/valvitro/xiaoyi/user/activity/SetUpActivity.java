/*
 * Settings screen. It shows the cache size and opens the system notification settings. Clearing
 * the cache and logging out each go through a SetUpPopwindow confirmation first. Clearing deletes
 * everything under the cache dir and recounts. Logging out calls the server, and only on code 200
 * drops the token and goes to LoginActivity.
 */
package com.valvitro.xiaoyi.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valvitro.xiaoyi.common.ApiService;
import com.valvitro.xiaoyi.common.Constants;
import com.valvitro.xiaoyi.common.bean.SendSms;
import com.valvitro.xiaoyi.home.activity.LoginActivity;
import com.valvitro.xiaoyi.user.R;
import com.valvitro.xiaoyi.user.widget.SetUpPopwindow;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class SetUpActivity extends Activity {
    RelativeLayout rlBack;
    TextView tvMessage;
    RelativeLayout rlClear;
    TextView tvLogout;
    TextView tvOut;
    TextView tv_cache;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        unbinder = ButterKnife.bind(this);
        showCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.tv_message) {
            startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
        } else if (id == R.id.rl_clear) {
            // The popup only distinguishes 3 from every other value, so 1 selects the cache
            // branch.
            showPop("确定清除缓存吗?", 1);
        } else if (id == R.id.tv_logout) {
            showPop("确定退出登录吗?", 3);
        } else if (id == R.id.tv_out) {
            // finishAffinity closes this activity along with the activities below it in the task
            // that share its affinity.
            finishAffinity();
        }
    }

    private void showPop(String title, int type) {
        new SetUpPopwindow(this, title, type).setonClickListener(new SetUpPopwindow.onClickListener() {
            @Override
            public void onLogout() {
                // The callback runs on the main thread. A network or HTTP failure is only toasted
                // and leaves the token in place.
                ApiService.create().logout(Constants.getToken(SetUpActivity.this))
                        .enqueue(ApiService.callback(SetUpActivity.this::onLogout, SetUpActivity.this::toast));
            }

            @Override
            public void onCache() {
                delete(getCacheDir());
                showCache();
            }
        });
    }

    private void onLogout(SendSms sendSms) {
        // Any other code is ignored without a toast, so a refused token stays stored and no screen
        // opens.
        if (sendSms.getCode() == 200) {
            Constants.tokenClear(this);
            MobclickAgent.onProfileSignOff();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void showCache() {
        tv_cache.setText(Formatter.formatFileSize(this, size(getCacheDir())));
    }

    private static long size(File file) {
        // listFiles is null for a plain file and for a directory it cannot list; both cases count
        // file.length(). A directory sums its children recursively, so a cache holding one
        // 2048-byte file gives 2048.
        File[] children = file.listFiles();
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) size += size(child);
        return size;
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Children are emptied first because File.delete fails on a non-empty directory. The
            // directory passed in is kept; only its contents go.
            delete(child);
            child.delete();
        }
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
