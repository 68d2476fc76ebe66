/*
 * Login screen that signs a user in with a phone number and SMS code or through WeChat
 * authorization, and registers the device with the server when it opens. Taps go through onClick.
 * The SMS button calls sendSmsCode, which on success starts a 60-second countdown that relabels
 * the button. The phone-login and WeChat buttons both require the agreement checkbox first. WeChat
 * login runs UMShareAPI authorization, whose result comes back through onActivityResult and
 * authListener into weChatLogin. Both login paths save the returned user ids in the "login"
 * preferences, bind the push account, finish with result code 2, open MainActivity and post a
 * RefreshLogin event.
 */
package com.galvovo.step.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvovo.step.R;
import com.galvovo.step.base.BaseActivity;
import com.galvovo.step.model.BaseModel;
import com.galvovo.step.model.LoginEntity;
import com.galvovo.step.model.RefreshLogin;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.ChannelUtils;
import com.galvovo.step.util.DeviceUtils;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText et_phone,et_sms;
    RelativeLayout rl_wechat,rl_qr;
    TextView tv_sms,tv_login;
    UMShareAPI mShareAPI;
    private CheckBox cb_login;
    /**
     * Preferences file "login", opened in onCreate; a successful login writes userId and userIdh5
     * here through editor and commits them synchronously.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private String sms_code;
    /**
     * A new timer is created on each successful SMS request; the field is kept so onDestroy can
     * cancel the latest one.
     */
    private MyCountDownTimer countDownTimer;
    private String TAG=getClass().getSimpleName();
    /**
     * No-argument Handler, so it binds to the Looper of the thread building the activity, the main
     * thread; sendSmsCode posts message 0 to it after a successful request.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 carries sms_code back in as its object, then schedules a one-shot
                    // timer task one second later.
                    sms_code  = (String)msg.obj;
                    Timer timer=new Timer();
                    TimerTask timerTask=new TimerTask() {
                        @Override
                        public void run() {
                        }
                    };
                    timer.schedule(timerTask,1000);
                    break;
                case 1:
                    try {
                        // Message 1 parses its object as JSON; the parsed object is not used
                        // further, and a parse failure is only printed.
                        JSONObject jsonobj=new JSONObject(String.valueOf(msg.obj));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initSystemStatus();
        // The preferences and editor must be ready before any login callback runs, since both
        // login success paths write through editor.
        sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        editor = sp.edit();
        rl_wechat= findViewById(R.id.rl_wechat);
        et_phone= findViewById(R.id.et_phone);
        tv_sms= findViewById(R.id.tv_sms);
        tv_login= findViewById(R.id.tv_login);
        et_sms= findViewById(R.id.et_sms);
        rl_qr= findViewById(R.id.rl_qr);
        rl_wechat.setOnClickListener(this);
        tv_sms.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_qr.setOnClickListener(this);
        cb_login =  findViewById(R.id.cb_login);
        // Opens EventActivity with the title "服务协议" (service agreement) and the agreement page URL
        // as extras.
        findViewById(R.id.tv_fw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(LoginActivity.this, EventActivity.class);
                intent.putExtra("title","服务协议");
                intent.putExtra("url","http://www.app-host.example/h5/agreement.html");
                startActivity(intent);
            }
        });
        // Same as the agreement link, but with the title "隐私条款" (privacy terms) and the privacy
        // policy URL.
        findViewById(R.id.tv_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(LoginActivity.this,EventActivity.class);
                intent.putExtra("title","隐私条款");
                intent.putExtra("url","http://www.app-host.example/h5/privacy-policy.html");
                startActivity(intent);
            }
        });

        String registrationId = DeviceUtils.getRegistrationId( LoginActivity.this );
        // Registers the device on every open of this screen, using the Android id, push
        // registration id and IMEI, with an empty oaid.
        addDevice(DeviceUtils.getAndroidId( LoginActivity.this ),registrationId,DeviceUtils.getIMEI( LoginActivity.this ),"");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.rl_wechat:
                // WeChat authorization only starts once the agreement checkbox is ticked;
                // otherwise a toast asks the user to read the agreement and privacy terms.
                if (cb_login.isChecked())
                {
                    UMShareAPI.get(this) .getPlatformInfo(this, SHARE_MEDIA.WEIXIN,authListener);
                }
                else {
                    Toast.makeText( LoginActivity.this,"请阅读服务协议和隐私条款",Toast.LENGTH_SHORT ).show();
                }
                break;
            case R.id.tv_sms:
                if ("".equals(et_phone.getText().toString().trim()))
                {
                    Toast.makeText( LoginActivity.this,"请输入手机号码",Toast.LENGTH_SHORT ).show();
                }
                else {
                    // A request is only sent while the button shows one of its idle labels
                    // ("获取验证码" at first, "点击重新发送" after a countdown). During the countdown the
                    // label reads like "45秒后重发", so repeated taps are ignored.
                    if ("点击重新发送".equals(tv_sms.getText().toString().trim())||"获取验证码".equals(tv_sms.getText().toString().trim()))
                    {
                        sendSmsCode();
                    }
                }
                break;
            case R.id.rl_qr:
                // Checks run in order: agreement checkbox, then phone, then code. Only the first
                // failing check shows a toast, and the request is sent only when all three pass.
                if (cb_login.isChecked())
                {
                    if ("".equals(et_phone.getText().toString().trim()))
                    {
                        Toast.makeText( LoginActivity.this,"请输入手机号码",Toast.LENGTH_SHORT ).show();
                    }
                    else if ("".equals(et_sms.getText().toString().trim())){
                        Toast.makeText( LoginActivity.this,"请输入验证码",Toast.LENGTH_SHORT ).show();
                    }
                    else {
                        String androidId = DeviceUtils.getAndroidId( LoginActivity.this );
                        // The app channel from ChannelUtils is sent as advertId.
                        login(et_phone.getText().toString().trim(),et_sms.getText().toString().trim(), androidId, ChannelUtils.getChannel( LoginActivity.this ));
                    }
                }
                else {
                    Toast.makeText( LoginActivity.this,"请阅读服务协议和隐私条款",Toast.LENGTH_SHORT ).show();
                }
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so the WeChat authorization started in onClick can
        // report back to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Receives the outcome of the WeChat authorization. Only onComplete acts; errors and
     * cancellation leave the screen as it is.
     */
    UMAuthListener authListener = new UMAuthListener(){
        @SuppressLint("LongLogTag")
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.v("----------platform------------",platform.toString());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String openid = data.get("openid");
            Log.v("openid",openid);
            // Takes the uid, name, iconurl and openid entries of the returned map and sends them
            // to the server as weChatId, name, avatar and openid.
            weChatLogin(data.get("uid"),data.get("name"),data.get("iconurl"), DeviceUtils.getAndroidId( LoginActivity.this ),openid, ChannelUtils.getChannel( LoginActivity.this ));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Asks the server to send an SMS code to the trimmed phone number. Every request in this class
     * carries callTime and a sign from SignatureUtils, and the sign is always computed from "0"
     * rather than from the other parameters.
     */
    private void sendSmsCode() {
        HashMap<Object, Object> hashMap_verification = new HashMap<>();
        hashMap_verification.put("callTime",SignatureUtils.timeStamp());
        hashMap_verification.put("sign",SignatureUtils.signature("0"));
        hashMap_verification.put("mobile",et_phone.getText().toString().trim());
        ApiServiceUtil.getVerificationCode(LoginActivity.this,hashMap_verification)
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted(BaseModel model) {
                        // Code "10000" counts as success, and "10001" shows the server's message.
                        // Any other code, and onError, leave the screen unchanged.
                        if ("10000".equals(model.getCode()))
                        {
                            // 60000 ms in 1000 ms steps gives roughly one label update per second
                            // for a minute, after which onFinish restores the resend label.
                            countDownTimer=new MyCountDownTimer(60000,1000);
                            countDownTimer.start();
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = sms_code;
                            mHandler.sendMessage(msg);
                        }
                        else if ("10001".equals(model.getCode()))
                        {
                            TToast.show(LoginActivity.this, model.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorNo, String errorMessage) {

                    }
                });
    }

    /**
     * Phone login: posts the mobile number, SMS code, device id and channel, and moves on to the
     * main screen when the server accepts them.
     */
    private void login(String mobile, String code, String deviceId,String advertId) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature("0"));
        hashMap.put("mobile", mobile);
        hashMap.put("code", code);
        hashMap.put("deviceId", deviceId);
        hashMap.put("advertId", advertId);
            ApiServiceUtil.mobileLogin( LoginActivity.this,hashMap)
                    .subscribe(new Subscriber<LoginEntity>() {
                        @Override
                        public void onCompleted(LoginEntity loginEntity) {
                            if (loginEntity.getCode().equals("10000"))
                            {
                                // The ids are committed before finishing, so MainActivity and the
                                // RefreshLogin subscribers can read them from the "login"
                                // preferences.
                                editor.putString("userId",loginEntity.getData().getUserId());
                                editor.putString("userIdh5",loginEntity.getData().getH5UserId());
                                editor.commit();
                                // Result code 2 is set before finish so that the calling activity
                                // receives it.
                                setResult(2);
                                finish();
                                Intent intent=new Intent();
                                intent.setClass(LoginActivity.this,MainActivity.class);
                                startActivity(intent);
                                XGPushManager.bindAccount(getApplicationContext(),loginEntity.getData().getUserId());
                                EventBus.getDefault().post( new RefreshLogin("刷新任务"));
                            }
                            else if ("10001".equals(loginEntity.getCode()))
                            {
                                TToast.show(LoginActivity.this, loginEntity.getMessage());
                            }
                        }

                        @Override
                        public void onError(String errorNo, String errorMessage) {

                        }
                    });
    }
    /**
     * WeChat login: works like login with the authorization fields in its request. The only
     * difference is that it binds the push account before finishing rather than after starting
     * MainActivity.
     */
    private void weChatLogin(String weChatId,String name,String avatar,String deviceId,String openid,String advertId) {
        HashMap<Object, Object> hashMap = new HashMap<>();
        hashMap.put("callTime", SignatureUtils.timeStamp());
        hashMap.put("sign", SignatureUtils.signature("0"));
        hashMap.put("weChatId", weChatId);
        hashMap.put("name", name);
        hashMap.put("avatar", avatar);
        hashMap.put("deviceId", deviceId);
        hashMap.put("openid", openid);
        hashMap.put("advertId", advertId);
        ApiServiceUtil.weChatLogin(LoginActivity.this,hashMap)
                .subscribe(new Subscriber<LoginEntity>() {
                    @Override
                    public void onCompleted(LoginEntity loginEntity) {
                        if (loginEntity.getCode().equals("10000"))
                        {
                            editor.putString("userId",loginEntity.getData().getUserId());
                            editor.putString("userIdh5",loginEntity.getData().getH5UserId());
                            editor.commit();
                            XGPushManager.bindAccount(getApplicationContext(),loginEntity.getData().getUserId());

                            setResult(2);
                            finish();
                            Intent intent=new Intent();
                            intent.setClass(LoginActivity.this,MainActivity.class);
                            startActivity(intent);
                            EventBus.getDefault().post( new RefreshLogin("刷新任务"));
                        }
                        else if ("10001".equals(loginEntity.getCode()))
                        {
                            TToast.show(LoginActivity.this, loginEntity.getMessage());
                        }

                    }

                    @Override
                    public void onError(String errorNo, String errorMessage) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is null until the first successful SMS request. Cancelling it stops onTick and
        // onFinish from writing to tv_sms after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Countdown that drives the SMS button label. onTick shows the whole seconds left, and
     * onFinish switches to the resend label that onClick accepts again.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_sms.setText("点击重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity", millisUntilFinished + "");
            // Integer division truncates: 45800 ms left gives "45秒后重发".
            tv_sms.setText(millisUntilFinished/1000 + "秒后重发");

        }
    }
    /**
     * Registers this device with the server, along with the current push token. The response is
     * not acted on.
     */
    private void addDevice(String deviceId,String pushMark,String imei,String oaid)
    {
        HashMap<Object, Object> hashMap_verification = new HashMap<>();
        hashMap_verification.put("callTime",SignatureUtils.timeStamp());
        hashMap_verification.put("sign",SignatureUtils.signature("0"));
        hashMap_verification.put("deviceId",deviceId);
        hashMap_verification.put("pushMark",pushMark);
        hashMap_verification.put("imei",imei);
        hashMap_verification.put("oaid",oaid);
        // Besides the parameters, the current push token from XGPushConfig is sent.
        hashMap_verification.put("token", XGPushConfig.getToken(getApplicationContext()));
        ApiServiceUtil.addDevice(LoginActivity.this,hashMap_verification)
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted(BaseModel model) {
                        // A success code is checked, but nothing is done with it.
                        if ("10000".equals(model.getCode()))
                        {
                        }

                    }

                    @Override
                    public void onError(String errorNo, String errorMessage) {

                    }
                });
    }

}
