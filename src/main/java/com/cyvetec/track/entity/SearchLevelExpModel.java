/*
 * Exposure event for a search category module, with one field set through a chained setter.
 */
package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class SearchLevelExpModel extends BaseModel {

    private String TabModuleType = "无";//分类名称


    public SearchLevelExpModel(EventType eventType) {
        super(eventType);
    }

    public static SearchLevelExpModel create() {
        return (SearchLevelExpModel) create(EventType.SearchLevelExp);
    }

    /**
     * Unlike the guarded setters in SearchLevelClickModel, this one stores null or empty input as
     * given.
     */
    public SearchLevelExpModel TabModuleType(String type) {
        TabModuleType = type;
        return this;
    }
}
