/*
 * Page-view event for the label landing page, built with create() and filled by chained setters.
 * The constants at the end give the two values used for ClkItemType.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 标签落地页
 */
public class LabelLandingPagePVModel extends BaseModel {

    public static LabelLandingPagePVModel create() {
        return (LabelLandingPagePVModel) create(EventType.LabelLandingPagePV);
    }

    public LabelLandingPagePVModel(EventType eventType) {
        super(eventType);
    }

    private String TriggerPage="无";//触发页面

    private String LabelTabName="无";//标签Tab名称

    /**
     * GenderType, ClkItemType and ContentName are public and also have chained setters, so either
     * way of assigning them works.
     */
    public String GenderType="无";//性别

    public String ClkItemType="无";//上游位置类别(标签/推荐语)

    public String ContentName="无";//上游内容名

    /**
     * Returns this so setters can follow create(), as in create().triggerPage(p).genderType(g).
     */
    public LabelLandingPagePVModel triggerPage(String triggerPage){
        TriggerPage = triggerPage;
        return this;
    }

    public LabelLandingPagePVModel genderType(String genderType){
        GenderType = genderType;
        return this;
    }

    public LabelLandingPagePVModel clkItemType(String clkItemType){
        ClkItemType = clkItemType;
        return this;
    }

    public LabelLandingPagePVModel contentName(String contentName){
        ContentName = contentName;
        return this;
    }

    /**
     * Values for ClkItemType: recommendation text or label.
     */
    public static final String CLK_ITEM_TYPE_REC="推荐语";
    public static final String CLK_ITEM_TYPE_LABEL="标签";

}
