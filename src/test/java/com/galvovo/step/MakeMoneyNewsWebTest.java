/*
 * Covers the make-money tab, the news tab and the web screens under Robolectric. Each test starts
 * its own AppHost on a chosen server through start(), which also waits for the home tab's new-user
 * dialog. Reward dialogs are found by scanning every shown dialog for one with tv_gold_coins that
 * is not yet in seen, so rewards that follow each other are told apart even while older ones stay
 * up. Task rows, day cells and strip cells are built straight from their adapters. DayServer lets
 * a test move the server's date to reach a new sign-in day.
 */
package com.galvovo.step;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galvovo.step.activity.BindPhoneActivity;
import com.galvovo.step.activity.EventActivity;
import com.galvovo.step.activity.LoginActivity;
import com.galvovo.step.activity.MainActivity;
import com.galvovo.step.activity.TiXianActivity;
import com.galvovo.step.activity.YqActivity;
import com.galvovo.step.fragment.MakeMoneyFragment;
import com.galvovo.step.fragment.NewFragment;
import com.galvovo.step.model.TasksEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apistub.ApiStubServer;
import apistub.AppHost;

import static apistub.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeMoneyNewsWebTest {

    /** The API stand-in on a date the test moves. */
    static class DayServer extends ApiStubServer {
        /**
         * Starts at the real date; the streak test adds one day at a time and relies on the server
         * treating this as today.
         */
        LocalDate day = LocalDate.now();

        @Override
        protected LocalDate today() {
            return day;
        }
    }

    private AppHost host;
    private MainActivity main;
    private String userId;
    /**
     * Every dialog that reward() has already returned, so none is returned twice.
     */
    private final List<Dialog> seen = new ArrayList<>();

    private void start(ApiStubServer server) {
        host = new AppHost(server);
        main = host.launch(null);
        // Kept for comparison, e.g. to show that a later login replaced the tourist id.
        userId = prefs().getString("userId", "");
        // the home tab's new-user dialog (dialog_xr) comes first
        waitFor("the new-user dialog", () -> dialog() != null && dialog().findViewById(R.id.tv_version) != null);
    }

    @After
    public void tearDown() {
        // Resets the WeChat profile that the binding test sets.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, null);
        // host is null when a test failed before start() created it.
        if (host != null) {
            host.stop();
        }
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        // Fails the test rather than returning null when no fragment of the type is attached.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Opens the make-money tab with its radio button; its view once tasks and coins are in. */
    private View makeMoney() {
        // The tab counts as loaded only once both the task list and the day grid have adapters.
        click(main.findViewById(R.id.radioButton_strategy));
        View view = fragment(MakeMoneyFragment.class).getView();
        ListView tasks = view.findViewById(R.id.mListView1);
        waitFor("the tasks", () -> tasks.getAdapter() != null && ((GridView) view.findViewById(R.id.gv_city_ls)).getAdapter() != null);
        return view;
    }

    /** The next reward dialog (dialog_cw) not seen before. */
    private Dialog reward() {
        Dialog[] found = new Dialog[1];
        // Looks through every dialog shown so far, not only the latest, since an older one may
        // still be up.
        waitFor("a reward dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.tv_gold_coins) != null && !seen.contains(d)) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        // Recorded so that the next call skips this dialog.
        seen.add(found[0]);
        return found[0];
    }

    /** Waits out the dialog's 5 s countdown and closes it (which refreshes the tab). */
    private static void close(Dialog dialog) {
        // The close icon shows only after the 5 s countdown, so time is moved forward first.
        passTime(5000);
        click(dialog.findViewById(R.id.iv_close));
    }

    /** Idles for half a second of real time: lets answers that should change nothing arrive. */
    private static void settle() {
        // Measured on the wall clock, so server answers get half a second to arrive whatever the
        // app's clock does.
        long end = System.currentTimeMillis() + 500;
        waitFor("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** The user leaves the app and comes back: the tabs resume. */
    private void leaveAndReturn() {
        // A pause followed by a resume without a stop makes the tabs reload, as on coming back to
        // the app.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        idle();
    }

    /** The row of the given task as the list shows it. */
    private static View task(View makeMoney, String id) {
        ListView list = makeMoney.findViewById(R.id.mListView1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (id.equals(((TasksEntity.DataBean) list.getAdapter().getItem(i)).getId())) {
                // A fresh row from the adapter shows the task's current state even if the list has
                // not redrawn.
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no task " + id);
    }

    private static View day(View makeMoney, int position) {
        GridView grid = makeMoney.findViewById(R.id.gv_city_ls);
        return grid.getAdapter().getView(position, null, grid);
    }

    private static TextView strip(View makeMoney, int position) {
        RecyclerView strip = makeMoney.findViewById(R.id.rv_d);
        // A holder of view type 0 bound to the position yields the strip cell without a layout
        // pass.
        RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.tv_ms1);
    }

    private static String coins(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_gold_coins)).getText().toString();
    }

    private Intent started(Class<?> type) {
        // Pops the next started intent, so successive calls check the screens in the order they
        // were started.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void signInIsAutomaticShowsTheDaysDoublesAndPaysOncePerDay() {
        start(new ApiStubServer());
        View mm = makeMoney();
        // Opening the tab signs in by itself: the first reward is day 1's 10 coins and offers
        // doubling.
        Dialog signIn = reward();
        assertEquals("恭喜获得10枚金币", coins(signIn));
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.tv_remove).getVisibility());
        assertEquals(10, host.server.coins(userId));
        close(signIn);
        waitFor("the streak", () -> "1".equals(text(mm, R.id.tv_days)));
        assertEquals("20", text(mm, R.id.tv_cion));
        // The day 1 cell offers doubling, and day 2 shows its prize of 20, the same figure as
        // tv_cion.
        assertEquals("可翻倍", text(day(mm, 0), R.id.tv_name));
        assertEquals("2天", text(day(mm, 1), R.id.tv_name));
        assertEquals("20", text(day(mm, 1), R.id.tv_c));
        // Strip cell 0 shows the day's +10, cell 1 is hidden, and cell 6 shows the mystery prize
        // text.
        assertEquals("+10金币", strip(mm, 0).getText().toString());
        assertEquals(View.GONE, strip(mm, 1).getVisibility());
        assertEquals("神秘大奖", strip(mm, 6).getText().toString());

        GridView grid = mm.findViewById(R.id.gv_city_ls);
        // Tapping the signed day doubles it for another 10, and this reward offers no further
        // doubling.
        grid.performItemClick(day(mm, 0), 0, 0);
        Dialog doubled = reward();
        assertEquals("恭喜获得10枚金币", coins(doubled));
        assertEquals(View.GONE, doubled.findViewById(R.id.tv_remove).getVisibility());
        assertEquals(20, host.server.coins(userId));
        ListView tasks = mm.findViewById(R.id.mListView1);
        Object shown = tasks.getAdapter();
        close(doubled);
        // A new adapter shows that the tab reloaded after the close, and day 1 is now marked as
        // taken.
        waitFor("the day taken", () -> "已领".equals(text(day(mm, 0), R.id.tv_name)) && tasks.getAdapter() != shown);
        assertEquals("10", text(day(mm, 0), R.id.tv_c));

        // the same day again: the app asks, and signs in no more
        Object before = tasks.getAdapter();
        leaveAndReturn();
        waitFor("the tab refreshed", () -> tasks.getAdapter() != before);
        // On the same server day nothing repeats: no new coins, no sign-in toast, and no reward
        // dialog beyond those already seen.
        settle();
        assertEquals(20, host.server.coins(userId));
        assertFalse(ShadowToast.showedToast("今日已签到"));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(seen.contains(d) || d.findViewById(R.id.tv_gold_coins) == null);
        }
    }

    @Test
    public void signInStreakCountsDaysAndShowsTheMysteryPrizeAsQuestionMark() {
        DayServer server = new DayServer();
        start(server);
        View mm = makeMoney();
        // Each day pays 10 more than the last, so days 1 to 6 total 10 + 20 + 30 + 40 + 50 + 60 =
        // 210 coins.
        int[] coins = {10, 20, 30, 40, 50, 60};
        for (int i = 0; i < coins.length; i++) {
            if (i > 0) {
                // Each new server day, followed by a return to the app, brings the next automatic
                // sign-in.
                server.day = server.day.plusDays(1);
                leaveAndReturn();
            }
            Dialog signIn = reward();
            assertEquals("恭喜获得" + coins[i] + "枚金币", coins(signIn));
            close(signIn);
        }
        waitFor("six days signed", () -> "6".equals(text(mm, R.id.tv_days)));
        // With six days signed the next one is day 7, whose prize shows as ? here while its grid
        // cell reads 100.
        assertEquals("?", text(mm, R.id.tv_cion));
        assertEquals("可翻倍", text(day(mm, 5), R.id.tv_name));
        assertEquals("7天", text(day(mm, 6), R.id.tv_name));
        assertEquals("100", text(day(mm, 6), R.id.tv_c));
        assertEquals(210, host.server.coins(userId));
    }

    @Test
    public void tasksNotDoneOpenTheirScreensOrTheNewsTab() {
        start(new ApiStubServer());
        View mm = makeMoney();
        // The h5 id from the preferences is part of the invite and withdraw page addresses.
        String h5 = prefs().getString("userIdh5", "");
        click(task(mm, "1").findViewById(R.id.tv_qwc));
        started(BindPhoneActivity.class);
        click(task(mm, "5").findViewById(R.id.tv_qwc));
        Intent invite = started(EventActivity.class);
        assertEquals("邀请好友", invite.getStringExtra("title"));
        assertEquals("http://down.app.example/h5/share.html?userId=" + h5, invite.getStringExtra("url"));
        click(task(mm, "6").findViewById(R.id.tv_qwc));
        assertEquals("http://down.app.example/h5/withdraw.html?userId=" + h5, started(TiXianActivity.class).getStringExtra("url"));
        click(task(mm, "8").findViewById(R.id.tv_qwc));
        started(YqActivity.class);
        // Tasks 4 and 9 both open the news tab, and the make-money tab is clicked again before the
        // next one.
        for (String id : new String[]{"4", "9"}) {
            click(task(mm, id).findViewById(R.id.tv_qwc));
            assertTrue(((RadioButton) main.findViewById(R.id.radioButton_strategy1)).isChecked());
            assertTrue(fragment(NewFragment.class).isVisible());
            click(main.findViewById(R.id.radioButton_strategy));
        }
    }

    @Test
    public void tasksPayByWeChatBindingVideoAndClaimOnlyOnce() {
        start(new ApiStubServer());
        View mm = makeMoney();
        close(reward()); // the day's sign-in
        ListView tasks = mm.findViewById(R.id.mListView1);
        // Starts from the 10 coins of the day's sign-in and grows with each payment below.
        long balance = 10;

        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "wx-" + userId);
        profile.put("name", "小明");
        profile.put("iconurl", "http://img.example/a.png");
        // Set for WeChat before task 2 is tapped, so the binding has a profile to use.
        UMShareAPI.setPlatformInfo(SHARE_MEDIA.WEIXIN, profile);
        click(task(mm, "2").findViewById(R.id.tv_qwc));
        waitFor("the binding", () -> ShadowToast.showedToast("绑定成功"));
        // Once bound, the task's button text turns empty until the task is claimed.
        waitFor("the task claimable", () -> "".equals(text(task(mm, "2"), R.id.tv_qwc)));
        click(task(mm, "2").findViewById(R.id.tv_qwc));
        Dialog claimed = reward();
        assertEquals("恭喜获得200枚金币", coins(claimed));
        assertEquals(View.VISIBLE, claimed.findViewById(R.id.tv_remove).getVisibility());
        // The balance becomes 10 + 200 = 210.
        assertEquals(balance += 200, host.server.coins(userId));
        close(claimed);
        waitFor("the task done", () -> "已完成".equals(text(task(mm, "2"), R.id.tv_qwc)));
        // Tapping a finished task again pays nothing.
        click(task(mm, "2").findViewById(R.id.tv_qwc));
        settle();
        assertEquals(balance, host.server.coins(userId));

        // the video task: up to five a day, each paid after the ad
        for (int i = 1; i <= 5; i++) {
            // Each paid video reloads the list, so a new adapter marks the end of a round.
            Object shown = tasks.getAdapter();
            click(task(mm, "3").findViewById(R.id.tv_qwc));
            Dialog video = reward();
            assertEquals("恭喜获得100枚金币", coins(video));
            assertEquals(View.GONE, video.findViewById(R.id.tv_remove).getVisibility());
            // After the five rounds the balance is 210 + 5 × 100 = 710.
            assertEquals(balance += 100, host.server.coins(userId));
            close(video);
            waitFor("the list refreshed", () -> tasks.getAdapter() != shown);
        }
        assertEquals("看视频赚金币(5/5)", text(task(mm, "3"), R.id.tv_name));
        assertEquals("已完成", text(task(mm, "3"), R.id.tv_qwc));
        // A sixth try is refused with a toast and pays nothing.
        click(task(mm, "3").findViewById(R.id.tv_qwc));
        waitFor("the refusal", () -> ShadowToast.showedToast("今日次数已用完"));
        assertEquals(balance, host.server.coins(userId));
    }

    @Test
    public void coinsAndMoneyShowTheBalanceAndTheStrategyPageOpens() {
        start(new ApiStubServer());
        // The new-user reward of 500 plus the 10 from the sign-in make the 510 checked below.
        click(dialog().findViewById(R.id.tv_ty)); // the new-user reward: 500
        close(reward());
        View mm = makeMoney();
        close(reward()); // the sign-in: 10
        waitFor("the balance", () -> "510".equals(text(mm, R.id.tv_coin)));
        // 510 coins show as 0.05, in line with 10000 coins to one unit shown to two decimals.
        assertEquals("0.05元", text(mm, R.id.tv_money));

        click(mm.findViewById(R.id.ll_gl));
        TiXianActivity page = next(main, TiXianActivity.class);
        assertEquals("赚钱攻略", text(page.getWindow().getDecorView(), R.id.title_name));
        WebView web = page.findViewById(R.id.wv_aboutus);
        assertEquals("http://down.app.example/h5/judas.html", shadowOf(web).getLastLoadedUrl());
        click(page.findViewById(R.id.rl_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void newsTabLoadsGoesBackSharesAndFinishesNewsOnlyOnTheNewsSite() {
        start(new ApiStubServer());
        click(main.findViewById(R.id.radioButton_strategy1));
        View news = fragment(NewFragment.class).getView();
        WebView web = news.findViewById(R.id.wv_aboutus);
        ShadowWebView shadow = shadowOf(web);
        String home = "https://kan.china.com/mobile/news/azz/";
        String article = home + "a1.html";
        assertEquals(home, shadow.getLastLoadedUrl());
        // History entries are pushed by hand so that back has a page to return to.
        shadow.pushEntryToHistory(home);
        // A link on the news site is taken by the client and loaded in the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, article));
        assertEquals(article, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageStarted(web, article, null);
        shadow.pushEntryToHistory(article);

        click(news.findViewById(R.id.iv_share));
        // Sharing sends the current article to WeChat.
        assertEquals("WEIXIN " + article, ShareAction.getLastShare());
        // The fragment itself is the bridge registered as "android", and page ids are reported
        // through it.
        NewFragment page = (NewFragment) shadow.getJavascriptInterface("android");
        page.getPageId("a1");
        // The second id is reported while a page of another site is open. The counts at the end
        // show that only the first one was read.
        shadow.getWebViewClient().onPageStarted(web, "https://ads.example/a2.html", null);
        page.getPageId("a2");
        // Back returns to the news start page.
        click(news.findViewById(R.id.iv_back));
        assertEquals(home, web.getUrl());
        settle();

        View mm = makeMoney();
        // One share and one read are counted; the id from the other site did not add a read.
        assertEquals("分享新闻(1/2)", text(task(mm, "4"), R.id.tv_name));
        assertEquals("阅读新闻(1/3)", text(task(mm, "9"), R.id.tv_name));
    }

    @Test
    public void webScreenBridgeDownloadsSharesAndReloadsAfterLogin() {
        start(new ApiStubServer());
        View mm = makeMoney();
        click(task(mm, "5").findViewById(R.id.tv_qwc));
        EventActivity page = next(main, EventActivity.class);
        String url = "http://down.app.example/h5/share.html?userId=" + prefs().getString("userIdh5", "");
        assertEquals("邀请好友", text(page.getWindow().getDecorView(), R.id.title_name));
        WebView web = page.findViewById(R.id.wv_aboutus);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Mixed content is never allowed on this screen.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // a page of another site gets no bridge; back on the page's own site it has it again
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Going to another site removes the bridge, and a page on the screen's own host brings it
        // back.
        client.shouldOverrideUrlLoading(web, "https://ads.example/a.html");
        assertNull(shadowOf(web).getJavascriptInterface("android"));
        client.shouldOverrideUrlLoading(web, "http://down.app.example/h5/rule.html");
        EventActivity bridge = (EventActivity) shadowOf(web).getJavascriptInterface("android");
        ShadowActivity shadow = shadowOf(page);

        // A download opens the given link with ACTION_VIEW.
        bridge.ToDownload("http://down.app.example/app.apk");
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://down.app.example/app.apk", view.getDataString());
        bridge.WeChat();
        // The poster is addressed on the server by the h5 id and is shared only after it is
        // fetched, hence the wait.
        String poster = host.server.url() + "/poster/" + prefs().getString("userIdh5", "") + ".png";
        waitFor("the poster shared", () -> ("WEIXIN " + poster).equals(ShareAction.getLastShare()));
        bridge.onShare("http://img.example/p.png");
        assertEquals("WEIXIN http://img.example/p.png", ShareAction.getLastShare());

        // Asking for a login starts LoginActivity for a result.
        bridge.JsToAndroid();
        ShadowActivity.IntentForResult forLogin = shadow.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), forLogin.intent.getComponent().getClassName());
        // The login screen is built from the intent the page started, then filled in with the
        // phone number, the SMS code and the agreement box.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        ((TextView) login.findViewById(R.id.et_phone)).setText("13912345678");
        click(login.findViewById(R.id.tv_sms));
        // The server keeps the code it sent to the number, so the test can read it back.
        waitFor("the SMS code", () -> host.server.lastCode("13912345678") != null);
        ((TextView) login.findViewById(R.id.et_sms)).setText(host.server.lastCode("13912345678"));
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login.findViewById(R.id.rl_qr));
        waitFor("the login", login::isFinishing);
        // Hands the login's result back to the page as the system would.
        shadow.receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The page reloads its address with the new userid and an empty token, and the stored user
        // id is no longer the tourist's.
        assertEquals(url + "&userid=" + prefs().getString("userId", "") + "&token=", shadowOf(web).getLastLoadedUrl());
        assertNotEquals(userId, prefs().getString("userId", ""));
        click(page.findViewById(R.id.rl_back));
        assertTrue(page.isFinishing());
    }
}
