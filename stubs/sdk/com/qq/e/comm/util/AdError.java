/* Stand-in for the GDT (Tencent) ad SDK (not rebuilt): why an ad failed (the stand-in ads never fail). */
package com.qq.e.comm.util;

public class AdError {
}
