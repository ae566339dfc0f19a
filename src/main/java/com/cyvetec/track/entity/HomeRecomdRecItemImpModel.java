/*
 * Impression event for the insert slot in the recommend page's follow area. It takes an A/B test
 * group and rejects groups above 4.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.annotation.CollectKey;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 推荐页关注区插位接口展示
 */
public class HomeRecomdRecItemImpModel extends BaseModel {

    public HomeRecomdRecItemImpModel(EventType eventType, int abTestGroup) {
        super(eventType, abTestGroup);
    }

    private static final int MAX_ABTEST_GROUP = 4;
    /**
     * CollectKey names the key each field is collected under; here the keys match the field names.
     */
    @CollectKey(key = "Curpage")
    public String Curpage = "无";

    @CollectKey(key = "ItemName")
    public String ItemName = "无";

    /**
     * Only the upper bound is checked, so group 4 passes and 5 fails, and negative groups also
     * pass.
     */
    @Override
    public boolean isValid() {
        return abtest_group <= MAX_ABTEST_GROUP;
    }
}
