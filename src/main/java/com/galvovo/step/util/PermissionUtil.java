/*
 * Opens the system app-details settings page for this package, where the user can grant
 * permissions by hand; the package URI selects this app.
 */
package com.galvovo.step.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限设置
 */
public class PermissionUtil {

    //打开本应用的设置页, 让用户手动开启权限
    public static void gotoPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
