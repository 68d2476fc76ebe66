/* Stand-in for the Pangle ad SDK (not rebuilt): the SDK's entry point, handed out by TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    void requestPermissionIfNecessary(Context context);
}
