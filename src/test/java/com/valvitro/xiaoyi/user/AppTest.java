/*
 * Robolectric tests that drive the real screens against a local ApiServer and check views, toasts,
 * popups, dialogs and started intents. Each test sets xiaoyi.api to a fresh server before any
 * screen builds an ApiService, and afterwards tears down the launched MainActivity and the server.
 * Replies are posted to the main looper, so tests wait with until and click, which both idle that
 * looper. launch, login and loggedIn build the usual starting states.
 */
package com.valvitro.xiaoyi.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.valvitro.xiaoyi.common.Constants;
import com.valvitro.xiaoyi.home.activity.LoginActivity;
import com.valvitro.xiaoyi.home.activity.X5WebActivity;
import com.valvitro.xiaoyi.user.activity.FeedbackActivity;
import com.valvitro.xiaoyi.user.activity.MainActivity;
import com.valvitro.xiaoyi.user.activity.SetUpActivity;
import com.valvitro.xiaoyi.user.fragment.MyFragment;
import com.valvitro.xiaoyi.user.widget.UpdateDialog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric's application. Constants keeps the token in its preferences, so tests set and
     * check the token through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        // This must happen before any ApiService.create, which reads the property at that moment.
        System.setProperty("xiaoyi.api", server.url);
    }

    @After
    public void stop() {
        if (main != null) main.pause().stop().destroy();
        server.stop();
    }

    /** The start: the launcher shows the me screen as a guest; prints the words it shows. */
    @Test
    public void start() {
        View me = launch();
        print(me);
        assertEquals("未登录", text(me, R.id.tv_user_name));
        assertFalse(shown(me, R.id.li_game) || shown(me, R.id.rl_logout));
    }

    @Test
    public void guestTapsOpenLogin() {
        View me = launch();
        // started() takes the next recorded intent off the queue, so each pass checks only its own
        // tap's intent.
        for (int id : new int[]{R.id.tv_user_name, R.id.img_head, R.id.rl_login, R.id.rl_feedback}) {
            click(me, id);
            assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void routesReachARouter() {
        View me = launch();
        // With debug on, ARouter's toast names the requested path, which is matched below for each
        // row.
        ARouter.openDebug();
        int[] ids = {R.id.ly, R.id.rl_download, R.id.rl_history};
        String[] paths = {"/home/search", "/listen/download", "/listen/history"};
        for (int i = 0; i < ids.length; i++) {
            click(me, ids[i]);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Path = [" + paths[i] + "]"));
        }
    }

    @Test
    public void contactNeedsQQ() {
        View me = launch();
        click(me, R.id.rl_phone);
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registering a PackageInfo with that name makes DeviceUtil's lookup succeed, so the next
        // tap starts a chat intent.
        shadowOf(app.getPackageManager()).installPackage(qq);
        click(me, R.id.rl_phone);
        assertTrue(started().getDataString().startsWith("mqqwpa://im/chat"));
    }

    @Test
    public void webPages() {
        View me = launch();
        int[] ids = {R.id.rl_on, R.id.rl_user_pact, R.id.rl_priv};
        String[] titles = {"关于", "用户注册协议", "隐私协议"};
        for (int i = 0; i < ids.length; i++) {
            click(me, ids[i]);
            Intent intent = started();
            // The intent the row started is fed to a real X5WebActivity, to check that both extras
            // end up on screen.
            X5WebActivity web = Robolectric.buildActivity(X5WebActivity.class, intent).setup().get();
            assertEquals(titles[i], web.getTitle().toString());
            WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(intent.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void settings() throws Exception {
        // The file is written before SetUpActivity is built because showCache runs in onCreate.
        // Its 2048 bytes make the expected label formatFileSize(2048).
        Files.write(new File(app.getCacheDir(), "page").toPath(), new byte[2048]);
        Activity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        View setUp = activity.getWindow().getDecorView();
        assertEquals(Formatter.formatFileSize(app, 2048), text(setUp, R.id.tv_cache));
        click(setUp, R.id.rl_clear);
        // The clear popup is type 1, so confirm runs onCache, which empties the cache dir and
        // shows 0.
        click(popup(), R.id.tv_confirm);
        assertEquals(Formatter.formatFileSize(app, 0), text(setUp, R.id.tv_cache));
        click(setUp, R.id.tv_message);
        Intent settings = started();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        click(setUp, R.id.tv_out);
        assertTrue(activity.isFinishing());
        // A second instance is needed because the first is already finishing after tv_out.
        Activity back = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        click(back.getWindow().getDecorView(), R.id.rl_back);
        assertTrue(back.isFinishing());
    }

    @Test
    public void profileAndGames() {
        View me = loggedIn("13800000001");
        // Images load after the profile reply, so the looper runs until the third game image has a
        // drawable.
        until(() -> ((ImageView) me.findViewById(R.id.img_game_three)).getDrawable() != null);
        assertTrue(shown(me, R.id.rl_logout) && shown(me, R.id.li_game));
        assertEquals("五子棋", text(me, R.id.tv_game_three));
        assertTrue(server.requests.contains("/avatar/1?v=0"));
        int[] games = {R.id.img_game_one, R.id.img_game_two, R.id.img_game_three};
        for (int i = 0; i < games.length; i++) {
            click(me, games[i]);
            Intent intent = started();
            // Game i opens with the server's i-th name as its title and the url game/i; for
            // example, the first tap gives game/0.
            assertEquals(server.games.get(i), intent.getStringExtra("title"));
            assertEquals(server.url + "game/" + i, intent.getStringExtra("url"));
        }
        server.games.remove(2);
        View fewer = launch();
        // Waiting for the name first makes sure the profile reply arrived, since the game row is
        // also hidden before loading.
        until(() -> text(fewer, R.id.tv_user_name).equals("用户0001"));
        assertFalse(shown(fewer, R.id.li_game));
    }

    @Test
    public void profileErrors() {
        // The server does not accept this token, so the app clears it, and isToken then reports
        // true.
        Constants.setToken(app, "unknown");
        View me = launch();
        until(() -> Constants.isToken(app));
        assertFalse(shown(me, R.id.rl_logout));
        // Set again because the first launch cleared it, so the next launch asks for the profile
        // again.
        Constants.setToken(app, "unknown");
        // Nothing is expected to listen on port 1, so the call fails to connect, and its exception
        // message must reach a toast.
        System.setProperty("xiaoyi.api", "http://localhost:1/");
        launch();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Failed to connect"));
    }

    @Test
    public void loginReloadsProfile() {
        // The me screen exists before the login, so a name change on it shows that the login event
        // reloaded the profile without a relaunch.
        View me = launch();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.getWindow().getDecorView(), R.id.btn_login);
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.isEmpty());
        login("13800000002");
        until(() -> text(me, R.id.tv_user_name).equals("用户0002"));
    }

    @Test
    public void nickname() {
        View me = loggedIn("13800000003");
        click(me, R.id.tv_user_name);
        // UserDialog gives its field android.R.id.edit, which is how it is found here.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(android.R.id.edit);
        assertEquals("用户0003", name.getText().toString());
        // A single space trims to nothing, so saving sends no nickname request.
        name.setText(" ");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(server.requests.contains("/user/nickname"));
        click(me, R.id.tv_user_name);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("小易");
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        until(() -> text(me, R.id.tv_user_name).equals("小易"));
        assertTrue(ShadowToast.showedToast("修改成功"));
    }

    @Test
    public void avatar() throws Exception {
        View me = loggedIn("13800000004");
        // The head tap opens CameraPopwindow, and its album item starts the picker for a result
        // from MainActivity.
        click(me, R.id.img_head);
        click(popup(), R.id.tv_album);
        ShadowActivity.IntentForResult pick = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(MyFragment.IMAGE_REQUEST_CODE, pick.requestCode);
        byte[] image = Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/login_user.png"));
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // Delivering the result runs MainActivity.onActivityResult, which copies the stream to the
        // cache and posts event 1008.
        shadowOf(main.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Waits for the avatar fetch with v=1, the request expected once the upload is done.
        until(() -> server.requests.contains("/avatar/1?v=1"));
        byte[] served = new byte[image.length];
        new DataInputStream(new URL(server.url + "avatar/1").openStream()).readFully(served);
        assertArrayEquals(image, served);
    }

    @Test
    public void feedback() {
        View me = loggedIn("13800000005");
        // Logged in, the feedback row starts FeedbackActivity, and started() hands its intent to
        // the built activity.
        click(me, R.id.rl_feedback);
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, started()).setup().get();
        click(feedback.getWindow().getDecorView(), R.id.btn_submit);
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_content)).setText("希望多一些有声书");
        click(feedback.getWindow().getDecorView(), R.id.btn_submit);
        // The activity finishes only on code 200, and the server must have stored exactly this one
        // text.
        until(feedback::isFinishing);
        assertEquals(Collections.singletonList("希望多一些有声书"), server.feedback);
    }

    @Test
    public void update() {
        View me = launch();
        click(me, R.id.rl_up);
        // The UpdateDialog appears only after the latest-version reply arrives, hence the wait.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof UpdateDialog);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Neither a back press nor an outside tap may close the update prompt.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(server.url + "download/xiaoyi-1.0.1.apk", started().getDataString());
        click(me, R.id.rl_up);
        // Another tap builds a new dialog instance, so the wait compares identity with the first
        // one.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void logout() {
        View me = loggedIn("13800000006");
        String token = Constants.getToken(app);
        click(me, R.id.rl_logout);
        assertEquals("确定退出登录吗?", text(popup(), R.id.tv_title));
        click(popup(), R.id.tv_confirm);
        // A successful logout empties the stored token, resets the screen to the guest state and
        // starts LoginActivity.
        until(() -> Constants.isToken(app));
        assertEquals("未登录", text(me, R.id.tv_user_name));
        assertFalse(shown(me, R.id.rl_logout));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // The server refuses the old token: nothing changes, and it loads no profile.
        Constants.setToken(app, token);
        click(me, R.id.rl_logout);
        click(popup(), R.id.tv_confirm);
        // lastIndexOf exceeding indexOf means a second /logout request has reached the server.
        until(() -> server.requests.lastIndexOf("/logout") > server.requests.indexOf("/logout"));
        // A further 300 ms of looper runs gives the refused reply time to be handled before the
        // test checks that nothing changed.
        long end = System.currentTimeMillis() + 300;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(token, Constants.getToken(app));
        assertNull(started());
        // Relaunching with the refused token makes the profile load fail, which clears the token.
        launch();
        until(() -> Constants.isToken(app));
        login("13800000006");
        Activity setUp = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // Logging out from SetUpActivity goes through its type 3 popup. On code 200, onLogout
        // clears the token, starts LoginActivity and finishes.
        click(setUp.getWindow().getDecorView(), R.id.tv_logout);
        click(popup(), R.id.tv_confirm);
        until(setUp::isFinishing);
        assertTrue(Constants.isToken(app));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Starts the manifest's launcher activity and returns its content, the me screen. */
    private View launch() {
        // The previous MainActivity is destroyed first, so at most one me screen is alive at a
        // time.
        if (main != null) main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // MainActivity adds the fragment to android.R.id.content, so this view holds the me
        // screen.
        return main.get().findViewById(android.R.id.content);
    }

    private void login(String phone) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_code)).setText("1234");
        click(login.getWindow().getDecorView(), R.id.btn_login);
        // LoginActivity finishes only on code 200, so this waits for a successful login.
        until(login::isFinishing);
    }

    private View loggedIn(String phone) {
        login(phone);
        View me = launch();
        // The expected name is 用户 plus the phone's last four digits; for example, substring(7) of
        // "13800000001" is "0001".
        until(() -> text(me, R.id.tv_user_name).equals("用户" + phone.substring(7)));
        return me;
    }

    private View popup() {
        // Both popups show themselves when built, so the latest one is the one just opened.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(View root, int id) {
        click(root.findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // Work the tap posted to the main looper, such as showing a dialog or popup, runs before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Runs the main looper until condition holds, for ten seconds at most. */
    private static void until(BooleanSupplier condition) {
        // Between checks the thread parks for 20 ms (20000000 ns) so network threads can answer.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); LockSupport.parkNanos(20000000)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the callbacks Retrofit posted to the main looper; without it, a reply
            // would never reach the screen.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
