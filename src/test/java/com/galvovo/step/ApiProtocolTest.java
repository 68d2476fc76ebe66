/*
 * Checks the request protocol end to end under Robolectric. A real WelcomeActivity makes its
 * tourist login against the host's server, and later getUserInfo calls are built by hand so their
 * inner sign can be right or wrong. Each test first waits for the login to store a userId in the
 * "login" preferences. It then sends a signed map through ApiServiceUtil or, for the outer sign, a
 * raw OkHttp POST, and stops its own AppHost afterwards.
 */
package com.galvovo.step;

import android.app.Activity;
import android.content.Context;

import com.galvovo.step.activity.WelcomeActivity;
import com.galvovo.step.model.BaseModel;
import com.galvovo.step.model.UserInfoEntity;
import com.galvovo.step.network.ApiServiceUtil;
import com.galvovo.step.network.Subscriber;
import com.galvovo.step.network.custom.RequestEncryptInterceptor;
import com.galvovo.step.util.SignatureUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import apistub.AppHost;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static apistub.AppHost.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiProtocolTest {

    private final AppHost host = new AppHost();

    @After
    public void stop() {
        host.stop();
    }

    // The splash screen's tourist login goes out encrypted and signed; the server reads it back
    // and the user it made answers the next signed call.
    @Test
    public void aRealScreensRequestIsReadBackByTheServer() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String userId = waitForUserId(welcome);
        // A fresh tourist starts with zero coins on the server, and the signed call must report
        // the same balance as "0".
        assertEquals(0, host.server.coins(userId));
        // Signing the userId itself gives the sign the server accepts; the second test signs "0"
        // instead to get the refusal.
        UserInfoEntity answer = getUserInfo(welcome, signedFor(userId, userId));
        assertEquals("10000", answer.getCode());
        assertEquals("0", answer.getData().getGoldCoins());
    }

    // A wrong inner sign, and a wrong outer sign on the encrypted body, are refused with 10001.
    @Test
    public void aWrongSignatureIsRefused() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String userId = waitForUserId(welcome);
        BaseModel answer = getUserInfo(welcome, signedFor(userId, "0"));
        assertEquals("10001", answer.getCode());
        assertEquals("签名错误", answer.getMessage());

        HashMap<Object, Object> map = signedFor(userId, userId);
        // The correctly signed map is encrypted under "aaa", so only the outer sign, taken over
        // "x" rather than the payload, is wrong.
        String body = "{\"aaa\":\"" + RequestEncryptInterceptor.encrypt(new Gson().toJson(map)) + "\",\"sign\":\"" + SignatureUtils.signature("x") + "\"}";
        String reply = new OkHttpClient().newCall(new Request.Builder().url(host.server.url() + "/api/getUserInfo")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
        BaseModel refused = new Gson().fromJson(reply, BaseModel.class);
        assertEquals("10001", refused.getCode());
        assertEquals("签名错误", refused.getMessage());
    }

    private static UserInfoEntity getUserInfo(Activity activity, HashMap<Object, Object> map) {
        // One-element array so the anonymous subscriber can hand its result out; onError stores
        // nothing, so only a delivered entity ends the wait below.
        UserInfoEntity[] answer = new UserInfoEntity[1];
        ApiServiceUtil.getUserInfo(activity, map).subscribe(new Subscriber<UserInfoEntity>() {
            @Override
            public void onCompleted(UserInfoEntity info) {
                answer[0] = info;
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        waitFor("getUserInfo", () -> answer[0] != null);
        return answer[0];
    }

    private static String waitForUserId(Activity activity) {
        // The empty default means the tourist login has not stored a userId yet.
        waitFor("the tourist login", () -> !"".equals(activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "")));
        return activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
    }

    /**
     * Builds a signed call's parameters: a timestamp, the signature of signedValue, and the
     * userId. The tests show the server accepts the sign only when signedValue is the userId.
     */
    private static HashMap<Object, Object> signedFor(String userId, String signedValue) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(signedValue));
        map.put("userId", userId);
        return map;
    }
}
