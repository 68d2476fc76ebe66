/* Stand-in for the Umeng share / sign-in SDK (not rebuilt): the platforms the app uses. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    SINA
}
