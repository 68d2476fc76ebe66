package com.galvovo.step.model;

/**
 * New user reward: status "1" shows the reward for task tasksId.
 */
public class NewStatusEntity extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private String tasksId;

        public String getStatus() {
            return status;
        }

        public String getTasksId() {
            return tasksId;
        }
    }
}
