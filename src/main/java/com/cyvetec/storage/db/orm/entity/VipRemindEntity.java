package com.cyvetec.storage.db.orm.entity;

import com.cyvetec.library.base.proguard.IKeepClass;

/**
 * 记录 topic 中 title 对应的 banner 的提醒次数和点击时间。
 */
public class VipRemindEntity implements IKeepClass {
    /**
     * An id of 0 makes the DAO insert a new row, because the insert binds it through nullif(?, 0).
     */
    public long id;

    //banner等级
    public long bannerLevel;

    //表示漫画id
    public long topicId;

    public int textType;

    //表示banner显示次数
    public int showTimes;

    //表示上一次更新时间
    public long lastUpdateTime;

    public String title;
    //上次提醒点击的时间
    public Long clickTime;


}
