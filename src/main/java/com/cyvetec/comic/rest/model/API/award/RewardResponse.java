/*
 * Wraps the welfare task award bound from "award_info" in a nested WelFareInfo model that holds
 * text fields, a task type, a welfare type and a navigation action. The int constants name
 * task-type codes; this class never compares anything against them.
 */
package com.cyvetec.comic.rest.model.API.award;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;
import com.cyvetec.library.net.model.BaseModel;

public class RewardResponse extends BaseModel {
    /**福利任务类型*/
    public static final int TASK_OPEN_NOTIFICATION = 6;//通知权限
    public static final int TASK_FOLLOW_POST_VIDEO = 16;//讨论区 视频 追更
    /**福利任务类型*/
    public static final int TYPE_TASK_READ_COMIC = 1;//阅读一个章节
    public static final int TYPE_TASK_FOLLOW_COMIC = 2;//追一个漫画
    public static final int TYPE_TASK_KKB = 3;
    public static final int TYPE_TASK_REGISTER = 4;
    public static final int TYPE_TASK_READ_VIDEO = 14;//阅读一个模块里面的一个视频
    public static final int TYPE_TASK_READ_POST = 15;//阅读一个模块里面的一个讨论贴


    @SerializedName("award_info")
    private WelFareInfo mWelFareInfo;

    public WelFareInfo getWelFareInfo() {
        return mWelFareInfo;
    }

    public void setWelFareInfo(WelFareInfo welFareInfo) {
        mWelFareInfo = welFareInfo;
    }


    /**
     * Nested model for the award_info object. Only task_title, task_type and button_text have
     * setters, so the other fields are filled only by Gson binding.
     */
    public static class WelFareInfo extends BaseModel {
        @SerializedName("task_name")
        private String mTaskName;

        public String getTaskName() {
            return mTaskName;
        }

        @SerializedName("title")
        private String mTitle;

        public String getTitle() {
            return mTitle;
        }

        @SerializedName("task_title")
        private String mTaskTitle;

        public String getTaskTitle() {
            return mTaskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            mTaskTitle = taskTitle;
        }

        /**
         * A primitive int, so a missing task_type reads as 0, which matches none of the task
         * constants above.
         */
        @SerializedName("task_type")
        private int mTaskType;

        public int getTaskType() {
            return mTaskType;
        }

        public void setTaskType(int mTaskType) {
            this.mTaskType = mTaskType;
        }

        @SerializedName("button_text")
        private String mButtonText;

        public String getButtonText() {
            return mButtonText;
        }

        public void setButtonText(String buttonText) {
            mButtonText = buttonText;
        }

        /**
         * Also a primitive int, so it defaults to 0 when absent from the JSON.
         */
        @SerializedName("welfare_type")
        private int mWelfareType;

        public int getWelfareType() {
            return mWelfareType;
        }

        /**
         * Navigation action parsed from action_info; it is null when the field is absent.
         */
        @SerializedName("action_info")
        private ParcelableNavActionModel actionModel;

        public ParcelableNavActionModel getActionModel() {
            return actionModel;
        }
    }

}
