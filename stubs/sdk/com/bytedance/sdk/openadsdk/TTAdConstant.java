/* Stand-in for the Pangle ad SDK (not rebuilt): the constants the app reads. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
    /** What the stand-in ads are: a page to open, not an app to download. */
    static final int INTERACTION_TYPE_BROWSER = 2;

    private TTAdConstant() {
    }

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
