/* Stand-in for the GDT (Tencent) ad SDK (not rebuilt): the size asked for an express ad, in dp (the plain ad view takes its container's size). */
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
