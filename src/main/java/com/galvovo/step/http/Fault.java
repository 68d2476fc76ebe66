/*
 * Unchecked exception that carries a numeric error code beside its message, so callers need not
 * declare it.
 */
package com.galvovo.step.http;

public class Fault extends RuntimeException {
    private int errorCode;

    public Fault(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
