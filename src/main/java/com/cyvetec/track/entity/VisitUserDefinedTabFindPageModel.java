/*
 * Builds a visit event for a user-defined tab page on top of SrcPageLevelModel. create() returns
 * the instance for VisitUserDefinedTabFindPage, and chained setters fill private fields, turning
 * boolean flags into the strings that get stored.
 */
package com.cyvetec.track.entity;

import com.cyvetec.comic.librarybusinesscomicbase.tracker.SrcPageLevelModel;
import com.cyvetec.library.tracker.EventType;

public class VisitUserDefinedTabFindPageModel extends SrcPageLevelModel {
    private String TriggerPage = "无";
    private String DefinedTabName = "无"; //无：未关联Tab 其他 用户自定义Tab；页面来源为无（兜底页面）时，取自定义tab名称为空或者无的值，则为无。
    private String GenderType = "无"; //适配男女版
    private String IsOldUser = "无"; //适配新老用户
    /**
     * Stays 0 until tabPosition is called; the position is never range-checked.
     */
    private int DefinedTabPos = 0;
    /**
     * 用于区分是否是二级入口进入
     */
    private boolean IsSecondEntrance = false;

    // 第三级TabName
    private String ThirdTabName = null;

    public static VisitUserDefinedTabFindPageModel create() {
        return (VisitUserDefinedTabFindPageModel) create(EventType.VisitUserDefinedTabFindPage);
    }

    public VisitUserDefinedTabFindPageModel(EventType top) {
        super(top);
    }

    public VisitUserDefinedTabFindPageModel tabName(String tabName) {
        DefinedTabName = tabName;
        return this;
    }

    public VisitUserDefinedTabFindPageModel genderType(boolean isMale) {
        // Maps the flag to one of two strings: genderType(true) stores "男版" and genderType(false)
        // stores "女版".
        GenderType = isMale ? "男版" : "女版";
        return this;
    }

    public VisitUserDefinedTabFindPageModel newUser(boolean in) {
        // Writes IsOldUser as "new" when the flag is true and "old" when it is false; "无" remains
        // only if this is never called.
        IsOldUser = in ? "new" : "old";
        return this;
    }

    public VisitUserDefinedTabFindPageModel tabPosition(int position) {
        DefinedTabPos = position;
        return this;
    }

    public VisitUserDefinedTabFindPageModel secondEntrance(boolean in) {
        IsSecondEntrance = in;
        return this;
    }

    public VisitUserDefinedTabFindPageModel triggerPage(String triggerPage) {
        TriggerPage = triggerPage;
        return this;
    }

    /**
     * ThirdTabName starts as null, not "无", so it stays null until this is called.
     */
    public VisitUserDefinedTabFindPageModel thirdTabName(String tabName) {
        ThirdTabName = tabName;
        return this;
    }
}
