/* Stand-in for the Pangle ad SDK (not rebuilt): a plain splash view that ends by itself 3 s after it is attached. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * The splash view is blank. Its first attach posts onAdShow, each attach until time-over posts
 * onAdTimeOver 3 s later, and a detach cancels that timer. Unlike the real SDK, onAdSkip and
 * onAdClicked are never reported.
 */
public class TTSplashAd {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View view;
    private AdInteractionListener listener;
    private boolean shown;
    private boolean ended;

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdShow(view, getInteractionType());
            }
        }
    };

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            ended = true;
            if (listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    TTSplashAd(Context context) {
        view = TTAdNative.plainView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The app attaches the view before it sets the listener: the listener is read when
                // the callbacks run.
                if (!shown) {
                    shown = true;
                    handler.post(show);
                }
                if (!ended) {
                    handler.postDelayed(timeOver, SHOW_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
