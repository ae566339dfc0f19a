/*
 * Comment-detail-page tracking event with three public fields (trigger page, main comment id,
 * entrance level), defaulting to "无" or 0, with validity left to BaseModel.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 评论详情页埋点
 */
public class ReadCommentDetailPageModel extends BaseModel implements IKeepWholeClass {

    public String TriggerPage = "无";// 触发页面
    public String MainCommentId = "无";// 主评ID
    public int EntranceLevel = 0;// 入口评论等级

    public ReadCommentDetailPageModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
