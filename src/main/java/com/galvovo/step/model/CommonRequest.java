/*
 * Request bean holding two strings, aaa and sign, with an empty constructor, an all-field
 * constructor, and a getter and setter for each field.
 */
package com.galvovo.step.model;

/**
 * 登录请求对象
 */
public class CommonRequest {

    private String aaa;
    private String sign;

    public CommonRequest() {
    }

    public CommonRequest(String aaa, String sign) {
        this.aaa = aaa;
        this.sign = sign;
    }

    public String getAaa() {
        return aaa;
    }

    public void setAaa(String aaa) {
        this.aaa = aaa;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        // Labels the output SignLoginRequest rather than the class name and prints both fields in
        // quotes, sign included.
        return "SignLoginRequest{" +
                "aaa='" + aaa + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
