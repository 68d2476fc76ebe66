/* Stand-in for the Baidu ad SDK (not rebuilt): splash ad events, landing page close included. */
package com.baidu.mobads;

public interface SplashLpCloseListener {
    void onLpClosed();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
