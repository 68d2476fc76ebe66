/*
 * Declares the backend endpoints as a Retrofit interface, from which Retrofit generates a client.
 * Most methods POST a caller-built HashMap that the Gson converter writes as a JSON object, and
 * they return an RxJava Observable that decodes the reply into the named entity.
 * commitUserInfoEdit posts a typed entity instead. Its path starts with a slash, so it resolves
 * against the host root rather than the base URL's path. uploadFilesWithParts sends multipart
 * parts and returns a Call that the caller must enqueue or execute.
 */
package com.galvovo.step.network;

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
import com.galvovo.step.model.UserInfoModel;
import com.galvovo.step.model.UserInviteEntity;
import com.galvovo.step.model.WalksEntity;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Each Observable is cold: nothing is sent until a subscription, and each subscription sends its
 * own request. The map bodies are untyped, so each caller chooses the keys; NewFragment's
 * finishNews, for example, sends callTime, sign, userId and newsId.
 */
public interface ApiService {


    //APP模块     登录
    @POST("api/weChatLogin")
    Observable<LoginEntity> weChatLogin(@Body HashMap<Object, Object> maps);

    //游客登录
    @POST("api/touristLogin")
    Observable<LoginEntity> touristLogin(@Body HashMap<Object, Object> maps);

    //手机登陆
    @POST("api/mobileLogin")
    Observable<LoginEntity> mobileLogin(@Body HashMap<Object, Object> maps);

    //设备上报
    @POST("api/addDevice")
    Observable<BaseModel> addDevice(@Body HashMap<Object, Object> maps);

    //获取验证码
    @POST("api/getVerificationCode")
    Observable<BaseModel> getVerificationCode(@Body HashMap<Object, Object> maps);

    //绑定手机号码
    @POST("api/bindMobile")
    Observable<BaseModel> bindMobile(@Body HashMap<Object, Object> maps);

    //绑定微信
    @POST("api/bindWeChat")
    Observable<BaseModel> bindWeChat(@Body HashMap<Object, Object> maps);

    //获取个人信息
    @POST("api/getUserInfo")
    Observable<UserInfoEntity> getUserInfo(@Body HashMap<Object, Object> maps);

    //个人信息提交
    @POST("/js/customer/updateUserInfo")
    Observable<MessageModel> commitUserInfoEdit(@Body EditCommitEntity editCommitEntity);

    //我的好友
    //填写邀请码
    @POST("api/fillCode")
    Observable<BaseModel> fillCode(@Body HashMap<Object, Object> maps);

    //获取邀请好友信息
    @POST("api/getUserInvite")
    Observable<UserInviteEntity> getUserInvite(@Body HashMap<Object, Object> maps);

    //完成任务
    @POST("api/completeTask")
    Observable<CompleteTaskEntity> completeTask(@Body HashMap<Object, Object> maps);

    //任务模块
    //微信步数绑定
    @POST("api/bindWebChatPay")
    Observable<BaseModel> bindWebChatPay(@Body HashMap<Object, Object> maps);

    //获取签到信息
    @POST("api/getSignIn")
    Observable<DaysEntity> getSignIn(@Body HashMap<Object, Object> maps);

    //签到领取
    @POST("api/receiveSignIn")
    Observable<SignInEntity> receiveSignIn(@Body HashMap<Object, Object> maps);

    //判断当前是否已领取签到
    @POST("api/isReceiveSignIn")
    Observable<IsReceiveSignIn> isReceiveSignIn(@Body HashMap<Object, Object> maps);

    //获取任务列表
    @POST("api/getTasks")
    Observable<TasksEntity> getTasks(@Body HashMap<Object, Object> maps);

    //领取当前任务
    @POST("api/getReceive")
    Observable<TaskGoldCoinsEntity> getReceive(@Body HashMap<Object, Object> maps);

    //提现模块

    //初始钱数
    @POST("api/getInitialNum")
    Observable<InitialNumEntity> getInitialNum(@Body HashMap<Object, Object> maps);

    /**
     * Posts the caller's map to api/getWalks and decodes the reply into WalksEntity. HTTP or parse
     * failures arrive through the Observable's error path rather than as thrown exceptions.
     */
    @POST("api/getWalks")
    Observable<WalksEntity> getWalks(@Body HashMap<Object, Object> maps);

    //领取加速步数
    @POST("api/receiveWalks")
    Observable<ReceiveWalksEntity> receiveWalks(@Body HashMap<Object, Object> maps);

    /**
     * Has the same request shape as getWalks, posted to api/getGifts, with the reply read as
     * GiftsEntity.
     */
    @POST("api/getGifts")
    Observable<GiftsEntity> getGifts(@Body HashMap<Object, Object> maps);

    /**
     * Posts to api/receiveGifts, and the reply maps to ReceiveGiftsEntity. A body that Gson cannot
     * parse surfaces as an error on the Observable.
     */
    @POST("api/receiveGifts")
    Observable<ReceiveGiftsEntity> receiveGifts(@Body HashMap<Object, Object> maps);

    //获取新闻播放状态
    @POST("api/getNewStatus")
    Observable<NewStatusEntity> getNewStatus(@Body HashMap<Object, Object> maps);

    //完成新闻
    @POST("api/finishNews")
    Observable<BaseModel> finishNews(@Body HashMap<Object, Object> maps);

    //加倍接口
    @POST("api/receiveDouble")
    Observable<ReceiveDoubleEntity> receiveDouble(@Body HashMap<Object, Object> maps);

    //检测更新
    @POST("api/getAppUpdateInfo")
    Observable<UpdateInfoEntity> getAppUpdateInfo(@Body HashMap<Object, Object> maps);

    //广告接口
    @POST("api/getAdvert")
    Observable<AdvertEntity> getAdvert(@Body HashMap<Object, Object> maps);




    //上传图片
    @Multipart
 @POST("js/customer/passportRecognition")
 Call<UserInfoModel> uploadFilesWithParts(@Part List<MultipartBody.Part> partList);


}
