/*
 * Runs a coin-reward flow for fragments that extend this class, built around a full-screen reward
 * dialog and rewarded-video ads from three ad SDKs. Signed requests go through ApiServiceUtil to
 * claim task coins (getReceive), claim a doubled reward (receiveDouble), bind a WeChat account and
 * fetch ad-slot settings (getAdvert). A successful claim opens the dialog, which shows the coins,
 * runs a five-second countdown before its close icon appears, and asks getAdvert for an "s4"
 * express ad to fill its container. When a rewarded video closes, the number string passed to the
 * loader picks which claim runs next, so a video ends in a request that opens another dialog.
 * mActivity from onAttach and mTTAdNative from onCreate must both be set before any of these
 * methods run.
 */
package com.galvovo.step.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvovo.step.R;
import com.galvovo.step.TTAdManagerHolder;
import com.galvovo.step.dialog.DislikeDialog;
import com.galvovo.step.model.AdvertEntity;
import com.galvovo.step.model.BaseModel;
import com.galvovo.step.model.CompleteTaskEntity;
import com.galvovo.step.model.ReceiveDoubleEntity;
import com.galvovo.step.model.RefreshTask;
import com.galvovo.step.model.TaskGoldCoinsEntity;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.ChannelUtils;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;
import com.galvovo.step.view.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the Tencent express-ad listener only so that refreshAd can pass this fragment as its
 * callback; every one of those callbacks below has an empty body.
 */
