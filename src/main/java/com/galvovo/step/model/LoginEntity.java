package com.galvovo.step.model;

/**
 * A login answer (tourist, phone and WeChat login): force "0" gives the user ids to save.
 */
public class LoginEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String h5UserId;
        private String force;

        public String getUserId() {
            return userId;
        }

        public String getH5UserId() {
            return h5UserId;
        }

        public String getForce() {
            return force;
        }
    }
}
