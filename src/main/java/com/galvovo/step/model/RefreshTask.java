package com.galvovo.step.model;

/**
 * EventBus event: refresh the tasks, coins and steps.
 */
public class RefreshTask {
    private String message;

    public RefreshTask(String message) {
        this.message = message;
    }
}
