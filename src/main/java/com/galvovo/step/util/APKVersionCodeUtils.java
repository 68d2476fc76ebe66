/*
 * Reads the installed package's versionCode from PackageManager. If the package lookup fails, the
 * error is printed and 0 is returned, so callers get 0 rather than an exception.
 */
package com.galvovo.step.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's versionCode, sent to the update check.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context mContext) {
        int versionCode = 0;
        try {
            versionCode = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
