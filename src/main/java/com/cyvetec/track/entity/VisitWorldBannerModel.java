/*
 * Event record for a banner: its position, target title, id and type, plus the preceding page,
 * with "无" or 0 standing in for unset values.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * @Description: 访问漫世界页面Banner位
 */

public class VisitWorldBannerModel extends BaseModel {
    public String TriggerPage = "无";
    public int BannerPosition = 0;
    public String BannerTargetTitle = "无";
    public String BannerTargetId = "无";
    public int BannerTargetType = 0;

    public VisitWorldBannerModel(EventType eventType) {
        super(eventType);
    }
}
