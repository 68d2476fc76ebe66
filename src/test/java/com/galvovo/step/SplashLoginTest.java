/*
 * Robolectric tests that drive the app's welcome screen through the update dialog, the consent
 * dialog, the permission requests and the splash advert, then the SMS code and WeChat logins,
 * phone binding and invite codes. Most tests build an AppHost around an ApiStubServer and then
 * inspect that server's records (codes, devices, coins) alongside the app's screens. Two pieces of
 * state are shared: the "login" SharedPreferences, where the app saves userId and userIdh5, and
 * the logins list, which collects RefreshLogin events while the test is registered with EventBus.
 * tearDown undoes the static state a test may leave behind.
 */
package com.galvovo.step;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.galvovo.step.activity.BindPhoneActivity;
import com.galvovo.step.activity.EventActivity;
import com.galvovo.step.activity.LoginActivity;
import com.galvovo.step.activity.MainActivity;
import com.galvovo.step.activity.WelcomeActivity;
import com.galvovo.step.activity.YqActivity;
import com.galvovo.step.model.RefreshLogin;
import com.galvovo.step.model.TasksEntity;
import com.galvovo.step.util.DeviceUtils;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import apistub.ApiStubServer;
import apistub.AppHost;

import static apistub.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    /**
     * Order matters. assertArrayEquals compares element by element against what the app requested,
     * and deny() reports results in this same order.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /**
     * Each test sets this so tearDown can stop it. It stays null in the test that runs its own
     * HttpServer.
     */
    private AppHost host;
    /**
     * JUnit creates a new instance for each test, so this list starts empty. It only grows while
     * loginBySmsCodeAndWeChat has the instance registered, so the counts passed to assertLoggedIn
     * add up: 1 after the phone login, 2 after the WeChat login.
     */
    private final List<RefreshLogin> logins = new ArrayList<>();
    /**
     * The same preferences file the app writes its ids to. The tests read it, and inviteCode
     * clears it to force a second user.
     */
    private final SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);

    @Subscribe
    public void onLogin(RefreshLogin event) {
        logins.add(event);
    }

    @After
    public void tearDown() {
        // Only loginBySmsCodeAndWeChat registers, so this check keeps the other tests from
        // unregistering a subscriber that was never added.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The WeChat profile is static and set by the login and bind tests. Clearing it keeps one
        // test's profile from leaking into the next.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, null);
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void updateDialogDownloadsInstallsAndCloses() {
        // The third argument says whether the update is forced. Here it is false, so closing the
        // dialog must let the app carry on.
        host = new AppHost(new ApiStubServer().setLatestVersion(2, "1.1.0", false));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The dialog only appears once the version check has answered, so the test polls instead
        // of asserting straight away.
        waitFor("the update dialog", () -> dialog() != null && dialog().isShowing());
        Dialog update = dialog();
        View d = update.getWindow().getDecorView();
        assertEquals("1.1.0", text(d, R.id.tv_version));
        assertEquals("新版本 1.1.0：优化计步，修复已知问题", text(d, R.id.tv_content));

        click(d.findViewById(R.id.tv_ty));
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());
        DownloadManager dm = (DownloadManager) welcome.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download URL must sit under the same server's base URL, which shows the app builds
        // it from the server's answer.
        assertEquals(host.server.url() + "/download/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        // The id 0 is that of the request read back above with getRequest(0), so the app should
        // treat this broadcast as its own download completing.
        welcome.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        idle();
        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over as a FileProvider content URI, so the installer can only read it
        // through the read-permission grant checked next.
        assertEquals("content://com.galvovo.step.download.fileprovider/download/aizouzou.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // not forced: close goes on to the consent dialog
        click(d.findViewById(R.id.iv_close));
        assertFalse(update.isShowing());
        // The consent dialog is recognised by its refuse button tv_bty, which the update dialog
        // does not have.
        Dialog rule = dialog();
        assertTrue(rule.isShowing() && rule.findViewById(R.id.tv_bty) != null);
        assertFalse(welcome.isFinishing());

        // forced: close finishes the app
        host.server.setLatestVersion(2, "1.1.0", true);
        // A new WelcomeActivity is needed so the app runs the version check again and sees
        // forced=true. The first activity's consent dialog is still showing, hence the check
        // against rule on the next line.
        WelcomeActivity forced = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("the forced update dialog", () -> dialog() != rule && dialog().isShowing());
        click(dialog().findViewById(R.id.iv_close));
        assertTrue(forced.isFinishing());
    }

    @Test
    public void consentDialogAndPermissions() {
        host = new AppHost();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("the consent dialog", () -> dialog() != null && dialog().isShowing());
        Dialog rule = dialog();

        // Refusing consent only shows a toast. The dialog stays open, so the user cannot get past
        // it without agreeing.
        click(rule.findViewById(R.id.tv_bty));
        assertEquals("请您同意授权，否则将无法使用爱走走App", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.isShowing());
        click(rule.findViewById(R.id.tv_fw));
        assertPage(shadowOf(welcome).getNextStartedActivity(), "服务协议", "http://down.app.example/h5/agreement.html");
        click(rule.findViewById(R.id.tv_ys));
        assertPage(shadowOf(welcome).getNextStartedActivity(), "隐私条款", "http://down.app.example/h5/privacy-policy.html");

        click(rule.findViewById(R.id.tv_ty));
        assertFalse(rule.isShowing());
        // The request object is kept so the later assertNotSame can prove that a second, separate
        // permission request was made.
        Object asked = shadowOf(welcome).getLastRequestedPermission();
        assertArrayEquals(PERMS, shadowOf(welcome).getLastRequestedPermission().requestedPermissions);

        // denied once: dialog_authority asks again
        for (String p : PERMS) {
            // With a rationale to show for every permission, the app treats the denial as
            // temporary and its dialog asks again.
            shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        deny(welcome);
        Dialog again = dialog();
        assertTrue(again != rule && again.isShowing());
        click(again.findViewById(R.id.tv_ty));
        assertFalse(again.isShowing());
        assertNotSame(asked, shadowOf(welcome).getLastRequestedPermission());
        assertArrayEquals(PERMS, shadowOf(welcome).getLastRequestedPermission().requestedPermissions);

        // denied for good: dialog_authority opens the app's settings page
        shadowOf(welcome.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[1], false);
        deny(welcome);
        Dialog settings = dialog();
        assertTrue(settings != again && settings.isShowing());
        click(settings.findViewById(R.id.tv_ty));
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:com.galvovo.step", page.getData().toString());

        // granted: on to the advert check (the splash ad)
        grantPermissions(welcome, PERMS);
        ViewGroup splash = welcome.findViewById(R.id.splash_container);
        waitFor("the splash ad", () -> splash.getChildCount() > 0);
    }

    @Test
    public void touristLoginSavesTheUser() {
        host = new AppHost();
        MainActivity main = host.launch(null);
        // The first tourist login on a fresh server saves the id 100001. Reaching MainActivity
        // depends on that login succeeding.
        assertEquals("100001", login.getString("userId", ""));
        assertTrue(login.getString("userIdh5", "").matches("\\d{6}"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void splashAdThenLoginWhenNoUserAndAtOnceWhenSwitchedOff() {
        host = new AppHost();
        // a device without an Android id: the stand-in refuses the tourist login
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The refusal toast and the consent dialog must both appear: a failed login does not stop
        // the welcome flow.
        waitFor("the refused tourist login", () -> "设备号不能为空".equals(ShadowToast.getTextOfLatestToast()) && dialog() != null);
        click(dialog().findViewById(R.id.tv_ty));
        grantPermissions(welcome, PERMS);
        ViewGroup splash = welcome.findViewById(R.id.splash_container);
        waitFor("the splash ad", () -> splash.getChildCount() > 0);
        assertFalse(welcome.isFinishing());
        // 3000 ms is the splash ad's display time. After it the ad is dismissed, and with no saved
        // user the app opens LoginActivity.
        passTime(3000);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // With advert s2 switched off, the app skips the splash: it finishes straight away and
        // leaves the container empty.
        host.server.setAdvertOff("s2");
        WelcomeActivity off = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("going on", () -> off.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((ViewGroup) off.findViewById(R.id.splash_container)).getChildCount());
    }

    @Test
    public void splashGoesOnWhenTheServerRefusesAnswersOddlyOrFails() throws Exception {
        // A one-element array lets the handler lambda read a reply that the test swaps later. Code
        // 10001 is a refusal, and 10000 is a success with data.
        String[] answer = {"{\"code\":\"10001\",\"message\":\"服务维护中\"}"};
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort().
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        other.start();
        // Points the app's API at this server for every WelcomeActivity built afterwards.
        System.setProperty("step.api", "http://127.0.0.1:" + other.getAddress().getPort());
        // refused: the message shows, the consent dialog still comes, then on to login
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor("the consent dialog", () -> dialog() != null && dialog().isShowing());
        assertEquals("服务维护中", ShadowToast.getTextOfLatestToast());
        click(dialog().findViewById(R.id.tv_ty));
        grantPermissions(welcome, PERMS);
        goesOnToLogin(welcome);
        // an advert status the app does not know
        answer[0] = "{\"code\":\"10000\",\"data\":{\"status\":\"2\"}}";
        goesOnToLogin(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        // no server at all
        other.stop(0);
        goesOnToLogin(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    /**
     * Polls because the app decides asynchronously, then checks that the screen it opened is
     * LoginActivity.
     */
    private static void goesOnToLogin(WelcomeActivity welcome) {
        waitFor("going on", welcome::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginBySmsCodeAndWeChat() throws Exception {
        host = new AppHost();
        EventBus.getDefault().register(this);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waiting for the tourist id first ensures the phone login below is compared against an
        // existing user, not an empty string.
        waitFor("the tourist login", () -> !"".equals(login.getString("userId", "")));
        String tourist = login.getString("userId", "");
        LoginActivity la = Robolectric.buildActivity(LoginActivity.class, new Intent(welcome, LoginActivity.class)).setup().get();
        View v = la.getWindow().getDecorView();
        String androidId = DeviceUtils.getAndroidId(la);
        // Opening the login screen reports the device together with its push token, keyed by the
        // Android id.
        waitFor("the device report", () -> host.server.device(androidId) != null);
        assertEquals(XGPushConfig.getToken(la), host.server.device(androidId).get("token"));

        click(v.findViewById(R.id.tv_sms));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // sendCode returns only once the countdown has started, so the label reads 60 seconds.
        String code = sendCode(v, "13800138000");
        assertEquals("60秒后重发", text(v, R.id.tv_sms));
        click(v.findViewById(R.id.tv_sms));
        // Tapping again during the countdown must not request a new code. The real sleep plus idle
        // gives a stray request time to reach the server before the last code is compared.
        Thread.sleep(300);
        idle();
        assertEquals(code, host.server.lastCode("13800138000"));
        // The countdown follows the scheduler's clock: 30 s leaves 30 seconds, and another 30 s
        // resets the label to "resend".
        passTime(30000);
        assertEquals("30秒后重发", text(v, R.id.tv_sms));
        passTime(30000);
        assertEquals("点击重新发送", text(v, R.id.tv_sms));

        // The checks run in order: the agreement box first, then an empty code, then a wrong code
        // checked by the server.
        click(v.findViewById(R.id.rl_qr));
        assertEquals("请阅读服务协议和隐私条款", ShadowToast.getTextOfLatestToast());
        click(v.findViewById(R.id.cb_login));
        click(v.findViewById(R.id.rl_qr));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        set(v, R.id.et_sms, "x");
        click(v.findViewById(R.id.rl_qr));
        waitFor("the wrong code message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(v, R.id.et_sms, code);
        click(v.findViewById(R.id.rl_qr));
        waitFor("the phone login", () -> la.isFinishing());
        // One RefreshLogin event so far, since the tourist login happened before any registration.
        String phoneUser = assertLoggedIn(la, 1);
        assertNotEquals(tourist, phoneUser);

        // This profile is what the WeChat authorisation returns to the app and is then sent on for
        // the login.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, Map.of("uid", "wx-1", "openid", "o-1", "name", "小明", "iconurl", "http://img.example/1.png"));
        LoginActivity wx = Robolectric.buildActivity(LoginActivity.class, new Intent(welcome, LoginActivity.class)).setup().get();
        click(wx.findViewById(R.id.cb_login));
        click(wx.findViewById(R.id.rl_wechat));
        waitFor("the WeChat login", () -> wx.isFinishing());
        // The WeChat login must create a different user from the phone login and post the second
        // event.
        assertNotEquals(phoneUser, assertLoggedIn(wx, 2));
    }

    @Test
    public void bindPhone() {
        host = new AppHost();
        MainActivity main = host.launch(null);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, new Intent(main, BindPhoneActivity.class)).setup().get();
        View v = bind.getWindow().getDecorView();
        String code = sendCode(v, "13900000001");
        set(v, R.id.et_sms, "x");
        click(v.findViewById(R.id.rl_qr));
        waitFor("the wrong code message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(v, R.id.et_sms, code);
        click(v.findViewById(R.id.rl_qr));
        waitFor("the bound phone", () -> bind.isFinishing());

        // the phone is bound: a second one is refused; the sign-in handlers; back closes
        BindPhoneActivity other = Robolectric.buildActivity(BindPhoneActivity.class, new Intent(main, BindPhoneActivity.class)).setup().get();
        View o = other.getWindow().getDecorView();
        set(o, R.id.et_sms, sendCode(o, "13900000002"));
        click(o.findViewById(R.id.rl_qr));
        waitFor("the refusal", () -> "已绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        // Only WeChat has a profile, so the QQ and Weibo taps log onError and WeChat logs
        // onComplete, as the expected list shows.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, Map.of("uid", "wx-2", "name", "小红"));
        // Clearing the log keeps only the entries from the three taps below.
        ShadowLog.clear();
        for (String platform : new String[]{"QQ", "微信", "微博"}) {
            ArrayList<View> found = new ArrayList<>();
            // The sign-in buttons are found by their label text, and the first match is tapped.
            o.findViewsWithText(found, platform, View.FIND_VIEWS_WITH_TEXT);
            click(found.get(0));
        }
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BindPhoneActivity")) {
            logs.add(item.msg);
        }
        assertEquals(Arrays.asList("onStart 授权开始", "onError 授权失败", "onStart 授权开始", "onComplete 授权完成",
                "onStart 授权开始", "onError 授权失败"), logs);
        assertFalse(other.isFinishing());
        click(o.findViewById(R.id.rl_back));
        assertTrue(other.isFinishing());
    }

    @Test
    public void inviteCode() {
        host = new AppHost();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // This first welcome run creates a tourist user whose userIdh5 serves as the friend's
        // invite code.
        waitFor("another user", () -> dialog() != null && !"".equals(login.getString("userIdh5", "")));
        String friend = login.getString("userIdh5", "");
        dialog().dismiss();
        // Clearing the preferences and setting a new ANDROID_ID (unique thanks to nanoTime) makes
        // the next launch log in as a second, different user.
        login.edit().clear().commit();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-b" + System.nanoTime());
        MainActivity main = host.launch(null);

        YqActivity yq = Robolectric.buildActivity(YqActivity.class, new Intent(main, YqActivity.class)).setup().get();
        View v = yq.getWindow().getDecorView();
        set(v, R.id.et_phone, login.getString("userIdh5", ""));
        click(v.findViewById(R.id.rl_qr));
        waitFor("one's own code refused", () -> "不能填写自己的邀请码".equals(ShadowToast.getTextOfLatestToast()));
        set(v, R.id.et_phone, "1");
        click(v.findViewById(R.id.rl_qr));
        waitFor("an unknown code refused", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(yq.isFinishing());
        set(v, R.id.et_phone, friend);
        click(v.findViewById(R.id.rl_qr));
        waitFor("the filled code", () -> yq.isFinishing());

        // task 8 is claimable in the make-money tab's list
        click(main.findViewById(R.id.radioButton_strategy));
        waitFor("the task list", () -> main.findViewById(R.id.mListView1) != null
                && ((ListView) main.findViewById(R.id.mListView1)).getAdapter() != null);
        // Item 7 is the eighth entry in the adapter. After a valid invite code, task 8 should have
        // status "1".
        TasksEntity.DataBean task8 = (TasksEntity.DataBean) ((ListView) main.findViewById(R.id.mListView1)).getAdapter().getItem(7);
        assertEquals("8", task8.getId());
        assertEquals("1", task8.getStatus());

        YqActivity closed = Robolectric.buildActivity(YqActivity.class, new Intent(main, YqActivity.class)).setup().get();
        click(closed.findViewById(R.id.iv_close));
        assertTrue(closed.isFinishing());
    }

    /**
     * Checks that a link opened EventActivity with the expected title and url extras.
     */
    private static void assertPage(Intent intent, String title, String url) {
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    /**
     * Answers the permission request as the system would, with every permission denied, under
     * request code 1. The idle runs the app's response so the dialog it shows exists before
     * dialog() is read.
     */
    private static void deny(Activity activity) {
        int[] denied = new int[PERMS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(1, PERMS, denied);
        idle();
    }

    private static void set(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Types the phone, taps 获取验证码 and returns the code the stand-in issued. */
    private String sendCode(View root, String phone) {
        set(root, R.id.et_phone, phone);
        // Both conditions are needed: the server must have issued a code, and the app must have
        // got the success reply and started its countdown.
        click(root.findViewById(R.id.tv_sms));
        waitFor("the SMS code", () -> host.server.lastCode(phone) != null && text(root, R.id.tv_sms).endsWith("秒后重发"));
        return host.server.lastCode(phone);
    }

    /** The login saved the ids, opened MainActivity, bound the push account and posted RefreshLogin. */
    private String assertLoggedIn(Activity screen, int events) {
        // A freshly logged-in user starts with 0 coins on the server, and the push account is
        // bound to that same userId.
        String userId = login.getString("userId", "");
        assertEquals(0, host.server.coins(userId));
        assertTrue(login.getString("userIdh5", "").matches("\\d{6}"));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(userId, XGPushManager.getBoundAccount());
        // The events count is cumulative over the test, since logins is never cleared.
        assertEquals(events, logins.size());
        return userId;
    }
}
