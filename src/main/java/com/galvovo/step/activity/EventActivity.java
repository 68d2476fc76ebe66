/*
 * Shows a web page named in the launching intent ("url", "title", "type") inside a WebView, and
 * exposes this activity to page scripts under the name "android". Through that bridge the page can
 * open download links, share an image or the user's invite poster to WeChat, and start login.
 * Navigation stays in the WebView except for a fixed set of app schemes handed to the system, and
 * the bridge stays attached only while the target host matches the host of the intent URL. When
 * login comes back with result code 2, the URL is rebuilt with userid and token query parameters
 * and initView runs again to reload it. From onPause until onResume or onDestroy the activity
 * holds transient audio focus.
 */
package com.galvovo.step.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.galvovo.step.R;
import com.galvovo.step.base.BaseActivity;
import com.galvovo.step.model.UserInviteEntity;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;

import java.util.HashMap;

public class EventActivity extends BaseActivity implements View.OnClickListener{

    public Handler handler = new Handler();
    /**
     * The URL exactly as received. Host checks and the login rebuild always start from this, never
     * from url.
     */
    String  baseUrl;
    private WebView mWebView;
    private String title;
    /**
     * Matched in onActivityResult to recognize the return from LoginActivity.
     */
    private static final int REQUESTCODE = 1; // 登录页面的请求码
    private String userId;// 登录返回的userId

    /**
     * Overwritten on every resource load, so it holds the most recently fetched resource rather
     * than necessarily the page URL.
     */
    private String shareUrl;
    TextView title_name;
    private IntentFilter intentFilter;

    /**
     * Non-null only between onPause and the next onResume, which tells onResume whether there is
     * focus to give up.
     */
    private AudioManager audioManager;
    //暂停时申请的音频焦点监听
    private AudioManager.OnAudioFocusChangeListener listener;

