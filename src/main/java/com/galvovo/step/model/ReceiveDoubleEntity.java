/*
 * Response model for a doubling request: BaseModel's code and message, with the doubled coin
 * amount as a string in data.
 */
package com.galvovo.step.model;

/**
 * Doubling: the doubled coins.
 */
public class ReceiveDoubleEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String doubleGoldCoins;

        public String getDoubleGoldCoins() {
            return doubleGoldCoins;
        }
    }
}
