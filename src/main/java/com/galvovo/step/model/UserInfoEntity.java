/*
 * Response model for the profile: BaseModel's code and message, with the coin balance and money in
 * data, both kept as strings.
 */
package com.galvovo.step.model;

/**
 * Profile: coins and money.
 */
public class UserInfoEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String goldCoins;
        private String money;

        public String getGoldCoins() {
            return goldCoins;
        }

        public String getMoney() {
            return money;
        }
    }
}
