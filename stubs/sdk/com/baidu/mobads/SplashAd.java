/* Stand-in for the Baidu ad SDK (not rebuilt): a plain splash view, presented in the container and dismissed after 3 s. */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;

public class SplashAd {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * adPlaceId and canClick are ignored and a local view always appears; the real SDK requests an
     * ad for the place id.
     */
    public SplashAd(final Context context, final ViewGroup container, final SplashLpCloseListener listener,
                    String adPlaceId, boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                container.addView(TTAdNative.plainView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
