/*
 * Reports whether the package named in the code is installed. getPackageInfo throws
 * NameNotFoundException for an absent package, which maps to false.
 */
package com.valvitro.xiaoyi.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {
    public static boolean isQQClientAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
