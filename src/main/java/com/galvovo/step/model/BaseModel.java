package com.galvovo.step.model;

/**
 * An API answer: code "10000" success, "10001" failure with message.
 */
public class BaseModel {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
