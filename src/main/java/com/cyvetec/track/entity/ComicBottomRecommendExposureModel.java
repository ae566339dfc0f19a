/*
 * Exposure counterpart of the bottom recommendation click, recording the trigger page and the
 * source comic and topic under @CollectKey names.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.entity.BaseModel;

public class ComicBottomRecommendExposureModel extends BaseModel {
    /**
     * Passes policyId straight to the two-argument BaseModel constructor, unlike the
     * single-argument models here.
     */
    public ComicBottomRecommendExposureModel(EventType eventType, int policyId) {
        super(eventType, policyId);
    }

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
     * Returns true without consulting BaseModel, so the event counts as valid whatever its field
     * values.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    private static final int MAX_ABTEST_GROUP = 4;
}
