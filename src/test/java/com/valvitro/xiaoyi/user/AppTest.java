package com.valvitro.xiaoyi.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valvitro.xiaoyi.home.activity.LoginActivity;
import com.valvitro.xiaoyi.user.activity.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;

/** Runs each test against a fresh stub server, with the launcher's "me" screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ApiServer server;
    protected ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        System.setProperty("xiaoyi.api", server.url);
    }

    @After
    public void stop() {
        if (main != null) main.pause().stop().destroy();
        server.stop();
    }

    /** Starts the launcher activity as the system does, and returns its content. */
    protected View launch() {
        if (main != null) main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        return main.get().findViewById(android.R.id.content);
    }

    /** Logs in through LoginActivity. */
    protected void login(String phone) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_code)).setText("1234");
        click(login.findViewById(R.id.btn_login));
        until(login::isFinishing);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Lets the main looper run until condition holds, for at most ten seconds. */
    protected static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
