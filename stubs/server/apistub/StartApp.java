package apistub;

/*
 * The start: launches WelcomeActivity under Robolectric against the API stand-in and goes on as a
 * new user would (agrees to the consent dialog, grants the permissions, waits out the splash ad)
 * until MainActivity shows the home tab, printing each screen reached with its main texts.
 * Run: mvn -B -q test -Dtest=StartApp
 */

import android.Manifest;
import android.app.Dialog;
import android.content.Context;

import com.galvovo.step.R;
import com.galvovo.step.activity.MainActivity;
import com.galvovo.step.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static apistub.AppHost.*;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AppHost host = new AppHost();
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            System.out.println("== WelcomeActivity (splash)");
            waitFor("the consent dialog", () -> dialog() != null && dialog().isShowing());
            Dialog rule = dialog();
            System.out.println("   dialog: " + text(rule.getWindow().getDecorView(), R.id.tv_ty) + " / "
                    + text(rule.getWindow().getDecorView(), R.id.tv_bty));
            waitFor("the tourist login", () -> !"".equals(welcome.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "")));
            System.out.println("   tourist userId: " + welcome.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", ""));
            click(rule.findViewById(R.id.tv_ty));
            grantPermissions(welcome, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
            waitFor("the splash ad", () -> welcome.findViewById(R.id.splash_container) != null
                    && ((android.view.ViewGroup) welcome.findViewById(R.id.splash_container)).getChildCount() > 0);
            System.out.println("   splash ad shown");
            passTime(3000);
            MainActivity main = next(welcome, MainActivity.class);
            host.walk(1234);
            passTime(3000);
            waitFor("the home tab's coins and steps", () -> !"".equals(text(main.getWindow().getDecorView(), R.id.tv_coin))
                    && !"0".equals(text(main.getWindow().getDecorView(), R.id.stepTextView)));
            System.out.println("== MainActivity (home tab)");
            for (int id : new int[]{R.id.tv_coin, R.id.stepTextView, R.id.tv_dis, R.id.tv_kll, R.id.tv_time}) {
                System.out.println("   " + main.getResources().getResourceEntryName(id) + ": " + text(main.getWindow().getDecorView(), id));
            }
        } finally {
            host.stop();
        }
    }
}
