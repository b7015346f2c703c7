/*
 * Navigates to an ARouter path; ARouter must already be initialized, as App does.
 */
package com.valvitro.xiaoyi.common.util;

import com.alibaba.android.arouter.launcher.ARouter;

public class RouterUtil {
    public static void navigateTo(String path) {
        ARouter.getInstance().build(path).navigation();
    }
}
