/*
 * Click event for items on the personalized home feed, describing the card, its position in the
 * refresh batch and the recommendation context. Most fields are public and assigned directly,
 * while TopicID, DistributeType and RecMap are private and set through chained setters.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 首页各个短视频Item及视频少女预览图、详情大图点击
 */

public class IndividualHomeClkModel extends BaseModel {

    public IndividualHomeClkModel(EventType eventType) {
        super(eventType);
    }

    public static IndividualHomeClkModel create(){
        return (IndividualHomeClkModel)create(EventType.IndividualHomeClk);
    }

    public String GenderType="无";
    public String IsOldUser="无";
    public String CardType="无";
    public String CardTitle="无";
    public String SubCardTitle="无";
    /**
     * These string fields start as null rather than 无, so an unset value differs from the
     * placeholder used by the other fields.
     */
    public String CopywriterID=null;
    public String PictureID=null;
    public String MaterialType=null;
    /**
     * Position and count fields default to 0 when not assigned.
     */
    public int CardInsidePos=0;
    public int CardBelongBrushes=0;
    public String ClkItemType="无";
    public boolean IsShowBulletScreen=false;
    public int PosInBrushes=0;
    public String RecLanguage=null;
    public String RecId=null;
    public boolean IsShowHotReview=false;
    public int DispatchType=0;
    public String PostID=null;
    public String UserType="无";
    private long TopicID=0;
    private String DistributeType="无";
    private String RecMap=null;


    /**
     * Each setter stores its argument and returns this, so calls can chain after create().
     */
    public IndividualHomeClkModel topicId(long topicId){
        TopicID = topicId;
        return this;
    }
    public IndividualHomeClkModel distributeType(String distributeType){
        DistributeType = distributeType;
        return this;
    }
    public IndividualHomeClkModel recMap(String recMap){
        RecMap = recMap;
        return this;
    }
}
