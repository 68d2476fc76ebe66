package com.galvovo.step.model;

/**
 * Opening a box: the coins, and the id that doubles them.
 */
public class ReceiveGiftsEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String giftsGoldCoins;
        private String doubleId;

        public String getGiftsGoldCoins() {
            return giftsGoldCoins;
        }

        public String getDoubleId() {
            return doubleId;
        }
    }
}
