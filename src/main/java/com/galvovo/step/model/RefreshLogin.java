package com.galvovo.step.model;

/**
 * EventBus event, posted after a login.
 */
public class RefreshLogin {
    private String message;

    public RefreshLogin(String message) {
        this.message = message;
    }
}
