package com.galvovo.step;

import com.galvovo.step.model.TasksEntity;

/**
 * Callback receiving the task whose action button was tapped.
 */
public interface ITasksChecked {
    void tasksChecked(TasksEntity.DataBean dataBean);
}
