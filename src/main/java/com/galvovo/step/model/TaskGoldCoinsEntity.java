package com.galvovo.step.model;

/**
 * A task's reward: the coins, and the id that doubles them.
 */
public class TaskGoldCoinsEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String taskGoldCoins;
        private String doubleId;

        public String getTaskGoldCoins() {
            return taskGoldCoins;
        }

        public String getDoubleId() {
            return doubleId;
        }
    }
}
