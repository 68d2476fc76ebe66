package com.galvovo.step.model;

/**
 * EventBus 事件: refresh the tasks, coins and steps.
 */
public class RefreshTask {
    private String message;

    public RefreshTask(String message) {
        this.message = message;
    }
}
