/*
 * OkHttp interceptor that rewrites each outgoing request that has a body. It keeps the method, URL
 * and headers as they were and swaps only the body for the signed, encrypted JSON envelope.
 * Requests without a body go through untouched.
 */
package com.galvovo.step.network.custom;

import android.util.Base64;

import com.galvovo.step.model.CommonRequest;
import com.galvovo.step.util.SignatureUtils;
import com.google.gson.Gson;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * The JSON body is AES encrypted with KEY and sent as CommonRequest, aaa = the Base64
 * cipher text, sign = SignatureUtils.signature(aaa).
 */
public class RequestEncryptInterceptor implements Interceptor {

    public static final String KEY = "galvovo-step-aes";
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() == null) {
            return chain.proceed(request);
        }
        Buffer buffer = new Buffer();
        // Copies the body into a buffer so its bytes can be read as UTF-8 text.
        request.body().writeTo(buffer);
        String aaa = encrypt(buffer.readUtf8());
        String body = new Gson().toJson(new CommonRequest(aaa, SignatureUtils.signature(aaa)));
        // The new body is always sent as JSON, whatever content type the original body had.
        return chain.proceed(request.newBuilder().method(request.method(), RequestBody.create(JSON, body)).build());
    }

    public static String encrypt(String json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            // NO_WRAP keeps the Base64 on one line, so no line breaks end up inside the JSON
            // string or in the signed value.
            return Base64.encodeToString(cipher.doFinal(json.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
