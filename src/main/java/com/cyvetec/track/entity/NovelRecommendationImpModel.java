/*
 * Exposure event model carrying only TriggerPage. It is obtained from the inherited create factory
 * and set by a chained setter that returns this.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

//小说推荐曝光事件
public class NovelRecommendationImpModel extends BaseModel {
    //    触发曝光事件的页面名称（例如：漫画详情页）
    private String TriggerPage = "无";

    public NovelRecommendationImpModel(EventType eventType) {
        super(eventType);
    }

    /**
     * Casts the inherited create result for EventType.NovelRecommendationImp to this class.
     */
    public static NovelRecommendationImpModel create() {
        return (NovelRecommendationImpModel) create(EventType.NovelRecommendationImp);
    }

    public NovelRecommendationImpModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

}
