/*
 * Gson model for an award module response. It holds task cards, daily task groups, free-read time,
 * balance text, titles, two "more" buttons, recommended topics and an experiment group. Several
 * getters fill in a default when a field is missing: a non-null string for titles and style type,
 * a fresh empty list for topics, and "base" for the experiment group. modulePos and mIsAtFindPage
 * are set by client code.
 */
package com.cyvetec.library.biz.zz.award.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.TextUtil;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class AwardAtFindPageResponse extends BaseModel {
    /**
     * Both Expose flags are false, so Gson leaves this field out when Expose annotations are
     * honoured. It starts at 0.
     */
    @Expose(serialize = false, deserialize = false)
    public int modulePos = 0;
    /**
     * Remaining free time in seconds, read by getRemainderTimeSeconds.
     */
    @SerializedName("free_time_seconds")
    private int mRemainderTimeSeconds;
    @SerializedName("user_activation_day")
    private int mActivationDays;
    @SerializedName("kkb")
    private String mKKb;
    @SerializedName("free_read_time")
    private String mFreeReadTime;
    @SerializedName("cards")
    private List<TaskCard> mCards;
    @SerializedName("style_type")
    private String topicType;
    @SerializedName("position")
    private int position;
    @SerializedName("task_button_more")
    private AwardButtonMore mTaskButtonMore;

    @SerializedName("button_more")
    private AwardButtonMore mMore;

    @SerializedName("daily_cards")
    private List<OneDayTasks> mDailyTasks;

    @SerializedName("task_module_title")
    private String taskModuleTitle;

    @SerializedName("module_title")
    private String title;

    /**
     * Kept as a boxed Boolean, so a missing key stays null and is not read as false. Callers of
     * getTabStyle must handle null.
     */
    @SerializedName("new_schema")
    private Boolean mTabStyle;


    /**
     * Elements are typed as Object, so Gson fills the list with generic JSON structures, not typed
     * models.
     */
    @SerializedName("recommend_topics")
    private List<Object> topicModels;

    /**
     * AB test group name
     */
    @SerializedName("experiment_group")
    private String abTestGroup;

    public List<OneDayTasks> getDailyTasks() {
        return mDailyTasks;
    }

    public void setDailyTasks(List<OneDayTasks> mDailyTasks) {
        this.mDailyTasks = mDailyTasks;
    }

    public Boolean getTabStyle() {
        return mTabStyle;
    }

    public void setTabStyle(Boolean mTabStyle) {
        this.mTabStyle = mTabStyle;
    }

    public AwardButtonMore getMore() {
        return mMore;
    }

    public void setMore(AwardButtonMore mMore) {
        this.mMore = mMore;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Client-side flag with no JSON key of its own. It is set through setAtFindPage.
     */
    private boolean mIsAtFindPage = false;

    public boolean isAtFindPage() {
        return mIsAtFindPage;
    }

    public void setAtFindPage(boolean atFindPage) {
        this.mIsAtFindPage = atFindPage;
    }

    private static final String GROUP_BASE = "base";

    private static final String GROUP_A = "a";

    public String getFreeReadTime() {
        return mFreeReadTime;
    }

    public void setFreeReadTime(String freeReadTime) {
        this.mFreeReadTime = freeReadTime;
    }

    public String getKKb() {
        return mKKb;
    }

    public void setKKb(String KKb) {
        this.mKKb = KKb;
    }

    public List<TaskCard> getCards() {
        return mCards;
    }

    public void setCards(List<TaskCard> cards) {
        this.mCards = cards;
    }

    public int getActivationDays() {
        return mActivationDays;
    }

    public void setActivationDays(int mActivationDays) {
        this.mActivationDays = mActivationDays;
    }

    public boolean hasValidData() {
        // True when either the card list or the daily task list has at least one element.
        return !CollectionUtils.isEmpty(mCards) || !CollectionUtils.isEmpty(mDailyTasks) || !CollectionUtils.isEmpty(mDailyTasks);
    }

    public String getAbTestGroup() {
        // Any null or empty group falls back to "base". For example, null or "" gives "base",
        // while "a" is returned as "a".
        return !TextUtils.isEmpty(abTestGroup) ? abTestGroup : GROUP_BASE;
    }

    public String getModuleTitle() {
        return TextUtil.nonNullString(title);
    }

    public String getTaskModuleTitle() {
        return TextUtil.nonNullString(taskModuleTitle);
    }


    public List<Object> getTopicModels() {
        // A new empty list is returned on each call while the field is null, so items added to it
        // are not stored on the model.
        return topicModels == null ? new ArrayList<>() : topicModels;
    }

    public int getRemainderTimeSeconds() {
        return mRemainderTimeSeconds;
    }

    public AwardButtonMore getTaskButtonMore() {
        return mTaskButtonMore;
    }

    public String getTopicType() {
        return TextUtil.nonNullString(topicType);
    }
}
