/*
 * Response model for the sign-in screen: BaseModel's code and message, plus a data block with the
 * streak count, tomorrow's coin reward and one entry per day. Every value is kept as a string, so
 * callers parse any number themselves before comparing or adding.
 */
package com.galvovo.step.model;

import java.util.List;

/**
 * Sign-in: days signed in a row, tomorrow's coins, and the seven days (status 0 not signed, 1 can be doubled, 2 signed).
 */
public class DaysEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Days signed in a row, as text.
         */
        private String continuousNum;
        /**
         * Tomorrow's reward, as text.
         */
        private String tomorrowGoldCoin;
        private List<SignInListBean> signInList;

        public String getContinuousNum() {
            return continuousNum;
        }

        public String getTomorrowGoldCoin() {
            return tomorrowGoldCoin;
        }

        public List<SignInListBean> getSignInList() {
            return signInList;
        }

        public static class SignInListBean {
            /**
             * Compared as text, "0", "1" or "2", not as a number.
             */
            private String status;
            private String type;
            private String goldCoin;
            private String signInGoldCoins;
            /**
             * Id that names this day's reward when it is doubled.
             */
            private String doubleId;

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getGoldCoin() {
                return goldCoin;
            }

            public String getSignInGoldCoins() {
                return signInGoldCoins;
            }

            public String getDoubleId() {
                return doubleId;
            }
        }
    }
}
