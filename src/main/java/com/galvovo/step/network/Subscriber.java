/*
 * Adapts rx.Subscriber to two callbacks. The last value from onNext is held and passed to
 * onCompleted(T), and any error becomes onError with code "-1" and the exception message.
 */
package com.galvovo.step.network;

import android.util.Log;

/**
 * Description : 订阅者
 */
public abstract class Subscriber<T> extends rx.Subscriber<T> {

    private T mPageData;

    /**
     * 回调
     */
    @Override
    public void onCompleted() {
        onCompleted(mPageData);
    }

    /**
     * 网络错误
     */
    @Override
    public void onError(Throwable e) {
        Log.d("Loader", "onError ", e);
        // 请务必重写onError!
        onError("-1", e != null ? e.getMessage() : "内部错误");

    }

    @Override
    public void onNext(T pagedData) {
        // If the stream completes without any onNext, onCompleted receives null.
        mPageData = pagedData;
    }

    public abstract void onCompleted(T pagedData);

    public abstract void onError(String errorCode, String errorMessage);
}
