/*
 * Generic reply wrapper holding status, message and a typed payload; isSuccess is true only when
 * status is 200.
 */
package com.galvovo.step.http;

public class BaseResponse<T> {
    //服务器返回的参数
    public int status;
    public String message;
    public T data;


    public boolean isSuccess() {
        return status == 200;
    }


}
