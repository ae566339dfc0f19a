/*
 * Carries the trigger page and the material ID, name, category and type of one material-detail
 * visit event as public fields.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class VisitMaterialDetailPageModel extends BaseModel {
    /**
     * Not final, so an assignment anywhere changes the value every caller sees.
     */
    public static String MATERIAL_CATAGORY_IMAGE = "图片";
    public static String MATERIAL_CATAGORY_VIDEO = "视频";

    /**
     * 触发页面来自哪一页面	TriggerPage
     */
    public String TriggerPage = "无";
    /**
     * 素材ID	MaterialID
     */
    public String MaterialID = "无";
    /**
     * 素材名称	MaterialName
     */
    public String MaterialName = "无";
    /**
     * 素材分类	MaterialCatagory
     */
    public String MaterialCatagory = "无";
    /**
     * 素材类型	MaterialType
     */
    public String MaterialType = "无";

    public VisitMaterialDetailPageModel(EventType type) {
        super(type);
    }
}
