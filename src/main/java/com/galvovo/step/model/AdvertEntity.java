package com.galvovo.step.model;

/**
 * Advert switch: status "1" shows the ad whose code id is advertValue.
 */
public class AdvertEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String advertValue;

        public String getStatus() {
            return status;
        }

        public String getAdvertValue() {
            return advertValue;
        }
    }
}
