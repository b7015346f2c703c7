/*
 * Initializes ARouter once per process, before any screen can call RouterUtil.navigateTo.
 */
package com.valvitro.xiaoyi.user;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
    }
}
