/*
 * Holds a recently used label's name, id and last search time behind getters and setters.
 * Constructors cover an explicit time, a Label, or a bare name.
 */
package com.cyvetec.storage.db.orm.entity;

import android.text.TextUtils;

import com.cyvetec.community.bean.local.Label;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

/**
 * <p>
 * 最近使用的 {@link Label} 表对象
 */
public class RecentLabelDetail implements IKeepWholeClass {
    private String labelName;
    /**
     * 搜索时间
     */
    private long searchTime;
    private long labelId;

    public RecentLabelDetail() {
    }

    /**
     * Takes the time from the caller and leaves labelId at 0.
     */
    public RecentLabelDetail(String labelName, long lastSearchTime) {
        this.labelName = labelName;
        this.searchTime = lastSearchTime;
    }

    /**
     * A null label leaves every field at its default: null name, id 0 and time 0. Otherwise the
     * time is stamped as the current epoch millis.
     */
    public RecentLabelDetail(Label label) {
        if (label == null) {
            return;
        }
        this.labelName = label.name;
        this.labelId = label.id;
        this.searchTime = System.currentTimeMillis();
    }

    /**
     * TextUtils.isEmpty catches both null and the empty string, and either leaves the object at
     * its defaults. A non-empty name is stamped with the current time, and labelId stays 0.
     */
    public RecentLabelDetail(String labelName) {
        if (TextUtils.isEmpty(labelName)) {
            return;
        }
        this.labelName = labelName;
        this.searchTime = System.currentTimeMillis();
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }
}
