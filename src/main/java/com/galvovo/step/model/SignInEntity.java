package com.galvovo.step.model;

/**
 * Signing in: code is a number here (10000 success); the coins and the id that doubles them.
 */
public class SignInEntity {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String signInGoldCoin;
        private String doubleId;

        public String getSignInGoldCoin() {
            return signInGoldCoin;
        }

        public String getDoubleId() {
            return doubleId;
        }
    }
}
