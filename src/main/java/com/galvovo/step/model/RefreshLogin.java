package com.galvovo.step.model;

/**
 * EventBus 事件: posted after a login.
 */
public class RefreshLogin {
    private String message;

    public RefreshLogin(String message) {
        this.message = message;
    }
}
