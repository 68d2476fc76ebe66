/*
 * Looks up the channel with one PackageManager call that loads the application's meta-data. A
 * missing bundle, a missing key or a failed lookup all end in an empty string, never null.
 */
package com.galvovo.step.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The build's channel, read from the manifest meta-data UMENG_CHANNEL (sent as advertId).
 */
public class ChannelUtils {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object channel = appInfo.metaData.get(CHANNEL_KEY);
                if (channel != null) {
                    // toString also covers values the manifest parser stores as numbers rather
                    // than text.
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
