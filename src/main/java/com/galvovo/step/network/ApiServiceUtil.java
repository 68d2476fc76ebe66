/*
 * Wraps each ApiService endpoint in an Observable that callers subscribe to with the package's
 * Subscriber. Every method follows one chain: get a freshly built ApiService from
 * RestAdapterUtils.getTestLocalAPI, call the endpoint with the caller's parameters, keep at most
 * one emission, run the request on the RxJava io scheduler and deliver results on the Android main
 * thread. The Observables are cold, so nothing is sent until subscribe is called, and each
 * subscription issues its own request. All methods are static and share no state; the Context is
 * only passed on to RestAdapterUtils.
 */
package com.galvovo.step.network;

import android.content.Context;

import com.galvovo.step.model.AdvertEntity;
import com.galvovo.step.model.BaseModel;
import com.galvovo.step.model.CompleteTaskEntity;
import com.galvovo.step.model.DaysEntity;
import com.galvovo.step.model.EditCommitEntity;
import com.galvovo.step.model.GiftsEntity;
import com.galvovo.step.model.InitialNumEntity;
import com.galvovo.step.model.IsReceiveSignIn;
import com.galvovo.step.model.LoginEntity;
import com.galvovo.step.model.MessageModel;
import com.galvovo.step.model.NewStatusEntity;
import com.galvovo.step.model.ReceiveDoubleEntity;
import com.galvovo.step.model.ReceiveGiftsEntity;
import com.galvovo.step.model.ReceiveWalksEntity;
import com.galvovo.step.model.SignInEntity;
import com.galvovo.step.model.TaskGoldCoinsEntity;
import com.galvovo.step.model.TasksEntity;
import com.galvovo.step.model.UpdateInfoEntity;
import com.galvovo.step.model.UserInfoEntity;
import com.galvovo.step.model.UserInviteEntity;
import com.galvovo.step.model.WalksEntity;

import java.util.HashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiServiceUtil {

    /**
     * Emits a BaseModel, the result type shared with bindMobile, finishNews, bindWeChat,
     * bindWebChatPay, fillCode and addDevice.
     */
    public static Observable<BaseModel> getVerificationCode(Context mContext, HashMap<Object, Object> map) {
        // getTestLocalAPI runs on every call and builds a new OkHttpClient and Retrofit proxy each
        // time, so clients are not reused between requests. take(1) limits the stream to one
        // onNext followed by onCompleted, which is the sequence Subscriber needs to pass that
        // single value to its onCompleted(T).
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getVerificationCode(map)
                .take(1) // 只取第一个值
                .subscribeOn(Schedulers.io())// 在IO线程中执行
                .observeOn(AndroidSchedulers.mainThread());//回调到主线程
    }

    /**
     * mobileLogin, weChatLogin and touristLogin all emit LoginEntity, so one result handler can
     * serve each login route; the map goes straight to the matching ApiService method.
     */
    public static Observable<LoginEntity> mobileLogin(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .mobileLogin(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An HTTP failure, or a response Gson cannot convert, ends the stream with onError instead of
     * onNext. Because of observeOn, that error is also delivered on the main thread.
     */
    public static Observable<LoginEntity> weChatLogin(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .weChatLogin(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Cold like every method here: the request is sent only when subscribe is called, and
     * subscribing twice sends it twice.
     */
    public static Observable<UpdateInfoEntity> getAppUpdateInfo(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getAppUpdateInfo(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unsubscribing before the response arrives cancels the underlying HTTP call, so a screen that
     * unsubscribes when it closes gets no late callback.
     */
    public static Observable<InitialNumEntity> getInitialNum(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getInitialNum(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a WalksEntity; receiveWalks uses a separate endpoint and emits ReceiveWalksEntity.
     */
    public static Observable<WalksEntity> getWalks(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getWalks(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paired with receiveGifts in the same way: GiftsEntity here, ReceiveGiftsEntity there.
     */
    public static Observable<GiftsEntity> getGifts(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getGifts(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ReceiveWalksEntity> receiveWalks(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .receiveWalks(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ReceiveGiftsEntity> receiveGifts(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .receiveGifts(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits a DaysEntity, not a SignInEntity; SignInEntity comes only from receiveSignIn, and
     * IsReceiveSignIn only from isReceiveSignIn.
     */
    public static Observable<DaysEntity> getSignIn(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getSignIn(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<SignInEntity> receiveSignIn(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .receiveSignIn(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * getTasks emits TasksEntity and completeTask emits CompleteTaskEntity; getReceive, not either
     * of these, is the method that emits TaskGoldCoinsEntity.
     */
    public static Observable<TasksEntity> getTasks(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getTasks(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CompleteTaskEntity> completeTask(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .completeTask(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseModel> bindMobile(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .bindMobile(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<TaskGoldCoinsEntity> getReceive(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getReceive(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseModel> finishNews(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .finishNews(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<IsReceiveSignIn> isReceiveSignIn(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .isReceiveSignIn(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ReceiveDoubleEntity> receiveDouble(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .receiveDouble(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseModel> bindWeChat(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .bindWeChat(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseModel> bindWebChatPay(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .bindWebChatPay(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The only method that takes a typed EditCommitEntity instead of a HashMap, and the only one
     * that emits MessageModel. How the entity is written into the request depends on the
     * ApiService declaration; Gson is the only converter registered in RestAdapterUtils.
     */
    public static Observable<MessageModel> commitUserInfoEdit(Context mContext,EditCommitEntity entity) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .commitUserInfoEdit(entity)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The map is not checked here, so an empty map reaches ApiService.fillCode unchanged.
     */
    public static Observable<BaseModel> fillCode(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .fillCode(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserInfoEntity> getUserInfo(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getUserInfo(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<UserInviteEntity> getUserInvite(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getUserInvite(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits an AdvertEntity; with take(1), a second emission, if any, is dropped and the upstream
     * is unsubscribed.
     */
    public static Observable<AdvertEntity> getAdvert(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getAdvert(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseModel> addDevice(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .addDevice(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<LoginEntity> touristLogin(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .touristLogin(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Any new wrapper needs this same chain. Dropping subscribeOn(Schedulers.io()) would run the
     * blocking HTTP call on the subscribing thread, which on Android is usually the main thread
     * and throws NetworkOnMainThreadException there.
     */
    public static Observable<NewStatusEntity> getNewStatus(Context mContext, HashMap<Object, Object> map) {
        return RestAdapterUtils.getTestLocalAPI(mContext)
                .getNewStatus(map)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
