/*
 * Click on a recommendation shown at the bottom of a comic, recording the comic and topic the user
 * came from and the TopicID they go to.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ComicBottomRecommendClkModel extends BaseModel {
    /**
     * 触发页
     */
    @CollectKey(key = "TriggerPage")
    public String TriggerPage = "无";
    /**
     * 从哪个漫画点过来
     */
    @CollectKey(key = "BelongedComicID")
    public long BelongedComicID = 0;
    /**
     * 从哪个专题点过来
     */
    @CollectKey(key = "BelongedTopicID")
    public long BelongedTopicID = 0;
    /**
     * 跳哪个专题
     */
    @CollectKey(key = "TopicID")
    public long TopicID = 0;

    public ComicBottomRecommendClkModel(EventType eventType) {
        super(eventType);
    }

}
