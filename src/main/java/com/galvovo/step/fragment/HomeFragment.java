/*
 * Runs the home screen of a step counter that turns walking and timed gift boxes into coin
 * rewards. Step counts come from a bound TodayStepService, which a Handler polls every
 * TIME_INTERVAL_REFRESH ms; each change calls getInitialNum, whose answer adds a server offset
 * before the step, distance, calorie, progress and step-reward views are refreshed. Three gift
 * boxes show server-supplied countdowns through one CountDownTimer subclass each, and claiming a
 * box re-fetches just that box so its timer restarts. Every request is signed from the "userId"
 * preference; replies with code "10000" drive the UI, "10001" shows the server message as a toast,
 * and other codes are ignored. onCreateView starts the service, the network loads and the ad
 * request, onResume and RefreshTask events reload coins and steps, and onDestroy unbinds, stops
 * the poll and cancels the timers.
 */
package com.galvovo.step.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.SportStepJsonUtils;
import com.today.step.lib.TodayStepManager;
import com.today.step.lib.TodayStepService;
import com.umeng.analytics.MobclickAgent;
import com.galvovo.step.R;
import com.galvovo.step.TTAdManagerHolder;
import com.galvovo.step.activity.EventActivity;
import com.galvovo.step.activity.TiXianActivity;
import com.galvovo.step.dialog.DislikeDialog;
import com.galvovo.step.inter.OnPoisionChangedListener;
import com.galvovo.step.model.AdvertEntity;
import com.galvovo.step.model.GiftsEntity;
import com.galvovo.step.model.InitialNumEntity;
import com.galvovo.step.model.NewStatusEntity;
import com.galvovo.step.model.ReceiveGiftsEntity;
import com.galvovo.step.model.ReceiveWalksEntity;
import com.galvovo.step.model.RefreshTask;
import com.galvovo.step.model.UserInfoEntity;
import com.galvovo.step.model.WalksEntity;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.ChannelUtils;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;
import com.galvovo.step.view.CustomDialog;
import com.galvovo.step.view.CustomHorizontalProgresNoNum;
import com.galvovo.step.view.CustomScrollView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on BaseFragment for mActivity, showComLoading, getReceive and the onADLoaded callback,
 * none of which are declared here.
 */
public class HomeFragment extends BaseFragment {

    /**
     * The only message code TodayStepCounterCall handles; onDestroy removes pending messages by
     * this code to stop the poll.
     */
    private static final int REFRESH_STEP_WHAT = 0;
    private TextView stepTextView;

    private View view;
    /**
     * Period in ms of the step poll, used for both the first message scheduled in
     * onServiceConnected and every reschedule inside TodayStepCounterCall.
     */
    private long TIME_INTERVAL_REFRESH = 3000;
    /**
     * Every message posted here goes to TodayStepCounterCall; the handler is built during field
     * initialisation, so it uses the Looper of the thread that constructs the fragment.
     */
    @SuppressLint("NewApi")
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    /**
     * Raw step count read from the service; it stays 0 until onServiceConnected, so any total
     * computed before binding holds only the server offset.
     */
    private int mStepSum;

    private CustomHorizontalProgresNoNum horizontalProgress1;
    /**
     * Set just before render() so the render success and failure logs can print the elapsed ms.
     */
    private long startTime = 0;
    private TextView tv_dis;
    private TextView tv_kll;
    private TextView tv_time;
    /**
     * Kept as a field so cancelComLoading11 can dismiss the dialog that showComLoading11 opened.
     */
    private CustomDialog comLoadlingDialog11;

    private ImageView iv_lq;
    private RelativeLayout rl_lq;
    private TextView tv_ulq;
    private TextView tv_klq;
    private TextView tv_time11;
    private TextView tv_time12;
    private TextView minutesTv1;
    private TextView secondsTv1;
    private TextView tv_ms1;

    private TextView minutesTv2;
    private TextView secondsTv2;
    private TextView tv_ms2;

    private TextView minutesTv3;
    private TextView secondsTv3;
    private TextView tv_ms3;
    private TextView tv_coin;

    private OnPoisionChangedListener onPoisionChangedListener;

    private ImageView iv_gift_open1, iv_gift_open2, iv_gift_open3;
    private ImageView iv_gift_close1, iv_gift_close2, iv_gift_close3;

