package apistub;

/*
 * Host stand-in: a phone's PackageManager answers checkPermission for the app itself with the
 * runtime grant state, where Robolectric's reports every permission in the manifest as granted.
 * Registered in src/test/resources/robolectric.properties.
 */

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class HostPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected int checkPermission(String permName, String pkgName) {
        Application app = RuntimeEnvironment.getApplication();
        if (app.getPackageName().equals(pkgName)) {
            return app.checkPermission(permName, Process.myPid(), Process.myUid());
        }
        return super.checkPermission(permName, pkgName);
    }
}
