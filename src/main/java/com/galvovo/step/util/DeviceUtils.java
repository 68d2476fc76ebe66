/*
 * Each getter reads one device identifier and turns a missing value into an empty string, so
 * callers never receive null from these methods.
 */
package com.galvovo.step.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.android.tpush.XGPushConfig;

/**
 * Device facts: Android id, push registration id and IMEI, reported at login.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    //信鸽推送的注册id
    public static String getRegistrationId(Context context) {
        String token = XGPushConfig.getToken(context);
        return token == null ? "" : token;
    }

    //没有READ_PHONE_STATE权限时返回""
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Checked first because getDeviceId needs READ_PHONE_STATE; without it the method returns
        // "" without touching TelephonyManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Either getSystemService or getDeviceId may give null, for example on devices without
            // telephony.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }
}
