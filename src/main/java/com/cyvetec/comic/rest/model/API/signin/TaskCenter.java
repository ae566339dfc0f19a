package com.cyvetec.comic.rest.model.API.signin;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;

/**
 * One task of the task center. taskStatus 0: to do (actionInfo opens it), 1: reward to claim.
 */
public class TaskCenter {
    /**
     * A string id, not a number.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("task_type")
    private int taskType;
    @SerializedName("task_title")
    private String taskTitle;
    @SerializedName("sub_title")
    private String subTitle;
    @SerializedName("button_title")
    private String buttonTitle;
    /**
     * Stays 0 when the key is missing, which reads as a task still to do.
     */
    @SerializedName("task_status")
    private int taskStatus;
    /**
     * Only taskStatus 0 is said to use it, so it can be null for other tasks.
     */
    @SerializedName("action_info")
    private ParcelableNavActionModel actionInfo;

    public String getId() {
        return id;
    }

    public int getTaskType() {
        return taskType;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public ParcelableNavActionModel getActionInfo() {
        return actionInfo;
    }
}