public class BaseFragment extends Fragment implements NativeExpressAD.NativeExpressADListener {
    /**
     * Set in onAttach and used as the context for every dialog, request and ad load, so it is null
     * until the fragment is attached.
     */
    public Activity mActivity;
    private Context mContext;
    private RewardVideoAD rewardVideoAD;
    /**
     * Reset to false before each Tencent load; onADLoad sets adLoaded back to true just before it
     * decides whether to show the video.
     */
    private boolean adLoaded;
    private boolean videoCached;
    /**
     * The coin dialog that is currently open; cancelComLoading and onDestroy check it before
     * dismissing.
     */
    private CustomDialog comLoadlingDialog;
    /**
     * Reassigned on every showComLoading call; the countdown timer and the express-ad render
     * callback read them later, so they always point at the most recently built dialog.
     */
    private ImageView gif_bg, iv_close;
    private TextView tv_close;
    private RelativeLayout rl_xq;
    /**
     * Countdown for the latest dialog; cancelComLoading cancels it when it dismisses the dialog.
     */
    private MyCountDownTimer tm;
    private RewardVideoAd mRewardVideoAd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity, so this
        // fragment can only be attached to an Activity.
        mActivity = (Activity) context;
        mContext = context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onAttach runs before onCreate, so mActivity is already set when the ad SDK helpers below
        // use it.
        super.onCreate(savedInstanceState);
        //初始化sdk
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        //(可选，强烈建议在合适的时机请求权限)
        TTAdManagerHolder.get().requestPermissionIfNecessary(mActivity);


    }

    /**
     * Builds the coin dialog from dialog_cw and starts its countdown, then requests an "s4"
     * express ad for the container and sizes the window to the full display. When isDouble is true
     * the extra button asks getAdvert for an "s3" rewarded video, and that video's close leads to
     * receiveDouble with doubleId. For example, getReceive gets code "10000" with 50 coins and
     * doubleId "d1": the label reads 恭喜获得50枚金币, and tapping the button fetches the video whose
     * close claims the double for "d1".
     */
    public void showComLoading(String goldCoins, final boolean isDouble, final String doubleId) {
        LayoutInflater factory = getLayoutInflater();
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_cw, null);

        ImageView welcome_gif = dialogView.findViewById(R.id.welcome_gif);
        iv_close = dialogView.findViewById(R.id.iv_close);
        tv_close = dialogView.findViewById(R.id.tv_close);
        rl_xq = dialogView.findViewById(R.id.rl_xq);
        gif_bg = dialogView.findViewById(R.id.gif_bg);
        // Glide.with(this) ties both image loads to the fragment's lifecycle, so they stop when
        // the fragment is destroyed.
        Glide.with(this).load(R.drawable.gif_bg).into(welcome_gif);
        Glide.with(this).load(R.drawable.dialog).into(gif_bg);
        // Five seconds with one-second ticks. onTick shows millisUntilFinished / 1000, and integer
        // division truncates, so 4999 ms displays as 4. onFinish then swaps the number for the
        // close icon.
        tm = new MyCountDownTimer(5000, 1000);
        tm.start();
        TextView tv_fb = dialogView.findViewById(R.id.tv_fb);
        TextView tv_remove = dialogView.findViewById(R.id.tv_remove);

        // Only a dialog that came from a plain task claim can offer doubling. receiveDouble always
        // passes false here, so a doubled reward cannot be doubled again.
        if (isDouble) {
            tv_remove.setVisibility(View.VISIBLE);
            tv_fb.setVisibility(View.VISIBLE);
        } else {
            tv_remove.setVisibility(View.GONE);
            tv_fb.setVisibility(View.GONE);
        }

        tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdvert is asynchronous, so the dialog is dismissed right away and the
                // rewarded video appears later on top of the activity.
                getAdvert(ChannelUtils.getChannel(mActivity), "s3", doubleId);
                cancelComLoading();
            }
        });
        // Only this close icon posts RefreshTask so that subscribers reload their tasks. Closing
        // with the back key, which setCancelable(true) allows, dismisses the dialog without
        // posting it.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelComLoading();
                EventBus.getDefault().post(new RefreshTask("刷新任务"));

            }
        });
        TextView tv_gold_coins = dialogView.findViewById(R.id.tv_gold_coins);
        tv_gold_coins.setText("恭喜获得" + goldCoins + "枚金币");

        // The express-ad callbacks write into this shared field when they finish, so it must point
        // at this dialog's container before the asynchronous "s4" request below returns.
        mExpressContainer = dialogView.findViewById(R.id.express_container);

        getAdvert(ChannelUtils.getChannel(mActivity), "s4", "");

        // The same layout id is passed along with the view that was already inflated from it;
        // outside touches are ignored so that the dialog closes only through its controls.
        comLoadlingDialog = new CustomDialog(mActivity, R.style.customDialog1, R.layout.dialog_cw, dialogView);
        comLoadlingDialog.setCanceledOnTouchOutside(false);
        //回退可取消
        comLoadlingDialog.setCancelable(true);
        comLoadlingDialog.show();

        // Display.getWidth and getHeight give the full display size in pixels, and copying them
        // into the window attributes stretches the dialog over the whole screen.
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = comLoadlingDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = d.getHeight();
        comLoadlingDialog.getWindow().setAttributes(p);
    }

    public void cancelComLoading() {

        // Does nothing when no dialog exists or it is already hidden, which lets onDestroy call it
        // without any check of its own.
        if (comLoadlingDialog != null && comLoadlingDialog.isShowing()) {
            comLoadlingDialog.dismiss();
            tm.cancel();
        }
    }

    /**
     * Set by showComLoading and filled or cleared by the load, render and dislike callbacks of the
     * express ad.
     */
    private FrameLayout mExpressContainer;
    /**
     * The express ad currently being rendered; onDestroy destroys it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Set just before render() so the render callbacks can log how many milliseconds rendering
     * took.
     */
    private long startTime = 0;
    private TTAdDislike mTTAdDislike;


    /**
     * 加载模板广告
     */
    private void loadExpressAd(String advertValue) {
        // Clears the previous dialog's ad before the new request goes out; the request result
        // arrives later in the listener below.
        mExpressContainer.removeAllViews();
        //创建 Banner 广告请求参数AdSlot,具体参数含义参考文档
        float expressViewWidth = 350;
        float expressViewHeight = 0;
        try {
            // Both strings are constants that always parse, so the slot asks for a 320 by 0 dp
            // view and the defaults above never take effect.
            expressViewWidth = Float.parseFloat("320");
            expressViewHeight = Float.parseFloat("0");
        } catch (Exception e) {
            //convert error, use default
        }

        AdSlot adSlot = new AdSlot.Builder()
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲平台查看
                .setCodeId(advertValue)
                .setSupportDeepLink(true)
                .setAdCount(1)  //请求广告数量为1条
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)//期望模板广告view的size,单位dp
                .build();
        //请求广告，调用Banner 广告请求异步接口，请求广告，结果回调在onNativeExpressAdLoad中
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container empty without any message.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // The listeners must be bound before render() so that the render result reaches
                // onRenderSuccess or onRenderFail.
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                //调用render开始渲染广告
                mTTAd.render();
            }
        });
    }

    private boolean mIsExpress = false; //是否请求模板广告

    /**
     * Shared by the express-ad and rewarded-video download listeners. Only the rewarded video's
     * onIdle sets it back to false.
     */
    private boolean mHasShowDownloadActive = false;//下载的时候会不断回调接口，所以要设置一个变量进行判断

    /**
     * 绑定模板广告的交互监听
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // Attaches the render, dislike and (for download ads only) download listeners to a freshly
        // loaded express ad. On a successful render the ad view replaces the container's contents
        // and gif_bg and rl_xq become visible, so that part of the dialog appears only once an ad
        // has rendered.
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
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                gif_bg.setVisibility(View.VISIBLE);
                rl_xq.setVisibility(View.VISIBLE);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Ads that do not download an app return here without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //可选，下载监听设置
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * 模板自定义dislike弹窗
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle the popup lists the ad's filter words and returns early when there are
        // none. The else path uses the SDK's own popup. Picking a reason in either path removes
        // the ad from the container.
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

                // Cancelling the default dislike popup keeps the ad and shows only a toast.
                TToast.show(mContext, "点击取消 ");
            }
        });
    }

    /**
     * Holds the loaded rewarded video until the cache callback shows it; it is then cleared.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * 穿山甲广告
     */
    private TTAdNative mTTAdNative;

    /**
     * Loads a Pangle rewarded video for codeId and shows it once its video is cached. When the
     * video closes, number chooses what is claimed: "0" calls getReceive with task "3" and
     * doubleId as the extra, "1" calls receiveDouble(doubleId), and any other value claims
     * nothing. getAdvert passes "1" with orientation 1, so an "s3" slot always leads to a double
     * claim.
     */
    public void loadRewardVideoAd(String codeId, int orientation, final String number, final String doubleId) {
        AdSlot adSlot;
        // mIsExpress is initialised to false and never changed here, so the else branch builds the
        // slot.
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp,请传入实际需要的大小，
            //比如：广告下方拼接logo、适配间距等
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("激励视频奖励") //奖励的名称
                    .setRewardAmount(10)   //奖励的数量
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID("5058653") //用户id
                    .setMediaExtra(doubleId) //附加参数
                    .setOrientation(orientation) //设置横竖屏
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setRewardName("励视频奖励") //奖励的名称
                    .setRewardAmount(10)   //奖励的数量
                    .setUserID("5058653")//用户id
                    .setMediaExtra(doubleId) //附加参数
                    .setOrientation(orientation) //设置横竖屏
                    .build();
        }

        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(mActivity, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept in a field because onRewardVideoCached, a separate callback, is where the
                // video is shown.
                mttRewardVideoAd = ad;
                //设置广告互动监听回调
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        // The claim runs when the player is closed, whether the video was watched
                        // to the end or skipped; onRewardVerify and onSkippedVideo do nothing.
                        if ("0".equals(number)) {
                            getReceive("3", doubleId, false);

                        } else if ("1".equals(number)) {
                            receiveDouble(doubleId);
                        }
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets the shared download flag so the next download's first progress
                        // callback sets it again.
                        mHasShowDownloadActive = false;

                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }


            @Override
            public void onRewardVideoCached() {
                //展示广告
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                }
            }
        });

    }

    /**
     * 返回广告类型的string类型描述
     */
    private String getAdType(int type) {

        // Maps 0, 1 and 2 to labelled descriptions and any other value to the unknown label, with
        // the raw type appended in every case. For example, 1 gives "Playable全屏视频，type=1".
        String adtype = "";

        switch (type) {

            case 0:

                adtype = "普通全屏视频，type=" + type;

                break;

            case 1:

                adtype = "Playable全屏视频，type=" + type;

                break;

            case 2:

                adtype = "纯Playable，type=" + type;

                break;

            default:

                adtype = "未知类型+type=" + type;

                break;

        }

        return adtype;
    }

    /**
     * 领取金币
     */
    public void getReceive(String taskId, String extra, final boolean isDouble) {
        // The user id comes from the "login" preferences and is "" when none was saved. That value
        // is still signed and sent.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        // Each request carries a timestamp and a signature built from the user id; getAdvert signs
        // "0" instead.
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        map.put("taskId", taskId);
        map.put("extra", extra);
        ApiServiceUtil.getReceive(mActivity, map).subscribe(new Subscriber<TaskGoldCoinsEntity>() {
            @Override
            public void onCompleted(TaskGoldCoinsEntity entity) {
                // On "10000" the dialog opens with the task's coins and the doubleId the server
                // returned, so its double button can claim against that id. On "10001" the
                // server's message is shown; any other code shows nothing.
                if ("10000".equals(entity.getCode())) {
                    showComLoading(entity.getData().getTaskGoldCoins(), isDouble, entity.getData().getDoubleId());
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TToast.show(mActivity, errorMessage);
            }
        });
    }

    /**
     * 完成任务
     */
    public void completeTask(String taskId) {
        // Sends the same signed user fields plus taskId. Only the "10001" branch produces visible
        // output, and network errors are ignored.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        map.put("taskId", taskId);
        ApiServiceUtil.completeTask(mActivity, map).subscribe(new Subscriber<CompleteTaskEntity>() {
            @Override
            public void onCompleted(CompleteTaskEntity entity) {
                if (entity.getCode() == 10000) {

                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 领取双倍
     */
    public void receiveDouble(String doubleId) {
        // Claims the doubled reward for doubleId. On "10000" a new dialog opens with the doubled
        // coins, isDouble false and an empty doubleId, which ends the chain.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        map.put("doubleId", doubleId);
        ApiServiceUtil.receiveDouble(mActivity, map).subscribe(new Subscriber<ReceiveDoubleEntity>() {
            @Override
            public void onCompleted(ReceiveDoubleEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    showComLoading(entity.getData().getDoubleGoldCoins(), false, "");
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TToast.show(mActivity, errorMessage);
            }
        });
    }

    /**
     * Starts an animated image as soon as Fresco has set its final image; still images have a null
     * anim and are left as they are.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            if (anim != null) {
                //app 的逻辑：拿到imageInfo开始动画
                anim.start();
            }
        }
    };


    //第三方登录
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @SuppressLint("LongLogTag")
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // The platform name is only logged when authorisation starts; failure and cancellation
            // below are ignored.
            Log.v("----------platform------------", platform.toString());


        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // After a successful authorisation the uid, name and iconurl entries are read from the
            // returned map and sent to bindWeChat. A missing key yields null, and that null is
            // sent as the field's value.
            String weChatId = data.get("uid");//微信唯一标识
            String name = data.get("name");
            String iconurl = data.get("iconurl");

            bindWeChat(weChatId, name, iconurl);

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    };

    /**
     * 绑定微信
     */
    private void bindWeChat(String weChatId, String name, String iconurl) {

        // Links the WeChat identity to the saved user id. On "10000" a toast confirms the binding
        // and RefreshTask is posted so task lists reload.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("weChatId", weChatId);
        map.put("name", name);
        map.put("avatar", iconurl);
        map.put("userId", userId);

        ApiServiceUtil.bindWeChat(mActivity, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel entity) {
                if (entity.getCode().equals("10000")) {
                    Toast.makeText(mActivity, "绑定成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RefreshTask("刷新任务"));
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 获取广告位
     */
    private void getAdvert(String advertId, final String advertkey, final String doubleId) {

        // advertId is the app channel and advertKey selects the slot: "s4" for the dialog's
        // express ad, "s3" for the double-reward video. The server's status decides whether
        // anything loads: "1" loads the ad named by advertValue, while "0" or any other status
        // does nothing.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature("0"));
        map.put("advertId", advertId);
        map.put("advertKey", advertkey);

        ApiServiceUtil.getAdvert(mActivity, map).subscribe(new Subscriber<AdvertEntity>() {
            @Override
            public void onCompleted(AdvertEntity entity) {
                if ("10000".equals(entity.getCode())) {
                    if ("0".equals(entity.getData().getStatus())) {

                    } else if ("1".equals(entity.getData().getStatus())) {
                        //广告是否开启
                        if ("s4".equals(advertkey)) {
                            //信息流
                            loadExpressAd(entity.getData().getAdvertValue());
                        } else if ("s3".equals(advertkey)) {

                            // Orientation 1 and number "1" mean closing this video always goes to
                            // receiveDouble with the doubleId from the dialog button.
                            loadRewardVideoAd(entity.getData().getAdvertValue(), 1, "1", doubleId);
                        }
                    }
                } else if ("10001".equals(entity.getCode())) {
                    TToast.show(mActivity, entity.getMessage());
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 释放模板广告
     */
    @Override
    public void onDestroy() {
        // Dismisses an open dialog and stops its timer so neither outlives the fragment, then
        // releases the express ad if one was loaded.
        super.onDestroy();
        cancelComLoading();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    //自定义view需要的数据源
    public int[] getData(int id) {
        // Turns a resource array into an int array of resource ids; an entry that is not a
        // resource yields 0. The TypedArray must be recycled after reading, so the copy is made
        // first.
        TypedArray typedArray = getResources().obtainTypedArray(id);
        int len = typedArray.length();
        int[] resIds = new int[typedArray.length()];
        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return resIds;
    }

    /**
     * 计时器
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * Inner class so that its callbacks can update the close views of the current dialog.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Until the countdown ends the dialog can be closed only with the back key or through
            // the double button.
            iv_close.setVisibility(View.VISIBLE);
            tv_close.setVisibility(View.GONE);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds on each tick.
            tv_close.setVisibility(View.VISIBLE);
            tv_close.setText(millisUntilFinished / 1000 + "");

        }
    }

    /**
     * All Tencent express-ad callbacks are empty, so ads requested through refreshAd are never
     * added to any view.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }


    /**
     * Requests one Tencent express ad at match-parent width and wrap-content height for posId,
     * with this fragment as the listener.
     */
    public void refreshAd(String posId) {
        // ADSize为模板广告view的大小，单位是dp
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ADSize adSize = new ADSize(width, height);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(mActivity, adSize, "YOUR_GDT_APP_ID", posId, this);
        nativeExpressAD.loadAD(1);
    }

    /**
     * 腾讯广告
     *
     * @param posID
     * @param number
     * @param doubleId
     */

    public void getTencentRewardVideoAD(String posID, final String number, final String doubleId) {
        // Creates a Tencent rewarded video and shows it as soon as it loads. On close it routes
        // the claim by number exactly as the Pangle and Baidu loaders do.
        rewardVideoAD = new RewardVideoAD(mActivity, "YOUR_GDT_APP_ID", posID, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                adLoaded = true;
                // Shows the video only if it has not been shown and at least one second is left
                // before its expiry timestamp on the elapsedRealtime clock. For example, an expiry
                // of 60000 ms with the clock at 59500 ms fails the check and the video is not
                // shown.
                if (adLoaded && rewardVideoAD != null && !rewardVideoAD.hasShown() &&
                        (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000))) {
                    rewardVideoAD.showAD();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                if ("0".equals(number)) {
                    getReceive("3", doubleId, false);
                } else if ("1".equals(number)) {
                    receiveDouble(doubleId);
                }
            }

            @Override
            public void onError(AdError adError) {

            }
        }, true);


        // The flags are reset only after the listener is built but before loadAD, so no callback
        // from this load can see values left over from an earlier one.
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();

    }

    /**
     * Returns true for a null activity, one that is finishing, or on API 17 and above one that is
     * already destroyed. The version check is needed because isDestroyed exists only from API 17.
     */
    public static boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() ||
                (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取百度激励视频广告
     */

    public void getBaiduRewardVideoAD(String posId, final String number, final String doubleId) {
        // Creates a Baidu rewarded video that plays once its video has downloaded. On close it
        // routes the claim by number exactly as the other loaders do, and the logged playScale is
        // not used in that choice.
        mRewardVideoAd = new RewardVideoAd(mActivity, posId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                Log.i("Baidu", "onAdShow");
            }
            @Override
            public void onAdClick() {
                Log.i("Baidu", "onAdClick");
            }
            @Override
            public void onAdClose(float playScale) {
                Log.i("Baidu", "onAdClose" + playScale);
                if ("0".equals(number)) {
                    getReceive("3", doubleId, false);
                } else if ("1".equals(number)) {
                    receiveDouble(doubleId);
                }
            }
            @Override
            public void onAdFailed(String reason) {
                Log.i("Baidu", "onAdFailed" + reason);
            }
            @Override
            public void onVideoDownloadSuccess() {
                //加载成功后弹出的信息
                Log.i("Baidu", "onVideoDownloadSuccess,isReady=" + mRewardVideoAd.isReady());
                //视频下载成功后播放广告
                if (mRewardVideoAd != null) {
                    // onVideoDownloadSuccess shows the ad directly instead of waiting for a
                    // separate show call.
                    mRewardVideoAd.show();
                }
            }
            @Override
            public void onVideoDownloadFailed() {
                Log.i("Baidu", "onVideoDownloadFailed");
            }
            @Override
            public void playCompletion() {
                Log.i("Baidu", "playCompletion");

            }
        }, true);

        // mRewardVideoAd is assigned before load() so that the download callback can reach it
        // through the field.
        mRewardVideoAd.load();

    }

}
