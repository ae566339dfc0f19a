/*
 * Gson model for one award task card. It holds type and status codes, task id and task type,
 * texts, icon and guide image URLs, a navigation action, a benefit type, a free-read countdown,
 * selected topics and a trigger page. Most fields have a plain getter and setter. mActivationDay,
 * tagName and isActivate carry no SerializedName and are set by callers. getTaskTagForTrack joins
 * the tag and the task description for tracking.
 */
package com.cyvetec.library.biz.zz.award.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.TextUtil;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class TaskCard extends BaseModel {

    @SerializedName("type")
    private int mType;

    /**
     * 是否是免费权益福利卡片
     */
    @SerializedName("foreign_free_equity_welfare")
    private boolean freeEquityWelfare;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public boolean isFreeEquityWelfare() {
        return freeEquityWelfare;
    }

    public void setFreeEquityWelfare(boolean freeEquityWelfare) {
        this.freeEquityWelfare = freeEquityWelfare;
    }

    /**
     * 福利卡片选中的话题列表
     */
    @SerializedName("selected_topics")
    private List<SelectTopic> selectTopicList;

    public List<SelectTopic> getSelectTopicList() {
        return selectTopicList;
    }

    public void setSelectTopicList(List<SelectTopic> selectTopicList) {
        this.selectTopicList = selectTopicList;
    }

    /**
     * Time remaining until free reading, in seconds
     */
    @SerializedName("free_time_seconds")
    private long timeToFree;

    public long getTimeToFree() {
        return timeToFree;
    }

    public void setTimeToFree(long timeToFree) {
        this.timeToFree = timeToFree;
    }

    @SerializedName("benefit_type")
    private int mBenefitType;

    /**
     * The getter and setter keep the "m" prefix in their names, and callers use them exactly as
     * spelled.
     */
    public int getmBenefitType() {
        return mBenefitType;
    }

    public void setmBenefitType(int mBenefitType) {
        this.mBenefitType = mBenefitType;
    }

    /**
     * 任务卡片标签
     */
    @SerializedName("tag")
    private String mTag;

    public String getTag() {
        return mTag;
    }

    public void setTag(String mTag) {
        this.mTag = mTag;
    }

    /**
     * 任务卡片标题
     */
    @SerializedName("title")
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    @SerializedName("sub_title")
    private String mSubTitle;

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    @SerializedName("task_type")
    private int mTaskType;

    public int getTaskType() {
        return mTaskType;
    }

    public void setTaskType(int taskType) {
        this.mTaskType = taskType;
    }

    @SerializedName("task_id")
    private String mTaskId;

    public String getTaskId() {
        return mTaskId;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }

    @SerializedName("status")
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * The JSON key action_type holds a whole navigation action object, not a numeric type.
     */
    @SerializedName("action_type")
    private ParcelableNavActionModel mAction;

    public ParcelableNavActionModel getAction() {
        return mAction;
    }

    public void setAction(ParcelableNavActionModel action) {
        this.mAction = action;
    }

    @SerializedName("icon")
    private String mIconUrl;

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    @SerializedName("description")
    private String mDescription;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    /**
     * Starts as an empty string and is read by getTaskTypeDesc and getTaskTagForTrack.
     */
    @SerializedName("task_desc")
    private String mTaskTypeDesc = "";

    /**
     * Has no JSON annotation and is filled through setActivationDay.
     */
    private int mActivationDay;

    public int getActivationDay() {
        return mActivationDay;
    }

    public void setActivationDay(int mActivationDay) {
        this.mActivationDay = mActivationDay;
    }

    @SerializedName("sub_module_status")
    private String subModuleStatus;

    public String getSubModuleStatus() {
        return subModuleStatus;
    }

    public void setSubModuleStatus(String subModuleStatus) {
        this.subModuleStatus = subModuleStatus;
    }

    /**
     * Separate from mTag. It is reached only through getTabName and setTabName.
     */
    private String tagName = "";

    public String getTabName() {
        return tagName;
    }

    public void setTabName(String tagName) {
        this.tagName = tagName;
    }

    private boolean isActivate;

    public void setActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public boolean isActivate() {
        return isActivate;
    }

    /**
     * Android-specific guide image from its own key. It has no setter, so only deserialization
     * fills it.
     */
    @SerializedName("guide_image_android")
    private String longGuideImage;

    public String getLongGuideImage() {
        return longGuideImage;
    }

    /**
     * The plain guide_image key is held apart from the Android one and is also read-only.
     */
    @SerializedName("guide_image")
    private String shortGuideImage;

    public String getShortGuideImage() {
        return shortGuideImage;
    }

    /**
     * 触发任务的页面
     */
    @SerializedName("trigger_page")
    private int triggerPage;

    public int getTriggerPage() {
        return triggerPage;
    }

    public void setTriggerPage(int triggerPage) {
        this.triggerPage = triggerPage;
    }

    public String getTaskTypeDesc() {
        return TextUtil.nonNullString(mTaskTypeDesc);
    }

    public String getTaskTagForTrack() {
        // Adding "" to the description turns a null value into the text "null" before it reaches
        // the join. The separator is "-".
        return TextUtil.join("-", mTag, mTaskTypeDesc + "");
    }
}
