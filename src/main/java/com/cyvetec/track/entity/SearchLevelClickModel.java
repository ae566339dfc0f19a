/*
 * Builds the click event for a search category module. Its string setters ignore null or empty
 * input, because TextUtils.isEmpty rejects both. The field then keeps its previous value, which is
 * "无" on a fresh instance.
 */
package com.cyvetec.track.entity;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;

public class SearchLevelClickModel extends BaseModel {
    private String TabModuleType = "无";//分类名称
    private String ButtonName = "无";//如果分类是标签就添加：查看更多搜索结果
    private int TabModuleInsidePos = 0;//在模块下的序列
    private String TabModuleInsidePosName = "无";//在模块下的内容名字：类型ditto，分类tag
    private String Tag = "无";

    public SearchLevelClickModel(EventType eventType) {
        super(eventType);
    }

    public static SearchLevelClickModel create() {
        return (SearchLevelClickModel) create(EventType.SearchLevelClick);
    }

    /**
     * Example: tabModuleType("") leaves TabModuleType at "无", while tabModuleType("tag") replaces
     * it. After repeated calls, the last non-empty value wins.
     */
    public SearchLevelClickModel tabModuleType(String searchType) {
        if (!TextUtils.isEmpty(searchType))
            TabModuleType = searchType;
        return this;
    }

    public SearchLevelClickModel buttonName(String buttonName) {
        if (!TextUtils.isEmpty(buttonName))
            ButtonName = buttonName;
        return this;
    }

    /**
     * The position setter has no such guard, so any int, including a negative one, is stored.
     */
    public SearchLevelClickModel tabModuleInsidePos(int position) {
        TabModuleInsidePos = position;
        return this;
    }

    public SearchLevelClickModel tabModuleInsidePosName(String positionName) {
        if (!TextUtils.isEmpty(positionName))
            TabModuleInsidePosName = positionName;
        return this;
    }

    public SearchLevelClickModel searchTag(String tag) {
        if (!TextUtils.isEmpty(tag))
            Tag = tag;
        return this;
    }
}
