/*
 * Launches the app from its welcome screen through to MainActivity, then checks that the home tab
 * is displayed and that its coin count equals what the host's server holds for the tourist the
 * launch created.
 */
package com.galvovo.step;

import android.content.Context;
import android.view.View;

import com.galvovo.step.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import apistub.AppHost;

import static apistub.AppHost.text;
import static apistub.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    // From WelcomeActivity to the home tab, which shows the tourist's balance from the server.
    @Test
    public void startReachesTheHomeTabWithTheServersBalance() {
        MainActivity main = host.launch(null);
        String userId = main.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        View home = main.findViewById(R.id.stepTextView);
        assertTrue(home.isShown());
        // The coin text is empty until the server's answer fills it, so the comparison must wait
        // for it.
        waitFor("the coins", () -> !"".equals(text(main.getWindow().getDecorView(), R.id.tv_coin)));
        assertEquals(String.valueOf(host.server.coins(userId)), text(main.getWindow().getDecorView(), R.id.tv_coin));
    }
}
