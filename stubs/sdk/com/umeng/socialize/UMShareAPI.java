/* Stand-in for the Umeng share / sign-in SDK (not rebuilt): authorization answers with the profile set for the
   platform through setPlatformInfo (by a test or the start), or with "not installed" when none was set. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> PROFILES = new HashMap<>();

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * The user profile the platform's app hands out (keys such as uid, openid, name, iconurl);
     * null: that app is not installed.
     */
    public static synchronized void setPlatformInfo(SHARE_MEDIA platform, Map<String, String> profile) {
        if (profile == null) {
            PROFILES.remove(platform);
        } else {
            PROFILES.put(platform, new HashMap<>(profile));
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> profile;
                synchronized (UMShareAPI.class) {
                    profile = PROFILES.get(platform);
                }
                listener.onStart(platform);
                if (profile != null) {
                    listener.onComplete(platform, 0, new HashMap<>(profile));
                } else {
                    listener.onError(platform, 0, new Throwable(appName(platform) + "未安装"));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static String appName(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case SINA:
                return "新浪微博";
            default:
                return platform.name();
        }
    }
}