    private TextView hoursTv;
    private TextView daysTv;
    private CustomScrollView cs_citizen;
    private boolean mHasShowDownloadActive = false;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private FrameLayout mExpressContainer;
    private long mDay = 10;
    private long mHour = 10;
    /**
     * mMin1/mSecond1 hold the minute and second split of totalSecond1 written by the gift loaders;
     * the visible digits are set by MyCountDownTimer1.onTick. The same pattern repeats for boxes 2
     * and 3.
     */
    private long mMin1 = 30;
    private long mSecond1 = 0;
    private int totalSecond1 = 0;
    private boolean isRun1 = true;
    private long mMin2 = 30;
    private long mSecond2 = 0;
    private int totalSecond2 = 0;
    private boolean isRun2 = true;
    private long mMin3 = 30;
    private long mSecond3 = 0;
    private int totalSecond3 = 0;
    private boolean isRun3 = true;
    private FrameLayout mContainer;
    private NativeExpressADView nativeExpressADView;
    /**
     * Decides in onADLoaded whether a video ad is preloaded or added to mContainer and rendered at
     * once.
     */
    private boolean isPreloadVideo = false;//是否要预加载视频
    /**
     * Each loader replaces these with a fresh timer; the latest one of each is cancelled in
     * onDestroy.
     */
    private MyCountDownTimer1 tm1;
    private  MyCountDownTimer2 tm2;
    private  MyCountDownTimer3 tm3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must implement OnPoisionChangedListener, or this cast throws
        // ClassCastException when the fragment is created; tv_time12 clicks go through this
        // reference.
        onPoisionChangedListener = (OnPoisionChangedListener) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        stepTextView = view.findViewById(R.id.stepTextView);
        cs_citizen = view.findViewById(R.id.cs_citizen);
        mContainer = view.findViewById(R.id.mcontainer);
        tv_dis = view.findViewById(R.id.tv_dis);
        tv_kll = view.findViewById(R.id.tv_kll);
        tv_time = view.findViewById(R.id.tv_time);
        iv_lq = view.findViewById(R.id.iv_lq);
        rl_lq = view.findViewById(R.id.rl_lq);
        tv_ulq = view.findViewById(R.id.tv_ulq);
        tv_klq = view.findViewById(R.id.tv_klq);
        // Pulses the claim button: both axes go 1 → 0.9 → 1; the repeat count goes on each child
        // animator because the set itself is not repeated.
        AnimatorSet animSet = new AnimatorSet();//组合动画
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(iv_lq, "scaleX", 1f, 0.9f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(iv_lq, "scaleY", 1f, 0.9f, 1f);
        anim1.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        anim2.setRepeatCount(ValueAnimator.INFINITE);
        // A duration set on the AnimatorSet applies to every child, so each 1 → 0.9 → 1 cycle
        // takes 1500 ms.
        animSet.setDuration(1500);
        animSet.play(anim1).with(anim2);
        animSet.start();
        tv_time11 = view.findViewById(R.id.tv_time11);
        tv_time12 = view.findViewById(R.id.tv_time12);
        // Opens the invite page in EventActivity; the user id read here comes from "userIdh5", a
        // different key from the "userId" the API calls sign with, and becomes "" when the key is
        // absent.
        tv_time11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取sharepreferences的实例
                SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
                String UserId = preferences.getString("userIdh5", "");

                Intent intent = new Intent();
                intent.setClass(mActivity, EventActivity.class);
                intent.putExtra("title", "邀请好友");
                intent.putExtra("url", "http://share.example/h5/share.html?userId=" + UserId);
                mActivity.startActivity(intent);
            }
        });

        tv_time12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands position 2 to the host listener, which decides what that switch shows.
                onPoisionChangedListener.OnPoisionChangedChanged(2);
            }
        });

        minutesTv1 = view.findViewById(R.id.minutesTv1);
        secondsTv1 = view.findViewById(R.id.secondsTv1);
        tv_ms1 = view.findViewById(R.id.tv_ms1);
        iv_gift_open1 = view.findViewById(R.id.iv_gift_open1);
        iv_gift_close1 = view.findViewById(R.id.iv_gift_close1);

        // The "close" image is the one visible when the box can be claimed (getGifts status "1" or
        // a finished countdown), so only that state starts the claim for box 1.
        iv_gift_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveGifts(1);
            }
        });

        minutesTv2 = view.findViewById(R.id.minutesTv2);
        secondsTv2 = view.findViewById(R.id.secondsTv2);
        tv_ms2 = view.findViewById(R.id.tv_ms2);
        iv_gift_open2 = view.findViewById(R.id.iv_gift_open2);
        iv_gift_close2 = view.findViewById(R.id.iv_gift_close2);

        iv_gift_close2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveGifts(2);
            }
        });

        minutesTv3 = view.findViewById(R.id.minutesTv3);
        secondsTv3 = view.findViewById(R.id.secondsTv3);
        tv_ms3 = view.findViewById(R.id.tv_ms3);
        iv_gift_open3 = view.findViewById(R.id.iv_gift_open3);
        iv_gift_close3 = view.findViewById(R.id.iv_gift_close3);

        iv_gift_close3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveGifts(3);
            }
        });
        tv_coin = view.findViewById(R.id.tv_coin);

        // This local shadows the rl_lq field, but both are found by the same id, so getWalks
        // toggles the same view this listener is on.
        View rl_lq = view.findViewById(R.id.rl_lq);
        rl_lq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Claims with totalStepSum as it is at click time, which includes the server
                // offset and is 0 until the first successful getInitialNum.
                receiveWalks(totalStepSum);
            }
        });

        // Opens the earning-guide page in TiXianActivity, passing the title and URL as extras.
        View tv_gl = view.findViewById(R.id.tv_gl);
        tv_gl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mActivity, TiXianActivity.class);
                intent.putExtra("title", "赚钱攻略");
                intent.putExtra("url", "http://share.example/h5/judas.html");
                mActivity.startActivity(intent);
            }
        });
        mExpressContainer = view.findViewById(R.id.express_container);

        // 初始化穿山甲广告
        initTTSDKConfig();
        // The channel id is sent as advertId with the fixed key "s5"; initTTSDKConfig must already
        // have run because a positive answer calls loadExpressAd, which uses mTTAdNative.
        getAdvert(ChannelUtils.getChannel(mActivity), "s5", "");
        // Runs before the service is bound, so this first total is just the server offset added to
        // a mStepSum of 0.
        getInitialNum();
        // Starts the step service both through TodayStepManager and as a started service, then
        // binds; BIND_AUTO_CREATE creates it if needed and the binder arrives in
        // mServiceConnection.
        TodayStepManager.startTodayStepService(mActivity.getApplication());
        Intent intent = new Intent(mActivity, TodayStepService.class);
        mActivity.startService(intent);
        mActivity.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        // Starts the once-per-second timeRunable, which keeps reposting itself until onDestroy
        // sets isPause.
        mHandler.post(timeRunable);
        getGifts();
        getUserInfo();
        mSwipeRefreshLayout = view.findViewById(R.id.swiperefresh);
        // 刷新事件监听
        mSwipeRefreshLayout.setColorSchemeResources(R.color.jingdianyou_green, R.color.jingdianyou_green);
        // A pull reloads the ad config and the step total; the spinner only stops in getAdvert's
        // callbacks, because getInitialNum never touches it.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAdvert(ChannelUtils.getChannel(mActivity), "s5", "");
                getInitialNum();
            }
        });
        if (cs_citizen != null) {
            // Pull-to-refresh is enabled only while the scroll view is at scrollY 0, so a downward
            // drag further down the page scrolls the content instead of starting a refresh.
            cs_citizen.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setEnabled(cs_citizen.getScrollY() == 0 ? true : false);
                    }
                }
            });
        }
        // May open the full-screen new-user dialog once the server answers with status "1".
        getNewStatus();
        return view;
    }

    /**
     * Links the fragment to the bound step service; disconnection is not handled, so
     * iSportStepInterface keeps the last binder it was given.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface turns the IBinder into the AIDL proxy that both this callback and
            // TodayStepCounterCall use.
            iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            try {
                // The first read happens as soon as the binder arrives, so the screen updates
                // without waiting for the first poll.
                mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                // Recomputes the displayed total with the real count now that it is known.
                getInitialNum();

            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The poll loop starts here, once per connection and even if the first read threw
            // RemoteException.
            mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
        }
    };

    /**
     * Total shown on screen, equal to mStepSum plus the server's initialNum; set only in
     * getInitialNum and used by the claim button.
     */
    private int totalStepSum;
    private ISportStepInterface iSportStepInterface;

    /**
     * Refreshes the step views from the raw mStepSum, without the server offset that the int
     * overload receives through getInitialNum.
     */
    private void updateStepCount() {
        stepTextView.setText(mStepSum + "");
        // Progress is a percentage of a 6000-step target, truncated by the int cast: 3000 steps
        // gives 3000 / 6000 * 100 = 50, and counts above 6000 give values above 100.
        Double numerator = Double.parseDouble(mStepSum + "");
        Double denominator = 6000.0;

        horizontalProgress1 = view.findViewById(R.id.horizontalProgress01);
        int progress = (int) (numerator / denominator * 100);
        horizontalProgress1.setProgress(progress);

        // The distance string is shown as is, then parsed back to a double and multiplied by 1000
        // for getTimeByDistance; a string that is not numeric makes parseDouble throw.
        String dis = SportStepJsonUtils.getDistanceByStep(mStepSum);
        tv_dis.setText(dis);
        tv_kll.setText(SportStepJsonUtils.getCalorieByStep(mStepSum));
        Double totalTime = Double.parseDouble(dis) * 1000;
        tv_time.setText(SportStepJsonUtils.getTimeByDistance(totalTime));

        getWalks(mStepSum);
    }

    /**
     * Called from getInitialNum with totalStepSum, so everything drawn here, and the step-reward
     * query at the end, includes the server offset.
     */
    private void updateStepCount(int stepSum) {
        stepTextView.setText(stepSum + "");
        Double numerator = Double.parseDouble(stepSum + "");
        Double denominator = 6000.0;

        // The progress view is looked up again on every call instead of once in onCreateView.
        horizontalProgress1 = view.findViewById(R.id.horizontalProgress01);
        // Example: stepSum 4500 gives 4500 / 6000 * 100 = 75.
        int progress = (int) (numerator / denominator * 100);
        horizontalProgress1.setProgress(progress);

        String dis = SportStepJsonUtils.getDistanceByStep(stepSum);
        tv_dis.setText(dis);
        tv_kll.setText(SportStepJsonUtils.getCalorieByStep(stepSum));
        Double totalTime = Double.parseDouble(dis) * 1000;
        tv_time.setText(SportStepJsonUtils.getTimeByDistance(totalTime));

        // Each redraw also asks the server whether this total has earned a reward, which shows or
        // hides the claim button.
        getWalks(stepSum);
    }

    /**
     * Example: 3723000 ms is 3723 s, which gives s = 3, m = 2 and h = 1, so "01:02:03"; hours are
     * not wrapped at 24, so 90000000 ms gives "25:00:00".
     */
    public static String getFormatHMS(long time) {
        time = time / 1000;//总秒数
        int s = (int) (time % 60);//秒
        int m = (int) (time % 3600 / 60);//分
        int h = (int) (time / 3600);//时
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    /**
     * Builds an ad slot, loads the express banner, and on success binds listeners to the first ad
     * and renders it; the view only reaches mExpressContainer in onRenderSuccess.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        //清空广告列表
        mExpressContainer.removeAllViews();

        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量为1到3条
                //模板广告需要设置期望个性化模板广告的大小,单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container is cleared again, because the earlier clear may
                // have been followed by a render in the meantime.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list leaves the container as it is; of up to three ads
                // returned, only the first is shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Marks the start of rendering for the elapsed-time logs in bindAdListener.
                startTime = System.currentTimeMillis();
                mTTAd.render();

            }
        });

    }

    /**
     * Creates the TTAdNative that loadExpressAd needs and asks for the SDK's runtime permissions
     * when they are missing; it has to run before any ad load.
     */
    private void initTTSDKConfig() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);
    }

    /**
     * Wires render callbacks that swap the rendered view into mExpressContainer, sets up dislike
     * handling, and adds a download listener only for ads that download an app.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                // Clearing first makes sure only one banner is ever in the container, even when a
                // later render succeeds.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Ads of any other interaction type get no download listener and return here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is set on the first active-download callback and is not reset anywhere
                // in this class.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * With customStyle true, the ad's filter words feed a DislikeDialog, and no words means no
     * dialog at all; otherwise the SDK's default dislike popup is used. Either way, choosing a
     * reason empties mExpressContainer. bindAdListener passes false, so the default path is the
     * one taken here.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Counts down box 1 from the server's remaining time, drawing MM and SS each second and
     * switching the box to its claimable look at zero.
     */
    class MyCountDownTimer1 extends CountDownTimer {

        public MyCountDownTimer1(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Applies the same claimable state getGifts sets for status "1": closed image shown,
            // "可领取" label, digits hidden.
            iv_gift_open1.setVisibility(View.GONE);
            iv_gift_close1.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close1);
            tv_ms1.setText("可领取");
            minutesTv1.setVisibility(View.GONE);
            secondsTv1.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 125000 ms left gives s = 125, minutes 125 / 60 = 2 and seconds 125 % 60 =
            // 5, displayed as "02" and "05"; minutes are not capped, so 6000 s shows "100".
            if (millisUntilFinished != 0) {
                long s = millisUntilFinished / 1000;
                long s1 = s / 60;
                long s2 = s % 60;
                if (s1 < 10) {
                    minutesTv1.setText("0" + s1);
                } else {
                    minutesTv1.setText(s1 + "");
                }
                if (s2 < 10) {
                    secondsTv1.setText("0" + s2);
                } else {
                    secondsTv1.setText(s2 + "");
                }
            }
        }
    }

    /**
     * Same behaviour as MyCountDownTimer1, but for box 2's views.
     */
    class MyCountDownTimer2 extends CountDownTimer {

        public MyCountDownTimer2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            iv_gift_open2.setVisibility(View.GONE);
            iv_gift_close2.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close2);
            tv_ms2.setText("可领取");
            minutesTv2.setVisibility(View.GONE);
            secondsTv2.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                long s = millisUntilFinished / 1000;
                long s1 = s / 60;
                long s2 = s % 60;
                if (s1 < 10) {
                    minutesTv2.setText("0" + s1);
                } else {
                    minutesTv2.setText(s1 + "");
                }
                if (s2 < 10) {
                    secondsTv2.setText("0" + s2);
                } else {
                    secondsTv2.setText(s2 + "");
                }
            }
        }
    }

    /**
     * Same behaviour as MyCountDownTimer1, but for box 3's views.
     */
    class MyCountDownTimer3 extends CountDownTimer {

        public MyCountDownTimer3(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            iv_gift_open3.setVisibility(View.GONE);
            iv_gift_close3.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close3);
            tv_ms3.setText("可领取");
            minutesTv3.setVisibility(View.GONE);
            secondsTv3.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished != 0) {
                long s = millisUntilFinished / 1000;
                long s1 = s / 60;
                long s2 = s % 60;
                if (s1 < 10) {
                    minutesTv3.setText("0" + s1);
                } else {
                    minutesTv3.setText(s1 + "");
                }
                if (s2 < 10) {
                    secondsTv3.setText("0" + s2);
                } else {
                    secondsTv3.setText(s2 + "");
                }
            }
        }
    }

    /**
     * Loads the state of all three boxes at once: status "1" shows the claimable look, "0" shows
     * the open image and starts a countdown from remain_t seconds, and any other status leaves
     * that box unchanged.
     */
    private void getGifts() {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Falls back to "" when no user is stored, and the request is still sent and signed with
        // that value.
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        // Every API call in this class carries callTime and a sign built by SignatureUtils; all of
        // them except getAdvert sign the user id.
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("userId", UserId);
        ApiServiceUtil.getGifts(mActivity, map)
                .subscribe(new Subscriber<GiftsEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onCompleted(GiftsEntity giftsEntity) {
                        if ("10000".equals(giftsEntity.getCode())) {
                            // Reads indices 0, 1 and 2, so the data list must hold at least three
                            // entries or get() throws.
                            if ("1".equals(giftsEntity.getData().get(0).getStatus())) {
                                iv_gift_open1.setVisibility(View.GONE);
                                iv_gift_close1.setVisibility(View.VISIBLE);
                                Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close1);
                                tv_ms1.setText("可领取");
                                minutesTv1.setVisibility(View.GONE);
                                secondsTv1.setVisibility(View.GONE);
                            }
                            if ("0".equals(giftsEntity.getData().get(0).getStatus())) {
                                iv_gift_open1.setVisibility(View.VISIBLE);
                                iv_gift_close1.setVisibility(View.GONE);
                                Glide.with(mActivity).load(R.drawable.home_gift_open).into(iv_gift_open1);
                                minutesTv1.setVisibility(View.VISIBLE);
                                secondsTv1.setVisibility(View.VISIBLE);
                                tv_ms1.setText(":");
                                // remain_t must be an integer string, or parseInt throws
                                // NumberFormatException inside this callback.
                                totalSecond1 = Integer.parseInt(giftsEntity.getData().get(0).getRemain_t());
                                mMin1 = totalSecond1 / 60;
                                mSecond1 = totalSecond1 % 60;
                                // The timer ticks every 1000 ms over remain_t * 1000 ms; for
                                // example, 90 seconds left first shows "01" and "30".
                                tm1 = new MyCountDownTimer1(totalSecond1 * 1000, 1000);
                                tm1.start();
                            }
                            if ("1".equals(giftsEntity.getData().get(1).getStatus())) {
                                iv_gift_open2.setVisibility(View.GONE);
                                iv_gift_close2.setVisibility(View.VISIBLE);
                                Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close2);
                                tv_ms2.setText("可领取");
                                minutesTv2.setVisibility(View.GONE);
                                secondsTv2.setVisibility(View.GONE);
                            }
                            if ("0".equals(giftsEntity.getData().get(1).getStatus())) {
                                iv_gift_open2.setVisibility(View.VISIBLE);
                                iv_gift_close2.setVisibility(View.GONE);
                                Glide.with(mActivity).load(R.drawable.home_gift_open).into(iv_gift_open2);
                                minutesTv2.setVisibility(View.VISIBLE);
                                secondsTv2.setVisibility(View.VISIBLE);
                                tv_ms2.setText(":");
                                totalSecond2 = Integer.parseInt(giftsEntity.getData().get(1).getRemain_t());
                                mMin2 = totalSecond2 / 60;
                                mSecond2 = totalSecond2 % 60;
                                tm2 = new MyCountDownTimer2(totalSecond2 * 1000, 1000);
                                tm2.start();
                            }
                            if ("1".equals(giftsEntity.getData().get(2).getStatus())) {
                                iv_gift_open3.setVisibility(View.GONE);
                                iv_gift_close3.setVisibility(View.VISIBLE);
                                Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close3);
                                tv_ms3.setText("可领取");
                                minutesTv3.setVisibility(View.GONE);
                                secondsTv3.setVisibility(View.GONE);
                            }
                            if ("0".equals(giftsEntity.getData().get(2).getStatus())) {
                                iv_gift_open3.setVisibility(View.VISIBLE);
                                iv_gift_close3.setVisibility(View.GONE);
                                Glide.with(mActivity).load(R.drawable.home_gift_open).into(iv_gift_open3);
                                minutesTv3.setVisibility(View.VISIBLE);
                                secondsTv3.setVisibility(View.VISIBLE);
                                tv_ms3.setText(":");
                                totalSecond3 = Integer.parseInt(giftsEntity.getData().get(2).getRemain_t());
                                mMin3 = totalSecond3 / 60;
                                mSecond3 = totalSecond3 % 60;//获取秒
                                tm3 = new MyCountDownTimer3(totalSecond3 * 1000, 1000);
                                tm3.start();
                            }
                        } else if ("10001".equals(giftsEntity.getCode())) {
                            TToast.show(mActivity, giftsEntity.getMessage());
                        }
                    }
                });
    }


    /**
     * Reloads only box 1, which receiveGifts uses after box 1 is claimed so its next countdown
     * starts; the other boxes and their timers are left alone.
     */
    private void getGifts1() {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("userId", UserId);
        ApiServiceUtil.getGifts(mActivity, map)
                .subscribe(new Subscriber<GiftsEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onCompleted(GiftsEntity giftsEntity) {
                        if ("10000".equals(giftsEntity.getCode())) {
                            if ("1".equals(giftsEntity.getData().get(0).getStatus())) {
                                iv_gift_open1.setVisibility(View.GONE);
                                iv_gift_close1.setVisibility(View.VISIBLE);
                                tv_ms1.setText("可领取");
                                minutesTv1.setVisibility(View.GONE);
                                secondsTv1.setVisibility(View.GONE);
                                Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close1);
                            } else if ("0".equals(giftsEntity.getData().get(0).getStatus())) {
                                iv_gift_open1.setVisibility(View.VISIBLE);
                                iv_gift_close1.setVisibility(View.GONE);
                                Glide.with(mActivity).load(R.drawable.home_gift_open).into(iv_gift_open1);
                                minutesTv1.setVisibility(View.VISIBLE);
                                secondsTv1.setVisibility(View.VISIBLE);
                                tv_ms1.setText(":");
                                totalSecond1 = Integer.parseInt(giftsEntity.getData().get(0).getRemain_t());
                                mMin1 = totalSecond1 / 60;
                                mSecond1 = totalSecond1 % 60;
                                tm1 = new MyCountDownTimer1(totalSecond1 * 1000, 1000);
                                tm1.start();
                            }
                        } else if ("10001".equals(giftsEntity.getCode())) {
                            TToast.show(mActivity, giftsEntity.getMessage());
                        }
                    }
                });

    }

    /**
     * Reloads only box 2 after it is claimed, reading index 1 of the same gifts response.
     */
    private void getGifts2() {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("userId", UserId);
        ApiServiceUtil.getGifts(mActivity, map)
                .subscribe(new Subscriber<GiftsEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onCompleted(GiftsEntity giftsEntity) {
                        if ("10000".equals(giftsEntity.getCode())) {
                            if ("1".equals(giftsEntity.getData().get(1).getStatus())) {
                                iv_gift_open2.setVisibility(View.GONE);
                                iv_gift_close2.setVisibility(View.VISIBLE);
                                Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close2);
                                tv_ms2.setText("可领取");
                                minutesTv2.setVisibility(View.GONE);
                                secondsTv2.setVisibility(View.GONE);
                            }
                            if ("0".equals(giftsEntity.getData().get(1).getStatus())) {
                                iv_gift_open2.setVisibility(View.VISIBLE);
                                iv_gift_close2.setVisibility(View.GONE);
                                Glide.with(mActivity).load(R.drawable.home_gift_open).into(iv_gift_open2);
                                minutesTv2.setVisibility(View.VISIBLE);
                                secondsTv2.setVisibility(View.VISIBLE);
                                tv_ms2.setText(":");
                                totalSecond2 = Integer.parseInt(giftsEntity.getData().get(1).getRemain_t());
                                mMin2 = totalSecond2 / 60;
                                mSecond2 = totalSecond2 % 60;
                                tm2 = new MyCountDownTimer2(totalSecond2 * 1000, 1000);
                                tm2.start();

                            }
                        } else if ("10001".equals(giftsEntity.getCode())) {
                            TToast.show(mActivity, giftsEntity.getMessage());
                        }
                    }
                });

    }

    /**
     * Reloads only box 3 after it is claimed, reading index 2, so the list must hold at least
     * three entries.
     */
    private void getGifts3() {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("userId", UserId);
        ApiServiceUtil.getGifts(mActivity, map)
                .subscribe(new Subscriber<GiftsEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onCompleted(GiftsEntity giftsEntity) {
                        if ("10000".equals(giftsEntity.getCode())) {
                            if ("1".equals(giftsEntity.getData().get(2).getStatus())) {
                                iv_gift_open3.setVisibility(View.GONE);
                                iv_gift_close3.setVisibility(View.VISIBLE);
                                Glide.with(mActivity).load(R.drawable.home_gift_close).into(iv_gift_close3);
                                tv_ms3.setText("可领取");
                                minutesTv3.setVisibility(View.GONE);
                                secondsTv3.setVisibility(View.GONE);
                            }
                            if ("0".equals(giftsEntity.getData().get(2).getStatus())) {
                                iv_gift_open3.setVisibility(View.VISIBLE);
                                iv_gift_close3.setVisibility(View.GONE);
                                Glide.with(mActivity).load(R.drawable.home_gift_open).into(iv_gift_open3);
                                minutesTv3.setVisibility(View.VISIBLE);
                                secondsTv3.setVisibility(View.VISIBLE);
                                tv_ms3.setText(":");
                                totalSecond3 = Integer.parseInt(giftsEntity.getData().get(2).getRemain_t());
                                mMin3 = totalSecond3 / 60;
                                mSecond3 = totalSecond3 % 60;//获取秒
                                tm3 = new MyCountDownTimer3(totalSecond3 * 1000, 1000);
                                tm3.start();
                            }
                        } else if ("10001".equals(giftsEntity.getCode())) {
                            TToast.show(mActivity, giftsEntity.getMessage());
                        }
                    }
                });

    }

    /**
     * 运动步数查询奖励接口
     */
    private void getWalks(int walkNum) {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Asks the server whether walkNum steps have earned a reward and switches between the
        // claim button and the not-claimable text to match.
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("walkNum", walkNum);
        map.put("userId", UserId);
        ApiServiceUtil.getWalks(mActivity, map)
                .subscribe(new Subscriber<WalksEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onCompleted(WalksEntity walksEntity) {
                        if ("10000".equals(walksEntity.getCode())) {
                            // Status "1" shows the claim button with the server's unWalkNum in its
                            // label; "0" and any other status show tv_ulq instead.
                            if ("1".equals(walksEntity.getData().getStatus())) {
                                rl_lq.setVisibility(View.VISIBLE);
                                tv_klq.setText(walksEntity.getData().getUnWalkNum() + "步可领取");
                                tv_ulq.setVisibility(View.GONE);
                            } else if ("0".equals(walksEntity.getData().getStatus())) {
                                rl_lq.setVisibility(View.GONE);
                                tv_ulq.setVisibility(View.VISIBLE);
                            } else {
                                rl_lq.setVisibility(View.GONE);
                                tv_ulq.setVisibility(View.VISIBLE);
                            }
                        } else if ("10001".equals(walksEntity.getCode())) {
                            TToast.show(mActivity, walksEntity.getMessage());
                        }
                    }
                });

    }

    /**
     * 运动步数领取金币接口
     */
    private void receiveWalks(int walkNum) {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Sends the step count the claim is made for and, when the server accepts, shows the coin
        // result dialog with no double-reward id.
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("walkNum", walkNum);
        map.put("userId", UserId);
        ApiServiceUtil.receiveWalks(mActivity, map)
                .subscribe(new Subscriber<ReceiveWalksEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onCompleted(ReceiveWalksEntity receiveWalksEntity) {
                        if ("10000".equals(receiveWalksEntity.getCode())) {
                            // showComLoading is inherited; its false flag and empty id separate
                            // this dialog from the gift-box one, which passes true and a double
                            // id.
                            showComLoading(receiveWalksEntity.getData().getWalkGoldCoins(), false, "");
                        } else if ("10001".equals(receiveWalksEntity.getCode())) {
                            TToast.show(mActivity, receiveWalksEntity.getMessage());
                        }
                    }
                });

    }

    /**
     * 宝箱领取金币接口
     */
    private void receiveGifts(final int type) {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Claims box type 1, 2 or 3; type is final so the callback can pick the matching reload.
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("type", type);
        map.put("userId", UserId);
        ApiServiceUtil.receiveGifts(mActivity, map)
                .subscribe(new Subscriber<ReceiveGiftsEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onCompleted(ReceiveGiftsEntity receiveGiftsEntity) {
                        // The reload runs before the dialog opens, so the box drops back into its
                        // countdown state while the reward is shown.
                        if ("10000".equals(receiveGiftsEntity.getCode())) {
                            if (type == 1) {
                                getGifts1();
                            }
                            if (type == 2) {
                                getGifts2();
                            }
                            if (type == 3) {
                                getGifts3();
                            }
                            // Coins and doubleId are turned into strings with + "", so a null
                            // value shows up as the text "null".
                            showComLoading(receiveGiftsEntity.getData().getGiftsGoldCoins() + "", true, receiveGiftsEntity.getData().getDoubleId() + "");
                        } else if ("10001".equals(receiveGiftsEntity.getCode())) {
                            TToast.show(mActivity, receiveGiftsEntity.getMessage());
                        }
                    }
                });

    }

    /**
     * 获取用户信息接口
     */
    private void getUserInfo() {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        // Reloads the coin balance into tv_coin; it runs when the view is created, on every
        // onResume and on each RefreshTask event.
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("userId", UserId);
        ApiServiceUtil.getUserInfo(mActivity, map)
                .subscribe(new Subscriber<UserInfoEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onCompleted(UserInfoEntity userInfoEntity) {
                        if ("10000".equals(userInfoEntity.getCode())) {
                            // The balance is set from the server string exactly as received.
                            tv_coin.setText(userInfoEntity.getData().getGoldCoins());
                        } else if ("10001".equals(userInfoEntity.getCode())) {
                            TToast.show(mActivity, userInfoEntity.getMessage());
                        }
                    }
                });

    }


    /**
     * Adds 1000 to currentSecond each second and reposts itself on mHandler while isPause is
     * false.
     */
    private Runnable timeRunable = new Runnable() {

        @Override
        public void run() {
            currentSecond += 1000;// 默认每1000毫秒调用一次
            // 延迟一秒进行再进行调用
            if (!isPause) {
                // isPause is checked before the repost, so a run already queued when onDestroy
                // sets the flag still executes once and then stops.
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Uses the no-argument constructor, so it posts to the Looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler();
    private boolean isPause = false; // 暂停
    private long currentSecond = 0;// 当前毫秒数

    /**
     * Reloads coins and the step total each time the page returns to the foreground and starts the
     * "Home" page timing that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUserInfo();
        getInitialNum();
        MobclickAgent.onPageStart("Home");
        // The guard is needed because onResume runs many times while registration lasts until
        // onDestroy, so events are also received while the fragment is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Undoes what onCreateView and onResume started: event registration, the service binding, the
     * step poll, the seconds tick and the gift countdowns.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with the bindService in onCreateView.
        mActivity.unbindService(mServiceConnection);
        // Drops the pending poll message; without it, TodayStepCounterCall would go on
        // rescheduling itself.
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
        // Stops timeRunable at its next run, since that run will not repost.
        isPause = true;
        // Each timer is null until its box first gets status "0", hence the checks.
        if (tm1 != null) {
            tm1.cancel();
        }
        if (tm2 != null) {
            tm2.cancel();
        }
        if (tm3 != null) {
            tm3.cancel();
        }
    }

    /**
     * Delivered on the main thread, so both refreshes can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void message(RefreshTask userRefer) {
        getUserInfo();
        getInitialNum();
    }

    /**
     * The listener starts as the host activity cast in onCreate; the setter can replace it, and
     * tv_time12 clicks use whatever it holds at click time.
     */
    public OnPoisionChangedListener getOnPoisionChangedListener() {
        return onPoisionChangedListener;
    }

    public void setOnPoisionChangedListener(OnPoisionChangedListener onPoisionChangedListener) {
        this.onPoisionChangedListener = onPoisionChangedListener;
    }

    /**
     * Ends the "Home" page timing that onResume started, so each visible period is reported once.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Home");
    }

    /**************************
     * 广告
     ***********************/
    private void getAdvert(String advertId, String advertKey, String advertTag) {
        // Asks the server whether the banner slot for this channel and key is on; advertTag is not
        // sent.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        // No user id goes into this request, so the signature is built from the fixed string "0".
        map.put("sign", SignatureUtils.signature("0"));
        map.put("advertId", advertId);
        map.put("advertKey", advertKey);
        ApiServiceUtil.getAdvert(mActivity, map)
                .subscribe(new Subscriber<AdvertEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Clearing the spinner on error too keeps a pull-to-refresh from spinning
                        // forever when the ad config fails.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onCompleted(AdvertEntity advertEntity) {
                        // The refresh indicator is cleared on every answer.
                        mSwipeRefreshLayout.setRefreshing(false);
                        if ("10000".equals(advertEntity.getCode())) {
                            // Only status "1" loads a banner; for example, a reply of code "10000"
                            // with status "0" leaves the last banner in place.
                            if ("1".equals(advertEntity.getData().getStatus())) {
                                // advertValue is used as the SDK code id, with a width of 900 and
                                // a height of 0 for the express view.
                                loadExpressAd(advertEntity.getData().getAdvertValue(), 900, 0);
                            }
                        } else if ("10001".equals(advertEntity.getCode())) {
                            TToast.show(mActivity, advertEntity.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the server's initialNum and shows mStepSum plus that value; it runs on creation,
     * connection, resume, refresh, RefreshTask events and each step change the poll sees.
     */
    private void getInitialNum() {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String UserId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(UserId));
        map.put("userId", UserId);
        ApiServiceUtil.getInitialNum(mActivity, map)
                .subscribe(new Subscriber<InitialNumEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                    }

                    @Override
                    public void onCompleted(InitialNumEntity entity) {
                        if ("10000".equals(entity.getCode())) {
                            // Example: a service count of 1200 and initialNum "300" give
                            // totalStepSum 1500, which is drawn and then sent to getWalks; a
                            // non-numeric initialNum makes parseInt throw.
                            totalStepSum = mStepSum + Integer.parseInt(entity.getData().getInitialNum());
                            updateStepCount(totalStepSum);
                        } else if ("10001".equals(entity.getCode())) {
                            TToast.show(mActivity, entity.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the first ad of a new batch in mContainer and releases the one it replaces; adList
     * must not be empty, or get(0) throws.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        super.onADLoaded(adList);
        // The previous view is destroyed before the reference is overwritten, as afterwards it
        // could no longer be reached.
        if (nativeExpressADView != null) {
            // 释放前一个 NativeExpressADView 的资源
            nativeExpressADView.destroy();
        }
        if (mContainer.getChildCount() > 0) { // 如果 mContainer 中已经有了 ExpressADView 则先清空 view 再添加
            mContainer.removeAllViews();
        }

        nativeExpressADView = adList.get(0);
        // Pattern type 2 is treated as video, as the existing comment says; every other type
        // clears the preload flag so the view is added at once.
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) { // 视频广告
            if (isPreloadVideo) {
                nativeExpressADView.preloadVideo(); // 预加载视频
            }
        } else { // 其它广告
            isPreloadVideo = false; // 非视频广告不存在预加载
        }

        // With no preload, the view is added before render() so it is rendered while attached to
        // mContainer.
        if (!isPreloadVideo) { // 不预加载时直接添加并渲染
            mContainer.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    /**
     * Checks the user's new-user status once when the view is created and opens the full-screen
     * task dialog with the server's tasksId when the status is "1".
     */
    private void getNewStatus() {
        //获取sharepreferences的实例
        SharedPreferences preferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        ApiServiceUtil.getNewStatus(mActivity, map)
                .subscribe(new Subscriber<NewStatusEntity>() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }

                    @Override
                    public void onCompleted(NewStatusEntity newStatusEntity) {
                        if ("10000".equals(newStatusEntity.getCode())) {
                            if ("1".equals(newStatusEntity.getData().getStatus())) {
                                showComLoading11(newStatusEntity.getData().getTasksId());
                            }
                        } else if ("10001".equals(newStatusEntity.getCode())) {
                            TToast.show(mActivity, newStatusEntity.getMessage());
                        }
                    }
                });

    }

    /**
     * Builds the new-user dialog from dialog_xr: the close icon only dismisses it, while tv_ty
     * first claims the task and then dismisses it.
     */
    public void showComLoading11(final String tasksId) {
        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View dialog_view = inflater.inflate(R.layout.dialog_xr, null);

        View iv_close = dialog_view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelComLoading11();
            }
        });
        View tv_ty = dialog_view.findViewById(R.id.tv_ty);
        tv_ty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getReceive is inherited; it gets the tasksId captured when the dialog was built,
                // an empty second argument and false.
                getReceive(tasksId, "", false);
                cancelComLoading11();
            }
        });
        comLoadlingDialog11 = new CustomDialog(mActivity, R.style.customDialog2, R.layout.dialog_rule, dialog_view);
        // Touches outside do not close the dialog, but back still does because it stays
        // cancelable.
        comLoadlingDialog11.setCanceledOnTouchOutside(false);
        comLoadlingDialog11.setCancelable(true);
        comLoadlingDialog11.show();
        // The window is resized to the full display width and height after show(), using the
        // deprecated Display getters.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = comLoadlingDialog11.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight();
        comLoadlingDialog11.getWindow().setAttributes(lp);
    }

    /**
     * Dismisses only when a dialog exists and is showing, so calling it twice or before any dialog
     * was built does nothing.
     */
    public void cancelComLoading11() {
        if (comLoadlingDialog11 != null) {
            if (comLoadlingDialog11.isShowing()) {
                comLoadlingDialog11.dismiss();
            }

        }
    }

    /**
     * Polls the step service: each REFRESH_STEP_WHAT message reads the current count, recomputes
     * the total only when it changed, and schedules the next poll.
     */
    class TodayStepCounterCall implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    //定时获取计步数据，步数变化时刷新UI
                    int step = mStepSum;
                    // Until the service is bound, the poll reads nothing and only reschedules;
                    // mStepSum stays as it was.
                    if (iSportStepInterface != null) {
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        // The network request is made only on a change; for example, going from
                        // 1200 to 1215 steps calls getInitialNum once, while an unchanged 1215
                        // calls nothing. A failed read leaves step equal to mStepSum, so nothing
                        // is requested.
                        if (mStepSum != step) {
                            mStepSum = step;
                            getInitialNum();
                        }
                    }
                    // The poll reschedules itself whether or not the service is bound or the read
                    // failed. The loop keeps running every TIME_INTERVAL_REFRESH ms once it has
                    // started, until the fragment is destroyed.
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }
                break;
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // here because only the callback is supplied.
            return false;
        }
    }
}
