package apistub;

/*
 * Host stand-in: Robolectric plays the phone. It starts the API stand-in and points the app at it
 * (system property step.api), hands the step service's binder to bindService, feeds the step
 * sensor, grants permissions and lets time pass on the main looper. Used by StartApp and the tests.
 */

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovo.step.R;
import com.galvovo.step.activity.MainActivity;
import com.galvovo.step.activity.WelcomeActivity;
import com.today.step.lib.TodayStepService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class AppHost {

    static final String[] RUNTIME_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    public final ApiStubServer server;
    private final Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
    private float sensorSteps = 1000;

    public AppHost(ApiStubServer server) {
        this.server = server.start();
        System.setProperty("step.api", server.url());
        Application app = RuntimeEnvironment.getApplication();
        resetEventBus();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(stepCounter);
        TodayStepService service = Robolectric.setupService(TodayStepService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class), service.onBind(null));
        walk(0);
    }

    public AppHost() {
        this(new ApiStubServer());
    }

    public void stop() {
        server.stop();
    }

    /** A new app process: no EventBus subscribers are left from an earlier run in this JVM. */
    private static void resetEventBus() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The step sensor counts this many more steps. */
    public void walk(int steps) {
        sensorSteps += steps;
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(stepCounter).setValues(new float[]{sensorSteps}).setTimestamp(System.nanoTime()).build());
    }

    public static void grantPermissions(Activity activity, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        activity.onRequestPermissionsResult(1, permissions, results);
        idle();
    }

    /** Runs what is due on the main looper (answers from the server arrive there). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main looper's clock. */
    public static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles until the condition holds, waiting for the server's answers; fails after 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Goes from the app's start to MainActivity as a new user would: the splash screen's consent
     * dialog is agreed to after the tourist login, the permissions are granted, the splash ad runs
     * out. Prints each step when out is given.
     */
    public MainActivity launch(PrintStream out) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(out, "== WelcomeActivity (splash)");
        waitFor("the consent dialog", () -> dialog() != null && dialog().isShowing());
        Dialog rule = dialog();
        print(out, "   dialog_rule: " + text(rule.getWindow().getDecorView(), R.id.tv_ty) + " / " + text(rule.getWindow().getDecorView(), R.id.tv_bty));
        SharedPreferences login = welcome.getSharedPreferences("login", Context.MODE_PRIVATE);
        waitFor("the tourist login", () -> !"".equals(login.getString("userId", "")));
        print(out, "   tourist login: userId " + login.getString("userId", ""));
        click(rule.findViewById(R.id.tv_ty));
        grantPermissions(welcome, RUNTIME_PERMISSIONS);
        ViewGroup splash = welcome.findViewById(R.id.splash_container);
        waitFor("the splash ad", () -> splash.getChildCount() > 0);
        print(out, "   splash ad shown");
        passTime(3000);
        return next(welcome, MainActivity.class);
    }

    private static void print(PrintStream out, String line) {
        if (out != null) {
            out.println(line);
        }
    }

    /** Opens the activity that the given one started last (as the system would). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
