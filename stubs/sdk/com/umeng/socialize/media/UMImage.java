/* Stand-in for the Umeng share / sign-in SDK (not rebuilt): an image to share, from a URL or a resource. */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final String source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.source = "res:" + resId;
    }

    public void setThumb(UMImage thumb) {
    }

    @Override
    public String toString() {
        return source;
    }

    public enum CompressStyle {
        SCALE,
        QUALITY
    }
}
