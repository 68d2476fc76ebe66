package com.galvovo.step.model;

/**
 * Complete a task: code is a number here (10000 success).
 */
public class CompleteTaskEntity {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
