package com.galvovo.step.model;

/**
 * Whether today is signed in: status "0" not yet.
 */
public class IsReceiveSignIn extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
