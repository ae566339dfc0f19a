/*
 * Click event on a wish-list survey option. Every field is private and is filled through its own
 * chained setter after create(). Defaults are 无 for most text, 0 for ids and null for RecId, while
 * OptionNum starts as an empty string rather than 无.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 专属定制愿望单项点击
 */
public class IndividualSurveyClkModel extends BaseModel {

    public IndividualSurveyClkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes the base factory builds this class for EventType.IndividualSurveyClk.
     */
    public static IndividualSurveyClkModel create() {
        return (IndividualSurveyClkModel) create(EventType.IndividualSurveyClk);
    }

    //触发页
    private String TriggerPage="无";
    //愿望单ID
    private int SurveyID=0;
    //问题ID
    private int QuestionID=0;
    //专题ID
    private long TopicID=0;
    //漫画ID
    private long ComicID=0;
    //选项数量
    private String OptionNum="";
    //推荐ID
    private String RecId=null;
    //用户性别
    private String GenderType="无";

    public IndividualSurveyClkModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }
    /**
     * The method is spelled surveryID, and callers must use that spelling.
     */
    public IndividualSurveyClkModel surveryID(int surveyID) {
        SurveyID = surveyID;
        return this;
    }
    public IndividualSurveyClkModel questionID(int questionID) {
        QuestionID = questionID;
        return this;
    }
    /**
     * Topic and comic ids are long, while survey and question ids are int.
     */
    public IndividualSurveyClkModel topicID(long topicID) {
        TopicID = topicID;
        return this;
    }
    public IndividualSurveyClkModel comicID(long comicID) {
        ComicID = comicID;
        return this;
    }
    /**
     * The option count is held as a String, so the caller formats the number.
     */
    public IndividualSurveyClkModel optionNum(String optionNum) {
        OptionNum = optionNum;
        return this;
    }
    public IndividualSurveyClkModel recId(String recId) {
        RecId = recId;
        return this;
    }
    public IndividualSurveyClkModel genderType(String genderType) {
        GenderType = genderType;
        return this;
    }
}
