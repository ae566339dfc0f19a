package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * The sign-in popup data: where its task center link leads.
 */
public class SignInHomeResponse extends BaseModel {
    /**
     * Null when the reply has no "task_center_url".
     */
    @SerializedName("task_center_url")
    private String taskCenterUrl;

    public String getTaskCenterUrl() {
        return taskCenterUrl;
    }
}
