/*
 * Response model for the task list: code and message from BaseModel plus one DataBean per task,
 * whose fields all arrive as strings. ITasksChecked hands a single DataBean to its callback.
 */
package com.galvovo.step.model;

import java.util.List;

/**
 * The task list: status 0 not done, 1 can be claimed, 2 claimed.
 */
public class TasksEntity extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * Compared as text: "0", "1" or "2".
         */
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
