package com.galvovo.step.model;

import java.util.List;

/**
 * 任务列表: status 0 未完成, 1 可领取, 2 已完成.
 */
public class TasksEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String status;
        private String name;
        private String remarks;
        private String goldCoins;
        private String num;
        private String successReceiveNum;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getGoldCoins() {
            return goldCoins;
        }

        public String getNum() {
            return num;
        }

        public String getSuccessReceiveNum() {
            return successReceiveNum;
        }
    }
}
