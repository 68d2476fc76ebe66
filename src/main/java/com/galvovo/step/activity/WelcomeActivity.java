/*
 * Runs the launch screen. It asks the server for update info, takes the user through an agreement
 * dialog and the runtime permission requests, asks the server whether a splash ad is enabled, and
 * then opens LoginActivity or MainActivity. Control moves through network callbacks and dialog
 * buttons, not a straight line: getAppUpdateInfo, then the update or agreement dialog, then
 * requestPermissions and onRequestPermissionsResult, then authorizedToExecute, getAdvert and
 * loadSplashAd, and finally goToMainActivity. The "isfirst" preferences record whether the
 * agreement was accepted, and the "login" preferences hold the userId that picks the final screen.
 * touristLogin starts from onCreate at the same time, so it may store that userId before or after
 * routing reads it.
 */
package com.galvovo.step.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.galvovo.step.R;
import com.galvovo.step.TTAdManagerHolder;
import com.galvovo.step.base.BaseActivity;
import com.galvovo.step.model.AdvertEntity;
import com.galvovo.step.model.LoginEntity;
import com.galvovo.step.model.UpdateInfoEntity;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.APKVersionCodeUtils;
import com.galvovo.step.util.ChannelUtils;
import com.galvovo.step.util.DeviceUtils;
import com.galvovo.step.util.PermissionUtil;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;
import com.galvovo.step.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

/**
 * Implements SplashADListener so the six-argument fetchSplashAD can pass this activity as its
 * listener; onADDismissed and onNoAD then end the screen through goToMainActivity.
 */
public class WelcomeActivity extends BaseActivity implements SplashADListener {

