package com.cyvetec.comic.rest.model.API.signin;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * The tasks shown in the task center of the profile page.
 */
public class TaskCenterListResponse extends BaseModel {
    /**
     * Stays null when the reply lacks "task_list", so check it before iterating.
     */
    @SerializedName("task_list")
    private List<TaskCenter> taskList;

    public List<TaskCenter> getTaskList() {
        return taskList;
    }
}
