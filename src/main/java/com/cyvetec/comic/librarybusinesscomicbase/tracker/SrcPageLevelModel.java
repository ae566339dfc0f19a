/*
 * A base tracking model that adds three source page level fields. Its setters store null or empty
 * input as the "无" placeholder.
 */
package com.cyvetec.comic.librarybusinesscomicbase.tracker;

import android.text.TextUtils;

import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.BaseModel;
import com.cyvetec.library.tracker.listener.SrcPageLevel;

/**
 * 上级页面类型（例如：内容页，专题页、自定义页面等等）
 *
 */

public class SrcPageLevelModel extends BaseModel implements SrcPageLevel {

    //事件来源的上级页面一级层级
    public String SrcPageLevel1 = "无";
    //事件来源的上级页面二级层级
    public String SrcPageLevel2 = "无";
    //事件来源的上级页面三级层级
    public String SrcPageLevel3 = "无";

    /**
     * Passes a null event type to BaseModel; only the EventType constructor sets one.
     */
    public SrcPageLevelModel() {
        super(null);
    }

    public SrcPageLevelModel(EventType eventType) {
        super(eventType);
    }

    @Override
    public void setSrcPageLevel1(String srcPageLevel1) {
        // For example, setSrcPageLevel1(null) or "" stores "无", while "Home" is stored as given.
        if (TextUtils.isEmpty(srcPageLevel1)) {
            SrcPageLevel1 = "无";
        } else {
            SrcPageLevel1 = srcPageLevel1;
        }
    }

    @Override
    public void setSrcPageLevel2(String srcPageLevel2) {
        // Levels two and three use the same rule.
        if (TextUtils.isEmpty(srcPageLevel2)) {
            SrcPageLevel2 = "无";
        } else {
            SrcPageLevel2 = srcPageLevel2;
        }
    }

    @Override
    public void setSrcPageLevel3(String srcPageLevel3) {
        if (TextUtils.isEmpty(srcPageLevel3)) {
            SrcPageLevel3 = "无";
        } else {
            SrcPageLevel3 = srcPageLevel3;
        }
    }
}
