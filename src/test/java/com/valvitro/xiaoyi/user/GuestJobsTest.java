package com.valvitro.xiaoyi.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvitro.xiaoyi.home.activity.LoginActivity;
import com.valvitro.xiaoyi.home.activity.X5WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GuestJobsTest extends AppTest {
    /** The start: the launcher shows the me screen as a guest; prints the words it shows. */
    @Test
    public void start() {
        View me = launch();
        print(me);
        assertEquals("未登录", ((TextView) me.findViewById(R.id.tv_user_name)).getText().toString());
        assertNotNull(((ImageView) me.findViewById(R.id.img_head)).getDrawable());
        assertEquals(View.GONE, me.findViewById(R.id.li_game).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rl_logout).getVisibility());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void guestTapsOpenLogin() {
        View me = launch();
        for (int id : new int[]{R.id.tv_user_name, R.id.img_head, R.id.rl_login, R.id.rl_feedback}) {
            click(me.findViewById(id));
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void routesReachARouter() {
        View me = launch();
        ARouter.openDebug();
        int[] ids = {R.id.ly, R.id.rl_download, R.id.rl_history};
        String[] paths = {"/home/search", "/listen/download", "/listen/history"};
        for (int i = 0; i < ids.length; i++) {
            click(me.findViewById(ids[i]));
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Path = [" + paths[i] + "]"));
        }
    }

    @Test
    public void contactNeedsQQ() {
        View me = launch();
        click(me.findViewById(R.id.rl_phone));
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
        click(me.findViewById(R.id.rl_phone));
        assertTrue(started().getDataString().startsWith("mqqwpa://im/chat"));
    }

    @Test
    public void webPages() {
        View me = launch();
        int[] ids = {R.id.rl_on, R.id.rl_user_pact, R.id.rl_priv};
        String[] titles = {"关于", "用户注册协议", "隐私协议"};
        for (int i = 0; i < ids.length; i++) {
            click(me.findViewById(ids[i]));
            Intent intent = started();
            X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, intent).setup().get();
            assertEquals(titles[i], web.getTitle().toString());
            assertEquals(intent.getStringExtra("url"), shadowOf((WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        }
    }
}
