package com.galvovo.step.network.custom;

/**
 * RetrofitBuilder's interceptor: encrypts each request the same way.
 */
public class RequestEncryptInterceptor2 extends RequestEncryptInterceptor {
}
