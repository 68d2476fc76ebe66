/*
 * Response model for claiming the step reward: code and message from BaseModel, with the coins as
 * a string in data.
 */
package com.galvovo.step.model;

/**
 * The step reward: the coins.
 */
public class ReceiveWalksEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String walkGoldCoins;

        public String getWalkGoldCoins() {
            return walkGoldCoins;
        }
    }
}
