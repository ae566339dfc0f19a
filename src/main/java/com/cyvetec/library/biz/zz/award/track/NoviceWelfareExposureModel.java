/*
 * Tracking model for a novice-welfare exposure event, built on BaseModel with the EventType passed
 * to the constructor. Callers fill in its fields through setters that return the model, so one
 * expression can set several fields.
 */
package com.cyvetec.library.biz.zz.award.track;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class NoviceWelfareExposureModel extends BaseModel {

    /**
     * These public fields start as the placeholder "无", so any field a caller never sets keeps
     * that value instead of null.
     */
    public String TriggerPage = "无";
    public String UserStatus = "无";
    public String ButtonName = "无";

    /**
     * These private fields can be changed only through their setters; ActivationDays starts at 0.
     */
    private String CardTag = "无";
    private String TabName = "无";
    private int ActivationDays = 0;

    public NoviceWelfareExposureModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Every setter stores its argument as given and returns this, which lets calls chain.
     */
    public NoviceWelfareExposureModel setTriggerPage(String page) {
        this.TriggerPage = page;
        return this;
    }

    public NoviceWelfareExposureModel setUserStatus(String userStatus) {
        this.UserStatus = userStatus;
        return this;
    }

    public NoviceWelfareExposureModel setButtonName(String buttonName) {
        this.ButtonName = buttonName;
        return this;
    }

    public NoviceWelfareExposureModel setCardTag(String cardTag) {
        this.CardTag = cardTag;
        return this;
    }

    public NoviceWelfareExposureModel setTabName(String tabName) {
        this.TabName = tabName;
        return this;
    }

    public NoviceWelfareExposureModel setActivationDays(int activationDays) {
        this.ActivationDays = activationDays;
        return this;
    }
}
