/*
 * Describes a topic page tab exposure with tab name, topic ID and tab order; create() gets the
 * instance for EventType.TopicPageTabExp and chained setters fill it.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class TopicPageTabExpModel extends BaseModel {
    //专题tab名称
    private String TabName = "无";

    //专题唯一标识id
    private long TopicID = 0L;

    //专题页频道顺序。以1开始以_分开，例1_2_3
    private String TabOrder = "1";

    public TopicPageTabExpModel(EventType type) {
        super(type);
    }

    public static TopicPageTabExpModel create() {
        return (TopicPageTabExpModel) BaseModel.create(EventType.TopicPageTabExp);
    }

    public TopicPageTabExpModel tabName(String tabName) {
        // Null or empty tab names fall back to "无".
        if (TextUtils.isEmpty(tabName)) {
            this.TabName = "无";
            return this;
        }
        this.TabName = tabName;
        return this;
    }

    /**
     * The order string is stored as given, for example "1_2_3" for three tabs numbered from 1;
     * without a call it stays "1".
     */
    public TopicPageTabExpModel tabOrder(String tabOrder) {
        this.TabOrder = tabOrder;
        return this;
    }

    public TopicPageTabExpModel topicId(long id){
        this.TopicID = id;
        return this;
    }
}
