/* Stand-in for the Baidu ad SDK (not rebuilt): global ad settings (nothing to set for the stand-in ads). */
package com.baidu.mobads;

public final class AdSettings {
    private AdSettings() {
    }

    public static void setSupportHttps(boolean supportHttps) {
    }
}
