/*
 * Drives MainActivity's home tab and bottom tabs under Robolectric against the host's server;
 * start() gives each test a fresh AppHost and a launched MainActivity. Steps are fed with
 * host.walk and the app's timers moved with passTime. Server state is set with setInitialNum and
 * read back with host.server.coins. Most tests close the new-user dialog first, because it appears
 * on launch and the reward checks look at the current dialog. The helpers at the end wait for the
 * two dialog kinds, check fragment visibility and read box countdowns.
 */
package com.galvovo.step;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvovo.step.activity.EventActivity;
import com.galvovo.step.activity.MainActivity;
import com.galvovo.step.activity.TiXianActivity;
import com.galvovo.step.fragment.HomeFragment;
import com.galvovo.step.fragment.MakeMoneyFragment;
import com.galvovo.step.fragment.MineFragment;
import com.galvovo.step.fragment.NewFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.security.Permission;

import apistub.AppHost;

import static apistub.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {

    private AppHost host;
    private MainActivity main;
    /**
     * The window's decor view, so lookups by id search the whole activity and not only the home
     * fragment.
     */
    private View home;

    @Before
    public void start() {
        host = new AppHost();
        main = host.launch(null);
        home = main.getWindow().getDecorView();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void tabsFollowFragmentsAndTwoBackPressesExit() throws Exception {
        RadioGroup tabs = main.findViewById(R.id.radioGroup_bottom);
        // The four labels in order; RadioGroup child i must carry names[i].
        String[] names = {"首页", "资讯", "赚钱", "我的"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertTrue(shown(HomeFragment.class));
        // Switching by index through the activity's callback must also check the matching radio
        // button and swap the visible fragment.
        main.OnPoisionChangedChanged(1);
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.radioButton_strategy1)).isChecked());
        assertTrue(shown(NewFragment.class));
        assertFalse(shown(HomeFragment.class));
        main.OnPoisionChangedChanged(2);
        idle();
        assertTrue(shown(MakeMoneyFragment.class));
        assertFalse(shown(NewFragment.class));
        // The last tab is reached by a click instead, so both ways of switching are covered.
        click(tabs.getChildAt(3));
        assertTrue(shown(MineFragment.class));

        // The first back press only shows the hint toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a press more than 2 s later only shows the hint again
        Thread.sleep(2100);
        // Clearing the toast record makes the next assertion prove that a new hint was shown, not
        // the earlier one.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the second press within 2 s finishes and exits: the exit is refused here, so the JVM lives on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Turning exit into an exception keeps the test JVM alive and lets the catch check
                // the status, which must be 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so a failed assertion does not leave exit blocked for later
            // tests.
            System.setSecurityManager(null);
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsServiceStepsPlusBaselineAndFollowsTheCount() {
        // A server baseline of 1500 plus 3000 walked steps must show as 1500 + 3000 = 4500.
        host.server.setInitialNum(userId(), 1500);
        host.walk(3000);
        passTime(3000); // the step poll sees the new count and asks for the baseline again
        waitFor("4500 steps", () -> "4500".equals(text(home, R.id.stepTextView)));
        ProgressBar progress = home.findViewById(R.id.horizontalProgress01);
        // 4500 steps give 75 and 6000 give 100, which fits a 6000-step goal. The distances fit 0.7
        // m a step: 4500 × 0.0007 = 3.15 and 6000 × 0.0007 = 4.20.
        assertEquals(75, progress.getProgress());
        assertEquals("3.15", text(home, R.id.tv_dis));
        assertEquals("195.8", text(home, R.id.tv_kll));
        assertEquals("39", text(home, R.id.tv_time));
        // 1500 more steps bring the total to 6000, where the bar must be full.
        host.walk(1500);
        passTime(3000);
        waitFor("6000 steps", () -> "6000".equals(text(home, R.id.stepTextView)));
        assertEquals(100, progress.getProgress());
        assertEquals("4.20", text(home, R.id.tv_dis));
    }

    @Test
    public void stepRewardIsClaimedThenNoneIsLeft() {
        closeNewUserDialog();
        View claim = home.findViewById(R.id.rl_lq);
        // 250 steps become claimable, and the claim pays 25 coins, one coin per ten steps in this
        // case.
        host.walk(250);
        passTime(3000);
        waitFor("the claimable steps", () -> claim.getVisibility() == View.VISIBLE);
        assertEquals("250步可领取", text(home, R.id.tv_klq));
        assertEquals(View.GONE, home.findViewById(R.id.tv_ulq).getVisibility());
        click(claim);
        Dialog reward = rewardDialog("25");
        assertEquals(25, host.server.coins(userId()));
        // The step reward offers no doubling button, unlike the box reward in the last test.
        assertEquals(View.GONE, reward.findViewById(R.id.tv_remove).getVisibility());
        // The close icon shows only after the dialog's 5 s countdown.
        passTime(5000);
        click(reward.findViewById(R.id.iv_close)); // the refresh asks getWalks again: nothing left
        waitFor("nothing to claim", () -> claim.getVisibility() == View.GONE
                && home.findViewById(R.id.tv_ulq).getVisibility() == View.VISIBLE);
    }

    @Test
    public void boxIsClaimedAloneThenCountsDownAndRefusesAnotherClaim() {
        closeNewUserDialog();
        // All three boxes start ready; opening box 2 alone lets the other two be checked as
        // untouched.
        waitFor("the ready boxes", () -> "可领取".equals(text(home, R.id.tv_ms1))
                && "可领取".equals(text(home, R.id.tv_ms2)) && "可领取".equals(text(home, R.id.tv_ms3)));
        click(home.findViewById(R.id.iv_gift_close2));
        rewardDialog("50");
        assertEquals(50, host.server.coins(userId()));
        // While cooling down, tv_ms2 holds only the separator and the minutes and seconds go to
        // their own views.
        waitFor("box 2 cooling down", () -> ":".equals(text(home, R.id.tv_ms2)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_gift_open2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_gift_close2).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.minutesTv2).getVisibility());
        assertEquals("可领取", text(home, R.id.tv_ms1));
        assertEquals("可领取", text(home, R.id.tv_ms3));
        int left = secondsLeft(2);
        // The cooldown is 1800 s. A few seconds may pass before it is read, so the range is open
        // at the bottom and closed at 1800.
        assertTrue(left > 1790 && left <= 1800);
        // 61 s of app time must take exactly 61 off, e.g. 1800 becomes 1739.
        passTime(61000);
        assertEquals(left - 61, secondsLeft(2));

        click(home.findViewById(R.id.iv_gift_close2)); // box 2 tapped again while it cools down
        // The refusal arrives as the server's message in a toast, and the balance stays at the
        // single 50.
        waitFor("the server's message", () -> "宝箱还未开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(50, host.server.coins(userId()));
    }

    @Test
    public void pullToRefreshAsksAgainAndBannerIsShown() throws Exception {
        ViewGroup banner = home.findViewById(R.id.express_container);
        // The banner ad ends up as the only child of express_container, labelled with the ad text.
        waitFor("the banner ad", () -> banner.getChildCount() == 1);
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
        host.server.setInitialNum(userId(), 800);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swiperefresh);
        // The refresh listener is read from the private mListener field, so a pull can be run
        // without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true); // what a pull does before it calls the listener
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The new baseline of 800, with no steps walked, must appear as the step count, which
        // proves the refresh asked the server again.
        waitFor("the refreshed baseline", () -> "800".equals(text(home, R.id.stepTextView)));
        waitFor("the indicator cleared", () -> !swipe.isRefreshing());
        // Refreshing must not add a second banner to the container.
        assertEquals(1, banner.getChildCount());
        // no server: the failed refresh clears the indicator too
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket is closed once the try ends, so step.api points at a local port with
            // nothing listening and the refresh call fails.
            System.setProperty("step.api", "http://127.0.0.1:" + closed.getLocalPort());
        }
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the indicator cleared after the failure", () -> !swipe.isRefreshing());
    }

    @Test
    public void leavingTheAppReleasesTheStepServiceThePollTheBusAndTheBoxTimers() {
        closeNewUserDialog();
        // A box is opened first so that a running countdown exists to be stopped.
        waitFor("a ready box", () -> "可领取".equals(text(home, R.id.tv_ms1)));
        click(home.findViewById(R.id.iv_gift_close1));
        rewardDialog("50");
        waitFor("box 1 cooling down", () -> ":".equals(text(home, R.id.tv_ms1)));
        Fragment fragment = main.getSupportFragmentManager().getFragments().get(0);
        // The home fragment is registered on the default EventBus while the activity lives and
        // must be unregistered after destroy.
        assertTrue(fragment instanceof HomeFragment && EventBus.getDefault().isRegistered(fragment));
        TextView steps = home.findViewById(R.id.stepTextView), box = home.findViewById(R.id.tv_ms1);
        String before = steps.getText().toString();
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        // Pause, stop and destroy are called in the order Android uses when an activity finishes.
        in.callActivityOnPause(main);
        in.callActivityOnStop(main);
        in.callActivityOnDestroy(main);
        assertFalse(EventBus.getDefault().isRegistered(fragment));
        // One unbound connection shows that the step service was unbound on destroy.
        assertEquals(1, shadowOf(main.getApplication()).getUnboundServiceConnections().size());
        host.walk(500);
        passTime(1800 * 1000); // the poll would see the steps, box 1 would open
        // Half a second of wall-clock time lets any late answers arrive. The step text and the
        // separator of box 1 must both stay unchanged.
        long end = System.currentTimeMillis() + 500;
        waitFor("answers that should not come", () -> System.currentTimeMillis() > end);
        assertEquals(before, steps.getText().toString());
        assertEquals(":", box.getText().toString());
    }

    @Test
    public void newUserDialogClaimsTheTask() {
        // Tapping tv_ty closes the new-user dialog and yields a 500-coin reward that the server
        // records.
        Dialog xr = newUserDialog();
        click(xr.findViewById(R.id.tv_ty));
        assertFalse(xr.isShowing());
        rewardDialog("500");
        assertEquals(500, host.server.coins(userId()));
    }

    @Test
    public void homeLinksOpenInviteStrategyAndMakeMoney() {
        closeNewUserDialog();
        // The invite link opens EventActivity on the share page, with the h5 user id from the
        // preferences appended.
        click(home.findViewById(R.id.tv_time11));
        EventActivity invite = next(main, EventActivity.class);
        assertEquals("邀请好友", text(invite.getWindow().getDecorView(), R.id.title_name));
        String h5 = prefs().getString("userIdh5", "");
        assertFalse(h5.isEmpty());
        assertEquals("http://share.example/h5/share.html?userId=" + h5, url(invite));
        click(home.findViewById(R.id.tv_gl));
        TiXianActivity strategy = next(main, TiXianActivity.class);
        assertEquals("赚钱攻略", text(strategy.getWindow().getDecorView(), R.id.title_name));
        assertEquals("http://share.example/h5/judas.html", url(strategy));
        // This link switches to the make-money tab instead of starting a screen.
        click(home.findViewById(R.id.tv_time12));
        assertTrue(((RadioButton) main.findViewById(R.id.radioButton_strategy)).isChecked());
        assertTrue(shown(MakeMoneyFragment.class));
    }

    @Test
    public void rewardDialogCountsDownClosesAndDoubles() {
        closeNewUserDialog();
        waitFor("a ready box", () -> "可领取".equals(text(home, R.id.tv_ms1)));
        click(home.findViewById(R.id.iv_gift_close1));
        Dialog reward = rewardDialog("50");
        ViewGroup ad = reward.findViewById(R.id.express_container);
        // The info-flow ad arrives after the dialog is shown, as the only child of its container.
        waitFor("the info-flow ad", () -> ad.getChildCount() == 1);
        assertEquals(View.VISIBLE, reward.findViewById(R.id.rl_xq).getVisibility());
        assertEquals(View.GONE, reward.findViewById(R.id.iv_close).getVisibility());
        // The countdown starts from whatever tv_close shows and drops by one after 1 s. The close
        // icon is still hidden at 3 s and, by 5 s, has replaced the number.
        int count = Integer.parseInt(text(reward.getWindow().getDecorView(), R.id.tv_close));
        passTime(1000);
        assertEquals(count - 1 + "", text(reward.getWindow().getDecorView(), R.id.tv_close));
        passTime(2000);
        assertEquals(View.GONE, reward.findViewById(R.id.iv_close).getVisibility());
        passTime(2000);
        assertEquals(View.VISIBLE, reward.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, reward.findViewById(R.id.tv_close).getVisibility());

        click(reward.findViewById(R.id.tv_remove)); // plays the video ad, then asks for the double
        assertFalse(reward.isShowing());
        // The doubled reward is a new Dialog; comparing it with the old one keeps the wait from
        // ending on the dismissed reward.
        waitFor("the doubled reward", () -> dialog() != reward && dialog().isShowing());
        Dialog doubled = rewardDialog("50");
        assertEquals(View.GONE, doubled.findViewById(R.id.tv_remove).getVisibility());
        // The box pays 50 and the double another 50, so the server holds 100, and after closing
        // the home coins show 100 too.
        assertEquals(100, host.server.coins(userId()));
        passTime(5000);
        click(doubled.findViewById(R.id.iv_close));
        assertFalse(doubled.isShowing());
        waitFor("the refreshed coins", () -> "100".equals(text(home, R.id.tv_coin)));
    }

    private android.content.SharedPreferences prefs() {
        return main.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    private String userId() {
        return prefs().getString("userId", "");
    }

    /**
     * Only the first fragment of the type is looked at; it counts as shown when it is added and
     * not hidden.
     */
    private boolean shown(Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isAdded() && !f.isHidden();
            }
        }
        return false;
    }

    /**
     * The new-user dialog is told apart from other dialogs by its tv_version view.
     */
    private static Dialog newUserDialog() {
        waitFor("the new-user dialog", () -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.tv_version) != null);
        return dialog();
    }

    private static void closeNewUserDialog() {
        Dialog xr = newUserDialog();
        click(xr.findViewById(R.id.iv_close));
        assertFalse(xr.isShowing());
    }

    /**
     * Waits until the current dialog is a reward (it has tv_gold_coins), then checks that its text
     * names the given amount.
     */
    private static Dialog rewardDialog(String coins) {
        waitFor("the reward dialog", () -> dialog() != null && dialog().isShowing()
                && dialog().findViewById(R.id.tv_gold_coins) != null);
        assertEquals("恭喜获得" + coins + "枚金币", text(dialog().getWindow().getDecorView(), R.id.tv_gold_coins));
        return dialog();
    }

    /**
     * Box 1, 2 or 3, and any other number falls to box 3. The result is minutes × 60 + seconds,
     * e.g. 29 and 59 give 1799.
     */
    private int secondsLeft(int box) {
        int m = box == 1 ? R.id.minutesTv1 : box == 2 ? R.id.minutesTv2 : R.id.minutesTv3;
        int s = box == 1 ? R.id.secondsTv1 : box == 2 ? R.id.secondsTv2 : R.id.secondsTv3;
        return Integer.parseInt(text(home, m)) * 60 + Integer.parseInt(text(home, s));
    }

    /**
     * Takes an EventActivity; a TiXianActivity is also passed here, so that class extends
     * EventActivity.
     */
    private static String url(EventActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_aboutus)).getLastLoadedUrl();
    }
}
