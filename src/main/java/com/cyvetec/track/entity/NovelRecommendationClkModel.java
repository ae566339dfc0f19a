/*
 * Click event model carrying only TriggerPage. It is obtained from the inherited create factory
 * and set by a chained setter that returns this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//小说推荐点击事件

public class NovelRecommendationClkModel extends BaseModel {
    //    触发点击事件的页面名称（例如：漫画详情页）
    private String TriggerPage = "无";

    public NovelRecommendationClkModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts the inherited create result for EventType.NovelRecommendationClk to this class.
     */
    public static NovelRecommendationClkModel create() {
        return (NovelRecommendationClkModel) create(EventType.NovelRecommendationClk);
    }

    public NovelRecommendationClkModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

}
