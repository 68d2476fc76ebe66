/*
 * Loads a fixed news page in a WebView, lets the user share the page they are on, and posts page
 * ids sent by page script to the finishNews API. onCreateView configures the WebView, exposes this
 * fragment to JavaScript as "android", and uses the web and chrome clients to keep shareUrl,
 * shareTitle and currentPageUrl in step with navigation. getPageId forwards an id to finishNews
 * only when the current page has the same scheme and host as loadUrl. A successful share calls
 * completeTask with "4".
 */
package com.galvovo.step.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.galvovo.step.R;
import com.galvovo.step.model.BaseModel;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;

import java.util.HashMap;

public class NewFragment extends BaseFragment {
    private View view;
    private LinearLayout ll_con;
    private ImageView iv_share, iv_back;
    private String loadUrl;
    private WebView mWebView;
    private Activity mActivity;

    private String shareUrl;
    private String shareTitle;
    private Bitmap bitmap;

    /**
     * Read once in onAttach from the private "login" preferences, defaulting to an empty string;
     * finishNews reads the key again, so it sees a value saved after attach.
     */
    private String userId;

    /**
     * Written by onPageStarted on the UI thread and read by getPageId on WebView's JavaScript
     * bridge thread; volatile makes the latest write visible there.
     */
    private volatile String currentPageUrl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;

        userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");

    }

    @SuppressLint("JavascriptInterface")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new, container, false);
        ll_con = view.findViewById(R.id.ll_con);
        iv_share = view.findViewById(R.id.iv_share);
        iv_back = view.findViewById(R.id.iv_back);
        // mWebView is assigned later in this method, before the view is returned, so it is set
        // before any click can arrive.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.goBack();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares whatever shareUrl and shareTitle hold at tap time, which are the last
                // intercepted URL and the last reported title. shareTitle is null until a title
                // arrives, and the URL also serves as the description.
                UMImage image = new UMImage(mActivity, R.mipmap.fenxiangnew);
                UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(shareUrl);//描述
                new ShareAction(mActivity)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(web)
                        .setCallback(shareListener).share();
            }
        });
        mWebView = view.findViewById(R.id.wv_aboutus);
        loadUrl = "https://kan.china.com/mobile/news/azz/";
        shareUrl = loadUrl;
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置是否允许通过js打开多窗口
        mWebView.getSettings().setAppCacheEnabled(false);//设置是否可以缓存
        mWebView.getSettings().setDomStorageEnabled(true);//设置是否启用本地DOM存储 API
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存模式 不使用缓存
        mWebView.getSettings().setJavaScriptEnabled(true);//设置是否支持JavaScript
        mWebView.getSettings().setGeolocationEnabled(true);//设置是否启用地理定位
        mWebView.getSettings().setSupportMultipleWindows(false);//设置是否支持多窗口
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置布局算法
        // Page JavaScript reaches this fragment's @JavascriptInterface methods, here getPageId,
        // through a global object named android.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024); // 8MB
        String appCachePath = mActivity.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        // Replaces the whole user-agent string rather than appending to it, so requests carry only
        // VisitTimer.
        mWebView.getSettings().setUserAgentString("VisitTimer"); // 设置 UserAgent
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                shareUrl = url;

                Log.v("---shareUrl---", shareUrl);

                if (url == null) return false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                }


                // Returning true tells WebView the navigation was handled, so the URL is loaded
                // once, by this call, inside the same WebView.
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of any page whose certificate fails validation.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                // Set as each page starts loading, so a later getPageId call is checked against
                // the page now shown.
                currentPageUrl = url;

                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Each reported title replaces the previous share title; a page that never reports
                // one leaves the old title in place.
                shareTitle = title;

            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }
        });
        // Third-party cookies are a per-WebView setting from Lollipop on; shouldOverrideUrlLoading
        // repeats this call on each navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        mWebView.loadUrl(loadUrl);

        return view;
    }

    //分享
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

            // Only a successful share triggers completeTask; start, error and cancel do nothing.
            completeTask("4");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Called by page script as android.getPageId(id) on the bridge thread. It only reads the
     * volatile currentPageUrl before handing the id to finishNews.
     */
    @JavascriptInterface
    public void getPageId(String pageId) {

        if (!isNewsPage(currentPageUrl)) {
            return;
        }
        finishNews(pageId);

    }

    /**
     * Compares only scheme and host, both case-insensitively, and ignores path and port. For
     * example, an https page on the loadUrl host with any path passes, the same host over http
     * fails, and a URL without a host fails because equalsIgnoreCase(null) is false.
     */
    private boolean isNewsPage(String url) {
        if (url == null || loadUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(loadUrl);
        return base.getHost() != null
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost().equalsIgnoreCase(page.getHost());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd("New") in onPause so that the analytics SDK can time this page.
        MobclickAgent.onPageStart("New");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }


    //完成新闻
    private void finishNews(String newsId) {

        String userId = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");

        HashMap<Object, Object> maps = new HashMap<Object, Object>();

        // sign is derived from userId alone, and callTime comes from SignatureUtils.timeStamp.
        // Both go into the body with userId and the page-supplied newsId.
        maps.put("callTime", SignatureUtils.timeStamp());
        maps.put("sign", SignatureUtils.signature(userId));
        maps.put("userId", userId);
        maps.put("newsId", newsId);

        ApiServiceUtil.finishNews(mActivity, maps)
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted(BaseModel response) {

                        // Code "10000" takes no action, and code "10001" shows the server message
                        // as a toast. Other codes and errors are ignored.
                        if ("10000".equals(response.getCode())) {

                        } else if ("10001".equals(response.getCode())) {
                            TToast.show(mActivity, response.getMessage());
                        }


                    }

                    @Override
                    public void onError(String code, String msg) {

                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("New");
    }



}
