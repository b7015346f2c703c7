package com.valvitro.xiaoyi.common.util;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUtil {
    /** Opens the screen that ARouter has registered under path. */
    public static void navigateTo(String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