    /**
     * The URL actually loaded: equal to baseUrl until a login return appends userid and token.
     */
    private String url;
    private SharedPreferences sp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        userId = sp.getString("userId","");
        initSystemStatus1();
        // Must run before initView, which reads title and url.
        initData();
        initView();
    }

    //获取传值
    private void initData() {
        title = getIntent().getStringExtra("title");
        baseUrl = getIntent().getStringExtra("url");
        url = baseUrl;
    }


    private void initView() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.rl_back).setVisibility(View.VISIBLE);

        TextView titleView = findViewById(R.id.title_name);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        // Only the exact string "0" hides the right button; any other value, or a missing extra,
        // shows it and registers this listener.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            findViewById(R.id.rl_right).setVisibility(View.GONE);
        }else {
            findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_right).setOnClickListener(this);
        }


        mWebView = findViewById(R.id.wv_aboutus);
        mWebView.getSettings().setAppCacheEnabled(false);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setGeolocationEnabled(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Attached for the first load; shouldOverrideUrlLoading later removes or re-adds it on
        // each navigation.
        mWebView.addJavascriptInterface(this, "android");// 供Javascript调用本页面的方法
        // 1024 * 1024 * 8 = 8388608 bytes, the cap for the H5 app cache.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);// 启用H5的缓存数据库和缓存
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        //5.0以上不允许https页面加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17, audio and video in the page may start without a user tap.
            mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);//多媒体设置
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView handle the null case itself.
                if (url == null) return false;
                try {
                    // These schemes belong to other apps. They are handed to the system as
                    // ACTION_VIEW, and returning true keeps the WebView from trying to load them.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮箱
                            || url.startsWith("tel://")//电话
                            || url.startsWith("tbopen://")//淘宝
                            ) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // False lets the WebView try the URL itself rather than crash.
                    return false;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
                }
                //只有与打开的页面同一站点的页面可调用本页面的方法
                if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(baseUrl).getHost())) {
                    view.addJavascriptInterface(EventActivity.this, "android");
                } else {
                    view.removeJavascriptInterface("android");
                }
                // Loading here and returning true sends every in-page navigation through the host
                // check above.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                shareUrl = url;
                Log.v("shareUrl", shareUrl);
            }
            //证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling means a page with a certificate error is not shown at all.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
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
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
            // Loads either the plain intent URL or, after a login return, the version with userid
            // and token appended.
            mWebView.loadUrl( url );

    }



    //初始化交互
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

    @Override
    public void onResume() {
        // Gives up the focus taken in onPause and clears the field so onDestroy does not release
        // it a second time.
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        super.onResume();
        intentFilter = new IntentFilter("login");
        //设置优先级
        intentFilter.setPriority(1);
        // Resumes the WebView that onPause suspended.
        mWebView.onResume();
    }

    @Override
    public void onPause() {

        // Takes transient focus on the music stream with a listener that ignores changes, and
        // keeps it until onResume or onDestroy.
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
            }
        };
        // 请求
        audioManager.requestAudioFocus(listener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        super.onPause();
        mWebView.onPause();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
        // Destroyed last, after focus is released, since nothing uses the WebView afterwards.
        mWebView.destroy();
    }


    //打开下载地址

    @JavascriptInterface
    public void ToDownload(String downloadUrl){
        //用ACTION_VIEW打开下载地址
        Intent intent = new Intent();
        // Any string from the page is parsed as a URI and opened by whatever app handles
        // ACTION_VIEW; if none does, startActivity throws.
        intent.setAction( Intent.ACTION_VIEW);
        intent.setData( Uri.parse(downloadUrl));
        startActivity(intent);
    }

    //获取用户推广海报并分享到微信好友

    @JavascriptInterface
    public void WeChat(){
        // Script entry point; the poster is fetched and shared asynchronously in getUserInvite.
        getUserInvite();
    }

    //分享图片到微信好友,参数为图片链接

    @JavascriptInterface
    public void onShare(String img){

        // The image comes from the URL the page passes; the thumbnail comes from a bundled
        // resource; the image is sent as PNG.
        UMImage image = new UMImage(this, img);//网络图片
        UMImage thumb =  new UMImage(this, R.mipmap.fenxiang);
        image.setThumb(thumb);
        image.compressFormat = Bitmap.CompressFormat.PNG;

        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                .withMedia(image)
                .setCallback(shareListener)//回调监听器
                .share();
    }


    //UMengshare的回调监听器

    private UMShareListener shareListener = new UMShareListener(){
        @Override
        public void onStart(SHARE_MEDIA media){

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    //进行登录

    @JavascriptInterface
    public void JsToAndroid(){
        Intent intent = new Intent();
        SharedPreferences sp =getSharedPreferences("login", Context.MODE_PRIVATE);
        // An empty token, including a missing key, counts as not logged in; only then is
        // LoginActivity opened for a result, otherwise nothing happens.
        String text = sp.getString("token","");
        if("".equals(text)){
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, REQUESTCODE);
        }else{

        }
    }

    /**
     * 把位置和登录信息写入H5的localStorage
     */

    public void writeData() {
        SharedPreferences spll = getSharedPreferences("location", Context.MODE_PRIVATE);//经纬度
        // Coordinates come from the "location" file, with fixed fallback values when none are
        // stored.
        String latitude = spll.getString("latitude","26.872108");
        String longitude = spll.getString("longitude", "100.233026");


        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String token = sp.getString("token","");
        // The userid written to the page comes from the "uuid" key, not from "userId".
        String userId = sp.getString("uuid","");
        // API 19+ runs the scripts with evaluateJavascript; older versions load them as
        // javascript: URLs. Each value is placed inside single quotes in the script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("window.localStorage.setItem('latitude','" + latitude + "');",null);
            mWebView.evaluateJavascript("window.localStorage.setItem('longitude','" + longitude + "');",null);
            mWebView.evaluateJavascript("window.localStorage.setItem('token','" + token + "');",null);
            mWebView.evaluateJavascript("window.localStorage.setItem('userid','" + userId + "');",null);
        } else {
            mWebView.loadUrl("javascript:localStorage.setItem('latitude','"+latitude+"');");
            mWebView.loadUrl("javascript:localStorage.setItem('longitude','"+longitude+"');");
            mWebView.loadUrl("javascript:localStorage.setItem('token','" + token + "');");
            mWebView.loadUrl("javascript:localStorage.setItem('userid','" + userId + "');");

        }
    }

    private void syncCookie(String url) {
        // Creates the sync manager, turns cookie acceptance on and pushes cookies to storage.
        CookieSyncManager.createInstance(EventActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//允许cookie
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 拿到返回的结果,登录成功后带上userid和token重新加载
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass: result code 2 from the request made in JsToAndroid.
        if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {


                // Picks the separator from baseUrl. For example, "/page?a=1" becomes
                // "/page?a=1&userid=U&token=T", while "/page" becomes "/page?userid=U&token=T".
                if(baseUrl.contains("?")){
                    url = baseUrl + "&userid=" + getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "")
                            + "&token="
                            + getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
                }else {
                    url = baseUrl + "?userid=" + getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "")
                            + "&token="
                            + getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", "");
                }
                // Re-runs the whole view setup, which registers the listeners again and loads the
                // new url.
                initView();

            }
        }
    }

    /**
     * 获取用户推广信息并分享推广海报
     */
    private void getUserInvite(){
        String userId = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId","");
        HashMap<Object,Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        // Signed over the stored userId, which is also sent as a parameter.
        map.put("sign",SignatureUtils.signature(userId));
        map.put("userId",userId);

        ApiServiceUtil.getUserInvite(this,map).subscribe(new Subscriber<UserInviteEntity>() {
            @Override
            public void onCompleted(UserInviteEntity userInviteEntity) {
                if("10000".equals(userInviteEntity.getCode())){


                    // The poster image is taken from the URL in the response's data and shared to
                    // WeChat with the bundled thumbnail.
                    UMImage image = new UMImage(EventActivity.this, userInviteEntity.getData().getPoster());//网络图片
                    UMImage thumb = new UMImage(EventActivity.this, R.mipmap.fenxiang);
                    image.setThumb(thumb);
                    image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                    image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
                    image.compressFormat = Bitmap.CompressFormat.PNG;
                    //分享图片
                    new ShareAction(EventActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                            .withMedia(image)
                            .setCallback(shareListener)//回调监听器
                            .share();


                }else if("10001".equals(userInviteEntity.getCode())){
                    // "10001" shows the server's message; other codes and onError produce no
                    // feedback.
                    TToast.show(EventActivity.this,userInviteEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {


            }
        });
    }

}
