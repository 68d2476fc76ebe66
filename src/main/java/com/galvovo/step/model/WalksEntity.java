/*
 * Response model for the step reward check: BaseModel's code and message, with a status flag and
 * the unclaimed step count in data, both kept as strings.
 */
package com.galvovo.step.model;

/**
 * Step reward: status "1" means unWalkNum steps can be claimed.
 */
public class WalksEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String unWalkNum;

        public String getStatus() {
            return status;
        }

        public String getUnWalkNum() {
            return unWalkNum;
        }
    }
}
