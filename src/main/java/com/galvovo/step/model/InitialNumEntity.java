/*
 * Response model holding the server's step baseline as a string in data.initialNum, beside
 * BaseModel's code and message.
 */
package com.galvovo.step.model;

/**
 * The server's step baseline.
 */
public class InitialNumEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String initialNum;

        public String getInitialNum() {
            return initialNum;
        }
    }
}
