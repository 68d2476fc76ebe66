package com.galvovo.step.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Every request carries callTime and sign, where sign is the MD5 of the signed value
 * (the userId, or "0" before login) with the app secret.
 */
public class SignatureUtils {

    private static final String SECRET = "galvovo-step";

    //调用时间
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    //签名
    public static String signature(String value) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest((value + SECRET).getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
