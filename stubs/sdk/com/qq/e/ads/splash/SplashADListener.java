/* Stand-in for the GDT (Tencent) ad SDK (not rebuilt): splash ad events. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADDismissed();

    void onNoAD(AdError error);

    void onADLoaded(long expireTimestamp);
}