    /****
     * 开屏广告
     * ****/
    private SplashAD splashAD;
    private Timer mTimer;
    /**
     * Holds whichever splash ad view is loaded. loadSplashAd clears it before adding a view, and
     * the SplashAd built in the one-argument fetchSplashAD draws into it as well.
     */
    private FrameLayout mSplashContainer;
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 3000;
    /**
     * Text for the custom skip button; onADTick fills %d with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private boolean mIsExpress = false; //是否请求模板广告
    /**
     * Looked up and made visible only when the launching intent has custom_skip_btn set to true;
     * otherwise it stays null and onADTick skips the update.
     */
    private TextView skipView;
    /*******
     * 配置信息
     *****/
    private SharedPreferences sp;
    /**
     * Read from the "start" preferences in onCreate, and true when that key was never written.
     */
    private boolean startState = true;
    /**
     * Editor for the "start" preferences file opened in onCreate.
     */
    private SharedPreferences.Editor editor;
    /**跳转*/
    private Handler mHandler = new Handler(){
        // Message code 0 applies the same login check as goToMainActivity: an empty or absent
        // userId opens LoginActivity, any other value opens MainActivity, and then the screen
        // finishes. Other codes are ignored.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //判断登录状态
                    SharedPreferences sp= getSharedPreferences("login", Context.MODE_PRIVATE);
                    String userId = sp.getString("userId", "");
                    if("".equals(userId)){
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(WelcomeActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                    finish();

                    break;
            }
        };
    };
    /**
     * Created in onCreate from the shared TTAdManagerHolder, so loadSplashAd depends on onCreate
     * having run first.
     */
    private TTAdNative mTTAdNative;
    /**
     * Kept in memory only. The first requestPermissions call that finds missing permissions goes
     * straight to the system prompt; every later call shows the explanatory dialog first. It is
     * reset whenever the activity is recreated.
     */
    boolean isFirst = true;
    /**
     * The "isfirst" preferences. Its "isfirst" key stays true until the agreement dialog is
     * accepted, and it reads as true on a fresh install because that is the default passed to
     * getBoolean.
     */
    private SharedPreferences sp2;
    private SharedPreferences sp1;
    private SharedPreferences.Editor editor2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_welcome);
        initSystemStatus();
        // Storage, fine location and phone state are the permissions the whole flow waits for. The
        // array is set before getAppUpdateInfo starts, because that method's callbacks pass it to
        // requestPermissions.
        mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
        sp2 = getSharedPreferences("isfirst", Context.MODE_PRIVATE);
        editor2 = sp2.edit();
        mSplashContainer =  findViewById(R.id.splash_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

        sp1 = getSharedPreferences("start", Context.MODE_PRIVATE);
        startState = sp1.getBoolean("startState", true);
        editor =  sp1.edit();
        //获取更新信息
        getAppUpdateInfo(APKVersionCodeUtils.getVersionCode(this)+"",ChannelUtils.getChannel(this));
        // Decides in the six-argument fetchSplashAD whether the ad is only fetched or fetched and
        // shown; false when the extra is absent.
        loadAdOnly = getIntent().getBooleanExtra("load_ad_only", false);
        if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
            skipView = findViewById(R.id.skip_view);
            skipView.setVisibility(View.VISIBLE);
        }
        // A guest account is requested only when no userId is stored. The answer arrives later, so
        // routing can read the login preferences before touristLogin saves anything.
        String androidId = DeviceUtils.getAndroidId(this);
        String account = getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
        if("".equals(account)){
            touristLogin(androidId,ChannelUtils.getChannel(this));
        }
    }

    /**头条广告*/
    private void loadSplashAd(String advertValue) {
        // The request uses the code id the server sent as advertValue, with deep links allowed and
        // a 1080x1920 image size.
        AdSlot adSlot;
        if (mIsExpress) {
            adSlot = null;
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(advertValue)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Load error, timeout, skip and countdown end all lead to the same routing, so the
            // user moves on whenever the ad path ends.
            @MainThread
            @Override
            public void onError(int code, String message) {
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                goToMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns here without adding a view or routing.
                if (ad == null) {
                    return;
                }

                //获取SplashView
                View view = ad.getSplashView();
                // The view is added only while the activity is not finishing; a null view or a
                // finishing activity routes on instead. Clearing the container first leaves
                // exactly one ad view in it.
                if (view != null && mSplashContainer != null && !WelcomeActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕宽
                    mSplashContainer.addView(view);
                } else {
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        goToMainActivity();
                    }
                });
                // Only download-type ads get a download listener; hasShow turns true on the first
                // progress callback and never goes back to false.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                            public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }

                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Routes by the stored userId: empty or absent opens LoginActivity, any other value opens
     * MainActivity, and the activity finishes either way. Several ad callbacks reach this method,
     * and each call starts a new activity.
     */
    private void goToMainActivity() {
        //判断登录状态
        SharedPreferences sp= getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        if("".equals(userId)){
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();


    }

    //获取广告开关、以及广告配置信息
    private void getAdvert(String advertId,String advertKey){
        // Every server request in this class sends callTime and sign from SignatureUtils plus its
        // own fields. Here advertId is the channel and advertKey is the slot key, which is "s2"
        // when authorizedToExecute makes the call.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("advertId", advertId);
        map.put("advertKey", advertKey);
        ApiServiceUtil.getAdvert(this,map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity info) {
                // An ad is shown only for code "10000" with status "1", and advertValue becomes
                // its code id. Status "0", any other status, a different code (after a toast with
                // the server message) and a network error all route straight on.
                if("10000".equals(info.getCode())){
                    if("0".equals(info.getData().getStatus())){
                        goToMainActivity();
                    }else if("1".equals(info.getData().getStatus())){
                        loadSplashAd(info.getData().getAdvertValue());
                    }else{
                        goToMainActivity();
                    }
                }else{
                    TToast.show(WelcomeActivity.this, info.getMessage());
                    goToMainActivity();
                }
            }

            @Override
            public void onError(String code, String message) {
                goToMainActivity();
            }
        });
    }
    /**
     * The agreement dialog, shown while the "isfirst" preference is true.
     */
    CustomDialog  comLoadlingDialog;
    /**
     * The decline button leaves the dialog open and only stores isfirst=true again and shows a
     * toast. The accept button closes the dialog, stores false so later launches skip it, and
     * starts the permission step. The two link buttons open EventActivity with a title and a page
     * address.
     */
    public void showComLoading(){
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_rule, null);
        layout.findViewById(R.id.tv_bty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor2.putBoolean("isfirst", true);
                editor2.commit();
                TToast.show(WelcomeActivity.this, "请您同意授权，否则将无法使用爱走走App");

            }
        });
        layout.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelComLoading();
                editor2.putBoolean("isfirst", false);
                editor2.commit();
                // Runtime checks exist only from 6.0; below that the flow goes straight to the ad
                // step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(mPermissionList);
                } else {
                    authorizedToExecute();
                }
            }
        });
        layout.findViewById(R.id.tv_fw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, EventActivity.class);
                intent.putExtra("title","服务协议");
                intent.putExtra("url","http://down.app.example/h5/agreement.html");
                startActivity(intent);
            }
        });
        layout.findViewById(R.id.tv_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, EventActivity.class);
                intent.putExtra("title","隐私条款");
                intent.putExtra("url","http://down.app.example/h5/privacy-policy.html");
                startActivity(intent);
            }
        });
        // setCancelable(true) with outside touches turned off means the back key can close the
        // dialog but a tap beside it cannot; the other dialogs here use the same pair.
        comLoadlingDialog = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_rule, layout);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();
        //适配全面屏
        Display d = getWindowManager().getDefaultDisplay();
        // The window is resized after show() so that it covers the whole display.
        android.view.WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        comLoadlingDialog.getWindow().setAttributes(p);
    }

    /**
     * Does nothing if the dialog was never created or is no longer showing.
     */
    public void cancelComLoading(){
        if(comLoadlingDialog != null && comLoadlingDialog.isShowing()){
            comLoadlingDialog.dismiss();
        }
    }

    CustomDialog  comLoadlingDialog2;

    /**
     * Explains the pending permissions before asking again. Its button sends only the
     * still-missing ones to the system prompt on 6.0 and above, then closes, and the answer comes
     * back to onRequestPermissionsResult with PERMISSIONS_REQUEST_CODE.
     */
    public void showComLoading2(final List<String> requestPermissionList){
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_authority, null);
        layout.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(requestPermissionList.toArray(new String[requestPermissionList.size()]),PERMISSIONS_REQUEST_CODE);
                }
                cancelComLoading2();
            }
        });
        comLoadlingDialog2 = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_authority, layout);
        comLoadlingDialog2.setCanceledOnTouchOutside(false);
        comLoadlingDialog2.setCancelable(true);
        comLoadlingDialog2.show();
        //适配全面屏
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = comLoadlingDialog2.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        comLoadlingDialog2.getWindow().setAttributes(p);
    }

    public void cancelComLoading2(){
        if(comLoadlingDialog2 != null && comLoadlingDialog2.isShowing()){
            comLoadlingDialog2.dismiss();
        }
    }

    CustomDialog  comLoadlingDialog3;

    /**
     * Shown when a denied permission can no longer be asked for in a prompt. Its button closes the
     * dialog and passes control to PermissionUtil.gotoPermission.
     */
    public void showComLoading3(){
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_authority, null);
        layout.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelComLoading3();
                PermissionUtil.gotoPermission(WelcomeActivity.this);
            }
        });
        comLoadlingDialog3 = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_authority, layout);
        comLoadlingDialog3.setCanceledOnTouchOutside(false);
        comLoadlingDialog3.setCancelable(true);
        comLoadlingDialog3.show();
        //适配全面屏
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = comLoadlingDialog3.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        comLoadlingDialog3.getWindow().setAttributes(p);
    }

    public void cancelComLoading3(){
        if(comLoadlingDialog3 != null && comLoadlingDialog3.isShowing()){
            comLoadlingDialog3.dismiss();
        }
    }

    /**
     * Both request sites use this code so that onRequestPermissionsResult can recognise the
     * answer; it ignores any other code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1;

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(@NonNull String[] permissions) {
        // This one-argument method overloads the framework's two-argument requestPermissions,
        // which it calls below. It keeps only permissions not yet granted: with storage granted
        // and location and phone denied, the list holds those two.
        List<String> requestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (getPackageManager().checkPermission(permission, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(permission);
            }
        }
        //未授予的权限为空，表示都授予了
        if (requestPermissionList.isEmpty()) {
            authorizedToExecute();
        } else {
            // The flag is cleared even below 6.0, where no prompt is sent.
            if (isFirst) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(requestPermissionList.toArray(new String[requestPermissionList.size()]),PERMISSIONS_REQUEST_CODE);
                }
                isFirst = false;
            } else {
                showComLoading2(requestPermissionList);

            }

        }
    }

    /**
     * 请求权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If everything is granted, the ad step starts. Otherwise, the first denied permission
        // whose rationale flag is false (the state after the user chose not to be asked again)
        // opens the settings dialog and stops here. If every denied permission may still be asked,
        // requestPermissions(mPermissionList) runs again and shows the explanatory dialog, since
        // isFirst is already false by then.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE: {
                // An empty result, which the system returns when the request is interrupted,
                // leaves the flow where it is.
                if (grantResults.length > 0) {
                    List<String> deniedPermissionList = new ArrayList<>();
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissionList.add(permissions[i]);
                        }
                    }
                    // 判断是否被授予未授予的权限
                    if (deniedPermissionList.isEmpty()) {
                        authorizedToExecute();
                    } else {
                        for (String deniedPermission : deniedPermissionList) {
                            boolean flag = false;
                            // Below 6.0 the flag stays false, so any denial there leads to the
                            // settings dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                flag = shouldShowRequestPermissionRationale(deniedPermission);
                            }
                            if (!flag) {
                                showComLoading3();
                                return;
                            }
                        }
                        requestPermissions(mPermissionList);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    CustomDialog  comLoadlingDialog11;

    /**
     * Update dialog filled with the server's update content and version name. Closing depends on
     * forceUpdateFlg: "0" closes the dialog and continues to the agreement or permission step just
     * as getAppUpdateInfo would, "1" finishes the activity, and any other value leaves the dialog
     * up. The confirm button starts the download and keeps the dialog showing.
     */
    public void showComLoading11(UpdateInfoEntity data){
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_updata, null);
        TextView tv_content = layout.findViewById(R.id.tv_content);
        tv_content.setText(data.getData().getUpdateContent());
        TextView tv_version = layout.findViewById(R.id.tv_version);
        tv_version.setText(data.getData().getVersionName());
        layout.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(data.getData().getForceUpdateFlg())){
                    cancelComLoading11();
                    if(sp2.getBoolean("isfirst",true)==true){
                        showComLoading();
                    }else{
                        requestPermissions(mPermissionList);
                    }

                }else if("1".equals(data.getData().getForceUpdateFlg())){
                    finish();
                }
            }
        });
        // Each tap enqueues another download and registers another receiver tied to that
        // download's id.
        layout.findViewById(R.id.tv_ty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               TToast.show(WelcomeActivity.this, "正在下载...");
                //下载应用
                long downloadId = downLoadApk(WelcomeActivity.this, "爱走走", data.getData().getUpdateAddress());
                //监听广播
                listener(downloadId);
            }
        });

        comLoadlingDialog11 = new CustomDialog(this, R.style.customDialog2, R.layout.dialog_rule, layout);
        comLoadlingDialog11.setCanceledOnTouchOutside(false);
        comLoadlingDialog11.setCancelable(true);
        comLoadlingDialog11.show();
        //适配全面屏
        Display d = getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = comLoadlingDialog11.getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为屏幕
        p.height = d.getHeight(); //高度设置为屏幕
        comLoadlingDialog11.getWindow().setAttributes(p);
    }

    public void cancelComLoading11(){
        if(comLoadlingDialog11 != null && comLoadlingDialog11.isShowing()){
            comLoadlingDialog11.dismiss();
        }
    }

    /**
     * Enqueues the file with DownloadManager and returns its id, which listener uses to pick the
     * matching completion broadcast. The download runs on Wi-Fi only, is saved under the app's
     * external Downloads directory with a fixed file name, and keeps its notification after it
     * completes.
     */
    public long downLoadApk(Context context,String title,String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // wifi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "aizouzou.apk");
        // 通知
        request.setNotificationVisibility(DownloadManager.Request
                .VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置下载显示的标题
        request.setTitle(title);
        //设置下载的描述
        request.setDescription("下载完成后请点击打开");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }


    // 监听广播
    private void listener(final long downloadId) {
        // The completion broadcast comes for every finished download, so the receiver compares
        // ids. On a match it reads the local URI, opens the installer if a URI is present, and
        // unregisters itself so that it runs only once; a broadcast for another download leaves it
        // registered.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        //注册广播接受下载完成后的intent
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadManager dm = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
                // A missing extra gives -1.
                long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId == myDwonloadID) {
                    //判断intent 的 downloadID 与 当前存储的ID 是否相同
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    Cursor cursor = dm.query(query);
                    if ( cursor .moveToFirst()) {
                        // The column can be null, so the installer opens only when a value is
                        // present.
                        String downloadFileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (downloadFileUri != null) {
                            openAPK(downloadFileUri);

                        }
                    }
                    cursor.close();
                    unregisterReceiver(this);
                }
            }

        }, filter);

    }

    /**打开下载完成的安装包*/

    private void openAPK(String fileSavePath) {
        // Turns the stored URI string into a file path with Uri.getPath and opens the package
        // installer on that file with the APK MIME type.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(Uri.parse(fileSavePath).getPath());
        String absolutePath = apkFile.getAbsolutePath();
        Uri uriForFile;
        // From Android 7.0, a file: URI passed to another app throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used instead. The authority must match the
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
            /* 定义apk包的路径 */
            File apkFile2 = new File(absolutePath);
            //参数：1 上下文,2 在AndroidManifest中的android:authorities值,3  共享的文件
            uriForFile = FileProvider.getUriForFile(this, "com.galvovo.step.download.fileprovider", apkFile2);
            // setFlags replaces any earlier flags, so the read grant is the only flag set.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            uriForFile = Uri.fromFile(apkFile);

        }
        installIntent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        startActivity(installIntent);

    }

    //获取更新信息
    private void getAppUpdateInfo(String versionNo,String advertId){
         // Starts the launch flow. A status "1" answer opens the update dialog. Any other success
         // opens the agreement dialog while "isfirst" is still true, or the permission check once
         // the agreement was accepted. A different code shows the server message and then calls
         // this subscriber's own onError, so rejections and failures take the same fallback.
         HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("versionNo", versionNo);
        map.put("advertId", advertId);

         ApiServiceUtil.getAppUpdateInfo(this,map).subscribe(new Subscriber<UpdateInfoEntity>() {
              @Override
              public void onCompleted(final UpdateInfoEntity info) {
                  if("10000".equals(info.getCode())){
                      if ("1".equals(info.getData().getStatus())) {
                          showComLoading11(info);
                      }else{
                          if(sp2.getBoolean("isfirst",true)==true){
                              showComLoading();
                          }else{
                              requestPermissions(mPermissionList);
                          }
                      }
                  }else{
                      TToast.show(WelcomeActivity.this, info.getMessage());
                      onError(info.getCode(), info.getMessage());
                  }
              }

              @Override
              public void onError(String code, String message) {
                  if(sp2.getBoolean("isfirst",true)==true){
                      showComLoading();
                  }else{
                      requestPermissions(mPermissionList);
                  }
              }
          });

    }

    /**
     * Set in onCreate. Each requestPermissions(mPermissionList) call checks the full set again.
     */
    String[] mPermissionList;

    //获取权限之后主要执行的操作
    public void authorizedToExecute() {
        // Reached when requestPermissions finds nothing missing, when the permission result grants
        // everything, or directly from the agreement dialog below 6.0. It asks for the splash ad
        // configuration with the channel and the key "s2".
        getAdvert(ChannelUtils.getChannel(this), "s2");
    }

    private boolean needStartDemoList = true;
    /**
     * Wall-clock milliseconds recorded each time the six-argument fetchSplashAD starts a request.
     */
    private long fetchSplashADTime = 0;
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean loadAdOnly = false;
    private boolean showingAd = false;
    private int minSplashTimeWhenNoAD = 2000;

    /**
     * Creates the SplashAD with the given listener and fetch delay. With loadAdOnly it only
     * fetches; otherwise it fetches and shows the ad in the container, and the SplashADListener
     * callbacks below then update the skip text and route on.
     */
    private void fetchSplashAD(Activity activity, ViewGroup container, View skipContainer,
                               String appId, String posId, SplashADListener listener, int fetchDelay) {
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, listener, fetchDelay);
        if (loadAdOnly) {
            splashAD.fetchAdOnly();
        } else {
            splashAD.fetchAndShowIn(container);
        }
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    @Override
    public void onADClicked() {
        Log.i("AD_DEMO", "SplashADClicked clickUrl: " +
                (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADTick(long l) {
        // l is the remaining time in milliseconds, rounded to whole seconds: 2600 becomes 3 and
        // 2400 becomes 2.
        if (null != skipView) {
            skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADDismissed() {
        // Dismissal and a no-ad result both route on, as the other splash paths do.
        goToMainActivity();
    }

    @Override
    public void onNoAD(AdError error) {
        goToMainActivity();
    }

    @Override
    public void onADLoaded(long l) {

    }

    private String getPosId() {
        // Returns the intent's pos_id extra, or a fixed id when the extra is null or empty.
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            return "8863364436303842593";
        }
        return posId;
    }

    //游客登录
    private void touristLogin(String deviceId,String advertId){
        // Registers a guest account for the device's Android ID and channel. Only code "10000"
        // with force "0" stores userId and userIdh5 in the "login" preferences that
        // goToMainActivity reads. Force "1" stores nothing, "10001" shows the server message, and
        // network errors are ignored.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("deviceId", deviceId);
        map.put("advertId", advertId);
        ApiServiceUtil.touristLogin(this,map).subscribe(new Subscriber<LoginEntity>() {
            @Override
            public void onCompleted(LoginEntity info) {
                if(info.getCode().equals("10000")){
                    if ("1".equals(info.getData().getForce())){
                     }else if("0".equals(info.getData().getForce())){
                        // commit writes at once and in order, so the values are saved before this
                        // callback returns.
                        SharedPreferences.Editor editor = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                        editor.putString("userId", info.getData().getUserId());
                        editor.putString("userIdh5", info.getData().getH5UserId());
                        editor.commit();
                      }
                }else if(info.getCode().equals("10001")){
                     TToast.show(WelcomeActivity.this, info.getMessage());
                }
            }
            @Override
            public void onError(String code, String message) {

            }
        });
    }

    /**百度开屏广告**/
    private void fetchSplashAD(String positionId) {
        // The SplashAd draws straight into mSplashContainer. Failure, dismissal and a closed
        // landing page each route on through goToMainActivity, while present and click events are
        // only logged.
        AdSettings.setSupportHttps(false);
        SplashLpCloseListener listener = new SplashLpCloseListener() {//此接口无广告,落地页关闭等事件回调
            /**
             * 落地页关闭
             */
            @Override
            public void onLpClosed() {
                Toast.makeText(WelcomeActivity.this, "lp页面关闭", Toast.LENGTH_SHORT).show();
                goToMainActivity();
            }

            /**
             * 广告关闭(必接入回调)
             */
            @Override
            public void onAdDismissed() {
                Log.i("RSplashActivity", "onAdDismissed");
                goToMainActivity();
            }

            /**
             * 广告加载失败(必接入回调)
             **/
            @Override
            public void onAdFailed(String arg0) {
                Log.i("RSplashActivity", arg0);
                goToMainActivity();
            }

            /**
             * 广告展示成功
             */
            @Override
            public void onAdPresent() {
                Log.i("RSplashActivity", "onAdPresent");
            }

            /**
             * 广告被点击
             */
            @Override
            public void onAdClick() {
                Log.i("RSplashActivity", "onAdClick");
            }
        };
        // Constructing the SplashAd starts the request; no reference to it is kept, so all further
        // handling happens in the listener.
        new SplashAd(this, mSplashContainer, listener, positionId, true);
    }

}
