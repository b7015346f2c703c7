package com.valvitro.xiaoyi.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Constants {
    /** The API server; the system property xiaoyi.api points it at another one. */
    public static String getBaseUrl() {
        // The default ends in "/", as Retrofit's baseUrl requires.
        return System.getProperty("xiaoyi.api", "http://localhost:8080/");
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static String getToken(Context context) {
        // Gives "" when no token is stored, never null.
        return preferences(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        // apply() updates memory at once and writes to disk later.
        preferences(context).edit().putString("token", token).apply();
    }

    /** True when there is no usable token, that is for a guest. */
    public static boolean isToken(Context context) {
        return TextUtils.isEmpty(getToken(context));
    }

    public static void tokenClear(Context context) {
        // Afterwards getToken returns "" again, and isToken is true.
        preferences(context).edit().remove("token").apply();
    }
}
