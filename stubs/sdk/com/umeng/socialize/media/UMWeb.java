/* Stand-in for the Umeng share / sign-in SDK (not rebuilt): a web page to share. */
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }

    @Override
    public String toString() {
        return url;
    }
}
