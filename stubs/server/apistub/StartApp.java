package apistub;

/*
 * The start: launches WelcomeActivity under Robolectric against the API stand-in and goes on as a
 * new user would (agrees to the consent dialog, grants the permissions, waits out the splash ad)
 * until MainActivity shows the home tab, printing each screen reached with its main texts.
 * Run: mvn -B -q test -Dtest=StartApp
 */

import android.view.View;

import com.galvovo.step.R;
import com.galvovo.step.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static apistub.AppHost.*;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost host = new AppHost();
        try {
            MainActivity main = host.launch(System.out);
            View home = main.getWindow().getDecorView();
            host.walk(1234);
            passTime(3000);
            waitFor("the home tab's coins and steps", () -> !"".equals(text(home, R.id.tv_coin)) && !"0".equals(text(home, R.id.stepTextView)));
            System.out.println("== MainActivity (home tab)");
            for (int id : new int[]{R.id.tv_coin, R.id.stepTextView, R.id.tv_dis, R.id.tv_kll, R.id.tv_time}) {
                System.out.println("   " + main.getResources().getResourceEntryName(id) + ": " + text(home, id));
            }
        } finally {
            host.stop();
        }
    }
}
