/*
 * Response model for the treasure boxes: one DataBean per box, with a status flag and the seconds
 * left, both kept as strings, so a countdown must parse remain_t first.
 */
package com.galvovo.step.model;

import java.util.List;

/**
 * The three treasure boxes: status "1" claimable, "0" counting down remain_t seconds.
 */
public class GiftsEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String remain_t;

        public String getStatus() {
            return status;
        }

        public String getRemain_t() {
            return remain_t;
        }
    }
}
