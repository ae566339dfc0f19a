package com.cyvetec.track.entity;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

/**
 * 漫画页模块点击
 */
public class ComicPageModuleClickModel extends BaseModel {

    /**
     * IDs stay 0 and texts 无 until their setters run.
     */
    public long ComicID = 0;
    public long TopicID = 0;
    public String TabModuleType = "无";
    public String ModuleTitle = "无";
    public String ModuleItemName = "无";
    public String ModelClkItem = "无";

    public ComicPageModuleClickModel(EventType eventType) {
        super(eventType);
    }

    /**
     * The cast assumes create gives this class for EventType.ComicPageModuleClick; any other
     * mapping throws ClassCastException.
     */
    public static ComicPageModuleClickModel create() {
        return (ComicPageModuleClickModel) create(EventType.ComicPageModuleClick);
    }

    public ComicPageModuleClickModel setComicID(long comicID) {
        ComicID = comicID;
        return this;
    }

    public ComicPageModuleClickModel setTopicID(long topicID) {
        TopicID = topicID;
        return this;
    }

    /**
     * Setters return this for chaining; passing null replaces the 无 default with null.
     */
    public ComicPageModuleClickModel setTabModuleType(String tabModuleType) {
        TabModuleType = tabModuleType;
        return this;
    }

    public ComicPageModuleClickModel setModuleTitle(String moduleTitle) {
        ModuleTitle = moduleTitle;
        return this;
    }

    public ComicPageModuleClickModel setModuleItemName(String moduleItemName) {
        ModuleItemName = moduleItemName;
        return this;
    }

    public ComicPageModuleClickModel modelClkItem(String modelClkItem) {
        ModelClkItem = modelClkItem;
        return this;
    }
}
