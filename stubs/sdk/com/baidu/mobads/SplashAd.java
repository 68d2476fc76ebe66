/* Stand-in for the Baidu ad SDK (not rebuilt): a plain splash view, presented in the container and dismissed after 3 s. */
package com.baidu.mobads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(final Context context, final ViewGroup container, final SplashLpCloseListener listener,
                    String adPlaceId, boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(context);
                view.setText("广告");
                view.setTextColor(Color.WHITE);
                view.setTextSize(24);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.rgb(255, 140, 0));
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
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
