/*
 * Lets a signed-in user attach a phone number to their account. It first requests an SMS code for
 * the typed number and runs a 60-second countdown on the send button. It then submits the number,
 * the code and the stored userId to the bind endpoint, and closes on success. Both network calls
 * build a signed parameter map holding callTime and sign. The send button's own label works as
 * state: a code is requested only while the label shows the initial or the resend text.
 * Social-platform authorization helpers route their activity results back to the share SDK.
 */
package com.galvovo.step.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galvovo.step.R;
import com.galvovo.step.base.BaseActivity;
import com.galvovo.step.model.BaseModel;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.util.SignatureUtils;
import com.galvovo.step.util.TToast;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag taken from the runtime class's simple name; the authorization callbacks use it.
     */
    private String TAG = getClass().getSimpleName();
    EditText et_phone;
    TextView tv_sms;
    EditText et_sms;
    TextView tv_login;
    RelativeLayout rl_qr;
    private String sms_code;//验证码
    /**
     * Created anew after each accepted send request and cancelled in onDestroy; null until the
     * first successful send.
     */
    private MyCountDownTimer myCountDownTimer;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initSystemStatus();
        // The "login" preferences file holds the userId that both network calls read back;
        // EventActivity reads the same file.
        sp = getSharedPreferences("login", MODE_PRIVATE);
        editor = sp.edit();
        et_phone = findViewById(R.id.et_phone);
        tv_sms = findViewById(R.id.tv_sms);
        tv_login = findViewById(R.id.tv_login);
        et_sms = findViewById(R.id.et_sms);
        rl_qr = findViewById(R.id.rl_qr);

        tv_sms.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        rl_qr.setOnClickListener(this);
        // Back leaves the screen without binding anything.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_sms:
                if("".equals(et_phone.getText().toString().trim())){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                }else {
                    // The label decides whether a tap sends. During the countdown it reads
                    // something like "42秒后重发", which matches neither string, so the tap does
                    // nothing. Once onFinish sets "点击重新发送", taps send again. This keeps a second
                    // request from starting while a timer runs.
                    if("点击重新发送".equals(tv_sms.getText().toString().trim()) || "获取验证码".equals(tv_sms.getText().toString().trim())){
                        sendSmsCode();
                    }

                }

                break;
            case R.id.rl_qr:
                // Checks run in order, phone first and then code, so each tap shows at most one
                // toast.
                if("".equals(et_phone.getText().toString().trim())){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                }else if("".equals(et_sms.getText().toString().trim())){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();
                }else {
                    SharedPreferences  sp = getSharedPreferences("login", MODE_PRIVATE);
                    // With no stored userId this is the empty string, and the bind request is
                    // still sent with it.
                    String userId = sp.getString("userId","");
                    bindMobile(et_phone.getText().toString().trim(),et_sms.getText().toString().trim(),userId);
                }
                break;

        }
    }

    /**
     * Public and taking a View, which fits the signature a layout's onClick attribute needs; each
     * handler only picks the platform.
     */
    public void qqLogin(View view){
        authorization(SHARE_MEDIA.QQ);
    }
    public void weiXinLogin(View view){
        authorization(SHARE_MEDIA.WEIXIN);
    }
    public void sinaLogin(View view){
        authorization(SHARE_MEDIA.SINA);
    }
    private void authorization(SHARE_MEDIA share_media){
        // Asks the share SDK for the user's profile on the chosen platform; results come back
        // through the listener below, with a completion, an error or a cancel.
        UMShareAPI.get(BindPhoneActivity.this).getPlatformInfo(BindPhoneActivity.this, share_media, new UMAuthListener(){

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d(TAG, "onComplete 授权完成");

                // The completed authorization delivers profile fields in a string map under these
                // keys; a key the platform does not supply yields null.
                String uid = data.get("uid");
                String openid = data.get("openid");
                String unionid = data.get("unionid");
                String access_token = data.get("access_token");
                String refresh_token = data.get("refresh_token");
                String expires_in = data.get("expires_in");
                String name = data.get("name");
                String gender = data.get("gender");
                String iconurl = data.get("iconurl");
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d(TAG, "onCancel 授权取消");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result to the share SDK so it can finish an authorization that
        // went through another app.
        UMShareAPI.get(BindPhoneActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 验证码下发
     */
    private void sendSmsCode(){
        SharedPreferences  sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId","");
        HashMap<Object, Object> signMap = new HashMap<Object, Object>();
        signMap.put("callTime", SignatureUtils.timeStamp());
        // Unlike bindMobile, the signature here is computed over the literal "0" rather than the
        // userId, and no userId goes into this map.
        signMap.put("sign",SignatureUtils.signature("0"));
        signMap.put("mobile",et_phone.getText().toString().trim());
        ApiServiceUtil.getVerificationCode(this,signMap).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                // Only code "10000" starts the countdown. "10001" shows the server's message. Any
                // other code, and onError, leave the label unchanged, so the user can tap send
                // again at once.
                if("10000".equals(baseModel.getCode())){
                    // 60000 ms total with a tick every 1000 ms, so the label counts down about
                    // once a second until onFinish.
                    myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    myCountDownTimer.start();
                    // Posts what=0 to mHandler, which stores msg.obj back into sms_code on the
                    // main thread.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = sms_code;
                    mHandler.sendMessage(msg);
                }else if("10001".equals(baseModel.getCode())){
                    TToast.show(BindPhoneActivity.this,baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });
    }

    private void bindMobile(String mobile,String code,String userId){
        HashMap<Object, Object> signMap = new HashMap<Object, Object>();
        signMap.put("callTime", SignatureUtils.timeStamp());
        // Signed over the userId, which also goes in the map beside the mobile number and the
        // typed code.
        signMap.put("sign",SignatureUtils.signature(userId));
        signMap.put("mobile",mobile);
        signMap.put("userId",userId);
        signMap.put("code",code);
        ApiServiceUtil.bindMobile(this,signMap).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if("10000".equals(baseModel.getCode())){
                    // Success closes the screen with no result set for the caller.
                    BindPhoneActivity.this.finish();
                }else if("10001".equals(baseModel.getCode())){
                    TToast.show(BindPhoneActivity.this,baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from writing to tv_sms after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
    }

    /**
     * Non-static inner class so its callbacks can reach tv_sms directly.
     */
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restoring the resend text is what lets the next tap on tv_sms send a new code.
            tv_sms.setText("点击重新发送");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("MainActivity" , millisUntilFinished + "");
            // Integer division truncates: 42500 ms left gives 42500/1000 = 42, shown as "42秒后重发".
            tv_sms.setText(millisUntilFinished/1000 + "秒后重发");
        }
    }


    /**
     * Created without an explicit Looper during field initialization, so it binds to the thread
     * that builds the activity.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    sms_code = (String) msg.obj;
                    new Timer().schedule(new TimerTask() {
                        public void run() {
                        }
                    }, 1000);
                    break;
                case 1:
                    // what=1 carries a JSON string. A parse failure is printed, and jsonObject
                    // then stays null.
                    String result = String.valueOf(msg.obj);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        };
    };


}
